// Stand-in for Meta's Audience Network SDK (an ad service these machines lack).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static final class InitSettingsBuilder {
        public void initialize() {
            // Sets the flag at once; the SDK initialises asynchronously.
            initialized = true;
        }
    }
}
