/*
 * Hosts the timer screens. On first creation it shows the tomato screen, and the options menu
 * swaps between the tomato and break screens by replacing the fragment in one container. Every
 * creation also runs the update check and the battery optimization check. A static hook shows a
 * toast when a pomodoro is paused.
 */
package xyz.obviren.tomatotimer;

import app.timer.UiHelper;
import app.update.BatteryOptimizer;
import app.update.UpdateChecker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import xyz.obviren.tomatotimer.ui.takebreak.BreakFragment;
import xyz.obviren.tomatotimer.ui.tomato.HomeFragment;

public class MainActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // On recreation with saved state, the fragment manager restores the shown fragment itself, so
    // replacing it here would lose that screen.
    if (savedInstanceState == null) {
      showFragment(new HomeFragment());
    }

    new UpdateChecker(this).execute();
    BatteryOptimizer.checkBatteryOptimization(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The item ids are also the timer modes of the two screens.
    if (item.getItemId() == R.id.navigation_home) {
      showFragment(new HomeFragment());
    } else if (item.getItemId() == R.id.navigation_take_break) {
      showFragment(new BreakFragment());
    } else {
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  private void showFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
  }

  // Called when a running pomodoro is paused.
  public static void onPomodoroStopped(Activity activity) {
    UiHelper.showShortToast(activity, activity.getString(R.string.pomodoro_paused));
  }
}
