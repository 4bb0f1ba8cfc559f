/*
 * Speed changes flow from the seek bar to the label while dragging. On release they go to the
 * preferences, to this screen's engine and, by local broadcast, to the service.
 */
package app.listeners.voice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import zennorio.autotalkingnotification.notificationspeaker.view.settings.SpeakerVoiceSettingActivity;

/**
 * Shows the band of every change; the value the user lets go at is stored as "tts spead", used by
 * the screen's engine, and sent as "appUpdate" so the running service uses it too.
 */
public class VoiceSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeakerVoiceSettingActivity activity;

    public VoiceSpeedListener(SpeakerVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every move, including changes made in code, so the label follows the bar while
        // saving waits for release.
        activity.updateSpeedLabel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The raw progress is what gets stored. Since 160 is normal, a progress of 320 speaks at
        // 2.0.
        float speed = seekBar.getProgress();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs != null) {
            // commit writes synchronously, so the value is saved before the broadcast below goes
            // out.
            prefs.edit().putFloat("tts spead", speed).commit();
        }
        activity.textToSpeech.setSpeechRate(speed / 160);
        // The extra's value equals its key, so receivers can only check that "speed" is present.
        // LocalBroadcastManager reaches only receivers in this process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("appUpdate").putExtra("speed", "speed"));
    }
}
