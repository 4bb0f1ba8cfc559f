/*
 * Reads newly posted notifications aloud through a shared TextToSpeech engine. onCreate builds the
 * engine, the notification database helpers and three receivers: local "appUpdate" broadcasts
 * re-apply the stored speech rate and rerun SpeechVoicesTask, local "ctsUpdate" broadcasts reload
 * the saved contact list, and a global receiver listens on the app's package name as its action.
 * Each posted notification must pass a chain of gates in onNotificationPosted before it is spoken:
 * call state, the master switch, headphone-only mode, a 20-second age limit, the app list, the
 * contact option and the Apps table. onDestroy unregisters the receivers and shuts the engine
 * down.
 */
package zennorio.autotalkingnotification.notificationspeaker.service;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.dao.DatabaseHolder;
import app.helper.NotiDatabaseHelper;
import app.helper.SpeechVoicesTask;
import app.helper.TtsInitListener;
import model.HiddenApp;
import model.SelectableItem;

import zennorio.autotalkingnotification.notificationspeaker.R;

/**
 * Runs as the system notification listener; every field is per instance except tts, which is
 * static and so shared with any code that reads NotiListerService.tts.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotiListerService extends NotificationListenerService {
    public PackageReceiver packageReceiver;
    public static TextToSpeech tts;
    public NotiDatabaseHelper dbHelper;
    /**
     * Packages whose notifications may be read; each notification's package is compared against
     * these ignoring case.
     */
    public List<HiddenApp> appEntries = new ArrayList<>();
    public DatabaseHolder notificationHelper;
    /**
     * Saved contacts in reverse of their stored order; stays null until loadContacts succeeds, and
     * null or empty means no notification matches a contact.
     */
    public ArrayList<SelectableItem> contacts;

    // Updates the speech rate on "appUpdate" broadcasts and runs the SpeechVoicesTask again
    public BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // An intent without extras makes bundle null and getString throw; the catch absorbs
            // it, and SpeechVoicesTask below still runs because it sits outside the try.
            try {
                Bundle bundle = intent.getExtras();
                String value = bundle.getString("speed");
                if (value != null && value.equalsIgnoreCase("speed")) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                        // Stored value 160 is the neutral point: 160 / 160 gives rate 1.0, a
                        // stored 240 gives 1.5, and an unset key falls back to 160, so normal
                        // speed.
                        float speed = prefs != null ? prefs.getFloat("tts spead", 160.0F) : 160.0F;
                        tts.setSpeechRate(speed / 160);
                } else if (value != null && value.equalsIgnoreCase("voice")) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                        float speed = prefs != null ? prefs.getFloat("tts spead", 160.0F) : 160.0F;
                        tts.setSpeechRate(speed / 160);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            new SpeechVoicesTask(NotiListerService.this).execute();
        }
    };

    // Reloads the contact list on "ctsUpdate" broadcasts
    public BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            loadContacts();
        }
    };

    /**
     * Deserialises a JSON array of SelectableItem, then reverses it in place, so a stored [A, B,
     * C] comes back as [C, B, A].
     */
    public static ArrayList<SelectableItem> parseContacts(String json) {
        Type type = new TypeToken<ArrayList<SelectableItem>>(){}.getType();
        Gson gson = new Gson();
        ArrayList<SelectableItem> list = gson.fromJson(json, type);
        java.util.Collections.reverse(list);
        return list;
    }

    public final void loadContacts() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String js = prefs != null ? prefs.getString("ws_auto_reply_contacts", null) : null;
            // A missing preference becomes an empty string; any exception while parsing is caught
            // below and leaves contacts at its previous value.
            if(js == null)
                js = "";
            contacts = parseContacts(js);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // All setup shares one try block, so if an early step throws, every later step is skipped,
        // and fields such as dbHelper or notificationHelper can stay null.
        try {
            // initialize some necessary objects. TextToSpeech, receivers (broadcast recievers)...
            tts = new TextToSpeech(this, new TtsInitListener(this));
            // Both receivers get only in-process broadcasts sent through LocalBroadcastManager,
            // matched by these action strings.
            LocalBroadcastManager.getInstance(this).registerReceiver((contactsReceiver), new IntentFilter("ctsUpdate"));
            LocalBroadcastManager.getInstance(this).registerReceiver((settingsReceiver), new IntentFilter("appUpdate"));

            dbHelper = new NotiDatabaseHelper(this);

            packageReceiver = new PackageReceiver();
            IntentFilter filter = new IntentFilter();
            // The filter's only action is the app's own package name, so packageReceiver gets only
            // system-wide broadcasts sent with that action.
            filter.addAction(getPackageName());

            registerReceiver(packageReceiver, filter);

            notificationHelper = new DatabaseHolder(this);

            new SpeechVoicesTask(this).execute();
            loadContacts();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);

        // Stops any speech in progress before releasing the engine; once shut down, the static tts
        // can no longer speak until onCreate builds a new one.
        tts.stop();
        tts.shutdown();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver);
    }

    // Wired headset/headphones or Bluetooth audio connected?
    private boolean checkHeadsetConnected() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // On API 23 and up every input and output device is scanned, and any wired or Bluetooth
        // headset type found ends the check at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
            // With no such device listed, a Bluetooth headset profile in the connected state still
            // counts; the adapter is null on hardware without Bluetooth.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        }
        // Below API 23, only the AudioManager's wired-headset and A2DP flags are consulted.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }


    // This will be called every time a new notification is received

    @Override
    public void onNotificationPosted(StatusBarNotification paramStatusBarNotification) {

        Log.d("ContentValues", "onNotificationPosted: ..");
        //Check if the app should speak during phone call
        SharedPreferences callPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean setBoolPref = callPrefs != null && callPrefs.getBoolean("speak while on call", false);
        // Passes when speaking during calls is allowed or the audio mode is anything but
        // MODE_IN_CALL, so communication modes other than MODE_IN_CALL do not block speech.
        if (setBoolPref || ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getMode() != AudioManager.MODE_IN_CALL) {

            //is this app enabled?
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String packageName;
            boolean speakingEnabled = prefs != null && prefs.getBoolean("vn_checkbox",false);
            if (speakingEnabled && paramStatusBarNotification!=null){

            //Speak only on Headphones?
                boolean speakmode = prefs.getBoolean("speak on headphones only", false);

                boolean speakOk = false;
                // speakOk turns false only when headphones-only mode is on and
                // checkHeadsetConnected finds no headset.
                if (!speakmode || (speakmode && checkHeadsetConnected())) {
                    speakOk = true;
                }

                if (speakOk) {
                    // Age from the notification's own timestamp: posted 19,999 ms ago gives 19
                    // seconds after truncation and is read, 25,000 ms gives 25 and is skipped; a
                    // timestamp in the future makes the age negative, which also passes.
                    long tsLong = System.currentTimeMillis() - paramStatusBarNotification.getNotification().when;
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(tsLong);
                    int limit = 20;

                    // Only read out notifications posted within the last 20 seconds
                    if (seconds < limit) {

                        packageName = paramStatusBarNotification.getPackageName();

                        boolean appListed = false;
                        // The loop has no break, so it scans every entry, but one case-insensitive
                        // match is enough.
                        for (HiddenApp ae : appEntries) {
                            if (ae.packageName.equalsIgnoreCase(packageName)) {
                                appListed = true;
                            }
                        }

                        if (appListed){     // only read notifications of listed apps

                            boolean isInsideAnyWhiteListedContactName = false;

                            SharedPreferences setPref = PreferenceManager.getDefaultSharedPreferences(this);
                            // Compared below against "All", "Selected", "NotSelected" and
                            // "NotPhone", ignoring case; an unset option acts like "All".
                            String notifOption = setPref != null ? setPref.getString("notification_read_custom_option", null) : null;

                            String Title = null;
                            String Text = null;

                            Bundle extras = paramStatusBarNotification.getNotification().extras;

                            // Text comes from EXTRA_TEXT only here; the text-lines fallback
                            // further down may still replace a null value.
                            if (extras.getCharSequence(Notification.EXTRA_TEXT) != null)
                                Text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                            // The title may be a styled CharSequence, so it is read as one; a
                            // missing title stays null and never matches a contact below.
                            try {
                                Title = extras.getCharSequence(Notification.EXTRA_TITLE) != null ? extras.getCharSequence(Notification.EXTRA_TITLE).toString() : null;
                            } catch (Exception e) {
                                // If reading the title throws, the body text stands in for it in
                                // the contact checks.
                                Title = Text;
                            }

                            // check if notification came from a selected contact
                            if (contacts != null && contacts.size() > 0) {
                                for (SelectableItem item : contacts) {
                                    // A contact matches when either its title or its key equals
                                    // the notification title, ignoring case.
                                    if (item.title.equalsIgnoreCase(Title) || item.key.equalsIgnoreCase(Title)) {
                                        isInsideAnyWhiteListedContactName = true;
                                        break;
                                    }
                                }
                            }

                            // check whether conditions match the user settings
                            if (notifOption == null || notifOption.equalsIgnoreCase("All")
                                    || (notifOption.equalsIgnoreCase("Selected") && isInsideAnyWhiteListedContactName)
                                    || (notifOption.equalsIgnoreCase("NotSelected") && !isInsideAnyWhiteListedContactName)
                                    || (notifOption.equalsIgnoreCase("NotPhone") && !isPhoneContact(Title))) {

                                // Reached when the option is unset or "All", when the contact
                                // match agrees with "Selected" or "NotSelected", or when "NotPhone"
                                // meets a title that is none of the phone's contacts. Any other
                                // stored option value reads nothing.
                                String applicationPkgName = paramStatusBarNotification.getPackageName();
                                // Title2 is the name placed in the spoken message, while Title
                                // above served only the contact checks; Text2 is used only as
                                // Title2's fallback.
                                String Title2 = null;
                                String Text2;

                                Bundle extrasWhatsapp = paramStatusBarNotification.getNotification().extras;
                                Text2 = (extrasWhatsapp.getCharSequence(Notification.EXTRA_TEXT) != null) ? extrasWhatsapp.getCharSequence(Notification.EXTRA_TEXT).toString() : null;
                                try {
                                    Title2 = extrasWhatsapp.getCharSequence(Notification.EXTRA_TITLE) != null ? extrasWhatsapp.getCharSequence(Notification.EXTRA_TITLE).toString() : null;
                                } catch (Exception e) {
                                    Title2 = Text2;
                                }


                                // without a text, fall back to the last of the text lines
                                if (Text == null) {
                                    // Inbox-style notifications may carry no EXTRA_TEXT, so the
                                    // newest line is taken: lines ["a", "b", "c"] give "c", and an
                                    // empty array leaves Text null.
                                    if (extrasWhatsapp.get(Notification.EXTRA_TEXT_LINES) != null) {
                                        CharSequence[] charSequenceArray = (CharSequence[]) extrasWhatsapp.get(Notification.EXTRA_TEXT_LINES);
                                        if (charSequenceArray.length > 0) {
                                            Text = charSequenceArray[charSequenceArray.length - 1].toString();
                                        }
                                    }
                                }

                                // only speak when the package is not stored in the Apps table
                                dbHelper.database = dbHelper.getReadableDatabase();
                                String selectQuery = "SELECT Package FROM Apps WHERE Package = ?";
                                Cursor cursor = dbHelper.database.rawQuery(selectQuery, new String[]{applicationPkgName});
                                String cnt = "";
                                if (cursor.moveToFirst()) {
                                    cnt = cursor.getString(cursor.getColumnIndex("Package"));
                                }
                                cursor.close();

                                String retMessage;
                                // An empty cnt means the package is absent from Apps, the only
                                // case that can speak.
                                if (cnt.equals("")) {
                                    SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
                                    // A custom prefix replaces the default message_from string
                                    // when one is saved.
                                    String prompt_after_com_app = prefs1 != null ? prefs1.getString("start msg noti",null) : null;
                                    if (applicationPkgName.equals("com.whatsapp")
                                            || applicationPkgName.equals("com.whatsapp.w4b")
                                            ) {
                                        // WhatsApp notifications are skipped when the text is
                                        // missing or contains one of these phrases, even when the
                                        // rest would qualify.
                                        if (Text == null || Text.contains("Checking") || Text.contains("new messages") || Text.contains("messages from")) {
                                            return;
                                        } else {
                                            retMessage = "";
                                            if(prompt_after_com_app != null){
                                                retMessage += prompt_after_com_app;
                                            }
                                            else {
                                                retMessage += getString(R.string.message_from);
                                            }
                                            // With prefix "From ", title "Team" and text "hi",
                                            // this speaks "From Team: hi"; with title-only on it
                                            // speaks "From Team: ", keeping the colon.
                                            retMessage = retMessage + Title2;
                                            retMessage = retMessage + ": ";
                                            boolean speakTitleOnly = prefs1 != null && prefs1.getBoolean("speak title only", false);
                                            if (!speakTitleOnly)
                                                retMessage = retMessage + Text;

                                            // QUEUE_FLUSH: each new message cuts off whatever is
                                            // still being spoken.
                                            tts.speak(retMessage, TextToSpeech.QUEUE_FLUSH, null);
                                            return;
                                        }
                                    } else {
                                        // For other apps a null text or one containing any of
                                        // these phrases reads nothing.
                                        if (Text != null && (!Text.contains("Start a conversation") && !Text.contains("View messages") && !Text.contains("conversation"))) {
                                            retMessage = "";
                                            if(prompt_after_com_app != null){
                                                retMessage += prompt_after_com_app;
                                            }
                                            else {
                                                retMessage += getString(R.string.message_from);
                                            }
                                            retMessage = retMessage + Title2;
                                            // Unlike the WhatsApp branch, the colon is added only
                                            // together with the text, so title-only speaks "From
                                            // Team".
                                            boolean speakTitleOnly = prefs1 != null && prefs1.getBoolean("speak title only", false);
                                            if (!speakTitleOnly) {
                                                retMessage = retMessage + ": ";
                                                retMessage = retMessage + Text;
                                            }

                                            tts.speak(retMessage, TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                        return;
                                    }
                                }
                                // Reached when the package was found in the Apps table, so nothing
                                // is spoken.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Whether a phone contact has this display name or phone number. Without READ_CONTACTS no
     * title counts as a contact.
     */
    private boolean isPhoneContact(String title) {
        // A null title returns false before any query runs, so under "NotPhone" a missing title
        // reads as not being a phone contact.
        if (title == null || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return false;
        // Needs an exact match on display name or stored number, so a title written in a different
        // number format from the saved entry does not match.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                new String[]{title, title}, null);
        // Any row is enough; the returned number itself is never read.
        boolean found = cursor != null && cursor.moveToFirst();
        if (cursor != null)
            cursor.close();
        return found;
    }

    public final class PackageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reads the "package" extra into a local variable, and onReceive does nothing further
            // with it.
            String packageName = intent.getStringExtra("package");
        }
    }

    /**
     * Removed notifications are ignored; speech already under way is not stopped.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }
}
