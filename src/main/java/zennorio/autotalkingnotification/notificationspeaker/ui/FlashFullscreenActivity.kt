/*
 * Runs the splash screen, which fetches the app's ad configuration and shows a flash interstitial
 * before handing off to StartActivity. onCreate enqueues the config request with this activity as
 * the AdConfigView. onAdConfig records the network, and for facebook, admob or max, loadAdUnits
 * stores each ad unit id in default shared preferences under a fixed key. It then starts loading
 * the interstitial with the SDK that matches YourAppClass.adNetwork and arms an 8-second
 * AdDelayTask. The listeners and the delay task each receive this activity, and startPending keeps
 * onError from opening StartActivity after a handoff through goToStart or a Unity show.
 */
package zennorio.autotalkingnotification.notificationspeaker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.ads.listeners.AdDelayTask
import app.ads.listeners.FlashAdInitListener
import app.ads.listeners.FlashAdMobContentCallback
import app.ads.listeners.FlashAdMobLoadCallback
import app.ads.listeners.FlashFacebookAdListener
import app.ads.listeners.FlashUnityAdsListener
import app.mvp.adconfig.AdConfigView
import app.net.api.AdConfigCallback
import app.net.api.ApiClient
import app.net.api.ApiService
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.UnityAds
import java.util.Timer
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.YourAppClass
import zennorio.autotalkingnotification.notificationspeaker.entities.AdCinfigPojo
import zennorio.autotalkingnotification.notificationspeaker.entities.AdUnits

class FlashFullscreenActivity : AppCompatActivity(), AdConfigView {
    var timer : Timer? = null



    /**
     * Of these holders, only facebookInterstitial and admobCallback are assigned in this class.
     */
    var maxAd : MaxInterstitialAd? = null
    var admobAd : InterstitialAd? = null
    var admobCallback: FullScreenContentCallback? = null
    var facebookInterstitial : com.facebook.ads.InterstitialAd? = null
    /**
     * Stays true until the screen hands off. onError, goToStart and the Unity show branch each
     * clear it, so onError opens StartActivity at most once and never after goToStart.
     */
    var startPending = true


    override fun onError(error: String) {
        if (startPending) {
            startPending = false
            startActivity(Intent(this, StartActivity::class.java))
            finish()
        }
    }

    /**
     * Persists the config and then branches on the network name. For example, "admob" stores the
     * unit ids and loads an AdMob interstitial, while any unlisted value enables StartApp auto
     * interstitials and leaves immediately.
     */
    override fun onAdConfig(adCinfigPojo: AdCinfigPojo) {

        //Save First Time Ad Config
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // Records that a config was received at least once. The flag is written once and is never
        // reset here.
        if (pref != null && !pref.getBoolean("first time config", false)) {
            if (pref != null) {
                val editor = pref.edit()
                editor.putBoolean("first time config", true)
                editor.commit()
            }
        }

        //Save AD Newtork
        val adnetwork = adCinfigPojo.adNetwork
        // The network is stored under "adnetwork" so the choice is still available on later
        // launches, and the in-memory copy follows.
        if (pref != null && !TextUtils.isEmpty("adnetwork")) {
            val editor = pref.edit()
            editor.putString("adnetwork", adnetwork)
            editor.commit()
        }

        // loadAdUnits reads this static value rather than a parameter, so it has to be set before
        // any call to loadAdUnits.
        YourAppClass.adNetwork = adnetwork

            // Unity is handled inline. facebook, admob and max share loadAdUnits, and any other
            // value falls back to StartApp auto interstitials and goes on at once.
            when(adnetwork) {
                "unity" -> {
                    val appId = adCinfigPojo.appId
                    YourAppClass.appId = appId

                    // When Unity is already initialised and the "video" placement is ready, the ad
                    // is shown at once and startPending is cleared, so a late onError does not
                    // also open StartActivity. Otherwise the placement is loaded, or the SDK is
                    // initialised with the config's appId.
                    if (UnityAds.isInitialized()) {
                        if (UnityAds.isReady("video")) {
                            startPending = false
                            UnityAds.show(this, "video")
                        } else {
                            UnityAds.load("video")
                        }
                    } else {
                        UnityAds.initialize(this, YourAppClass.appId, true)
                    }

                    // The listener is registered in every Unity case, after the show, load or
                    // initialise call.
                    UnityAds.addListener(FlashUnityAdsListener(this))
                }

                "facebook" -> {
                    loadAdUnits(adCinfigPojo.adUnits)
                }

                "admob" -> {
                    loadAdUnits(adCinfigPojo.adUnits)
                }

                "max" -> {
                    loadAdUnits(adCinfigPojo.adUnits)
                }

                else -> {
                    // StartApp auto interstitials were disabled in onCreate and are turned back on
                    // here before leaving.
                    StartAppAd.enableAutoInterstitial()
                    goToStart(this)
                }

            }
    }

