// Stand-in for the StartApp SDK (an ad service these machines lack): it only keeps its settings.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    static String appId;
    static boolean testAds;

    public static void init(Context context, String appId, boolean returnAds) {
        // Context and returnAds go unused here, unlike the real init.
        StartAppSDK.appId = appId;
    }

    public static void setTestAdsEnabled(boolean enabled) {
        testAds = enabled;
    }
}
