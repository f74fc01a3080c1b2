/*
 * Registers one notification channel with the system, under the id "default", named from a string
 * resource and at default importance.
 */
package app.timer;

import android.app.NotificationManager;
import android.content.Context;

import xyz.obviren.tomatotimer.R;

/**
 * Registers the app's notification channels; it needs API 26 or later.
 */
public abstract class ChannelSetup {
  public static void createChannels(Context context) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // TimerTest reads this channel back by the id "default" to check its importance.
    manager.createNotificationChannel(ChannelFactory.createChannel(
        "default", context.getString(R.string.notification_name), NotificationManager.IMPORTANCE_DEFAULT));
  }
}
