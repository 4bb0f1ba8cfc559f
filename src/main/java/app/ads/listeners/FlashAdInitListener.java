/*
 * One instance serves as the AppLovin init callback and as the listener of the ad it creates, so
 * it follows the splash ad from SDK start to dismissal. startPending is shared with the splash
 * timer and the other networks' listeners. It is cleared before showing, which stops the timer
 * from leaving the splash while the ad is on screen.
 */
package app.ads.listeners;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * Once AppLovin is ready, loads the "flash interstitial" unit into maxAd and shows it when it
 * loads while the splash still waits; goes on to the start screen when it is hidden or fails.
 */
public class FlashAdInitListener implements AppLovinSdk.SdkInitializationListener, MaxAdListener {
    public final FlashFullscreenActivity activity;

    public FlashAdInitListener(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With no stored unit, the id passed on is null.
        String unitId = prefs != null ? prefs.getString("flash interstitial", null) : null;
        MaxInterstitialAd ad = new MaxInterstitialAd(unitId, activity);
        // The ad is stored on the activity so that onAdLoaded shows it through that same object.
        activity.setMaxAd(ad);
        ad.setListener(this);
        ad.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (activity.getStartPending()) {
            activity.setStartPending(false);
            activity.getMaxAd().showAd(ad.getAdUnitId());
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // There is no startPending check here, because showAd runs only after this class has
        // cleared that flag.
        FlashFullscreenActivity.goToStart(activity);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // A failure that comes after the timer has already gone on is ignored.
        if (activity.getStartPending()) {
            FlashFullscreenActivity.goToStart(activity);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        FlashFullscreenActivity.goToStart(activity);
    }
}
