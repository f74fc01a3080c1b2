/*
 * Static helpers for the timer's alerts: a looping alarm sound, a vibration pattern, a status
 * notification, and bringing the main screen forward. The sound uses one static player, which
 * playAlarmSound creates or replaces and stopAlarmSound releases and clears, so the two calls
 * belong together. Every notification here uses id 1, so showNotification replaces the previous
 * one and cancelNotification removes it. showTimerNotification turns remaining milliseconds into
 * mm:ss text and reads TimerViewModel's static timer to mark a paused timer. It then hands the
 * result to showNotification.
 */
package app.timer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.text.NumberFormat;

import xyz.obviren.tomatotimer.MainActivity;
import xyz.obviren.tomatotimer.R;

public abstract class TimerAlerts {

    /**
     * Shared across calls; null until the first sound plays, and null again after stopAlarmSound
     * releases a playing player.
     */
    public static MediaPlayer player;

    public static void cancelNotification(Context context) {
        if (context == null) return;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 matches the id showNotification posts with, so this removes the timer notification.
        mNotificationManager.cancel(1);
    }

    public static void cancelVibration(Context context) {
        if (context == null) return;

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * The pattern alternates off and on durations in milliseconds, starting with an off delay;
     * repeat index -1 plays it once with no loop.
     */
    public static void vibrateAlarm(Context context) {
        if (context == null) return;

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                .vibrate(new long[]{0, 100, 500, 300, 200, 100, 250, 200,
                        100, 100, 500, 500, 1000, 100, 100, 500, 300,
                        200, 100, 250, 200, 100, 500, 500, 1000, 100,
                        100, 500, 300, 200, 100, 100, 100, 500, 300,
                        200, 1000, 100, 100, 500, 300, 200}, -1);
    }

    public static void playAlarmSound(Context context) {
        // The sound setting is checked before the context, so a muted app logs and returns even
        // when the context is null.
        if (!TimerViewModel.soundOn) {
            Log.d("TOMATO", "Volume is off.");
            return;
        }

        if (context == null) return;

        try {
            // An existing player is reused; one that is playing is released and replaced so the
            // new data source goes on a fresh instance.
            if (player == null) {
                player = new MediaPlayer();
            }

            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = new MediaPlayer();
            }

            // Open the asset and set it as the data source
            AssetFileDescriptor afd = context.getAssets().openFd("mechanical_clockring.mp3");
            // The asset descriptor may be closed once setDataSource returns, which is why close
            // comes right after it.
            player.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();

            player.prepare();
            player.setVolume(1.0f, 1.0f);
            // Looping keeps the ring going until stopAlarmSound stops it.
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and swallowed, so the alarm simply
            // stays silent.
            e.printStackTrace();
        }
    }

    public static void openMainActivity(Context context) {
        if (context == null) return;

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start the activity; SINGLE_TOP reuses an instance
        // already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    public static void showNotification(Context context, String title, String msg, boolean vibrate) {
        if (context == null) return;

        NotificationManager mNotificationManager =
                (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // The id of the channel.
        String id = "default";

        // Create a NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are needed only on Android O and later; the default channel is registered
            // again on every call.
            ChannelSetup.createChannels(context);

            // Create a notification channel
            String name = context.getString(R.string.notification_name);
            NotificationChannel mChannel = ChannelFactory.createChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);

            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Prepare the notification target
        Intent intent = new Intent(context, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);

        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with request code 0;
        // FLAG_IMMUTABLE is required for pending intents on newer Android versions.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Declare the notification
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), id)
                        .setContentTitle(title + ": " + msg)
                        .setAutoCancel(false)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.apple_logo))
                        .setSilent(!vibrate) // Make silent if not vibrating
                        .setSmallIcon(R.drawable.apple_logo)
                        .setContentIntent(resultPendingIntent);

        // Vibrate the notification
        if (vibrate) {
            // Only the time-up notification vibrates; countdown updates are posted silently.
            builder.setVibrate(new long[]{300, 300, 300, 300, 300});
        }

        // Show the notification
        mNotificationManager.notify(1, builder.build());
    }

    public static void showTimerNotification(Context context, int currentMode, long remainingTime) {
        // Set notification title
        String title = currentMode == R.id.navigation_home
                ? "Stay focused" : context.getString(R.string.timer_rest);

        // Set notification message
        String message;
        boolean vibrate;

        // Anything under one second counts as finished: 999 ms divides to 0 and shows "Time is
        // up!".
        if (remainingTime / 1000 > 0) {
            NumberFormat format = TimeFormats.formatter;
            long seconds = remainingTime / 1000;
            // Example: 125000 ms is 125 s, giving 02:05; minutes wrap at 60, so 3725000 ms also
            // shows 02:05.
            long minutesPart = (seconds / 60) % 60;
            long secondsPart = seconds % 60;
            message = format.format(minutesPart) + ":" + format.format(secondsPart);
            vibrate = false;
        } else {
            message = "Time is up!";
            vibrate = true;
        }

        // A null timer with time left is read as paused; "Time is up!" gets no "(Pause)".
        boolean isTimerStopped = TimerViewModel.countDownTimer == null && remainingTime / 1000 > 0;

        // The suffix is appended with no space, as in 02:05(Pause).
        message += isTimerStopped ? "(Pause)" : "";
        showNotification(context, title, message, vibrate);
    }

    public static void stopAlarmSound(Context context) {
        if (context == null) return;

        // Only a playing player is stopped, released and cleared; one that is not playing is left
        // as it is.
        if (player == null) return;

        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                player = null; // Ensure player is set to null after release
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
