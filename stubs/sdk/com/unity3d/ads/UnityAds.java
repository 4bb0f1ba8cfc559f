// Stand-in for the Unity Ads SDK (an ad service these machines lack): no ad ever fills.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR, NO_FILL }

    /**
     * Listeners only get onUnityAdsError here, never onUnityAdsReady or onUnityAdsFinish as from
     * the real SDK.
     */
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /** Initialises; the placements it would load then report that no ad filled. */
    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = true;
        fail(UnityAdsError.INITIALIZE_FAILED, "video");
    }

    public static boolean isReady(String placementId) {
        // Always false; the real SDK says true once the placement has loaded.
        return false;
    }

    public static void load(String placementId) {
        fail(UnityAdsError.NO_FILL, placementId);
    }

    public static void show(Activity activity, String placementId) {
        fail(UnityAdsError.SHOW_ERROR, placementId);
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    // Reported on the main thread after the caller returns, as the SDK does.
    private static void fail(UnityAdsError error, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsError(error, "No fill for " + placementId);
            }
        });
    }
}
