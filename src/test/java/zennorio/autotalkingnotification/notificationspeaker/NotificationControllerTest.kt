/*
 * Checks the screen that lists installed apps for speaking. Apps are faked in Robolectric's
 * package manager, and the screen loads them before hiding its progress bar. Each ticked row is
 * written through the HiddenAppDao of NotiControllerDatabase, and the adapter's in-memory
 * hiddenList is read again after each change.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennorio.autotalkingnotification.notificationspeaker.dbhelper.NotiControllerDatabase
import zennorio.autotalkingnotification.notificationspeaker.noticontroller.NotificationControllerActivity

@RunWith(RobolectricTestRunner::class)
class NotificationControllerTest {
  @org.junit.Before fun fresh() = forgetSingletons()


  /**
   * Registers a package with a label and an icon; only a launchable one gets an activity that
   * answers the launcher intent.
   */
  private fun install(packageName: String, label: CharSequence, launchable: Boolean = true) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val info = PackageInfo()
    info.packageName = packageName
    info.applicationInfo = ApplicationInfo()
    info.applicationInfo!!.packageName = packageName
    info.applicationInfo!!.nonLocalizedLabel = label
    pm.installPackage(info)
    pm.setApplicationIcon(packageName, ColorDrawable(Color.BLUE))
    if (launchable) {
      val component = ComponentName(packageName, "$packageName.Main")
      pm.addActivityIfNotPresent(component)
      pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
  }

  private fun open(): NotificationControllerActivity {
    val activity = Robolectric.buildActivity(NotificationControllerActivity::class.java).setup().get()
    waitFor { activity.progressBar.visibility == View.GONE }
    return activity
  }

  @Test
  fun listsLaunchableAppsByLabelAndStoresTickedOnes() {
    // Gives this app an icon too, since it appears in the list.
    shadowOf(RuntimeEnvironment.getApplication().packageManager)
      .setApplicationIcon(RuntimeEnvironment.getApplication().packageName, ColorDrawable(Color.BLUE))
    // A styled label, which must be stored as plain text.
    install("com.example.zeta", android.text.SpannableString("zeta").apply { setSpan(android.text.style.StyleSpan(1), 0, 4, 0) })
    install("com.example.alpha", "Alpha")
    install("com.example.hidden", "Hidden", launchable = false)
    install("com.examplestudio.tool", "Excluded")
    val activity = open()

    val labels = activity.appEntries.map { it.label }
    // Only launchable apps appear, sorted by label and including this app; the unlaunchable
    // package and com.examplestudio.tool are left out.
    assertEquals(listOf("Alpha", "Notification Speaker", "zeta"), labels)
    assertEquals(View.VISIBLE, activity.recyclerView.visibility)

    val row = activity.recyclerView.findViewHolderForAdapterPosition(2)!!
    row.itemView.performClick()
    val dao = NotiControllerDatabase.instance!!.getHiddenAppDao()
    // The write does not land at once, so wait until hiddenList shows it.
    waitFor { activity.adapter.hiddenList.any { it.packageName == "com.example.zeta" } }
    assertEquals(listOf("com.example.zeta"), dao.getAll().map { it.packageName })
    assertEquals("zeta", dao.getAll()[0].appName)

    // reopened, the stored row is ticked; unticking removes it
    val again = open()
    val box = (again.recyclerView.findViewHolderForAdapterPosition(2) as adapter.AppListAdapter.AppViewHolder).checkBox
    assertTrue(box.isChecked)
    // rows bound while the list is re-read still see the stored state
    val seenDuringRead = mutableListOf<String>()
    // Delegates to the real DAO but records hiddenList each time the list is read again.
    again.adapter.dao = object : app.db.dao.HiddenAppDao by dao {
      override fun getAll() = dao.getAll().also { seenDuringRead += again.adapter.hiddenList.map { it.packageName } }
    }
    box.performClick()
    waitFor { dao.getAll().isEmpty() && again.adapter.hiddenList.isEmpty() }
    // The untick read the list once, and hiddenList still held zeta at that moment.
    assertEquals(listOf("com.example.zeta"), seenDuringRead)
  }

  @Test
  fun masterSwitchStoresSpeaking() {
    val activity = open()
    // The master checkbox writes vn_checkbox, the switch the service checks before speaking.
    activity.checkBox.performClick()
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("vn_checkbox", false))
  }
}
