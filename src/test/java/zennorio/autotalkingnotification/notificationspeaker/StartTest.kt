/*
 * Checks, under Robolectric, the launch and exit flow: the splash and start screens fetch an ad
 * config and a promoted-apps list from a MockWebServer, and the list is handed to the main screen
 * as the "adList" extra. Back on the main screen opens the exit screen, which lists the apps and
 * links out. The fetches run off the main thread, so tests poll with waitFor until a screen's
 * state changes, then read the intent it started. A last test checks the two daily reminder alarms
 * and the notifications the receiver posts.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo
import zennorio.autotalkingnotification.notificationspeaker.receiver.NotificationReceiver
import zennorio.autotalkingnotification.notificationspeaker.ui.FlashFullscreenActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.MainActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.StartActivity
import zennorio.autotalkingnotification.notificationspeaker.ui.SureToExitActivity
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StartTest {
  /**
   * As a rule the server is started before and shut down after each test, so every test enqueues
   * its own responses.
   */
  @get:Rule val server = MockWebServer()
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Keys as the app parses them: the assertions show n as the name, d as the description and l as
   * the link that is opened.
   */
  private val apps = """[{"i":"http://127.0.0.1:1/a.png","n":"Puzzle","l":"http://127.0.0.1:1/puzzle","d":"A puzzle game"},
    {"i":"http://127.0.0.1:1/b.png","n":"Chess","l":"http://127.0.0.1:1/chess","d":"Play chess"}]"""

  /**
   * Set before any screen is built, so the app's requests reach this server; cleared afterwards so
   * the address cannot leak into other tests.
   */
  @Before fun pointAtServer() { System.setProperty("api.base.url", server.url("/").toString()) }
  @After fun forgetServer() { System.clearProperty("api.base.url") }

  /**
   * Typed non-null, so a screen that started nothing fails here at once; each call also removes
   * the intent it returns.
   */
  private fun next(from: android.app.Activity): Intent = shadowOf(from).nextStartedActivity

  @Test
  fun launchGoesFromTheSplashToTheMenuWithThePromotedApps() {
    // Responses are served in request order: the config body first, then the list.
    server.enqueue(MockResponse().setBody("{\"adNetwork\":\"admob\",\"adUnits\":[]}"))
    server.enqueue(MockResponse().setBody(apps))
    val splash = Robolectric.buildActivity(FlashFullscreenActivity::class.java).setup().get()
    waitFor { !splash.startPending }
    val start = Robolectric.buildActivity(StartActivity::class.java, next(splash)).setup().get()
    waitFor { start.isFinishing }
    // Drops the first recorded request, the one that got the config body, so the next one is the
    // list fetch.
    server.takeRequest()
    assertEquals("/apidata/directre/dict_tools/appslist_voicenoti.txt", server.takeRequest().path)
    val toMenu = next(start)
    assertEquals(MainActivity::class.java.name, toMenu.component!!.className)
    val list = toMenu.getParcelableArrayListExtra<AppsResponsePojo>("adList")!!
    assertEquals(listOf("Puzzle", "Chess"), list.map { it.name })
    Robolectric.buildActivity(MainActivity::class.java, toMenu).setup()
  }

  @Test
  fun startOpensTheMenuWithNoAppsWhenTheFetchFails() {
    server.enqueue(MockResponse().setResponseCode(404))
    val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    waitFor { start.isFinishing }
    val toMenu = next(start)
    assertEquals(MainActivity::class.java.name, toMenu.component!!.className)
    // A failed fetch still sends an empty list, not a missing extra.
    assertEquals(0, toMenu.getParcelableArrayListExtra<AppsResponsePojo>("adList")!!.size)
    val main = Robolectric.buildActivity(MainActivity::class.java, toMenu).setup().get()
    shadowOf(main).clearNextStartedActivities()
    main.onBackPressed()
    assertEquals(SureToExitActivity::class.java.name, next(main).component!!.className)
  }

  @Test
  fun backShowsThePromotedAppsBeforeLeaving() {
    server.enqueue(MockResponse().setBody(apps))
    // Parsed from the same JSON, so the list holds the same two apps as the server body.
    val list = com.google.gson.Gson().fromJson(apps, Array<AppsResponsePojo>::class.java).toCollection(ArrayList())
    val main = Robolectric.buildActivity(MainActivity::class.java,
      Intent(app, MainActivity::class.java).putParcelableArrayListExtra("adList", list)).setup().get()
    shadowOf(main).clearNextStartedActivities()
    main.onBackPressed()
    assertTrue(main.isFinishing)
    val toExit = next(main)
    val exit = Robolectric.buildActivity(SureToExitActivity::class.java, toExit).setup().get()
    val rows = exit.findViewById<RecyclerView>(R.id.rvApps)
    // A RecyclerView creates no child rows until it is measured and laid out, so without this
    // childCount would be 0.
    rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
    assertEquals(2, rows.childCount)
    assertEquals("Chess", rows.getChildAt(1).findViewById<TextView>(R.id.appName).text.toString())
    assertEquals("Play chess", rows.getChildAt(1).findViewById<TextView>(R.id.appDesc).text.toString())
    rows.getChildAt(1).performClick()
    val link = next(exit)
    assertEquals(Intent.ACTION_VIEW, link.action)
    assertEquals("http://127.0.0.1:1/chess", link.dataString)

    exit.onBackToMenuClick(rows)
    val back = next(exit)
    assertEquals(MainActivity::class.java.name, back.component!!.className)
    assertEquals(2, back.getParcelableArrayListExtra<AppsResponsePojo>("adList")!!.size)
    // A fresh exit screen from the same intent tests Exit on its own, because the first one has
    // already gone back to the menu.
    val exit2 = Robolectric.buildActivity(SureToExitActivity::class.java, toExit).setup().get()
    exit2.onExitClick(rows)
    assertTrue(exit2.isFinishing)

    // opened without the list, Back still reaches the exit screen
    val bare = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(bare).clearNextStartedActivities()
    bare.onBackPressed()
    assertEquals(0, next(bare).getParcelableArrayListExtra<AppsResponsePojo>("adList")!!.size)
  }

  @Test
  fun dailyRemindersAreScheduledAndPosted() {
    // No test code schedules these, so they are set while Robolectric creates the application.
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    assertEquals(2, alarms.size)
    // Each trigger becomes hour times 100 plus minute in the default time zone, so 21:47 reads as
    // 2147.
    val hours = alarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.let { c -> c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE) } }
    assertEquals(setOf(2147, 1147), hours.toSet())
    // Both alarms repeat daily, and the first trigger is ahead of now whatever the clock reads.
    assertTrue(alarms.all { it.interval == AlarmManager.INTERVAL_DAY && it.triggerAtTime > System.currentTimeMillis() })

    val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    NotificationReceiver().onReceive(app, Intent().putExtra("wallpaper", "yes"))
    // Both postings use id 0, so the second replaces the first and is read back with the same id.
    var posted = notifications.getNotification(0)
    assertEquals(app.getString(R.string.app_name), shadowOf(posted).contentTitle)
    assertEquals(FlashFullscreenActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

    NotificationReceiver().onReceive(app, Intent())
    posted = notifications.getNotification(0)
    assertEquals(app.getString(R.string.play_games), shadowOf(posted).contentTitle)
    assertEquals("http://games-host.example/apidata/directre/gamezop.php", shadowOf(posted.contentIntent).savedIntent.dataString)
  }
}
