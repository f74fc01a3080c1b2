package app.timer;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import xyz.obviren.tomatotimer.MainActivity;
import xyz.obviren.tomatotimer.R;
import xyz.obviren.tomatotimer.WidgetService;

public class TimerViewModel extends ViewModel {

    // Fields for managing timer state and behavior
    public static CountDownTimer countDownTimer = null;
    /**
     * -1 marks no active mode; reset and loadRemaining compare against it.
     */
    public static int currentMode = -1;
    public static long remainingMillis = -1;
    public static boolean soundOn = true;
    private MutableLiveData<String> timeText = new MutableLiveData<String>();

    /**
     * Cancels the timer before clearing state so no pending tick writes currentMode or
     * remainingMillis after the reset.
     */
    public void reset(Activity activity, int mode) {
        if (activity == null) return;

        // Cancel any existing countdown timer
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Stop all alarms and notifications related to the timer
        TimerAlerts.stopAlarmSound(activity);
        TimerAlerts.cancelNotification(activity);
        TimerAlerts.cancelVibration(activity);
        // The widget service is stopped here too, so nothing keeps counting after a reset.
        WidgetService.stop(activity);

        // Reset timer state variables to initial values
        currentMode = -1;
        remainingMillis = -1;

        // Load and display the remaining time for the specified timer mode
        loadRemaining(mode);
    }

    public LiveData<String> getTimeText() {
        return timeText;
    }

    /**
     * A running timer is paused and reported in a notification; a paused timer with time left
     * restarts the widget service.
     */
    public void stopTimer(Activity activity) {
        // Stop any vibration and alarm sound
        TimerAlerts.cancelVibration(activity);
        TimerAlerts.stopAlarmSound(activity);
        WidgetService.stop(activity);

        // If a countdown timer exists, stop it
        if (countDownTimer != null) {
            // If time remains in pomodoro mode
            if (remainingMillis >= 0 && currentMode == R.id.navigation_home) {
                // onPomodoroStopped only runs for pomodoro with non-negative time and a non-null
                // activity.
                if (activity != null) {
                    MainActivity.onPomodoroStopped(activity);
                }
            }

            // Stop the countdown timer and reset it to null
            countDownTimer.cancel();
            countDownTimer = null;

            // Display a notification indicating the timer has stopped
            TimerAlerts.showTimerNotification(activity, currentMode, remainingMillis);
        } else {
            // If there is no active countdown timer and time remains
            if (remainingMillis > 0) {
                WidgetService.start(activity, currentMode);
            }
        }
    }

    public void setTimeText(String text) {
        this.timeText.setValue(text);
    }

    // Helper function to load saved time
    public long loadRemaining(int mode) {
        long millis = -1;

        // Load saved time
        if (currentMode != mode) {
            millis = WidgetService.getRemaining(mode, -1);
        } else {
            millis = WidgetService.getRemaining(mode, remainingMillis);
        }

        // Update text
        String text = "";

        // Only exactly 0 means finished; -1 gives -1/1000 = 0 seconds and shows "00:00".
        if (millis == 0) {
            text = "Time is up!";
        } else {
            long seconds = millis / 1000;
            long remainingMinutes = (seconds / 60) % 60;
            long remainingSeconds = seconds % 60;
            text = TimeFormats.formatter.format(remainingMinutes) +
                    ":" + TimeFormats.formatter.format(remainingSeconds);
        }

        setTimeText(text);
        return millis;
    }
}
