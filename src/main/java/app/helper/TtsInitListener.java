/*
 * Applies the stored speech speed to the service's shared engine once that engine has finished
 * starting.
 */
package app.helper;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import androidx.preference.PreferenceManager;

import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService;

/**
 * Once the engine is ready, applies the stored speed: "tts spead" / 160, where 160 is normal.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final NotiListerService service;

    public TtsInitListener(NotiListerService service) {
        this.service = service;
    }

    @Override
    public void onInit(int status) {
        // If initialisation fails, nothing is set and the engine keeps its default rate.
        if (status == TextToSpeech.SUCCESS) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
            // A stored 240 gives 240 / 160 = 1.5, half again as fast. With nothing stored, the
            // default 160 gives 1.0.
            float speed = prefs != null ? prefs.getFloat("tts spead", 160.0F) : 160.0F;
            // tts is static on the service, so this sets the one shared engine.
            NotiListerService.tts.setSpeechRate(speed / 160);
        }
    }
}
