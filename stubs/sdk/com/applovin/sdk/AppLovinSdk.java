// Stand-in for the AppLovin SDK (an ad service these machines lack): initialisation succeeds,
// and no ad ever fills.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        // Calls back at once on the caller's thread; the SDK initialises asynchronously.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
