package adapter;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Replaces adapter.hiddenList with a fresh database read, then redraws every row on the UI thread.
 */
public class RefreshListTask extends AsyncTask<Void, Void, Void> {
    public final AppListAdapter adapter;

    public RefreshListTask(AppListAdapter appListAdapter) {
        this.adapter = appListAdapter;
    }

    @Override
    public Void doInBackground(Void... params) {
        adapter.hiddenList = new ArrayList<>();
        adapter.hiddenList.clear();
        adapter.hiddenList = adapter.dao.getAll();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Rows are redrawn only here on the UI thread, after the worker thread has swapped the
        // list.
        adapter.notifyDataSetChanged();
    }
}
