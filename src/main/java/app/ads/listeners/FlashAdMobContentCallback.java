/*
 * FlashAdMobLoadCallback attaches the activity's getAdmobCallback to each interstitial it loads.
 * Neither outcome checks startPending, because the ad is shown only after that flag has been
 * cleared.
 */
package app.ads.listeners;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity;

/**
 * Goes on to the start screen when the splash interstitial is closed or cannot be shown.
 */
public class FlashAdMobContentCallback extends FullScreenContentCallback {
    public final FlashFullscreenActivity activity;

    public FlashAdMobContentCallback(FlashFullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        FlashFullscreenActivity.goToStart(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        FlashFullscreenActivity.goToStart(activity);
    }
}
