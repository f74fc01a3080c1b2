package app.timer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import xyz.obviren.tomatotimer.R;

public abstract class UiHelper {

    /**
     * Returns -1, not the given default, when context is null, so callers cannot tell that apart
     * from a stored -1.
     */
    public static int getPrefInt(Context context, String str, int i) {
        if (context == null) return -1;
        return context.getSharedPreferences("pref_TOMATO", 0).getInt(str, i);
    }

    public static void putPrefInt(Context context, String str, int i) {
        if (context == null) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_TOMATO", 0);
        if (sharedPreferences == null) return;

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(str, i);
        // commit() writes to disk before returning, so a read right after sees the new value.
        edit.commit();  // Synchronous operation
    }

    public static void showMessage(Activity activity, String str) {
        showTitledMessage(activity, null, str);
    }

    /**
     * Title is optional: null or empty skips it, otherwise it is trimmed before use.
     */
    public static void showTitledMessage(final Activity activity, final String str, final String str2) {
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the activity may have started finishing
                // after the post.
                if (activity == null || activity.isFinishing()) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (str != null && !str.isEmpty()) builder.setTitle(str.trim());
                builder.setMessage(str2);
                builder.setPositiveButton(R.string.message_alert_confirm, null);

                AlertDialog create = builder.create();
                create.show();
            }
        });
    }

    public static void showShortToast(Activity activity, String str) {
        showToast(activity, false, str);
    }

    public static void showToast(final Activity activity, final boolean z, final String str) {
        // Null, empty or whitespace-only text shows nothing, and no UI-thread post is queued.
        if (activity == null || activity.isFinishing() || str == null || str.trim().isEmpty()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) return;

                // Toast errors are only printed so a failed toast never crashes the UI thread.
                try {
                    if (str != null) {
                        Toast.makeText(activity, str, z ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
