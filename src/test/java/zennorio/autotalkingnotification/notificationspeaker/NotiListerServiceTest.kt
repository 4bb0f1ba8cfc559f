/*
 * Feeds notifications straight into NotiListerService and reads what its TextToSpeech spoke last.
 * Setup lists two apps in the Room database, turns speaking on and waits until the service holds
 * both. Each test then flips preferences or sends the service's local broadcasts and checks which
 * posts are spoken and in what words.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Process
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import android.speech.tts.TextToSpeech
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.room.Room
import model.HiddenApp
import model.SelectableItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import zennorio.autotalkingnotification.notificationspeaker.dbhelper.NotiControllerDatabase
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService

@RunWith(RobolectricTestRunner::class)
class NotiListerServiceTest {
  private val app: Context = RuntimeEnvironment.getApplication()
  private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
  private lateinit var service: NotiListerService

  @Before
  fun start() {
    forgetSingletons()
    // Lists the two apps that the tests post from.
    val db = Room.databaseBuilder(app, NotiControllerDatabase::class.java, "db_hidden_noti_app").allowMainThreadQueries().build()
    for (pkg in listOf("com.example.chat", "com.whatsapp")) {
      db.getHiddenAppDao().insert(HiddenApp().apply { packageName = pkg; appName = pkg; hidden = false })
    }
    db.close()
    prefs.edit().putBoolean("vn_checkbox", true).commit()
    service = Robolectric.buildService(NotiListerService::class.java).create().get()
    // Waits for both listed apps to reach the service before any post.
    waitFor { service.appEntries?.size == 2 }
  }

  private fun post(pkg: String, title: CharSequence, text: String?, ageMillis: Long = 0): String? {
    // Cleared first so that a null return means this post spoke nothing.
    shadowOf(NotiListerService.tts).clearLastSpokenText()
    // ageMillis backdates the notification's time to probe the age cutoff.
    val notification = Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
      .setWhen(System.currentTimeMillis() - ageMillis).build()
    service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, notification,
      Process.myUserHandle(), null, System.currentTimeMillis()))
    return shadowOf(NotiListerService.tts).lastSpokenText
  }

  @Test
  fun speaksANotificationOfAListedApp() {
    assertEquals("Message from Alice: Hello", post("com.example.chat", "Alice", "Hello"))
    val bold = SpannableString("Alice").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 5, 0) }
    // Styling in the title is dropped before speaking.
    assertEquals("Message from Alice: Hello", post("com.example.chat", bold, "Hello"))
  }

  @Test
  fun aNotificationBeforeTheAppsAreLoadedIsDropped() {
    service = Robolectric.buildService(NotiListerService::class.java).create().get()
    assertNull(post("com.example.other", "Alice", "Hello"))
  }

  @Test
  fun speaksOnlyWhatTheSwitchesAllow() {
    assertNull(post("com.example.other", "Alice", "Hello"))
    // The age cutoff lies between 19 and 20 s: a post 20 000 ms old is dropped and one 19 000 ms
    // old is spoken.
    assertNull(post("com.example.chat", "Alice", "Hello", ageMillis = 20_000))
    assertEquals("Message from Alice: Hello", post("com.example.chat", "Alice", "Hello", ageMillis = 19_000))
    // WhatsApp's count summary, a missing text and the "View messages" text are each skipped.
    assertNull(post("com.whatsapp", "Alice", "2 new messages"))
    assertNull(post("com.example.chat", "Alice", null))
    assertNull(post("com.example.chat", "Alice", "View messages"))

    prefs.edit().putString("start msg noti", "New from ").putBoolean("speak title only", true).commit()
    // A custom opening replaces "Message from " and title-only speech drops the text; for WhatsApp
    // the separator stays, giving "New from Alice: ".
    assertEquals("New from Alice", post("com.example.chat", "Alice", "Hello"))
    assertEquals("New from Alice: ", post("com.whatsapp", "Alice", "Hi"))

    prefs.edit().putBoolean("speak on headphones only", true).commit()
    // No headset is connected here, so headphones-only speaks nothing.
    assertNull(post("com.example.chat", "Alice", "Hello"))
    prefs.edit().putBoolean("speak on headphones only", false).commit()

    app.getSystemService(AudioManager::class.java).mode = AudioManager.MODE_IN_CALL
    // During a call nothing is spoken until "speak while on call" allows it.
    assertNull(post("com.example.chat", "Alice", "Hello"))
    prefs.edit().putBoolean("speak while on call", true).commit()
    assertEquals("New from Alice", post("com.example.chat", "Alice", "Hello"))

    // vn_checkbox is the master switch.
    prefs.edit().putBoolean("vn_checkbox", false).commit()
    assertNull(post("com.example.chat", "Alice", "Hello"))
  }

  @Test
  fun neverSpeaksAPackageInTheAppsTable() {
    // A package in dbHelper's Apps table stays silent even though the Room list has it.
    service.dbHelper.writableDatabase.execSQL("INSERT INTO Apps (Package) VALUES (?)", arrayOf("com.example.chat"))
    assertNull(post("com.example.chat", "Alice", "Hello"))
  }

  @Test
  fun followsTheStoredContactOption() {
    prefs.edit().putString("ws_auto_reply_contacts", "[{\"title\":\"Bob\",\"checked\":false,\"key\":\"+100\"}]")
      .putString("notification_read_custom_option", "Selected").commit()
    // ctsUpdate makes the service reload the stored contacts and option.
    broadcast(Intent("ctsUpdate"))
    assertNull(post("com.example.chat", "Alice", "Hello"))
    assertEquals("Message from Bob: Hi", post("com.example.chat", "Bob", "Hi"))
    // Selected speaks only listed contacts, matched by name or by number.
    assertEquals("Message from +100: Hi", post("com.example.chat", "+100", "Hi"))

    prefs.edit().putString("notification_read_custom_option", "NotSelected").commit()
    assertEquals("Message from Alice: Hello", post("com.example.chat", "Alice", "Hello"))
    // NotSelected is the inverse: everyone but the listed contacts.
    assertNull(post("com.example.chat", "Bob", "Hi"))
    prefs.edit().putString("notification_read_custom_option", "NotPhone").commit()
    assertEquals("Message from Bob: Hi", post("com.example.chat", "Bob", "Hi"))
    Robolectric.setupContentProvider(ContactsTest.PhoneContacts::class.java, ContactsContract.AUTHORITY)
    shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_CONTACTS)
    // Once phone contacts can be read, NotPhone silences them by name or by number, +200 being
    // Carol's; before that, Bob was spoken.
    assertNull(post("com.example.chat", "Bob", "Hi"))
    assertNull(post("com.example.chat", "+200", "Hi"))
    assertEquals("Message from Alice: Hello", post("com.example.chat", "Alice", "Hello"))
  }

  @Test
  fun appliesTheStoredSpeedAndFollowsTheListedApps() {
    prefs.edit().putFloat("tts spead", 240f).commit()
    // An init success applies the stored speed.
    shadowOf(NotiListerService.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
    // 240 gives a stored rate of 150 and 80 gives 50: the value divided by 160, kept by
    // TextToSpeech in hundredths.
    assertEquals(150, rate())
    prefs.edit().putFloat("tts spead", 80f).commit()
    // appUpdate with a speed extra applies the speed again.
    broadcast(Intent("appUpdate").putExtra("speed", "speed"))
    assertEquals(50, rate())

    // a listed app removed elsewhere is no longer spoken once "appUpdate" reloads the list
    val db = Room.databaseBuilder(app, NotiControllerDatabase::class.java, "db_hidden_noti_app").allowMainThreadQueries().build()
    db.getHiddenAppDao().getAll().filter { it.packageName == "com.example.chat" }.forEach { db.getHiddenAppDao().delete(it) }
    broadcast(Intent("appUpdate"))
    // A plain appUpdate reloads the listed apps from the database.
    waitFor { service.appEntries.size == 1 }
    assertNull(post("com.example.chat", "Alice", "Hello"))
  }

  private fun broadcast(intent: Intent) {
    LocalBroadcastManager.getInstance(app).sendBroadcast(intent)
    // Idles the main looper so the receivers have run before the caller checks.
    shadowOf(android.os.Looper.getMainLooper()).idle()
  }

  /**
   * Reads the rate that TextToSpeech keeps in its private mParams bundle.
   */
  private fun rate(): Int =
    ReflectionHelpers.getField<android.os.Bundle>(NotiListerService.tts, "mParams").getInt("rate")
}
