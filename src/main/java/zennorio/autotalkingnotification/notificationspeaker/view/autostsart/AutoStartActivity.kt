/*
 * Guides the user through two steps that keep the app running in the background: a vendor
 * auto-start screen and the system battery-optimization exemption. onCreate binds the cards and
 * titles. onResume hides each card whose step no longer applies. The two click handlers launch the
 * matching settings screens. onAutoStartClick stores an "auto start asked" flag in the default
 * shared preferences, and onResume reads it, so the issues card appears only after that button has
 * been pressed at least once.
 */
package zennorio.autotalkingnotification.notificationspeaker.view.autostsart

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.circularreveal.cardview.CircularRevealCardView
import util.autostart.helper.Autostart
import zennorio.autotalkingnotification.notificationspeaker.R
import java.util.Locale

class AutoStartActivity : AppCompatActivity() {

    /**
     * These views are bound in onCreate and then read in onResume; this works because the platform
     * always calls onCreate before onResume.
     */
    lateinit var autoStartCard: CircularRevealCardView
    lateinit var batteryOptimizationCard: CircularRevealCardView
    lateinit var autoStartTitle:TextView
    lateinit var batteryOptimizationTitle:TextView
    lateinit var issuesCard:CircularRevealCardView


    /**
     * Chooses a vendor settings screen by Build.BRAND, lowercased with the default locale, so a
     * brand of "Redmi" becomes "redmi" and takes the same branch as "xiaomi". Nothing is launched
     * if isAutoStartPermissionAvailable returns false, if the brand matches no branch, or if the
     * checked package is not installed. In all of these cases the preference flag at the end is
     * still written.
     */
    fun onAutoStartClick(view: View) {
        if (Autostart().isAutoStartPermissionAvailable(this)) {
            // All startIntent calls below go through this one instance; the check above uses a
            // separate instance.
            val autoStart = Autostart()

            if (Build.BRAND.lowercase(Locale.getDefault()) == "asus") {
                if (autoStart.isPackageExists(this,"com.asus.mobilemanager")) {
                    try {
                        autoStart.startIntent(this,"com.asus.mobilemanager",
                            "com.asus.mobilemanager.powersaver.PowerSaverSettings")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The second component in the same package is tried only when starting the
                        // first one threw. A failure here is printed and swallowed too, so a
                        // failed launch never propagates out of the click handler.
                        try {
                            autoStart.startIntent(this,"com.asus.mobilemanager",
                                "com.asus.mobilemanager.autostart.AutoStartActivity")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "xiaomi" || Build.BRAND.lowercase(Locale.getDefault()) == "redmi") {
                // Without braces, the if body is just the try/catch below, and only one component
                // is tried for these brands.
                if (autoStart.isPackageExists(this,"com.miui.securitycenter"))
                    try {
                        autoStart.startIntent(this,"com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "letv") {
                if (autoStart.isPackageExists(this,"com.letv.android.letvsafe"))
                    try {
                        autoStart.startIntent(this,"com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.AutobootManageActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "honor") {
                if (autoStart.isPackageExists(this,"com.huawei.systemmanager"))
                    try {
                        autoStart.startIntent(this,"com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "huawei") {
                // This check uses the same package and first component as the branch above, but
                // adds a second component to try if the first launch throws.
                if (autoStart.isPackageExists(this,"com.huawei.systemmanager")) {
                    try {
                        autoStart.startIntent(this,"com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            autoStart.startIntent(this,"com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "oppo") {
                // The branch is entered when either package is installed. Up to three components
                // are then tried in a fixed order, and each later one runs only if the call before
                // it threw.
                if (autoStart.isPackageExists(this,"com.coloros.safecenter") || autoStart.isPackageExists(this,"com.oppo.safe")) {
                    try {
                        autoStart.startIntent(this,"com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            autoStart.startIntent(this,"com.oppo.safe",
                                "com.oppo.safe.permission.startup.StartupAppListActivity")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            try {
                                // The third attempt goes back to the first package with a
                                // different component.
                                autoStart.startIntent(this,"com.coloros.safecenter",
                                    "com.coloros.safecenter.startupapp.StartupAppListActivity")
                            } catch (ee: java.lang.Exception) {
                                ee.printStackTrace()
                            }
                        }
                    }
                }
            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "vivo") {
                // This follows the same three-step fallback as the branch above: the first
                // package, then the second package, then the first package again with another
                // component.
                if (autoStart.isPackageExists(this,"com.iqoo.secure") || autoStart.isPackageExists(this,"com.vivo.permissionmanager")) {
                    try {
                        autoStart.startIntent(this,"com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            autoStart.startIntent(this,"com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()

                            try {
                                autoStart.startIntent(this,"com.iqoo.secure",
                                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager")

                            }
                            catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "nokia") {
                if (autoStart.isPackageExists(this,"com.evenwell.powersaving.g3")) {
                    try {
                        autoStart.startIntent(this,"com.evenwell.powersaving.g3",
                            "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "samsung") {
                if (autoStart.isPackageExists(this,"com.samsung.android.lool")) {
                    try {
                        autoStart.startIntent(this,"com.samsung.android.lool",
                            "com.samsung.android.sm.ui.battery.BatteryActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (Build.BRAND.lowercase(Locale.getDefault()) == "oneplus") {
                if (autoStart.isPackageExists(this,"com.oneplus.security")) {
                    try {
                        autoStart.startIntent(this,"com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // This runs after the brand dispatch whatever its outcome, even if no screen opened.
        // commit() writes synchronously, so the flag is already stored when onResume reads it
        // after the user returns.
        val sharedPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences != null) {
            val editor = sharedPreferences.edit()
            editor.putBoolean("auto start asked",true)
            editor.commit()

        }

    }

    /**
     * Opens one of two system screens. If the app is already exempt, it opens the general
     * battery-optimization list. Otherwise it opens the per-app exemption request, which needs a
     * "package:" URI naming this app. After that it may start a second, vendor-specific power
     * screen, which opens on top of the first one.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun onBatteryOptiClick(view: View) {
        val packageName = packageName
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        val intent = Intent()

        if (pm.isIgnoringBatteryOptimizations(packageName))
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }
            // The URI is set only on the request path; the list screen takes no data.
            intent.data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
        //to open the vendor battery saver settings on ColorOS and vivo
        val manufacturer = Build.MANUFACTURER
        try {
            val mIntent = Intent()
            if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
            } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                mIntent.setClassName(
                    "com.coloros.oppoguardelf",
                    "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity"
                )
            } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                mIntent.setClassName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity")
            }
            // The vendor intent is started only if the package manager resolves at least one
            // activity for it, so a device without that vendor app simply skips this launch. Any
            // exception raised here is logged and the method returns normally.
            val list: List<ResolveInfo> =
                packageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list.size > 0) {
                startActivity(mIntent)
            }
        } catch (e: Exception) {
            Log.e("", "onClick: ", e)
        }

    }


    /**
     * Binds every lateinit view field; the IDs must exist in activity_auto_start or the later
     * visibility changes fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_start)
        batteryOptimizationTitle = findViewById(R.id.tvBatteryOptimizationPermisssionTitl)
        autoStartTitle = findViewById(R.id.tvAutoStartPermisssionTitl)
        autoStartCard = findViewById(R.id.cdv_autostart_perm)
        batteryOptimizationCard = findViewById(R.id.cdBatteryOpt)
        issuesCard = findViewById(R.id.rdvIssues)

    }

    fun onFinishClick(view: View) {
        finish()
    }

    /**
     * Runs on every resume, so coming back from a settings screen hides steps that are now done.
     * This method only ever hides views and never shows them again, so a card hidden here stays
     * hidden for the life of this activity instance.
     */
    override fun onResume() {
        super.onResume()
        val packageName = packageName
        val pm = getSystemService(POWER_SERVICE) as PowerManager

        // The auto-start title and card are hidden whenever no vendor screen is available for this
        // device.
        if (!Autostart().isAutoStartPermissionAvailable(this))
        {
            autoStartTitle.visibility = View.GONE
            autoStartCard.visibility = View.GONE
        }
        // The exemption is checked only on API 23 and up; on older versions the battery card is
        // never hidden here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName))
            {
                batteryOptimizationTitle.visibility = View.GONE
                batteryOptimizationCard.visibility = View.GONE
            }
        }
        val sharedPreferences: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(this)

        // The issues card stays visible only when the flag from onAutoStartClick is true. A
        // missing key defaults to false, and a null preferences object is treated the same way, so
        // both hide the card.
        if (sharedPreferences == null || !sharedPreferences.getBoolean("auto start asked",false))
        {
            issuesCard.visibility = View.GONE
        }
    }
}
