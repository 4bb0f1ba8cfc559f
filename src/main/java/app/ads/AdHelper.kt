/*
 * Each function builds one network's ad object for a unit id, attaches it or a listener, and
 * starts the load; results arrive later through the SDK's callbacks, which fill or swap views the
 * caller passed in. Banners go into the container before they load, so their view is in place when
 * the ad fills. Native ads are added only once loaded, and they replace whatever the container
 * held. Failures are only logged, except on the AdMob native path, which swaps views. Nothing is
 * kept between calls, so every call starts a fresh request.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.startapp.sdk.ads.banner.Mrec
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

/**
 * Asks each network for the banner or native ad of a unit and places it in the given container.
 */
object AdHelper {
  private const val TAG = "AdHelper"

  /**
   * Each call adds a new BannerView without removing earlier ones, so calling twice on one
   * container leaves two banners there.
   */
  fun loadUnityBanner(activity: Activity, container: ViewGroup, placementId: String, size: UnityBannerSize) {
    val banner = BannerView(activity, placementId, size)
    container.addView(banner)
    banner.load()
  }

  fun loadFacebookNativeAd(container: NativeAdLayout, context: Context, placementId: String?) {
    val nativeAd = NativeAd(context, placementId)
    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
      override fun onError(ad: Ad, adError: AdError) {
        Log.d(TAG, "facebook native: " + adError.errorMessage)
      }

      override fun onAdLoaded(ad: Ad) {
        // The container is cleared first, so a later load replaces the previous ad instead of
        // stacking under it.
        container.removeAllViews()
        container.addView(NativeAdView.render(context, nativeAd))
      }
    }).build())
  }

  /** When no ad comes, the template hides and the StartApp Mrec shows in its place. */
  fun loadAdmobNativeAd(adUnitId: String?, context: Context, template: TemplateView, mrec: Mrec) {
    // Kotlin turns a null id into the text "null" here, and the request goes out with that id. A
    // loaded ad only fills the template; its visibility stays as the layout set it.
    AdLoader.Builder(context, adUnitId.toString())
      .forNativeAd { nativeAd -> template.setNativeAd(nativeAd) }
      .withAdListener(object : AdListener() {
        override fun onAdFailedToLoad(error: LoadAdError) {
          template.visibility = View.GONE
          mrec.visibility = View.VISIBLE
        }
      })
      .build()
      .loadAd(AdRequest.Builder().build())
  }

  fun loadMaxBanner(activity: Activity, adUnitId: String?, container: ViewGroup) {
    // No listener is set, so load results are not observed here.
    val banner = MaxAdView(adUnitId, activity)
    container.addView(banner)
    banner.loadAd()
  }

  fun loadMaxNativeAd(activity: Activity, adUnitId: String?, container: ViewGroup) {
    val loader = MaxNativeAdLoader(adUnitId, activity)
    loader.setNativeAdListener(object : MaxNativeAdListener() {
      override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        // The container is cleared first, as in the Facebook path, so the new view replaces any
        // earlier ad.
        container.removeAllViews()
        container.addView(view)
      }

      override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError) {
        Log.d(TAG, "max native: " + error.message)
      }
    })
    loader.loadAd()
  }
}
