/*
 * Static helpers for preferences and user messages. Integer settings are read and written in the
 * private "pref_TOMATO" file. Dialogs and toasts are posted to the activity's UI thread, so any
 * thread may call them. Each message helper returns silently when the activity is null or
 * finishing.
 */
package app.timer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import xyz.obviren.tomatotimer.R;

public abstract class UiHelper {

    public static int getPrefInt(Context context, String key, int defaultValue) {
        // A null context returns -1, not the caller's default.
        if (context == null) return -1;
        return context.getSharedPreferences("pref_TOMATO", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        if (context == null) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_TOMATO", Context.MODE_PRIVATE);
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();  // Synchronous operation
    }

    public static void showMessage(Activity activity, String message) {
        showTitledMessage(activity, null, message);
    }

    public static void showTitledMessage(final Activity activity, final String title, final String message) {
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may finish between posting and running.
                if (activity == null || activity.isFinishing()) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // A null or empty title leaves the dialog untitled; the message still shows.
                if (title != null && !title.isEmpty()) builder.setTitle(title.trim());
                builder.setMessage(message);
                // With no listener, the confirm button only closes the dialog.
                builder.setPositiveButton(R.string.message_alert_confirm, null);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    public static void showShortToast(Activity activity, String text) {
        showToast(activity, false, text);
    }

    public static void showToast(final Activity activity, final boolean longDuration, final String text) {
        // Null or blank text is dropped before anything is posted.
        if (activity == null || activity.isFinishing() || text == null || text.trim().isEmpty()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) return;

                try {
                    if (text != null) {
                        Toast.makeText(activity, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A failure to show the toast is printed and ignored.
                    e.printStackTrace();
                }
            }
        });
    }
}
