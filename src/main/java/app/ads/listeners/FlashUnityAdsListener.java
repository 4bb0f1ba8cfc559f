/*
 * Unity reports events per placement, and every handler that leaves the splash goes through goOn.
 */
package app.ads.listeners;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * Shows the splash's "video" ad once it is ready while the splash still waits, and goes on to the
 * start screen when that ad finishes or anything fails. It then stops listening.
 */
public class FlashUnityAdsListener implements IUnityAdsListener {
    public final FlashFullscreenActivity activity;

    public FlashUnityAdsListener(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // Other placements are ignored here. The flag also stops a later ready event for "video"
        // from showing the ad a second time.
        if ("video".equals(placementId) && activity.getStartPending()) {
            activity.setStartPending(false);
            UnityAds.show(activity, "video");
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // Any finish state counts, whether completed, skipped or error.
        if ("video".equals(placementId)) {
            goOn();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Errors are not filtered by placement and may arrive whether or not the ad was ever
        // shown.
        goOn();
    }

    private void goOn() {
        // The listener is removed first, so later Unity events cannot call goToStart again through
        // this listener.
        UnityAds.removeListener(this);
        FlashFullscreenActivity.goToStart(activity);
    }
}
