/*
 * Lets the user set the spoken greeting and speech speed for notifications, try them out aloud,
 * and shows an ad chosen by a stored network value. onCreate fills the inputs and seek bar from
 * default shared preferences, creates the TextToSpeech engine and picks one ad view to show. The
 * two click handlers read the text fields and speak through the engine that onCreate created, and
 * onSavePlayClick writes the greeting back under the same key onCreate reads. onDestroy shuts the
 * engine down, so no speak call is valid after it.
 */
package zennorio.autotalkingnotification.notificationspeaker.view.settings

import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.preference.PreferenceManager
import app.listeners.voice.VoiceSettingInitListener
import app.listeners.voice.VoiceSpeedListener
import app.ads.AdHelper
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.textview.MaterialTextView
import com.startapp.sdk.ads.banner.Mrec
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.UnityBannerSize
import kotlin.math.roundToInt
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.YourAppClass

class SpeakerVoiceSettingActivity : AppCompatActivity() {
    /**
     * Holds the ad network string read from preferences in onCreate; stays null when nothing is
     * stored.
     */
    var adNetwork: String? = null
    /**
     * Created in onCreate and shut down in onDestroy; the click handlers assume it already exists.
     */
    lateinit var textToSpeech: TextToSpeech
    lateinit var startTextInput: AppCompatEditText
    lateinit var demoTextInput: AppCompatEditText
    lateinit var progressText: MaterialTextView
    lateinit var speedSeekBar: AppCompatSeekBar
    lateinit var unityBannerLayout: LinearLayout
    lateinit var templateView: TemplateView
    lateinit var startAppMrec: Mrec
    lateinit var nativeAdContainer: NativeAdLayout

    companion object {
        const val zeroValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_voice_setting)
        startTextInput = findViewById(R.id.etStartTextAct)
        demoTextInput = findViewById(R.id.etDemoTextAct)
        speedSeekBar = findViewById(R.id.sbSpeakerSpeed)
        progressText = findViewById(R.id.tvProgressText)
        val defaultSharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to the message_from string resource when no greeting has been saved yet.
        var startMsgNoti: String? =
            defaultSharedPreferences?.getString("start msg noti", null)
        if (startMsgNoti == null) {
            startMsgNoti = getString(R.string.message_from)
        }
        startTextInput.setText(startMsgNoti)
        // Moves the cursor to the end of whatever text the demo field already holds.
        demoTextInput.setSelection(demoTextInput.text.toString().length)
        val defaultSpeed = 160.0f
        // The stored speed is a float rounded to the nearest int for the bar, so 160.0f gives
        // progress 160, and a missing key also gives 160.
        speedSeekBar.progress =
            (defaultSharedPreferences?.getFloat("tts spead", defaultSpeed) ?: defaultSpeed).roundToInt()
        // Sets the label once for the restored value before the listener is attached; with the
        // default 160 this lands in the normal band (120 to 169).
        updateSpeedLabel(speedSeekBar.progress)
        speedSeekBar.setOnSeekBarChangeListener(VoiceSpeedListener(this))

        //initialize object
        textToSpeech = TextToSpeech(
            this,
            VoiceSettingInitListener(
                this
            )
        )

        templateView = findViewById(R.id.my_template)
        unityBannerLayout = findViewById(R.id.ll_unity_banner)
        nativeAdContainer = findViewById(R.id.native_ad_container)

        startAppMrec = findViewById(R.id.mrec)
        templateView.requestFocus()

