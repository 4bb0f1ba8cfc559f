// Stand-in for the AppLovin SDK's banner (an ad service these machines lack): a plain layout that
// never fills.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public final String adUnitId;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    /**
     * Empty here, while the SDK would request a banner.
     */
    public void loadAd() {
    }
}
