// Stand-in for the AppLovin SDK (an ad service these machines lack): a load always reports that
// no ad filled, so the ad is never ready.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, () -> "No fill");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Always reports a display failure; the SDK shows a loaded ad full screen.
     */
    public void showAd(String placement) {
        if (listener != null) {
            listener.onAdDisplayFailed(() -> adUnitId, () -> "Ad not ready");
        }
    }
}
