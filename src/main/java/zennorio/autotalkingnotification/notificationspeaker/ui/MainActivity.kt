/*
 * Acts as the app's home screen. It may send the user to the auto-start screen, asks for
 * notification-listener access, and sets up ads for the network named under "adnetwork" in the
 * default shared preferences. Each menu click stores a target in selectedAction and calls
 * showAdThenOpen. That method either shows an interstitial for the chosen network or calls
 * openSelectedScreen, which starts the matching activity. The adNetwork value chosen in onCreate
 * decides both which ad views are visible and which branch showAdThenOpen takes, and
 * onActivityResult rechecks listener access when a request coded notificationRequestCode returns.
 */
package zennorio.autotalkingnotification.notificationspeaker.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager

import com.applovin.mediation.ads.MaxInterstitialAd
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.safedk.android.internal.special.SpecialsBridge
import com.startapp.sdk.ads.banner.Mrec
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.UnityBannerSize

import app.ads.AdHelper
import app.net.api.AppsListView
import app.ads.listeners.MainAdMobContentCallback
import app.ads.listeners.MainAppLovinAdListener
import app.ads.listeners.MainFacebookAdListener
import app.ads.listeners.MainUnityAdsListener
import speaker.app.main.listeners.PermissionDialogClickListener

import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.YourAppClass
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo
import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService
import zennorio.autotalkingnotification.notificationspeaker.view.CustomNotificationActivity
import zennorio.autotalkingnotification.notificationspeaker.view.autostsart.AutoStartActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SettingActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SpeakerVoiceSettingActivity

