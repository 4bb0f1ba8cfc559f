/*
 * Settings screen that mirrors three boolean speech preferences in checkboxes and fills an ad slot
 * chosen by a stored network name. onCreate loads the preferences into the checkboxes, then hides
 * the native ad container and picks which ad view to show from the "adnetwork" string. Each
 * checkbox handler writes the box's current state back under the same key onCreate read it from.
 * Two more handlers open the auto-start and speaker voice screens.
 */
package zennorio.autotalkingnotification.notificationspeaker.view.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.checkbox.MaterialCheckBox
import com.startapp.sdk.ads.banner.Mrec
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.UnityBannerSize
import app.ads.AdHelper as AdsHelper
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.YourAppClass
import zennorio.autotalkingnotification.notificationspeaker.view.autostsart.AutoStartActivity

class SettingActivity : AppCompatActivity() {

    /**
     * Holds the "adnetwork" preference read in onCreate. It is null when the key was never stored,
     * and null falls through to the final else branch.
     */
    var adNetwork: String? = null
    lateinit var titleOnlyCheckBox: MaterialCheckBox
    lateinit var headphonesOnlyCheckBox: MaterialCheckBox
    lateinit var speakWhileCallCheckBox: MaterialCheckBox
    lateinit var unityBannerLayout: LinearLayout
    lateinit var templateView: TemplateView
    lateinit var nativeAdContainer: NativeAdLayout
    lateinit var mrec: Mrec

    fun onAutostartSettingClick(v: View) {
        val intent = Intent(this, AutoStartActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        titleOnlyCheckBox = findViewById(R.id.mcbTitleOnlySetting)
        headphonesOnlyCheckBox = findViewById(R.id.mcbHeadphonesOnlySetting)
        speakWhileCallCheckBox = findViewById(R.id.mcbSpeakWhileCallSetting)

        val sharedPreferences: SharedPreferences? =
                PreferenceManager.getDefaultSharedPreferences(this)
        // If the preferences object is null the safe call yields null, and null == true is false.
        // So the box starts unchecked in that case, just as it does for a missing key.
        titleOnlyCheckBox.isChecked = sharedPreferences?.getBoolean("speak title only", false) == true

        headphonesOnlyCheckBox.isChecked = sharedPreferences?.getBoolean("speak on headphones only", false) == true

        speakWhileCallCheckBox.isChecked = sharedPreferences?.getBoolean("speak while on call", false) == true

        templateView = findViewById(R.id.my_template)
        unityBannerLayout = findViewById(R.id.ll_unity_banner)
        nativeAdContainer = findViewById(R.id.native_ad_container)
        mrec = findViewById(R.id.mrec)
        templateView.requestFocus()

        // Each value recognised below gets its own loader; a null or unrecognised value uses the
        // final branch.
        adNetwork = sharedPreferences?.getString("adnetwork", null)
        // The container is hidden up front, and only the "facebook" branch makes it visible again.
        nativeAdContainer.visibility = View.GONE
        if (adNetwork == "unity") {
            templateView.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            // The SDK is initialized only if it is not already running, so reopening this screen
            // skips re-initialization before the banner load.
            if (!UnityAds.isInitialized())
                UnityAds.initialize(
                        this,
                        YourAppClass.appId,
                        true
                )
            AdsHelper.loadUnityBanner(
                    this,
                    findViewById<ViewGroup>(R.id.ll_unity_banner),
                    "b5",
                    UnityBannerSize.getDynamicSize(this)
            )
        } else if (adNetwork == "facebook") {
            // The native ad unit ID is read from preferences and may be null if it was never
            // stored; it is passed to the loader as is.
            val nativeAdId = sharedPreferences?.getString(
                    "SETTING_NATIVE",
                    null
            )
            AdsHelper.loadFacebookNativeAd(nativeAdContainer, this, nativeAdId)
            templateView.visibility = View.GONE
            nativeAdContainer.visibility = View.VISIBLE
        } else if (adNetwork == "admob") {
            templateView.visibility = View.VISIBLE
            adNetwork = "admob"
            val nativeAdId = sharedPreferences?.getString(
                    "SETTING_NATIVE",
                    null
            )
            AdsHelper.loadAdmobNativeAd(nativeAdId, this, templateView, mrec)
        } else if (adNetwork == "max") {
            // This branch reuses the layout bound as unityBannerLayout as the container for its
            // native ad.
            templateView.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            adNetwork = "max"
            val nativeAdId = sharedPreferences?.getString(
                    "SETTING_NATIVE",
                    null
            )
            AdsHelper.loadMaxNativeAd(this, nativeAdId, unityBannerLayout)
        } else {
            // Any other value, including null, hides the template and shows the mrec view instead.
            templateView.visibility = View.GONE
            mrec.visibility = View.VISIBLE
        }

    }

    /**
     * Reads isChecked, which already holds the state after the user's tap, and stores it with a
     * synchronous commit() under the key onCreate reads. Nothing is saved if the preferences
     * object is null.
     */
    fun onHeadPhonesConnectedSwitchClick(v: View) {
        val isChecked = headphonesOnlyCheckBox.isChecked
        val sharedPreferences: SharedPreferences? =
                PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("speak on headphones only", isChecked)
            editor.commit()
        }
    }

    /**
     * Follows the same pattern as the headphones handler, but for the "speak while on call" key.
     */
    fun onNotificationOnCallClick(view: View) {
        val isChecked = speakWhileCallCheckBox.isChecked
        val sharedPreferences: SharedPreferences? =
                PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("speak while on call", isChecked)
            editor.commit()
        }
    }

    /**
     * Follows the same pattern as the headphones handler, but for the "speak title only" key.
     */
    fun onNotificationTitleOnlyClick(v: View) {
        val isChecked = titleOnlyCheckBox.isChecked
        val sharedPreferences: SharedPreferences? =
                PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("speak title only", isChecked)
            editor.commit()
        }
    }

    fun onSpeakerVoiceSettingClick(view: View) {
        val intent = Intent(this, SpeakerVoiceSettingActivity::class.java)
        startActivity(intent)
    }
}
