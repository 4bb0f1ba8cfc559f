/*
 * Listens to the activity's Facebook interstitial during the splash. The ad itself comes from
 * getFacebookInterstitial, so that object must exist by the time onAdLoaded fires. startPending is
 * cleared before show, which stops the timer and the other listeners from also leaving the splash.
 */
package app.ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * Shows the splash interstitial once it loads while the splash still waits; goes on to the start
 * screen when it is closed, cannot be shown, or fails to load.
 */
public class FlashFacebookAdListener implements InterstitialAdListener {
    public final FlashFullscreenActivity activity;

    public FlashFacebookAdListener(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.getStartPending()) {
            activity.setStartPending(false);
            // show returns false when the ad cannot be displayed. startPending is already cleared
            // at this point and nothing else would leave the splash, so the start screen opens
            // here.
            if (!activity.getFacebookInterstitial().show()) {
                FlashFullscreenActivity.goToStart(activity);
            }
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        FlashFullscreenActivity.goToStart(activity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (activity.getStartPending()) {
            FlashFullscreenActivity.goToStart(activity);
        }
    }
}
