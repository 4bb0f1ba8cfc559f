/*
 * Only dismissal and display failure act here, and both reload the same maxInterstitial, so one ad
 * object is reused for every menu interstitial.
 */
package app.ads.listeners;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity;

/**
 * When the menu's interstitial is closed or could not be shown, opens the chosen screen and loads
 * the next one.
 */
public class MainAppLovinAdListener implements MaxAdListener {
    public final MainActivity activity;

    public MainAppLovinAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        activity.openSelectedScreen();
        activity.maxInterstitial.loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure is handled like a dismissal, so the user still reaches the screen and
        // a fresh load starts.
        onAdHidden(ad);
    }
}
