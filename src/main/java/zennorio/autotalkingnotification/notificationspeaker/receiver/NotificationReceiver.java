/*
 * Posts one notification each time a broadcast arrives. It picks the target from the string extra
 * "wallpaper": exactly "yes" opens the fullscreen flash activity, and any other value, or no
 * extra, opens a web page through a view intent. Both branches use the same channel id and
 * notification id 0, so each post replaces the last one from this receiver, whichever branch made
 * it.
 */
package zennorio.autotalkingnotification.notificationspeaker.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import zennorio.autotalkingnotification.notificationspeaker.R;
import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
         String result = intent.getStringExtra("wallpaper");
        // The null check covers a broadcast without the extra, and equals is case-sensitive, so
        // "Yes" takes the else branch.
        if (result!=null && result.equals("yes"))
        {
            Intent intent_notify=new Intent(context, FlashFullscreenActivity.class);
            // Needed because the activity is started from a PendingIntent fired outside any
            // activity task.
            intent_notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both branches use request code 0, but their intents differ in component versus
            // action and data, so the system keeps them as separate PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
            // This id must match the channel created below on Android 8 and later, or the
            // notification is not shown there.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "10001");
            mBuilder.setSmallIcon(R.drawable.app_icon);
            // setAutoCancel(false) keeps the notification after a tap. setSound only takes effect
            // below Android 8, where there are no channels; from 8 on, the channel decides the
            // sound.
            mBuilder.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.voice_notification_description))
                    .setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26, and below that the builder's channel id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "10001";
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                // Called on every broadcast. Once the channel exists, a repeat call does not
                // change its importance, lights or vibration, so edits here reach only fresh
                // installs.
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(0, mBuilder.build());

        } else
            {
            // The else branch sends a view intent for a fixed web address, which whatever app
            // handles that scheme opens.
            Intent intent_notify = new Intent(Intent.ACTION_VIEW, Uri.parse("http://games-host.example/apidata/directre/gamezop.php"));
            intent_notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent_notify, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "10001");
            // Same layout as the first branch, with a different icon and string resources.
            mBuilder.setSmallIcon(R.drawable.gamezop_icon);
            mBuilder.setContentTitle(context.getString(R.string.play_games))
                    .setContentText(context.getString(R.string.play_200_plus))
                    .setAutoCancel(false)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "10001";
                String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // Notification id 0 again, so this replaces any notification the other branch posted.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
