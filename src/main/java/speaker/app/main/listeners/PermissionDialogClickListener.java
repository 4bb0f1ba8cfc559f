/*
 * Handles the notification-access dialog by opening the system settings screen.
 */
package speaker.app.main.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity;

/**
 * ALLOW opens the system's notification-access settings; MainActivity handles the result.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PermissionDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so every button wired to this listener opens the settings under
        // notificationRequestCode.
        activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), activity.notificationRequestCode);
    }
}
