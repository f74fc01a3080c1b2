/*
 * Builds a NotificationChannel, passing id, name and importance straight to its constructor.
 */
package app.timer;

import android.app.NotificationChannel;

public abstract class ChannelFactory {
  public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
    return new NotificationChannel(id, name, importance);
  }
}