        // Reads the same default preferences again; a null or unrecognized value falls through to
        // the final else branch.
        adNetwork =
            PreferenceManager.getDefaultSharedPreferences(this)?.getString("adnetwork", null)
        // Hidden up front and made visible only in the facebook branch.
        nativeAdContainer.visibility = View.GONE
        if (adNetwork != null && adNetwork == "unity") {
            templateView.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            // Initializes the SDK only when it is not already running, so returning to this screen
            // does not initialize it again.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this@SpeakerVoiceSettingActivity, YourAppClass.appId, true)
            }
            // The banner goes into ll_unity_banner, the same view held in unityBannerLayout.
            AdHelper
                .loadUnityBanner(this@SpeakerVoiceSettingActivity, findViewById<ViewGroup>(R.id.ll_unity_banner),
                "b5",
                UnityBannerSize.getDynamicSize(this@SpeakerVoiceSettingActivity))
        } else if (adNetwork != null && adNetwork == "facebook") {
            // The facebook, admob and max branches all read the ad unit id from
            // VOICE_CONFIG_NATIVE, which may be null.
            val nativeAdId: String? =
                defaultSharedPreferences?.getString("VOICE_CONFIG_NATIVE", null)
            AdHelper
                .loadFacebookNativeAd(nativeAdContainer, this@SpeakerVoiceSettingActivity, nativeAdId)
            templateView.visibility = View.GONE
            nativeAdContainer.visibility = View.VISIBLE
        } else if (adNetwork != null && adNetwork == "admob") {
            templateView.visibility = View.VISIBLE
            adNetwork = "admob"
            val nativeAdId: String? =
                defaultSharedPreferences?.getString("VOICE_CONFIG_NATIVE", null)
            AdHelper
                .loadAdmobNativeAd(nativeAdId, this@SpeakerVoiceSettingActivity, templateView, startAppMrec)
        } else if (adNetwork != null && adNetwork == "max") {
            templateView.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            adNetwork = "max"
            val nativeAdId: String? =
                defaultSharedPreferences?.getString("VOICE_CONFIG_NATIVE", null)
            // Reuses the unity banner layout as the container for this network's ad.
            AdHelper
                .loadMaxNativeAd(this@SpeakerVoiceSettingActivity, nativeAdId, unityBannerLayout)
        } else {
            // Any other value, including null, hides the template and shows the Mrec instead.
            templateView.visibility = View.GONE
            startAppMrec.visibility = View.VISIBLE
        }
    }

    /**
     * Speaks the demo text with QUEUE_FLUSH, cutting off any speech in progress. Empty text shows
     * an error on the field instead, and nothing is spoken.
     */
    fun onPlayDemoClick(view: View) {
        val text: CharSequence?
        val demoText: String = demoTextInput.text.toString()
        if (demoText.length > 0) {
            text = demoText
        } else {
            text = null
        }
        if (text == null) {
            demoTextInput.error = getString(R.string.invalid_entry)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
        } else {
            textToSpeech.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
    }

    /**
     * Speaks the greeting and then saves it. An empty field sets an error and returns early, so an
     * empty greeting is never spoken or stored here.
     */
    fun onSavePlayClick(view: View) {
        val text: CharSequence?
        val startText: String = startTextInput.text.toString()
        if (startText.length > 0) {
            text = startText
        } else {
            text = null
        }
        if (text == null) {
            startTextInput.error = getString(R.string.invalid_entry)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
        } else {
            textToSpeech.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
        // Saves under start msg noti, the key onCreate reads, so the greeting is shown the next
        // time the screen opens.
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (defaultSharedPreferences != null) {
            val str = "start msg noti"
            if (!TextUtils.isEmpty(str)) {
                val edit = defaultSharedPreferences.edit()
                edit.putString(str, text.toString())
                // commit writes to disk before it returns, on the calling thread; its boolean
                // result is not checked.
                edit.commit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the engine after the activity is torn down; this relies on onCreate having set
        // textToSpeech.
        textToSpeech.shutdown()
    }

    /**
     * Maps seek bar progress to a label in bands: below 60, 120, 170, 210, 290 and 380. The bar's
     * max stays below 380, where no branch matches.
     */
    fun updateSpeedLabel(progress: Int) {
        if (progress < 60) {
            progressText.text = getString(R.string.very_slow)
        } else if (progress < 120) {
            progressText.text = getString(R.string.slow)
        } else if (progress < 170) {
            progressText.text = getString(R.string.normal)
        } else if (progress < 210) {
            // Progress from 170 to 209 shows very_fast, and 210 to 289 shows extreemly_fast.
            progressText.text = getString(R.string.very_fast)
        } else if (progress < 290) {
            progressText.text = getString(R.string.extreemly_fast)
        } else if (progress < 380) {
            progressText.text = getString(R.string.fastest)
        }
    }

}
