/*
 * Checks, under Robolectric, that the settings screens work: speech check boxes are written to the
 * default shared preferences and restored by a newly built screen, and the voice screen's start
 * message, demo playback and speed bar behave as expected. It also covers the brand-dependent
 * auto-start screen and the main screen's prompt for notification access. Every screen is built
 * fresh with setup(), so state moves between screens only through preferences, the service's
 * static tts and secure settings. Keys are spelled exactly as the app stores them, including "tts
 * spead", so a renamed key makes a read fall back to its default and the assertion fail.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Button
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService
import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity
import zennorio.autotalkingnotification.notificationspeaker.view.autostsart.AutoStartActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SettingActivity
import zennorio.autotalkingnotification.notificationspeaker.view.settings.SpeakerVoiceSettingActivity

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
  /**
   * Runs before each test, ahead of any activity being built, so no test inherits the database or
   * broadcast receivers of the one before.
   */
  @org.junit.Before fun fresh() = forgetSingletons()

  private val app = RuntimeEnvironment.getApplication()
  private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

  /**
   * findViewsWithText matches views whose text contains the resource string, ignoring case, so a
   * label can match as well; keeping the first Button skips it, and with no such button first()
   * throws NoSuchElementException.
   */
  private fun button(activity: android.app.Activity, text: Int): View {
    val found = ArrayList<View>()
    activity.window.decorView.findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT)
    return found.first { it is Button }
  }

  @Test
  fun speechSettingsAreStoredAndShown() {
    val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    screen.titleOnlyCheckBox.performClick()
    screen.headphonesOnlyCheckBox.performClick()
    // A second click restores the box's starting state; the read below uses true as its default,
    // so it passes only if false was actually stored.
    screen.speakWhileCallCheckBox.performClick()
    screen.speakWhileCallCheckBox.performClick()
    assertTrue(prefs.getBoolean("speak title only", false))
    assertTrue(prefs.getBoolean("speak on headphones only", false))
    assertFalse(prefs.getBoolean("speak while on call", true))
    val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    assertTrue(again.titleOnlyCheckBox.isChecked && again.headphonesOnlyCheckBox.isChecked)
    assertFalse(again.speakWhileCallCheckBox.isChecked)

    button(again, R.string.auto_start).performClick()
    assertEquals(AutoStartActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    button(again, R.string.voice_config).performClick()
    assertEquals(SpeakerVoiceSettingActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
  }

  @Test
  fun voiceMessageDemoAndSpeed() {
    val visit = Robolectric.buildActivity(SpeakerVoiceSettingActivity::class.java).setup()
    val screen = visit.get()
    // The shadow keeps the last spoken text and the shutdown flag of this first screen's engine,
    // checked again at the end.
    val tts = shadowOf(screen.textToSpeech)
    assertEquals("Message from ", screen.startTextInput.text.toString())
    assertEquals(160, screen.speedSeekBar.progress)
    assertEquals("Normal", screen.progressText.text.toString())

    screen.startTextInput.setText("News from ")
    screen.onSavePlayClick(screen.startTextInput)
    assertEquals("News from ", tts.lastSpokenText)
    assertEquals("News from ", prefs.getString("start msg noti", null))
    screen.startTextInput.setText("")
    screen.onSavePlayClick(screen.startTextInput)
    assertEquals(app.getString(R.string.invalid_entry), screen.startTextInput.error.toString())
    assertEquals("News from ", prefs.getString("start msg noti", null))

    screen.onPlayDemoClick(screen.demoTextInput)
    assertEquals(app.getString(R.string.demo_text), tts.lastSpokenText)
    screen.demoTextInput.setText("")
    screen.onPlayDemoClick(screen.demoTextInput)
    assertEquals(app.getString(R.string.invalid_entry), screen.demoTextInput.error.toString())

    // Created so the service's static tts exists before the speed changes, because the test
    // expects that engine to take the new rate too.
    val service = Robolectric.buildService(NotiListerService::class.java).create().get()
    // Setting progress from code updates the label at once; onStopTrackingTouch, which a real drag
    // would end with, is called by hand next.
    screen.speedSeekBar.progress = 250
    assertEquals("Extremely fast", screen.progressText.text.toString())
    shadowOf(screen.speedSeekBar).onSeekBarChangeListener.onStopTrackingTouch(screen.speedSeekBar)
    // Lets any work the stop handler posted to the main thread run before the stored value and the
    // rates are read.
    shadowOf(android.os.Looper.getMainLooper()).idle()
    assertEquals(250f, prefs.getFloat("tts spead", 0f))
    // The bundle keeps speech rate times 100 cut to an int, so 156 means a rate from 1.56 up to
    // but not including 1.57, and both the screen's engine and the service's must hold it.
    assertEquals(156, rate(screen.textToSpeech))
    assertEquals(156, rate(NotiListerService.tts))

    val reopened = Robolectric.buildActivity(SpeakerVoiceSettingActivity::class.java).setup().get()
    assertEquals("News from ", reopened.startTextInput.text.toString())
    assertEquals(250, reopened.speedSeekBar.progress)
    // The fresh engine shows 156 only after onInit(SUCCESS) is delivered by hand, so the stored
    // rate is applied in the init callback.
    shadowOf(reopened.textToSpeech).onInitListener.onInit(TextToSpeech.SUCCESS)
    assertEquals(156, rate(reopened.textToSpeech))
    service.onDestroy()
    visit.destroy()
    assertTrue(tts.isShutdown)
  }

  @Test
  fun speedBandsCoverTheBar() {
    val screen = Robolectric.buildActivity(SpeakerVoiceSettingActivity::class.java).setup().get()
    // Pairs sit on both sides of the 59/60 and 169/170 boundaries; 210, 290 and 379 are points
    // inside the upper bands, with 379 still Fastest.
    val bands = listOf(0 to "Very slow", 59 to "Very slow", 60 to "Slow", 169 to "Normal", 170 to "Very fast",
      210 to "Extremely fast", 290 to "Fastest", 379 to "Fastest")
    for ((progress, label) in bands) {
      screen.updateSpeedLabel(progress)
      assertEquals("at $progress", label, screen.progressText.text.toString())
    }
    // Cleared first so the check proves updateSpeedLabel sets a label for the bar's own maximum,
    // rather than an old label being left in place.
    screen.progressText.text = ""
    screen.updateSpeedLabel(screen.speedSeekBar.max)
    assertEquals("Fastest", screen.progressText.text.toString())
  }

  /**
   * TextToSpeech.setSpeechRate stores the rate times 100 as an int under "rate" in its private
   * mParams bundle, read here by reflection.
   */
  private fun rate(tts: TextToSpeech) = ReflectionHelpers.getField<android.os.Bundle>(tts, "mParams").getInt("rate")

  /**
   * Registers a package and its named activities with the shadow package manager, so an intent for
   * one of them resolves and, with checkActivities(true), starting it does not throw.
   */
  private fun installScreen(packageName: String, vararg classNames: String) {
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply {
      this.packageName = packageName
      applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
    })
    for (name in classNames) pm.addActivityIfNotPresent(ComponentName(packageName, name))
  }

  @Test
  fun autoStartOpensTheBrandScreen() {
    ShadowBuild.setBrand("Huawei")
    installScreen("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
    // From here an activity start throws if no installed activity matches, so the click below
    // proves the intent for the Huawei screen resolves.
    shadowOf(app).checkActivities(true)
    val screen = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
    assertEquals(View.VISIBLE, screen.autoStartCard.visibility)
    assertEquals(View.GONE, screen.issuesCard.visibility)
    screen.autoStartCard.performClick()
    assertEquals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
      shadowOf(screen).nextStartedActivity.component!!.className)
    assertTrue(prefs.getBoolean("auto start asked", false))

    // Turned off because nothing installed answers the battery-optimisation request, which would
    // otherwise throw.
    shadowOf(app).checkActivities(false)
    screen.batteryOptimizationCard.performClick()
    val battery = shadowOf(screen).nextStartedActivity
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
    assertEquals("package:" + app.packageName, battery.dataString)
    button(screen, R.string.finish).performClick()
    assertTrue(screen.isFinishing)
  }

  @Test
  fun autoStartCardsHideWhereTheyDoNotApply() {
    ShadowBuild.setBrand("samsung")
    // The flag is already set, yet the card shows on the second screen below, so its visibility
    // follows whether a brand screen is installed, not this flag.
    prefs.edit().putBoolean("auto start asked", true).commit()
    val screen = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
    assertEquals(View.GONE, screen.autoStartCard.visibility)
    assertEquals(View.VISIBLE, screen.issuesCard.visibility)
    // performClick runs the listener even on a gone view, so the null shows the handler starts
    // nothing when no brand screen is found.
    screen.autoStartCard.performClick()
    assertNull(shadowOf(screen).nextStartedActivity)

    installScreen("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")
    shadowOf(app.getSystemService(android.os.PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    val exempt = Robolectric.buildActivity(AutoStartActivity::class.java).setup().get()
    assertEquals(View.VISIBLE, exempt.autoStartCard.visibility)
    assertEquals(View.GONE, exempt.batteryOptimizationCard.visibility)
    exempt.autoStartCard.performClick()
    assertEquals("com.samsung.android.sm.ui.battery.BatteryActivity", shadowOf(exempt).nextStartedActivity.component!!.className)
  }

  @Test
  fun asksForNotificationAccessUntilGranted() {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertEquals(AutoStartActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    assertTrue(dialog.isShowing)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
    val request = shadowOf(main).nextStartedActivityForResult
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, request.intent.action)
    assertEquals(245, request.requestCode)
    shadowOf(main).clearNextStartedActivities()

    // Result code 0 is used both times, so only the secure setting decides the outcome: without
    // this app's listener in it, the flag is stored and the dialog shows again.
    shadowOf(main).receiveResult(request.intent, 0, null)
    assertTrue(prefs.getBoolean("vn_checkbox", false))
    assertTrue((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).isShowing)
    assertNull(shadowOf(main).nextStartedActivity)

    // Notification access is read from this secure setting, which holds flattened component names;
    // adding the service's component counts as granted.
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
      ComponentName(app, NotiListerService::class.java).flattenToString())
    shadowOf(main).receiveResult(request.intent, 0, null)
    assertEquals(NotificationControllerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
  }
}
