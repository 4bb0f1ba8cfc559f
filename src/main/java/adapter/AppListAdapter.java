/*
 * Shows installed apps as rows with a checkbox, where checked means the app's package has an entry
 * in the hidden-apps table. Tapping a row or its checkbox runs updateHidden, which starts
 * HideAppTask to insert an entry or UnhideAppTask to delete matching ones. Each task then runs
 * RefreshListTask, which reloads hiddenList from the database and redraws every row. hiddenList is
 * shared state that onBindViewHolder and updateHidden read on the UI thread to decide each row's
 * checked state, so rows only show correct states once it has been filled.
 */
package adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;

import model.AppItem;
import model.HiddenApp;

import zennorio.autotalkingnotification.notificationspeaker.R;
import zennorio.autotalkingnotification.notificationspeaker.dbhelper.NotiControllerDatabase;
import app.db.dao.HiddenAppDao;

public class AppListAdapter extends RecyclerView.Adapter {
    /**
     * Row data in display order; a row's adapter position indexes straight into this list.
     */
    public final List<AppItem> apps;
    public Context context;
    /**
     * Room DAO shared with the hide, unhide and refresh tasks, which call it on worker threads.
     */
    public HiddenAppDao dao;
    public final OnAppStateListener listener;
    /**
     * Entries read from the hidden-apps table, matched to rows by package name ignoring case;
     * RefreshListTask replaces the whole list after each change.
     */
    public List<HiddenApp> hiddenList = new ArrayList<>();

    public interface OnAppStateListener {
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckBox checkBox;
        public ImageView icon;
        public TextView nameView;

        public AppViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.single_row_app_lock_icon);
            this.nameView = view.findViewById(R.id.single_row_app_lock_name);
            this.checkBox = view.findViewById(R.id.single_row_app_lock_checkbox);
            // A tap on the row body flips the checkbox itself before syncing, since the checkbox
            // toggles on its own only when it is tapped directly.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CheckBox checkBox = AppViewHolder.this.checkBox;
                    checkBox.setChecked(!checkBox.isChecked());
                    updateHidden();
                }
            });
            // A tap on the checkbox has already flipped it, so this listener only syncs the stored
            // state.
            this.checkBox.setOnClickListener(new RowClickListener(this));
        }

        // Stores or removes the row's app in the hidden list to match the checkbox
        public final void updateHidden() {
            boolean isChecked = this.checkBox.isChecked();
            Log.d("notiControAdapter", "ViewHolder: hi siz" + AppListAdapter.this.hiddenList.size());
            // The holder's current adapter position picks the app, so this must run while the
            // holder is bound to a row.
            String packageName = AppListAdapter.this.apps.get(getAdapterPosition()).packageName;
            if (!isChecked) {
                Log.d("notiControAdapter", "ViewHolder: ");
                if (AppListAdapter.this.hiddenList == null || AppListAdapter.this.hiddenList.size() <= 0) {
                    return;
                }
                // Each entry whose package matches ignoring case gets its own delete task, so
                // entries stored under differing case are all removed.
                for (final HiddenApp hiddenApp : AppListAdapter.this.hiddenList) {
                    if (hiddenApp.packageName.equalsIgnoreCase(packageName)) {
                        new UnhideAppTask(AppListAdapter.this, hiddenApp).execute();
                    }
                }
                return;
            }
            this.checkBox.setText("");
            // Inserting is skipped when an entry already matches ignoring case; for example,
            // checking "com.Foo" while "com.foo" is stored adds nothing.
            boolean alreadyHidden = false;
            if (AppListAdapter.this.hiddenList.size() > 0) {
                for (final HiddenApp hiddenApp : AppListAdapter.this.hiddenList) {
                    if (hiddenApp.packageName.equalsIgnoreCase(packageName)) {
                        alreadyHidden = true;
                    }
                }
            }
            if (alreadyHidden) {
                return;
            }
            HiddenApp newHiddenApp = new HiddenApp();
            Log.d("notiControAdapter", "run: applistsize: " + AppListAdapter.this.apps.get(getAdapterPosition()).label);
            newHiddenApp.appName = AppListAdapter.this.apps.get(getAdapterPosition()).label;
            // The stored flag is false; the adapter treats an app as hidden only by whether an
            // entry exists for its package.
            newHiddenApp.hidden = false;
            newHiddenApp.packageName = packageName;
            new HideAppTask(AppListAdapter.this, newHiddenApp).execute();
        }
    }

    public AppListAdapter(List<AppItem> apps, List<HiddenApp> hiddenList, OnAppStateListener onAppStateListener, Context context) {
        this.apps = apps;
        this.context = context;
        this.listener = onAppStateListener;
        this.hiddenList = hiddenList;
        // Builds the shared Room instance on first use under the name "db_hidden_noti_app", and
        // later adapters reuse it. Main-thread queries are allowed, though this adapter's own
        // reads and writes go through background tasks.
        if (NotiControllerDatabase.instance == null) {
            NotiControllerDatabase.instance = (NotiControllerDatabase) Room.databaseBuilder(context, NotiControllerDatabase.class, "db_hidden_noti_app").allowMainThreadQueries().build();
        }
        this.dao = NotiControllerDatabase.instance.getHiddenAppDao();
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        appViewHolder.nameView.setText(this.apps.get(appViewHolder.getAdapterPosition()).label);
        appViewHolder.icon.setImageDrawable(this.apps.get(i).icon);
        String packageName = this.apps.get(appViewHolder.getAdapterPosition()).packageName;
        // The row is checked when any hidden entry matches its package ignoring case; an empty
        // list leaves every row unchecked.
        boolean hidden = false;
        Log.d("notiControAdapter", "isAppNotificationsHidden: hiddenList.size " + this.hiddenList.size());
        if (this.hiddenList.size() > 0) {
            for (final HiddenApp hiddenApp : this.hiddenList) {
                if (hiddenApp.packageName.equalsIgnoreCase(packageName)) {
                    hidden = true;
                }
            }
        }
        Log.d("notiControAdapter", "isAppNotificationsHidden: " + packageName + hidden);
        // Both branches set the checkbox because holders are recycled and may still show a
        // previous row's state.
        if (hidden) {
            appViewHolder.checkBox.setChecked(true);
        } else {
            appViewHolder.checkBox.setChecked(false);
            appViewHolder.checkBox.setText("");
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_app_list, viewGroup, false));
    }
}
