// Stand-in for the StartApp SDK's medium-rectangle banner (an ad service these machines lack): a
// plain layout that never fills.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {
    public Mrec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
