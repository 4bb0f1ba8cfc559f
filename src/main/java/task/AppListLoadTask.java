/*
 * Builds the activity's app list and then starts the next loading step. On a worker thread it
 * walks every installed application, keeps those that have a launch intent, and appends an AppItem
 * with label and icon to activity.appEntries. Back on the UI thread it sorts that list by label
 * and starts HiddenListLoadTask, which loads the hidden entries and reveals the list.
 */
package task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import model.AppItem;

import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity;

public class AppListLoadTask extends AsyncTask<Void, Void, Void> {
    public final NotificationControllerActivity activity;
    public final PackageManager packageManager;

    public AppListLoadTask(NotificationControllerActivity activity, PackageManager packageManager) {
        this.activity = activity;
        this.packageManager = packageManager;
    }

    @Override
    public Void doInBackground(Void... params) {
        List<ApplicationInfo> installedApplications = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        Log.d(NotificationControllerActivity.TAG, "getAppsList: size " + installedApplications.size());
        for (ApplicationInfo applicationInfo : installedApplications) {
            // only launchable apps, skipping the excluded packages
            if (this.packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                // Skips one exact package name and any package whose name contains a fixed
                // substring.
                if (!applicationInfo.packageName.equals("com.gionee.amisystem") && !applicationInfo.packageName.contains("examplestudio")) {
                    try {
                        Log.d(NotificationControllerActivity.TAG, "carefree: " + applicationInfo.packageName);
                        // A package removed between listing and lookup throws
                        // NameNotFoundException; that app is left out and the loop goes on.
                        Drawable applicationIcon = this.packageManager.getApplicationIcon(applicationInfo.packageName);
                        // The label comes from an ApplicationInfo fetched again with no flags and
                        // is turned into a String so the comparator can sort it.
                        activity.appEntries.add(new AppItem(this.packageManager.getApplicationLabel(this.packageManager.getApplicationInfo(applicationInfo.packageName, 0)).toString(), applicationInfo.packageName, applicationIcon));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Sorting runs once, after every append, so the list is already in label order before
        // hidden states are loaded.
        Collections.sort(activity.appEntries, new AppLabelComparator(this));
        Log.d(NotificationControllerActivity.TAG, "getAppsList: ");
        new HiddenListLoadTask(this.activity).execute();
    }
}
