// Stand-in for Meta's Audience Network SDK's native ad renderer (an ad service these machines
// lack): a plain, empty layout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView {
    public static View render(Context context, NativeAd nativeAd) {
        // Ignores the ad, which the SDK renders.
        return new FrameLayout(context);
    }
}
