/*
 * Drives the ad flow of the splash and the main menu under Robolectric, with a MockWebServer
 * answering the ad-config request. The splash posts the package name, stores each ad unit in the
 * default preferences, then starts StartActivity exactly once, whether an ad showed, was
 * dismissed, or the config failed. On the menu a click counter decides whether a loaded
 * interstitial is shown before the chosen screen opens, and each network's listener opens that
 * screen when its ad ends. Every ad-carrying screen must show only the ad view of the stored
 * network.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.ads.listeners.AdDelayTask
import app.ads.listeners.FlashAdInitListener
import app.ads.listeners.FlashAdMobContentCallback
import app.ads.listeners.FlashAdMobLoadCallback
import app.ads.listeners.FlashFacebookAdListener
import app.ads.listeners.FlashUnityAdsListener
import app.ads.listeners.MainAdMobContentCallback
import app.ads.listeners.MainAppLovinAdListener
import app.ads.listeners.MainFacebookAdListener
import app.ads.listeners.MainUnityAdsListener
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.ads.UnityAds
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.StartActivity
import zennorio.autotalkingnotification.notificationspeaker.view.CustomNotificationActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SettingActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SpeakerVoiceSettingActivity

@RunWith(RobolectricTestRunner::class)
class AdsTest {
  /**
   * As a JUnit rule the server starts before each test and shuts down after it.
   */
  @get:Rule val server = MockWebServer()
  private val app = RuntimeEnvironment.getApplication()
  private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

  /** An AdMob interstitial as the SDK hands one over once it has loaded. */
  class LoadedAd : InterstitialAd() {
    var callback: FullScreenContentCallback? = null
    // Counts calls to show, which the tests read in place of a displayed ad.
    var shown = 0
    override fun getFullScreenContentCallback() = callback
    override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
    override fun show(activity: Activity) { shown++ }
  }

  /**
   * The splash's config request is sent to the address in this property, which is why the server
   * sees it.
   */
  @Before fun pointAtServer() { System.setProperty("api.base.url", server.url("/").toString()) }
  /**
   * Cleared so a later test class in the same JVM does not reach a stopped server.
   */
  @After fun forgetServer() { System.clearProperty("api.base.url") }

  /**
   * MAIN_INTER has status 0; the splash test shows such a unit stored as "0" rather than its id,
   * while the enabled units keep their ids.
   */
  private fun config(network: String) = MockResponse().setBody("""{"adNetwork":"$network","appId":"game1","adUnits":[
    {"uid_name":"MAIN_NATIVE","id":"native-1","status":"1"},{"uid_name":"FLASH_INTER","id":"flash-1","status":"1"},
    {"uid_name":"MAIN_INTER","id":"inter-1","status":"0"},{"uid_name":"SETTING_NATIVE","id":"set-1","status":"1"}]}""")

  private fun splash(network: String): FlashFullscreenActivity {
    server.enqueue(config(network))
    val splash = Robolectric.buildActivity(FlashFullscreenActivity::class.java).setup().get()
    // The splash goes on only after the config response arrives, so poll until startPending
    // clears.
    waitFor { !splash.startPending }
    assertEquals(StartActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    assertTrue(splash.isFinishing)
    return splash
  }

  @Test
  fun splashStoresTheAdConfigAndGoesOnOnce() {
    val splash = splash("admob")
    val request = server.takeRequest()
    // The config request is a form post to this path, carrying the package name as servid.
    assertEquals("/apidata/acalls/dic_tools/cg_voicenoti_bd.php", request.path)
    assertEquals("servid=zennorio.autotalkingnotification.notificationspeaker", request.body.readUtf8())
    // Unit names are stored under other keys: MAIN_NATIVE as "main native", FLASH_INTER as "flash
    // interstitial", MAIN_INTER as "main interstitial"; SETTING_NATIVE keeps its own name.
    assertEquals("admob", prefs.getString("adnetwork", null))
    assertEquals("native-1", prefs.getString("main native", null))
    assertEquals("flash-1", prefs.getString("flash interstitial", null))
    assertEquals("0", prefs.getString("main interstitial", null))
    assertEquals("set-1", prefs.getString("SETTING_NATIVE", null))
    // The delay task firing after the splash has already gone on must start nothing a second time.
    AdDelayTask(splash).run()
    shadowOf(android.os.Looper.getMainLooper()).idle()
    assertNull(shadowOf(splash).nextStartedActivity)
  }

  @Test
  fun splashGoesOnForEachNetworkAndOnAConfigError() {
    for (network in listOf("facebook", "max", "unity", "startapp")) {
      splash(network)
      assertEquals(network, prefs.getString("adnetwork", null))
    }
    server.enqueue(MockResponse().setResponseCode(500))
    val failed = Robolectric.buildActivity(FlashFullscreenActivity::class.java).setup().get()
    waitFor { !failed.startPending }
    assertEquals(StartActivity::class.java.name, shadowOf(failed).nextStartedActivity.component!!.className)
  }

  @Test
  fun splashListenersGoOnWhenTheirAdEnds() {
    // a splash that went on with no ad, armed again for the listener under test
    fun fresh() = splash("startapp").apply { startPending = true }
    // Idles the main looper so posted starts run, then checks that the listener led to
    // StartActivity and cleared startPending.
    fun wentOn(splash: FlashFullscreenActivity) {
      shadowOf(android.os.Looper.getMainLooper()).idle()
      assertEquals(StartActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
      assertFalse(splash.startPending)
    }
    var splash = fresh()
    AdDelayTask(splash).run(); wentOn(splash)

    splash = fresh()
    val admob = LoadedAd()
    splash.admobCallback = FlashAdMobContentCallback(splash)
    // A loaded AdMob ad is shown at once and kept; startPending clears then, but StartActivity
    // waits for the dismissal through the callback set on the ad.
    FlashAdMobLoadCallback(splash).onAdLoaded(admob)
    assertEquals(1, admob.shown)
    assertEquals(admob, splash.admobAd)
    assertFalse(splash.startPending)
    assertNull(shadowOf(splash).nextStartedActivity)
    admob.callback!!.onAdDismissedFullScreenContent(); wentOn(splash)

    splash = fresh()
    splash.facebookInterstitial = com.facebook.ads.InterstitialAd(splash, "flash-1")
    // For Facebook, loading the interstitial is enough to go on.
    FlashFacebookAdListener(splash).onAdLoaded(splash.facebookInterstitial!!); wentOn(splash)

    splash = fresh()
    val max = FlashAdInitListener(splash)
    // Max needs its SDK initialized before an ad object exists; the later load then takes the
    // splash on.
    max.onSdkInitialized(null)
    assertTrue(splash.maxAd != null)
    max.onAdLoaded(MaxAd { "flash-1" }); wentOn(splash)

    splash = fresh()
    val unity = FlashUnityAdsListener(splash)
    // Unity goes on as soon as the "video" placement is ready.
    UnityAds.addListener(unity)
    unity.onUnityAdsReady("video"); wentOn(splash)
  }

  /**
   * Stores the network and a main native id before MainActivity starts, then clears any starts
   * from its creation so opened sees only later ones.
   */
  private fun menu(network: String?): MainActivity {
    prefs.edit().putString("adnetwork", network).putString("main native", "native-1").commit()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(android.os.Looper.getMainLooper()).idle()
    shadowOf(main).clearNextStartedActivities()
    return main
  }

  /**
   * Class name of the next started screen, or null; reading it also takes that start off the
   * shadow's queue.
   */
  private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

  @Test
  fun menuOpensAtOnceWhenNoAdIsReady() {
    for (network in listOf("unity", "facebook", "admob", "max", null)) {
      // With the counter at 3 an ad would be due, yet with none loaded the click opens its screen
      // at once, for every network and for none.
      YourAppClass.activityCount = 3
      val main = menu(network)
      main.onAppListToSpeakClick(main.window.decorView)
      assertEquals(NotificationControllerActivity::class.java.name, opened(main))
    }
  }

  @Test
  fun menuShowsAReadyAdFirstAndOpensTheScreenAfterIt() {
    val main = menu("admob")
    val ad = LoadedAd()
    main.admobInterstitial = ad
    YourAppClass.activityCount = 2
    // At count 2 the click opens settings directly and the ad stays unshown.
    main.onSettingClick(main.window.decorView)
    assertEquals(SettingActivity::class.java.name, opened(main))
    assertEquals(0, ad.shown)

    YourAppClass.activityCount = 3
    // At count 3 the ad shows, the counter resets to 0 and the screen waits for the dismissal,
    // which opens it and drops the spent ad.
    main.onVoiceConfigClick(main.window.decorView)
    assertEquals(1, ad.shown)
    assertEquals(0, YourAppClass.activityCount)
    assertNull(opened(main))
    MainAdMobContentCallback(main).onAdDismissedFullScreenContent()
    assertEquals(SpeakerVoiceSettingActivity::class.java.name, opened(main))
    assertNull(main.admobInterstitial)

    val unity = menu("unity")
    unity.onCustomNotificationClick(unity.window.decorView)
    // Drains whatever the click started so the next check sees only the listener's start.
    opened(unity)
    MainUnityAdsListener(unity).onUnityAdsFinish("video4", UnityAds.FinishState.COMPLETED)
    assertEquals(CustomNotificationActivity::class.java.name, opened(unity))
    // Only the "video4" placement finishing opens the screen; "b4" finishing opens nothing.
    MainUnityAdsListener(unity).onUnityAdsFinish("b4", UnityAds.FinishState.COMPLETED)
    assertNull(opened(unity))

    val facebook = menu("facebook")
    // selectedAction holds the clicked item, and each network's dismissal listener opens the
    // screen it names.
    facebook.selectedAction = "setting click"
    MainFacebookAdListener(facebook).onInterstitialDismissed(facebook.facebookInterstitial)
    assertEquals(SettingActivity::class.java.name, opened(facebook))

    val max = menu("max")
    max.selectedAction = "app list to speak"
    MainAppLovinAdListener(max).onAdHidden(MaxAd { "inter-1" })
    assertEquals(NotificationControllerActivity::class.java.name, opened(max))
  }

  @Test
  fun eachScreenShowsTheAdViewOfTheChosenNetwork() {
    val screens = listOf(MainActivity::class.java, CustomNotificationActivity::class.java,
      SettingActivity::class.java, SpeakerVoiceSettingActivity::class.java)
    for (screen in screens) {
      for (network in listOf("unity", "facebook", "admob", "max", null)) {
        prefs.edit().putString("adnetwork", network).commit()
        val activity: AppCompatActivity = Robolectric.buildActivity(screen).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val shown = listOf(R.id.my_template, R.id.ll_unity_banner, R.id.native_ad_container, R.id.mrec)
          .filter { activity.findViewById<View>(it).visibility == View.VISIBLE }
        // Unity and Max share the banner slot, Facebook uses the native container, and AdMob or no
        // network end on the Mrec.
        val expected = when (network) {
          "unity", "max" -> R.id.ll_unity_banner
          "facebook" -> R.id.native_ad_container
          else -> R.id.mrec // AdMob's template gives way to the Mrec when no ad loads
        }
        assertEquals("${screen.simpleName} $network", listOf(expected), shown)
        if (network == "unity") {
          assertEquals(1, activity.findViewById<ViewGroup>(R.id.ll_unity_banner).childCount)
        }
      }
    }
  }
}