class MainActivity : AppCompatActivity(), AppsListView {
    /**
     * The four action strings are only tags: openSelectedScreen compares selectedAction against
     * them by equality, so their text never reaches the user.
     */
    private val voiceConfigAction = "voice config action"
    private val settingAction = "setting click"
    @JvmField val notificationRequestCode: Int = 245
    private val appListAction = "app list to speak"
    private val customNotificationAction = "custom notification reader"
    /**
     * Starts as the custom notification action. Each click handler overwrites it before calling
     * showAdThenOpen, and openSelectedScreen reads it.
     */
    var selectedAction = customNotificationAction
    private lateinit var howDownloadView: CardView
    lateinit var unityBannerLayout: LinearLayout
    lateinit var fbNativeAdLayout: NativeAdLayout
    lateinit var startAppMrecView: Mrec
    lateinit var nativeTemplateView: TemplateView
    lateinit var maxInterstitial: MaxInterstitialAd
    lateinit var facebookInterstitial:com.facebook.ads.InterstitialAd
    /**
     * Read once in onCreate. A null or unknown value takes the else branch there and never shows
     * an interstitial in showAdThenOpen.
     */
    var adNetwork: String? = null
    private lateinit var fullScreenCallback:FullScreenContentCallback
    private var mainInterstitialId: String? = null
    private var unityListener: MainUnityAdsListener? = null
    /**
     * Stays null until the AdMob load callback in loadMainInterstitial succeeds; showAdThenOpen
     * tests for null before showing it.
     */
    var admobInterstitial: com.google.android.gms.ads.interstitial.InterstitialAd? =null
    /**
     * Filled from the launching intent's "adList" extra in onBackPressed and onAppsLoaded; it
     * stays empty when that extra is absent.
     */
    private var adList = ArrayList<AppsResponsePojo>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        howDownloadView = findViewById<CardView>(R.id.tvHowDownload)

        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Ask for auto start unless battery optimisation is already off and it was asked before
        val test = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // isIgnoringBatteryOptimizations exists only from API 23, which is why the check sits
            // behind the version test.
            pm.isIgnoringBatteryOptimizations(packageName) == false
                    || PreferenceManager.getDefaultSharedPreferences(this)?.getBoolean("auto start asked", false) != true
        } else {
            TODO("VERSION.SDK_INT < M")
        }
        // AutoStartActivity is started on top, while onCreate goes on to build the ads and views
        // underneath it.
        if(test){
            startActivity(Intent(this,AutoStartActivity::class.java))
        }

        // The dialog's ALLOW button routes to the system settings through
        // PermissionDialogClickListener; the result comes back in onActivityResult.
        if (!isNotificationListenerEnabled()) {
            showNotificationPermissionDialog(this)
        }

        nativeTemplateView = findViewById<TemplateView>(R.id.my_template)
        unityBannerLayout = findViewById<LinearLayout>(R.id.ll_unity_banner)
        fbNativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_container)
        startAppMrecView = findViewById<Mrec>(R.id.mrec)
        nativeTemplateView.requestFocus()

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        adNetwork = preferences?.getString("adnetwork", null)

        // The native ad container starts hidden, and only the "facebook" branch makes it visible
        // again.
        fbNativeAdLayout.visibility = View.GONE
        when (adNetwork) {
            "unity" -> {
                nativeTemplateView.visibility = View.GONE
                unityBannerLayout.visibility = View.VISIBLE
                // Initialisation and the "video4" load happen only when not already done, so
                // recreating the activity does not repeat them; showAdThenOpen later shows that
                // same placement.
                if (!UnityAds.isInitialized()) {
                    UnityAds.initialize(this, YourAppClass.appId, true)
                }
                if (!UnityAds.isReady("video4")) {
                    UnityAds.load("video4")
                }
                AdHelper.loadUnityBanner(this,findViewById<ViewGroup>(R.id.ll_unity_banner),"b4",UnityBannerSize.getDynamicSize(this))
                // The listener is kept in a field so that onDestroy can remove the same instance.
                unityListener = MainUnityAdsListener(this)
                UnityAds.addListener(unityListener)
            }
            "facebook" -> {
                // The "main native" key holds the native ad unit ID here and for AdMob, but the
                // banner ID in the "max" branch.
                val config: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
                var facebookAdID: String? = config?.getString("main native", null)
                AdHelper.loadFacebookNativeAd(fbNativeAdLayout,this,facebookAdID)
                AudienceNetworkAds.buildInitSettings(this).initialize()
                var prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
                val interstitialId = prefs?.getString("main interstitial", null)
                // Built only in this branch; showAdThenOpen reaches this lateinit field only after
                // its adNetwork test matches "facebook", so other networks never touch it.
                facebookInterstitial= com.facebook.ads.InterstitialAd(this, interstitialId)
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(MainFacebookAdListener(this)).build())
                nativeTemplateView.visibility = View.GONE
                fbNativeAdLayout.visibility = View.VISIBLE

            }
            "admob" -> {
                nativeTemplateView.visibility = View.VISIBLE
                adNetwork = "admob"
                val config: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
                var admobAdID: String? = config?.getString("main native", null)
                AdHelper.loadAdmobNativeAd(admobAdID,this,nativeTemplateView,startAppMrecView)
                // This must be set before loadMainInterstitial, because onAdLoaded attaches
                // fullScreenCallback and reading the lateinit field earlier would throw.
                fullScreenCallback= MainAdMobContentCallback(this)
                loadMainInterstitial()
            }
            "max" -> {

                nativeTemplateView.visibility = View.GONE
                unityBannerLayout.visibility = View.VISIBLE
                adNetwork = "max"
                val config: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
                var maxBannerId: String? = config?.getString("main native", null)
                AdHelper.loadMaxBanner(this,maxBannerId,unityBannerLayout)
                var prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
                // Kept in a field because showAdThenOpen passes the same ID to showAd.
                mainInterstitialId= prefs?.getString("main interstitial",null)
                maxInterstitial= MaxInterstitialAd(mainInterstitialId,this)
                maxInterstitial.setListener(MainAppLovinAdListener(this))
                maxInterstitial.loadAd()
            }
            else -> {
                // With no recognised network, only the Mrec view is shown and no interstitial is
                // prepared.
                nativeTemplateView.visibility = View.GONE
                startAppMrecView.visibility = View.VISIBLE
            }
        }
    }

    fun showAdThenOpen() {
        Log.d("TAG", "onAdapterItemClick: ${YourAppClass.activityCount}${UnityAds.isReady("video4")}")
        // Unity shows whenever "video4" is ready, without the counter. The other networks need
        // YourAppClass.activityCount to be exactly 3 and a loaded ad. When an ad is shown, this
        // method does not itself call openSelectedScreen.
        if (adNetwork.equals("unity") && UnityAds.isReady("video4")) {
            UnityAds.show(this, "video4")
        } else if (adNetwork.equals("facebook") && YourAppClass.activityCount == 3 && facebookInterstitial.isAdLoaded) {
            YourAppClass.activityCount = 0
            facebookInterstitial.show()
        } else if (adNetwork.equals("admob") && YourAppClass.activityCount == 3 && admobInterstitial!=null) {
            YourAppClass.activityCount = 0
            // The null test in the condition above guards the !! here.
            SpecialsBridge.interstitialAdShow(admobInterstitial!!, this)

        }
        else if (adNetwork.equals("max") && YourAppClass.activityCount == 3 && maxInterstitial.isReady) {
            YourAppClass.activityCount = 0
                maxInterstitial.showAd(mainInterstitialId)
        }
        else {
            // Reached whenever no ad is ready or the counter condition fails, so the chosen screen
            // still opens.
            openSelectedScreen()
        }
    }

    companion object{
        const val INITIAL_VALUE:Int=0
    }
    /**
     * Reads the "main interstitial" ID and requests an AdMob interstitial. On failure the error
     * text is shown as a toast and admobInterstitial keeps its previous value. On success the ad
     * is stored and given fullScreenCallback.
     */
    fun loadMainInterstitial(){
        val config: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
        var interstitialId: String? = config?.getString("main interstitial", null)
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            interstitialId.toString(),
            com.google.android.gms.ads.AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    super.onAdFailedToLoad(p0)
                    Toast.makeText(this@MainActivity, "" + p0, Toast.LENGTH_SHORT).show()
                }

                override fun onAdLoaded(p0: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    super.onAdLoaded(p0)
                    admobInterstitial = p0
                    admobInterstitial?.fullScreenContentCallback= fullScreenCallback
                }
            })
    }



    /**
     * The secure setting is a text list of enabled listener components. The check is a substring
     * match against this service's flattened ComponentName, so a missing (null) setting yields
     * false.
     */
    private fun isNotificationListenerEnabled(): Boolean {
        val pkgName = ComponentName(this, NotiListerService::class.java)
        val flat = Settings.Secure.getString(contentResolver, "enabled_notification_listeners")
        return flat?.contains(pkgName.flattenToString()) == true
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its ALLOW button; the layout is
     * inflated without a parent.
     */
    private fun showNotificationPermissionDialog(context: Context) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.info_dialog, null)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.notification_permission))
        builder.setView(view)
        builder.setCancelable(false)
        builder.setPositiveButton("ALLOW", PermissionDialogClickListener(this))
        val alertDialog = builder.create()
        alertDialog.setIcon(R.drawable.app_icon)
        alertDialog.show()
    }


    fun onCustomNotificationClick(view: View) {
        selectedAction=customNotificationAction
        showAdThenOpen()
    }

    fun onVoiceConfigClick(view: View) {
        selectedAction=voiceConfigAction
        showAdThenOpen()
    }

    /**
     * If selectedAction matches none of the four tags, nothing is started.
     */
    fun openSelectedScreen() {
        when {
            appListAction == selectedAction -> {
                startActivity(Intent(this, NotificationControllerActivity::class.java))
            }
            settingAction == selectedAction -> {
                startActivity(Intent(this, SettingActivity::class.java))
            }
            voiceConfigAction == selectedAction -> {
                startActivity(Intent(this, SpeakerVoiceSettingActivity::class.java))
            }
            customNotificationAction == selectedAction -> {
                startActivity(Intent(this, CustomNotificationActivity::class.java))
            }
        }
    }

    /**
     * For the permission request code, "vn_checkbox" is set to true with a synchronous commit,
     * whatever resultCode is. If access is now on, the controller screen opens; if not, the dialog
     * shows again, so the user is prompted until access is granted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == notificationRequestCode) {
            var res = PreferenceManager.getDefaultSharedPreferences(this)
            if (res != null) {
                val editor = res.edit()
                editor.putBoolean("vn_checkbox", true)
                editor.commit()
            }
            if (isNotificationListenerEnabled()) {
                startActivity(Intent(this, NotificationControllerActivity::class.java))
            } else {
                showNotificationPermissionDialog(this)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the addListener call from the "unity" branch; the field is null for the
        // other networks, so nothing happens for them.
        unityListener?.let { UnityAds.removeListener(it) }
    }

    override fun onRestart() {
        super.onRestart()
    }

    fun onAppListToSpeakClick(view: View) {
        selectedAction=appListAction
        showAdThenOpen()
    }

    /**
     * Opens the auto-start screen directly, with no ad step.
     */
    fun onFacingIssueClick(view: View) {
        startActivity(Intent(this, AutoStartActivity::class.java))

    }

    fun onSettingClick(view: View) {
        selectedAction=settingAction
        showAdThenOpen()
    }

    override fun onBackPressed() {
        // super finishes this activity first. The exit screen is started afterwards and receives
        // the "adList" extra from the launching intent, or an empty list when there is none.
        super.onBackPressed()
        try {
            // A missing extra makes !! throw; the catch leaves adList at the value it already had.
            adList= intent.getParcelableArrayListExtra<AppsResponsePojo>("adList")!!
        }catch (ex:Exception){
            ex.printStackTrace()
        }
        startActivity(Intent(this,SureToExitActivity::class.java).putParcelableArrayListExtra("adList",adList))
    }

    fun onClickHowTo(view: View) {
        view.requestFocus()
        // Each click toggles the how-to card between visible and gone.
        if (howDownloadView.getVisibility() == View.VISIBLE) {
            howDownloadView.setVisibility(View.GONE)
        } else {
            howDownloadView.setVisibility(View.VISIBLE)
        }
    }


    override fun onAppsLoaded(ads: ArrayList<AppsResponsePojo>) {
        try {
            adList= intent.getParcelableArrayListExtra<AppsResponsePojo>("adList")!!
        }catch (ex:Exception){
            ex.printStackTrace()
        }
        // The apps adapter is never set up in this activity
        throw UninitializedPropertyAccessException("lateinit property viewAdapter has not been initialized")
    }

    override fun onError(req: String) {
        // Shows the request error text as a short toast.
        Toast.makeText(this, "$req", Toast.LENGTH_SHORT).show()
    }

}
