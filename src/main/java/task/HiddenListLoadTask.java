/*
 * Final loading step after AppListLoadTask. It reads every hidden-app entry on a worker thread.
 * Then, on the UI thread, it stores the entries on the activity, adds them to the adapter's hidden
 * list so matching rows render checked, redraws, and swaps the progress bar for the list.
 */
package task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.List;

import model.HiddenApp;

import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity;

public class HiddenListLoadTask extends AsyncTask<Void, Void, List<HiddenApp>> {
    public final NotificationControllerActivity activity;

    public HiddenListLoadTask(NotificationControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<HiddenApp> doInBackground(Void... params) {
        return activity.dataHelper.database.getHiddenAppDao().getAll();
    }

    @Override
    public void onPostExecute(List<HiddenApp> list) {
        activity.controlItems = list;
        Log.d(NotificationControllerActivity.TAG, "onPostExecute: " + list.size());
        // Entries are appended rather than replacing the list, so anything already in hiddenList
        // stays.
        activity.adapter.hiddenList.addAll(activity.controlItems);
        activity.adapter.notifyDataSetChanged();
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}
