/*
 * Receives the AdMob load result for the splash. The content callback is attached before show, so
 * a dismissal or a failed show leads to the start screen through it. startPending is shared with
 * the timer and the other networks' listeners, and it decides whether the ad still has time to
 * appear.
 */
package app.ads.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * Keeps the loaded splash interstitial in admobAd and shows it while the splash still waits; goes
 * on to the start screen when it fails to load.
 */
public class FlashAdMobLoadCallback extends InterstitialAdLoadCallback {
    public final FlashFullscreenActivity activity;

    public FlashAdMobLoadCallback(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad is kept on the activity even when it is too late to show it.
        activity.setAdmobAd(interstitialAd);
        interstitialAd.setFullScreenContentCallback(activity.getAdmobCallback());
        if (activity.getStartPending()) {
            activity.setStartPending(false);
            interstitialAd.show(activity);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // If the timer has already moved on, a late failure does nothing.
        if (activity.getStartPending()) {
            FlashFullscreenActivity.goToStart(activity);
        }
    }
}
