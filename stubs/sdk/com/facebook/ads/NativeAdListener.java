// Stand-in for Meta's Audience Network SDK (an ad service these machines lack).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
