// Stand-in for the StartApp SDK (an ad service these machines lack): it only keeps its settings,
// and no ad is ever shown.
package com.startapp.sdk.adsbase;

public final class StartAppAd {
    static boolean splash = true;
    static boolean autoInterstitial;

    public static void disableSplash() {
        splash = false;
    }

    public static void enableAutoInterstitial() {
        autoInterstitial = true;
    }

    public static void disableAutoInterstitial() {
        autoInterstitial = false;
    }
}
