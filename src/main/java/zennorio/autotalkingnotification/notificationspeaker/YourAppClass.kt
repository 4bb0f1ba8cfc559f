/*
 * Sets up process-wide state: the ad and push SDKs start in onCreate, an activity counter is
 * registered, and two daily RTC_WAKEUP alarms are scheduled that both broadcast to
 * NotificationReceiver. The two alarms differ only in time of day, PendingIntent request code and
 * a "wallpaper" extra, which is what lets the receiver tell them apart. The companion object holds
 * mutable static values that FlashFullscreenActivity overwrites once the remote ad config arrives.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.multidex.MultiDex
import com.onesignal.OneSignal
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import zennorio.autotalkingnotification.notificationspeaker.receiver.NotificationReceiver
import java.util.Calendar
import java.util.Date

class YourAppClass : Application() {
    @Override
    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lvoicenotification/autotalkingnotification/notificationspeaker/YourAppClass;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()

        StartAppSDK.init(this, getString(R.string.start_app_id), false)

        StartAppAd.disableSplash()
        StartAppSDK.setTestAdsEnabled(false)

        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.os_app_id))

        // Every activity created from here on passes through ActivityCountTracker, which updates
        // the shared activityCount.
        registerActivityLifecycleCallbacks(ActivityCountTracker());

        // Schedule the daily alarms
        scheduleNightAlarm()
        scheduleWallpaperAlarm()
    }


    /**
     * Targets 21:47 today, or tomorrow if that time has already passed. For example, a call at
     * 22:10 first fires at 21:47 the next day. Seconds and milliseconds keep their current values.
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every process
     * start, so the alarm is replaced rather than added again.
     */
    fun scheduleNightAlarm() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 21) // 9 PM
        calendar.set(Calendar.MINUTE, 47)
        if (calendar.time < Date()) {
            calendar.add(Calendar.DATE, 1)
        }

        val alarmIntent =
            Intent(applicationContext, NotificationReceiver::class.java)
        val pendingIntent =
            PendingIntent.getBroadcast(applicationContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    /**
     * Same scheme at 11:47, but with request code 1, so both alarms coexist. The "wallpaper" extra
     * is carried on this intent only.
     */
    fun scheduleWallpaperAlarm() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 11) // 11 AM
        calendar.set(Calendar.MINUTE, 47)
        if (calendar.time < Date()) {
            calendar.add(Calendar.DATE, 1)
        }
        val alarmIntent =
            Intent(applicationContext, NotificationReceiver::class.java).putExtra("wallpaper", "yes")
        // Own request code so this alarm does not replace the night alarm
        val pendingIntent =
            PendingIntent.getBroadcast(applicationContext, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here because attachBaseContext runs before onCreate, so classes in secondary
        // dex files can load when the SDKs start.
        MultiDex.install(this)
    }

    class ActivityCountTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Counts created activities and stops at 3. Nothing here decrements it.
            activityCount++
            if (activityCount > 3) activityCount = 3
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    companion object {
        /**
         * These are defaults until onAdConfig runs. appId is assigned only for the unity network,
         * and adNetwork on every received config.
         */
        var appId = ".."
        var adNetwork = "unity"
        var activityCount = 0
    }
}
