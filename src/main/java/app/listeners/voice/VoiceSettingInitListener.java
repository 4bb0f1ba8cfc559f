/*
 * Gives this screen's preview engine the stored speed, using the same key, default and divisor as
 * the service's init listener.
 */
package app.listeners.voice;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import androidx.preference.PreferenceManager;

import zennorio.autotalkingnotification.notificationspeaker.view.settings.SpeakerVoiceSettingActivity;

/**
 * Once the screen's engine is ready, applies the stored speed as the service does.
 */
public class VoiceSettingInitListener implements TextToSpeech.OnInitListener {
    public final SpeakerVoiceSettingActivity activity;

    public VoiceSettingInitListener(SpeakerVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // If initialisation fails, the rate is left untouched.
        if (status == TextToSpeech.SUCCESS) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // The preview speaks at the same rate the service uses; for example, a stored 80 gives
            // 80 / 160 = 0.5.
            float speed = prefs != null ? prefs.getFloat("tts spead", 160.0F) : 160.0F;
            activity.textToSpeech.setSpeechRate(speed / 160);
        }
    }
}
