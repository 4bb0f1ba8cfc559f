package zennorio.autotalkingnotification.notificationspeaker

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds, letting worker threads (AsyncTask, network) finish. */
fun waitFor(done: () -> Boolean) {
  val end = System.currentTimeMillis() + 10_000
  while (true) {
    shadowOf(Looper.getMainLooper()).idle()
    if (done()) return
    check(System.currentTimeMillis() < end) { "timed out" }
    Thread.sleep(10)
  }
}
