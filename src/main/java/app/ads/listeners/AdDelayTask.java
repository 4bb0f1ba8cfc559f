/*
 * run arrives on the Timer's thread, so it hops to the UI thread before it touches the activity.
 * Ad listeners clear startPending before they show an ad, and the timer then does nothing.
 */
package app.ads.listeners;

import java.util.TimerTask;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * The splash's time limit: on the UI thread, goes on to the start screen unless something already
 * has.
 */
public class AdDelayTask extends TimerTask {
    public final FlashFullscreenActivity activity;

    public AdDelayTask(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.getStartPending()) {
                FlashFullscreenActivity.goToStart(activity);
            }
        });
    }
}
