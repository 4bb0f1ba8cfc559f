// Stand-in for the Unity Ads SDK's banner (an ad service these machines lack): a plain layout
// that never fills.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public final String placementId;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    /**
     * Empty: unlike the real banner, nothing is fetched.
     */
    public void load() {
    }
}
