/*
 * Saves the activity checkbox's state under the "vn_checkbox" key in default shared preferences
 * each time the view is clicked.
 */
package task;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity;

public class NotificationToggleListener implements View.OnClickListener {
    public final NotificationControllerActivity activity;

    public NotificationToggleListener(NotificationControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean isChecked = activity.checkBox.isChecked();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (defaultSharedPreferences != null) {
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean("vn_checkbox", isChecked);
            // commit writes synchronously, so the value is stored before onClick returns.
            edit.commit();
        }
    }
}
