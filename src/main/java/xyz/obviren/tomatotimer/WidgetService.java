/*
 * Runs the countdown for a mode through one CountDownTimer kept in TimerViewModel's static fields,
 * which the screens also read. Each start cancels any running countdown and begins again from the
 * stored remaining time, or from the mode's full length when none is stored. Every tick stores the
 * time left, reloads the matching screen, posts the notification and redraws the widget. The
 * finish also rings, vibrates and opens the main activity. Switching modes should go through
 * resumeTimer so that a stale remaining time is cleared first.
 */
package xyz.obviren.tomatotimer;

import app.timer.TimeFormats;
import app.timer.TimerAlerts;
import app.timer.TimerViewModel;

import android.app.Activity;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.RemoteViews;

import xyz.obviren.tomatotimer.ui.takebreak.BreakFragment;
import xyz.obviren.tomatotimer.ui.tomato.HomeFragment;

/**
 * Runs the countdown of the current timer mode and keeps the screens, the notification and the
 * home-screen widget up to date.
 */
public class WidgetService extends Service {
  private static final String EXTRA_MODE = "mode";
  private static final long POMODORO_MILLIS = 25 * 60 * 1000;
  private static final long BREAK_MILLIS = 5 * 60 * 1000;

  /**
   * Returns millis when it is 0 or more, otherwise the full length of the mode.
   */
  public static long getRemaining(int mode, long millis) {
    if (millis >= 0) return millis;
    // Any negative value means no time is stored. For example, getRemaining(break, -1) gives
    // 300000, and getRemaining(home, 0) gives 0, which the widget shows as finished.
    return mode == R.id.navigation_take_break ? BREAK_MILLIS : POMODORO_MILLIS;
  }

  public static void start(Context context, int mode) {
    context.startService(new Intent(context, WidgetService.class).putExtra(EXTRA_MODE, mode));
  }

  public static void stop(Context context) {
    context.stopService(new Intent(context, WidgetService.class));
  }

  /**
   * Goes on with the paused timer of the mode, or begins it; another mode's countdown is dropped.
   */
  public static void resumeTimer(Activity activity, int mode) {
    // A different mode drops the old countdown and sets -1, so the new mode begins at full length.
    // The same mode keeps remainingMillis, so a paused timer goes on from where it stopped.
    if (TimerViewModel.currentMode != mode) {
      if (TimerViewModel.countDownTimer != null) {
        TimerViewModel.countDownTimer.cancel();
        TimerViewModel.countDownTimer = null;
      }
      TimerViewModel.remainingMillis = -1;
    }
    start(activity, mode);
  }

  public static void updateWidget(Context context) {
    long millis = getRemaining(TimerViewModel.currentMode, TimerViewModel.remainingMillis);
    long seconds = millis / 1000;
    // 1500000 ms gives 1500 s, which is 25 minutes and 0 seconds, shown as "25:00". Only exactly
    // zero shows the finished text.
    String text = millis == 0 ? "Time is up!" : TimeFormats.formatter.format((seconds / 60) % 60)
        + ":" + TimeFormats.formatter.format(seconds % 60);

    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_timer);
    views.setTextViewText(R.id.widget_time, text);
    AppWidgetManager manager = AppWidgetManager.getInstance(context);
    manager.updateAppWidget(
        manager.getAppWidgetIds(new ComponentName(context, TimerWidget.class)), views);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    final int mode = intent.getIntExtra(EXTRA_MODE, R.id.navigation_home);
    TimerViewModel.currentMode = mode;
    // Cancelling first keeps two timers from ticking against the same static fields.
    if (TimerViewModel.countDownTimer != null) {
      TimerViewModel.countDownTimer.cancel();
    }

    final Context context = this;
    // The 1000 ms interval gives one tick per second.
    TimerViewModel.countDownTimer = new CountDownTimer(
        getRemaining(mode, TimerViewModel.remainingMillis), 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        TimerViewModel.remainingMillis = millisUntilFinished;
        refreshScreen(mode);
        TimerAlerts.showTimerNotification(context, mode, millisUntilFinished);
        updateWidget(context);
      }

      @Override
      public void onFinish() {
        // Zero is the stored finished state. Clearing the reference records that no countdown is
        // running.
        TimerViewModel.remainingMillis = 0;
        TimerViewModel.countDownTimer = null;
        refreshScreen(mode);
        TimerAlerts.showTimerNotification(context, mode, 0);
        TimerAlerts.playAlarmSound(context);
        TimerAlerts.vibrateAlarm(context);
        TimerAlerts.openMainActivity(context);
        updateWidget(context);
      }
    }.start();
    // START_NOT_STICKY means the system does not restart the service after killing it.
    return START_NOT_STICKY;
  }

  private static void refreshScreen(int mode) {
    // Only the screen for this mode is refreshed. Its view model is null while that screen does
    // not exist.
    TimerViewModel viewModel =
        mode == R.id.navigation_take_break ? BreakFragment.viewModel : HomeFragment.viewModel;
    if (viewModel != null) {
      viewModel.loadRemaining(mode);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