    /**
     * Each unit whose uidName matches a known name has its active id written under that name's
     * preference key. Unknown names are skipped, and an empty list writes nothing. A thrown
     * exception is only printed, so the interstitial loading below still runs.
     */
    fun loadAdUnits(adUnits: List<AdUnits>) {
        try {
            if (adUnits.size > 0) {
                for (adUnit in adUnits) {
                    when (adUnit.uidName) {
                        "MAIN_NATIVE" -> {
                            // getActiveUnitId yields "0" for a disabled unit, so a switched-off
                            // slot overwrites any earlier stored id with "0".
                            val unitId = getActiveUnitId(adUnit)
                            //Save MAIN_NATIVE_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("main native")) {
                                val editor = pref.edit()
                                editor.putString("main native", unitId)
                                editor.commit()
                            }

                        }

                        "FLASH_INTER" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save FLASH_INTER_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("flash interstitial")) {
                                val editor = pref.edit()
                                editor.putString("flash interstitial", unitId)
                                editor.commit()
                            }

                        }

                        "MAIN_INTER" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save MAIN_INTER_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("main interstitial")) {
                                val editor = pref.edit()
                                editor.putString("main interstitial", unitId)
                                editor.commit()
                            }

                        }

                        "START_NATIVE" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save START_NATIVE_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("start native")) {
                                val editor = pref.edit()
                                editor.putString("start native", unitId)
                                editor.commit()
                            }

                        }
                        "CUSTOMISE_NOTI_SPEAKER_NATIVE" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save CUSTOMISE_NOTI_SPEAKER_NATIVE_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("CUSTOMISE_NOTI_SPEAKER")) {
                                val editor = pref.edit()
                                editor.putString("CUSTOMISE_NOTI_SPEAKER", unitId)
                                editor.commit()
                            }

                        }
                        "SETTING_NATIVE" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save SETTING_NATIVE_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("SETTING_NATIVE")) {
                                val editor = pref.edit()
                                editor.putString("SETTING_NATIVE", unitId)
                                editor.commit()
                            }

                        }
                        "VOICE_CONFIG_NATIVE" -> {
                            val unitId = getActiveUnitId(adUnit)
                            //Save VOICE_CONFIG_NATIVE_ad_unit_id
                            val pref = PreferenceManager.getDefaultSharedPreferences(this)
                            if (pref != null && !TextUtils.isEmpty("VOICE_CONFIG_NATIVE")) {
                                val editor = pref.edit()
                                editor.putString("VOICE_CONFIG_NATIVE", unitId)
                                editor.commit()
                            }

                        }
                    }
                }

            }
        } catch (e:Exception){
            e.printStackTrace()
        }

        // The flash interstitial uses the id saved under "flash interstitial" above. For facebook,
        // the Audience Network SDK is initialised first and the ad is loaded. For max, only the
        // SDK is initialised and FlashAdInitListener is handed this activity. Every other value
        // goes through AdMob.
        val adnetwork = YourAppClass.adNetwork
        if (adnetwork == "facebook") {
            AudienceNetworkAds.buildInitSettings(this).initialize()


            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            var interstitialId = pref?.getString("flash interstitial", null)

            facebookInterstitial = com.facebook.ads.InterstitialAd(this, interstitialId)
            val listener = FlashFacebookAdListener(this)

            val loadAdConfig = facebookInterstitial!!.buildLoadAdConfig()
                .withAdListener(listener)
                .build()

            facebookInterstitial!!.loadAd(loadAdConfig)

        } else if (adnetwork == "max") {
            AppLovinSdk.getInstance(this).setMediationProvider("max")
            AppLovinSdk.getInstance(this).initializeSdk(FlashAdInitListener(this))
        } else {

            // The content callback is kept in a field and is not attached here.
            // FlashAdMobLoadCallback is handed this activity.
            admobCallback = FlashAdMobContentCallback(this)
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            var adUnit = pref?.getString("flash interstitial", null)
            InterstitialAd.load(
                this,
                adUnit.toString(),
                AdRequest.Builder().build(),
                FlashAdMobLoadCallback(this)
            )
        }

        // Whatever the network, AdDelayTask runs once after 8000 ms on the Timer's own background
        // thread, with this activity.
        timer = Timer()
        timer?.schedule(AdDelayTask(this), 8000)

    }

    /**
     * Returns the unit's id only when its status is "1". For example, {status "1", id "abc"} gives
     * "abc", and status "0" gives "0".
     */
    fun getActiveUnitId(adUnit: AdUnits): String {
        var unitId = "0"
        if (adUnit.status == "1") {
            unitId = adUnit.id
        }
        return unitId
    }


    /**
     * StartApp auto interstitials and the splash are switched off for this screen, and
     * onAdConfig's fallback branch re-enables the interstitials. The config request is
     * asynchronous, so the layout stays up until AdConfigCallback, which is handed this activity
     * as its view, responds.
     */
    @SuppressLint("ClickableViewAccessibility")
    public override fun onCreate(savedStateBundle: Bundle?) {
        super.onCreate(savedStateBundle)

        setContentView(R.layout.activity_flash_fullscreen)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        StartAppAd.disableAutoInterstitial()
        StartAppAd.disableSplash()

        val api = ApiClient()
        val services = ApiClient.getClient().create(ApiService::class.java);
        val call = services.fetchAdConfig("zennorio.autotalkingnotification.notificationspeaker")
        call.enqueue(AdConfigCallback(api, this))
    }

    companion object {
        val defaultCount = 0

        @JvmStatic
        fun goToStart(flashFullscreenActivity: FlashFullscreenActivity) {
            flashFullscreenActivity.startPending = false
            flashFullscreenActivity.startActivity(
                Intent(
                    flashFullscreenActivity,
                    StartActivity::class.java
                )
            )
            flashFullscreenActivity.finish()
        }
    }

    val placeholder = "----"
}
