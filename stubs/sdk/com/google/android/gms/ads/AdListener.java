// Stand-in for Google Mobile Ads (an ad service these machines lack).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
