/*
 * The "video4" placement is the menu's Unity ad. next opens the screen and then starts loading
 * that placement again for the following show.
 */
package app.ads.listeners;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity;

/**
 * When the menu's "video4" ad ends, or could not be shown, opens the chosen screen and loads the
 * next ad.
 */
public class MainUnityAdsListener implements IUnityAdsListener {
    public final MainActivity activity;

    public MainUnityAdsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if ("video4".equals(placementId)) {
            next();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Only show errors lead on. Load and init errors happen while no one waits on an ad, so
        // they open nothing.
        if (error == UnityAds.UnityAdsError.SHOW_ERROR) {
            next();
        }
    }

    private void next() {
        activity.openSelectedScreen();
        // The same placement is loaded again for its next show.
        UnityAds.load("video4");
    }
}
