/*
 * Checks the two prompts MainActivity may show at start: the in-app update dialog and the battery
 * optimization dialog. A Robolectric shadow makes AppUpdateManagerFactory return a
 * FakeAppUpdateManager made fresh for each test, and background tasks run inline. Each test sets
 * the battery exemption and Play's update answer, then launches the activity and reads the latest
 * dialog's message.
 */
package xyz.obviren.tomatotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import app.timer.UiHelper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartupPromptsTest.ShadowUpdateManagerFactory.class,
    instrumentedPackages = "com.google.android.play.core.appupdate")
public class StartupPromptsTest {
  /** Google Play's answer, given by Play Core's own fake manager. */
  @Implements(AppUpdateManagerFactory.class)
  public static class ShadowUpdateManagerFactory {
    /**
     * This is static because Robolectric calls the shadow statically. setUp replaces it for every
     * test so that one test's answers do not leak into the next.
     */
    static FakeAppUpdateManager play;

    @Implementation
    public static AppUpdateManager create(Context context) {
      return play;
    }
  }

  private Application application;

  @Before
  public void setUp() {
    application = RuntimeEnvironment.getApplication();
    ShadowUpdateManagerFactory.play = new FakeAppUpdateManager(application);
    // The update check's background work runs at once, so its answer is in before the test looks.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  private MainActivity launch() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling the main looper runs posted work, such as delivering the update check's result and
    // showing the dialogs.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static String dialogMessage() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Returns null when no dialog has been shown since the last reset. The text is read from the
    // platform's message view.
    return dialog == null ? null
        : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  private void exemptFromBatteryOptimization() {
    PowerManager power = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
    // Marks the app as already exempt so that the battery dialog is not shown and any dialog found
    // comes from the update check.
    shadowOf(power).setIgnoringBatteryOptimizations(application.getPackageName(), true);
  }

  @Test
  public void immediateUpdateIsAskedFor() {
    exemptFromBatteryOptimization();
    // Play offers version code 2, and the app is expected to show the update message and start the
    // immediate flow.
    ShadowUpdateManagerFactory.play.setUpdateAvailable(2);
    launch();
    assertEquals(application.getString(R.string.updater_need), dialogMessage());
    assertTrue(ShadowUpdateManagerFactory.play.isImmediateFlowVisible());
  }

  @Test
  public void flexibleOnlyUpdateShowsNothing() {
    exemptFromBatteryOptimization();
    // When only the flexible update type is allowed, neither a dialog nor the immediate flow is
    // expected.
    ShadowUpdateManagerFactory.play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
    launch();
    assertNull(dialogMessage());
    assertFalse(ShadowUpdateManagerFactory.play.isImmediateFlowVisible());
  }

  @Test
  public void noUpdateAndExemptAppShowNothing() {
    exemptFromBatteryOptimization();
    launch();
    assertNull(dialogMessage());
  }

  @Test
  public void batteryDialogLaterIsRemembered() {
    launch();
    // Without the exemption, the battery dialog appears, and its message ends with an appended
    // newline.
    assertEquals(application.getString(R.string.message_alert_battery) + "\n", dialogMessage());
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The default -1 shows that the negative button stored 0 under the key.
    assertEquals(0, UiHelper.getPrefInt(application, "WHITE_BATTERT_APP_SETTING", -1));

    // reset clears the recorded latest dialog, so a null result after relaunch shows that the
    // stored 0 suppressed the prompt.
    ShadowDialog.reset();
    launch();
    assertNull(dialogMessage());
  }

  @Test
  public void batteryDialogGoOpensSettings() {
    launch();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(application).getNextStartedActivity();
    // The positive button starts the system's request with the app's own package as a package:
    // URI.
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, intent.getAction());
    assertEquals("package:xyz.obviren.tomatotimer", intent.getDataString());
  }
}
