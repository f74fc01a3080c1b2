/*
 * Drives the timer through MainActivity's buttons under Robolectric and checks the shown time, the
 * notification, the alarm, the preferences and the widget. The timer lives in static fields, so
 * each test resets them before launching. Clicks that start WidgetService are followed by building
 * the service and running its start command by hand. Advancing the main looper's clock makes the
 * countdown tick.
 */
package xyz.obviren.tomatotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import app.timer.TimerAlerts;
import app.timer.TimerViewModel;
import app.timer.UiHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import xyz.obviren.tomatotimer.ui.takebreak.BreakFragment;
import xyz.obviren.tomatotimer.ui.tomato.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
  private Application application;
  private MainActivity activity;

  @Before
  public void launch() {
    // A fresh process: the timer's statics start empty.
    TimerViewModel.countDownTimer = null;
    // -1 is the value for no mode and no stored time, and getRemaining turns it into the full
    // length.
    TimerViewModel.currentMode = -1;
    TimerViewModel.remainingMillis = -1;
    HomeFragment.viewModel = null;
    BreakFragment.viewModel = null;
    TimerAlerts.player = null;
    application = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void launchesOnTomatoAndSwitchesToBreak() {
    assertEquals("25:00", time());
    switchTo(R.id.navigation_take_break);
    assertEquals("05:00", time());
  }

  @Test
  public void startCountsDownAndStopPausesThenGoesOn() {
    // Clicking btn_mute starts the tomato countdown. After three seconds, 1500000 - 3000 ms shows
    // as 24:57.
    click(R.id.btn_mute);
    idle(3);
    assertEquals("24:57", time());
    assertEquals("Stay focused: 24:57", notificationTitle());
    // A channel at IMPORTANCE_NONE would hide the notification.
    assertNotEquals(NotificationManager.IMPORTANCE_NONE,
        notificationManager().getNotificationChannel("default").getImportance());

    // btn_stop drops the timer but keeps remainingMillis at 24:57. Idling five seconds changes
    // nothing, and a second click resumes, reaching 24:56 one second later.
    click(R.id.btn_stop);
    assertNull(TimerViewModel.countDownTimer);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.text_change_mute).getVisibility());
    assertEquals("Stay focused: 24:57(Pause)", notificationTitle());
    assertEquals("Pomodoro paused", ShadowToast.getTextOfLatestToast());
    idle(5);
    assertEquals("24:57", time());

    click(R.id.btn_stop);
    idle(1);
    assertEquals("24:56", time());
  }

  @Test
  public void breakCountsDownUnderRestTitle() {
    switchTo(R.id.navigation_take_break);
    click(R.id.btn_mute);
    idle(2);
    assertEquals("04:58", time());
    assertEquals("Take a break: 04:58", notificationTitle());
  }

  @Test
  public void endRingsThenStopSilencesAndStartResets() {
    // Every media source reports a 1000 ms length, so the shadow player can prepare and play the
    // alarm.
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    click(R.id.btn_mute);
    // Idling the full 25 minutes runs onFinish, which shows the finished text, plays the alarm,
    // vibrates the device and starts MainActivity.
    idle(25 * 60);
    assertEquals("Time is up!", time());
    assertEquals("Stay focused: Time is up!", notificationTitle());
    assertTrue(TimerAlerts.player.isPlaying());
    Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
    assertTrue(shadowOf(vibrator).isVibrating());
    Intent opened = shadowOf(application).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

    click(R.id.btn_stop);
    assertNull(TimerAlerts.player);
    click(R.id.btn_mute);
    assertEquals("25:00", time());
  }

  @Test
  public void resetBringsBackFullTime() {
    click(R.id.btn_mute);
    idle(2);
    click(R.id.btn_reset);
    assertEquals("25:00", time());
    // Reset removes notification 1 and writes -1 under the key. The default of 5 shows that the
    // value was actually written.
    assertNull(shadowOf(notificationManager()).getNotification(1));
    assertEquals(-1, UiHelper.getPrefInt(application, "LAST_MINUTE_SETTING", 5));
  }

  @Test
  public void widgetShowsRunningTime() {
    // The shadow widget manager creates a TimerWidget instance. updateWidget finds it by component
    // and replaces its views on every tick.
    int widget = shadowOf(AppWidgetManager.getInstance(application))
        .createWidget(TimerWidget.class, R.layout.widget_timer);
    click(R.id.btn_mute);
    idle(3);
    View view = shadowOf(AppWidgetManager.getInstance(application)).getViewFor(widget);
    assertEquals("24:57", ((TextView) view.findViewById(R.id.widget_time)).getText().toString());
  }

  private String time() {
    return ((TextView) activity.findViewById(R.id.text_home)).getText().toString();
  }

  private NotificationManager notificationManager() {
    return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private String notificationTitle() {
    // Reads the title of notification id 1, under which the timer notification is expected.
    Notification notification = shadowOf(notificationManager()).getNotification(1);
    return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
  }

  private void switchTo(int mode) {
    shadowOf(activity).clickMenuItem(mode);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Clicks a button and plays the system's part in starting the service that it asks for. */
  private void click(int button) {
    activity.findViewById(button).performClick();
    // Robolectric records startService calls but does not run the service. The test therefore
    // builds WidgetService with the recorded intent and calls its start command itself. Clicks
    // that start no service find null here.
    Intent service = shadowOf(application).getNextStartedService();
    if (service != null) {
      Robolectric.buildService(WidgetService.class, service).create().startCommand(0, 1);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void idle(int seconds) {
    // idleFor moves the looper's clock forward and runs the CountDownTimer messages due in that
    // span, about one tick per second.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }
}
