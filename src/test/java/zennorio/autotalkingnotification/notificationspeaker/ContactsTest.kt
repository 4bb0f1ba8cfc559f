/*
 * Exercises the choice of whose notifications are spoken. CustomNotificationActivity stores a read
 * option and a contact list in the default preferences and passes them to the running
 * NotiListerService. ContactsPickerActivity reads the phone's contacts, filters them by a search
 * query and returns the ticked ones in the "d" extra. PhoneContacts serves three fixed contacts in
 * place of the real provider.
 */
package zennorio.autotalkingnotification.notificationspeaker

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import model.SelectableItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService
import zennorio.autotalkingnotification.notificationspeaker.view.ContactsPickerActivity
import zennorio.autotalkingnotification.notificationspeaker.view.CustomNotificationActivity

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
  @org.junit.Before fun fresh() = forgetSingletons()

  private val app = RuntimeEnvironment.getApplication()
  private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

  /** The phone's contacts, as the contacts provider serves them. */
  class PhoneContacts : ContentProvider() {
    override fun onCreate() = true
    // Answers any contacts query: the number column gets the number and every other requested
    // column the name, and selection arguments, when given, keep only rows whose name or number
    // equals one of them.
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
      val cursor = MatrixCursor(projection)
      for ((name, number) in listOf("Bob" to "+100", "Carol" to "+200", "Dave" to "+310"))
        if (args == null || name in args || number in args)
          cursor.addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name })
      return cursor
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  private fun rows(list: RecyclerView): List<String> {
    // A layout pass is needed before the RecyclerView creates child rows; 3000 pixels is tall
    // enough for all three.
    list.measure(0, 0); list.layout(0, 0, 1000, 3000)
    // A row without the name view reads as "null".
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvContactNameContactPickerRow)?.text.toString() }
  }

  @Test
  fun choosesWhoseNotificationsAreSpoken() {
    // Created first so the screen's contact updates have a live service to reach.
    val service = Robolectric.buildService(NotiListerService::class.java).create().get()
    val screen = Robolectric.buildActivity(CustomNotificationActivity::class.java).setup().get()
    assertEquals(View.GONE, screen.contactsLayout.visibility)
    screen.selectedContactsButton.performClick()
    assertEquals("Selected", prefs.getString("notification_read_custom_option", null))
    assertEquals(View.VISIBLE, screen.contactsLayout.visibility)

    screen.findViewById<View>(R.id.btnAddContacts).performClick()
    val request = shadowOf(screen).nextStartedActivityForResult
    assertEquals(ContactsPickerActivity::class.java.name, request.intent.component!!.className)
    shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
      Intent().putExtra("d", arrayListOf(SelectableItem("Bob", true, "+100"), SelectableItem("Carol", true, "+200"))))
    shadowOf(android.os.Looper.getMainLooper()).idle()
    // Sent as Bob then Carol, the service holds them as Carol then Bob.
    assertEquals(listOf("Carol", "Bob"), service.contacts.map { it.title })

    screen.contactsList.measure(0, 0); screen.contactsList.layout(0, 0, 1000, 3000)
    // Position 1 of the screen's list is Carol, since only Bob remains after the delete.
    val delete = screen.contactsList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivbDeleteContact)
    delete.performClick()
    // A second click on the same row's button must not delete another contact.
    delete.performClick()
    shadowOf(android.os.Looper.getMainLooper()).idle()
    assertEquals(listOf("Bob"), service.contacts.map { it.title })
    // The remaining contact is saved as JSON, with its number as key.
    assertTrue(prefs.getString("ws_auto_reply_contacts", "")!!.contains("\"key\":\"+100\""))

    // The how-to card toggles: the first click shows it with the details text, the second hides
    // it.
    screen.onClickHowTo(screen.howDownloadCard)
    assertEquals(View.VISIBLE, screen.howDownloadCard.visibility)
    assertEquals(app.getString(R.string.custom_notification_listner_details), screen.howToText.text.toString())
    screen.onClickHowTo(screen.howDownloadCard)
    assertEquals(View.GONE, screen.howDownloadCard.visibility)

    val reopened = Robolectric.buildActivity(CustomNotificationActivity::class.java).setup().get()
    // A new screen restores the Selected option and its list from preferences.
    assertTrue(reopened.selectedContactsButton.isChecked)
    assertEquals(listOf("Bob"), reopened.selectedContactsList.map { it.title })
    // Choosing everyone except phone contacts stores NotPhone and hides the list.
    reopened.findViewById<View>(R.id.rdBtnAutoReplyExceptPhoneContacts).performClick()
    assertEquals("NotPhone", prefs.getString("notification_read_custom_option", null))
    assertEquals(View.GONE, reopened.contactsList.visibility)
    val again = Robolectric.buildActivity(CustomNotificationActivity::class.java).setup().get()
    assertTrue(again.findViewById<android.widget.RadioButton>(R.id.rdBtnAutoReplyExceptPhoneContacts).isChecked)
    assertEquals("NotPhone", prefs.getString("notification_read_custom_option", null))
    assertTrue(again.selectedText.text.endsWith(app.getString(R.string.everyone_except_your_phone_contacts)))
  }

  @Test
  fun picksContactsFromThePhone() {
    Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
    val controller = Robolectric.buildActivity(ContactsPickerActivity::class.java).setup()
    val picker = controller.get()
    // The picker asks for READ_CONTACTS on start; the grant is then delivered by hand with request
    // code 183.
    assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(picker).lastRequestedPermission.requestedPermissions[0])
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    picker.onRequestPermissionsResult(183, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
    val list = picker.findViewById<RecyclerView>(R.id.rvContactPicker)
    assertEquals(listOf("Bob", "Carol", "Dave"), rows(list))

    // A query of "+3" matches Dave through his number +310; the filtering lands later, hence the
    // waits.
    picker.findViewById<SearchView>(R.id.ivSearchButtonContactsList).setQuery("+3", false)
    waitFor { picker.viewAdapter.itemCount == 1 }
    assertEquals(listOf("Dave"), rows(list))
    // Matching ignores case: "CAR" finds Carol.
    picker.findViewById<SearchView>(R.id.ivSearchButtonContactsList).setQuery("CAR", false)
    waitFor { rows(list) == listOf("Carol") }

    list.getChildAt(0).performClick()
    // The only visible row is Carol, who is index 1 of the full list.
    assertTrue(picker.contactsList[1].checked)
    assertEquals(View.VISIBLE, picker.doneButton.visibility)
    assertEquals("1 \u2022 Done", picker.doneButton.text.toString())

    // Done without a group name sets the invalid_name error on the name field.
    picker.onContactPickerDoneClick(picker.doneButton)
    assertEquals(app.getString(R.string.invalid_name), picker.nameEditText.error.toString())
    picker.nameEditText.setText("Family")
    picker.onContactPickerDoneClick(picker.doneButton)
    @Suppress("UNCHECKED_CAST")
    val picked = shadowOf(picker).resultIntent.getSerializableExtra("d") as ArrayList<SelectableItem>
    // The ticked contact comes back with its number, followed by an entry for the typed name with
    // no number.
    assertEquals(listOf("Carol:+200", "Family:"), picked.map { it.title + ":" + it.key })
    assertTrue(picker.isFinishing)
  }

  @Test
  fun pickerRowBoxesAndRefusal() {
    Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
    val picker = Robolectric.buildActivity(ContactsPickerActivity::class.java).setup().get()
    val list = picker.findViewById<RecyclerView>(R.id.rvContactPicker)
    rows(list)
    // Ticking the row's checkbox selects Bob, and two clicks on Dave's row leave him unselected.
    list.getChildAt(0).findViewById<View>(R.id.cbContactPickerRow).performClick()
    list.getChildAt(2).performClick()
    list.getChildAt(2).performClick()
    assertEquals(listOf("Bob"), picker.selectedContactsList.map { it.title })
    // onClickHowTo given the done button also returns the selection.
    picker.onClickHowTo(picker.doneButton)
    @Suppress("UNCHECKED_CAST")
    val picked = shadowOf(picker).resultIntent.getSerializableExtra("d") as ArrayList<SelectableItem>
    assertEquals(listOf("Bob"), picked.map { it.title })

    shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
    val refused = Robolectric.buildActivity(ContactsPickerActivity::class.java).setup().get()
    // A denied request shows a toast; the search after it must only not throw.
    refused.onRequestPermissionsResult(183, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
    assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())
    refused.findViewById<SearchView>(R.id.ivSearchButtonContactsList).setQuery("Bo", false)
  }
}
