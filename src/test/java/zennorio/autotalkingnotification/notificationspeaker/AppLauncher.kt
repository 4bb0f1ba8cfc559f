/*
 * Starts from the launcher activity the package manager resolves and follows each screen's next
 * started intent. It idles the main looper while waiting, because the splash and the start screen
 * move on only after background work, and it fails if a screen starts nothing in time.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo
import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity

/**
 * The README's start: runs the app on Robolectric, its host here, from the LAUNCHER activity,
 * opening each screen that the one before starts, until the home menu. Prints every screen's class
 * and visible texts. Not a test: run it by name (-Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    // Resolving the launcher activity gives the first intent an explicit component, like every
    // later one, so the loop can read its class name.
    intent!!.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
      android.content.ComponentName(it.packageName, it.name)
    }
    while (intent != null) {
      @Suppress("UNCHECKED_CAST")
      val screen = Class.forName(intent.component!!.className) as Class<Activity>
      // Built with the intent that started it, so extras such as adList reach the screen.
      val activity = Robolectric.buildActivity(screen, intent).setup().get()
      shadowOf(Looper.getMainLooper()).idle()
      println("== " + screen.name)
      texts(activity.window.decorView).forEach { println("   " + it) }
      // Promoted apps arrive in the adList extra of the intent that opened this screen.
      intent.getParcelableArrayListExtra<AppsResponsePojo>("adList")?.forEach { println("   promoted app: ${it.name} - ${it.description}") }
      if (activity is MainActivity) return
      // the splash waits for the ad config and at most 8 s for its ad; the start screen for the apps list
      val end = System.currentTimeMillis() + 15_000
      intent = null
      // Polls every 50 ms, idling the main looper so posted work and starts happen, until a start
      // shows up or the time runs out.
      while (intent == null && System.currentTimeMillis() < end) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
        intent = shadowOf(activity).nextStartedActivity
      }
      checkNotNull(intent) { screen.simpleName + " started no screen" }
    }
  }

  /**
   * Depth-first visible texts: a hidden view hides its whole subtree, blank texts are dropped, and
   * views that are neither text nor group add nothing.
   */
  private fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }
}
