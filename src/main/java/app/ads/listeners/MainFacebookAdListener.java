/*
 * Only dismissal acts here, and it reuses the activity's facebookInterstitial for the next load.
 */
package app.ads.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity;

/**
 * When the menu's interstitial is closed, opens the chosen screen and loads the next one.
 */
public class MainFacebookAdListener implements InterstitialAdListener {
    public final MainActivity activity;

    public MainFacebookAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.openSelectedScreen();
        // The listener passes itself to the new load, so it keeps receiving the dismissals of
        // every following ad.
        activity.facebookInterstitial.loadAd(activity.facebookInterstitial.buildLoadAdConfig().withAdListener(this).build());
    }
}
