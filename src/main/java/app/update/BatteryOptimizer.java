/*
 * Asks the user to exempt the app from battery optimization. checkBatteryOptimization returns
 * without prompting when the app is already exempt, or when the value stored under
 * "WHITE_BATTERT_APP_SETTING" is anything but -1. Otherwise showBatteryDialog offers two buttons.
 * Later stores 0, which stops further prompts. Go opens the system request screen for this
 * package.
 */
package app.update;

import app.timer.UiHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import xyz.obviren.tomatotimer.R;

public abstract class BatteryOptimizer {
  public static synchronized void checkBatteryOptimization(Activity activity) {
    if (activity == null || activity.getPackageName() == null) return;

    try {
      PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
      // -1 is the unset default, so only a stored choice suppresses the dialog; Go stores nothing,
      // so the prompt comes back while the app stays unexempted.
      if (pm == null || pm.isIgnoringBatteryOptimizations(activity.getPackageName())
          || UiHelper
          .getPrefInt(activity, "WHITE_BATTERT_APP_SETTING", -1) != -1) return;

      BatteryOptimizer.showBatteryDialog(activity);
    } catch (Exception e) {
      // Errors from the power service are printed and the prompt is skipped.
      e.printStackTrace();
    }
  }

  private static void showBatteryDialog(Activity activity) {
    if (activity == null) return;

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(activity.getString(R.string.message_alert_battery) + "\n");

        // Negative button
        builder.setNegativeButton(R.string.message_alert_later, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (activity == null) return;

            dialog.dismiss();
            UiHelper
                .putPrefInt(activity, "WHITE_BATTERT_APP_SETTING", 0);
          }
        });

        // Positive button
        builder.setPositiveButton(R.string.message_alert_go, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (activity == null) return;

            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI names this app as the one to exempt.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
          }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    });
  }
}
