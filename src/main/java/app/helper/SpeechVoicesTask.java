/*
 * Runs the HiddenApp query on AsyncTask's worker thread and hands the result back to the service
 * on the UI thread.
 */
package app.helper;

import android.os.AsyncTask;

import java.util.List;

import model.HiddenApp;
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService;

/**
 * Reads the listed apps off the UI thread, then hands them to the service as appEntries.
 */
public class SpeechVoicesTask extends AsyncTask<Void, Void, List<HiddenApp>> {
    public final NotiListerService service;

    public SpeechVoicesTask(NotiListerService service) {
        this.service = service;
    }

    @Override
    public List<HiddenApp> doInBackground(Void... params) {
        // Room refuses queries on the main thread by default, which is why this read runs here.
        return service.notificationHelper.database.getHiddenAppDao().getAll();
    }

    @Override
    public void onPostExecute(List<HiddenApp> list) {
        // onPostExecute runs on the UI thread, so appEntries is replaced there in one assignment;
        // until then it keeps its earlier value.
        service.appEntries = list;
    }
}
