/*
 * Attached to MainActivity's AdMob interstitial. Both outcomes run next, so the user reaches the
 * chosen screen whether or not the ad appeared.
 */
package app.ads.listeners;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity;

/**
 * When the menu's interstitial is closed or could not be shown, opens the chosen screen and loads
 * a new one; an AdMob interstitial shows only once.
 */
public class MainAdMobContentCallback extends FullScreenContentCallback {
    public final MainActivity activity;

    public MainAdMobContentCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        next();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        next();
    }

    private void next() {
        // The ad that was shown is dropped first, so no used interstitial stays on the activity
        // while loadMainInterstitial fetches the next.
        activity.setAdmobInterstitial(null);
        activity.openSelectedScreen();
        activity.loadMainInterstitial();
    }
}
