/*
 * Inserts one hidden-app entry on a worker thread. Then, on the UI thread, it reloads the
 * adapter's hidden list through RefreshListTask and sends a local "appUpdate" broadcast so
 * receivers in the same process learn of the change.
 */
package adapter;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import model.HiddenApp;

public class HideAppTask extends AsyncTask<Void, Void, Void> {
    public final AppListAdapter adapter;
    public final HiddenApp item;

    public HideAppTask(AppListAdapter appListAdapter, HiddenApp hiddenApp) {
        this.adapter = appListAdapter;
        this.item = hiddenApp;
    }

    @Override
    public Void doInBackground(Void... params) {
        adapter.dao.insert(item);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        new RefreshListTask(this.adapter).execute();
        LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(new Intent("appUpdate"));
    }
}
