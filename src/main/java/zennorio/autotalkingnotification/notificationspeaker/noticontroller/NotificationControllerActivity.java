/*
 * Screen that lists apps in a RecyclerView, with a checkbox tied to the setting stored under
 * vn_checkbox. onCreate sets up the views and creates the two empty lists and the adapter. It then
 * starts AppListLoadTask on a background thread with the activity and its PackageManager. The
 * activity itself, whose fields are public, is handed to the load task, the checkbox listener and
 * the adapter, the last also as its state listener.
 */
package zennorio.autotalkingnotification.notificationspeaker.noticontroller;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.AppListAdapter;
import app.db.dao.DatabaseHolder;
import model.AppItem;
import model.HiddenApp;
import task.AppListLoadTask;
import task.NotificationToggleListener;

import zennorio.autotalkingnotification.notificationspeaker.R;

public class NotificationControllerActivity extends AppCompatActivity implements AppListAdapter.OnAppStateListener {

    public static final String TAG = NotificationControllerActivity.class.getName();
    public List<AppItem> appEntries;
    public DatabaseHolder dataHelper;
    public AppListAdapter adapter;
    public List<HiddenApp> controlItems;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RecyclerView.LayoutManager layoutManager;
    public AppCompatCheckBox checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_controller);
        recyclerView = findViewById(R.id.rv_app_list_notification_control);
        progressBar = findViewById(R.id.pb_noti_controller);

        recyclerView = findViewById(R.id.rv_app_list_notification_control);
        // Tells RecyclerView that item changes never resize the RecyclerView itself, so it can
        // skip a full re-layout of its own bounds when the adapter changes.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        checkBox = findViewById(R.id.checkbox_remove_noti_activity_noti);
        // The listener gets the activity, so any work it does on a click goes through this
        // instance.
        checkBox.setOnClickListener(new NotificationToggleListener(this));
        dataHelper = new DatabaseHolder(this);

        appEntries = new ArrayList<>();

        controlItems = new ArrayList<>();


        // The same activity is passed twice, once as the Context and once as the
        // OnAppStateListener that receives per-app state callbacks.
        adapter = new AppListAdapter(appEntries, controlItems, this, this);
        recyclerView.setAdapter(adapter);
        PackageManager manager = getPackageManager();
        AppListLoadTask task = new AppListLoadTask(this, manager);
        // The thread pool executor runs this task in parallel rather than queueing it behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_notification_controller,menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every item as handled without acting on it.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read again on every resume rather than once in onCreate, so a change to vn_checkbox made
        // elsewhere shows on return. If the key was never written, the box is unchecked.
        checkBox.setChecked(preferences != null ? preferences.getBoolean("vn_checkbox", false) : false);
    }
}
