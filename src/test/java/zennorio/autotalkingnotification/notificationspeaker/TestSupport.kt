/*
 * Helpers shared by the Robolectric tests: a poll that drains the main looper until a condition
 * holds, and a reset of process-wide singletons.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, letting worker threads (AsyncTask, network) finish. */
fun waitFor(done: () -> Boolean) {
  val end = System.currentTimeMillis() + 10_000
  while (true) {
    shadowOf(Looper.getMainLooper()).idle()
    if (done()) return
    // Fails with IllegalStateException after 10 s, so a hung background task stops the test
    // instead of blocking it.
    check(System.currentTimeMillis() < end) { "timed out" }
    Thread.sleep(10)
  }
}

/**
 * Clears the singletons that outlive a test in Robolectric's shared class loader: the local
 * broadcast manager (which keeps the first test's application and receivers) and the database.
 */
fun forgetSingletons() {
  org.robolectric.util.ReflectionHelpers.setStaticField(
    androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java, "mInstance", null)
  zennorio.autotalkingnotification.notificationspeaker.dbhelper.NotiControllerDatabase.instance = null
}
