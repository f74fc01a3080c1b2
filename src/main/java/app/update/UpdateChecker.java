package app.update;

import app.timer.UiHelper;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import xyz.obviren.tomatotimer.R;

/**
 * The AsyncTask only starts the Play update query; the result arrives later on the success
 * listener.
 */
public class UpdateChecker extends AsyncTask<Void, Void, Boolean> {

    // Fields for managing update state and activity context
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // True only means a check was started, not that an update exists.
        return checkForUpdate();
    }

    private Boolean checkForUpdate() {
        if (activity == null || activity.isFinishing()) return false;

        // Creates the manager used to check for an update.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        // Requests the current update information.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The listener runs once the query finishes, after doInBackground has already returned.
        appUpdateInfoTask.addOnSuccessListener((AppUpdateInfo appUpdateInfo) ->
                handleUpdateInfo(appUpdateManager, appUpdateInfoTask, appUpdateInfo));

        return true; // Update check started
    }

    private void handleUpdateInfo(AppUpdateManager appUpdateManager,
                                  Task<AppUpdateInfo> appUpdateInfoTask, AppUpdateInfo appUpdateInfo) {
        // Both an available update and permission for the immediate type are needed before
        // prompting.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Request the update.
            UiHelper.showMessage(activity, activity.getString(R.string.updater_need));
            // This path is reached only from the success listener, so getResult() below is already
            // set.
            startUpdate(activity, appUpdateManager, appUpdateInfoTask);
        }
    }

    private void startUpdate(Activity activity,
                             AppUpdateManager appUpdateManager, Task<AppUpdateInfo> appUpdateInfoTask) {
        if (activity == null || appUpdateManager == null) return;
        if (appUpdateInfoTask == null) return;

        AppUpdateInfo info = appUpdateInfoTask.getResult();
        if (info == null) return;

        try {
            // The flow uses IMMEDIATE, the type checked above; 39314 is the request code
            // returned to onActivityResult.
            appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    39314);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
