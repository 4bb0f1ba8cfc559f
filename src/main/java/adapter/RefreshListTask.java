package adapter;

import android.os.AsyncTask;

import java.util.List;

import model.HiddenApp;

/**
 * Reads the hidden rows on a worker thread, then swaps them into adapter.hiddenList and redraws
 * every row on the UI thread.
 */
public class RefreshListTask extends AsyncTask<Void, Void, List<HiddenApp>> {
    public final AppListAdapter adapter;

    public RefreshListTask(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
    }

    @Override
    public List<HiddenApp> doInBackground(Void... params) {
        return adapter.dao.getAll();
    }

    @Override
    public void onPostExecute(List<HiddenApp> result) {
        super.onPostExecute(result);
        // The list is swapped and the rows redrawn only here on the UI thread, so a row never
        // sees a half-read list.
        adapter.hiddenList = result;
        adapter.notifyDataSetChanged();
    }
}
