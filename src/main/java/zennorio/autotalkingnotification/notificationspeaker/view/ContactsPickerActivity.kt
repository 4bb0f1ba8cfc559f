/*
 * Lets the user pick phone contacts and sends them back to the calling screen together with a name
 * typed into a text field. onCreate binds the views and either requests READ_CONTACTS or, if it is
 * already granted, calls loadContacts right away. onRequestPermissionsResult calls loadContacts
 * once the grant arrives. loadContacts hands the contacts to ContactPickerAdapter, which reports
 * each toggle back through onAppToggled into selectedContactsList. The two click handlers put that
 * list under the extra "d" as the activity result and finish.
 */
package zennorio.autotalkingnotification.notificationspeaker.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ContactsSearchListener
import app.ui.adapter.ContactPickerAdapter
import app.ui.adapter.OnAppToggledListener
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import model.SelectableItem
import zennorio.autotalkingnotification.notificationspeaker.R

class ContactsPickerActivity : AppCompatActivity(), OnAppToggledListener {


    lateinit var nameEditText: AppCompatEditText
    lateinit var progressBar: ProgressBar

    lateinit var doneButton: ExtendedFloatingActionButton
    /**
     * After loadContacts runs, this and contactsList refer to the same list object. Both stay
     * uninitialised until then, so reading either before permission is granted throws.
     */
    lateinit var originalContactsList: MutableList<SelectableItem>
    lateinit var contactsList: MutableList<SelectableItem>
    /**
     * Holds the items the user has checked, in the order they were toggled on.
     */
    lateinit var selectedContactsList: ArrayList<SelectableItem>
    lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var viewAdapter: ContactPickerAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contacts_picker)
        nameEditText = findViewById(R.id.etContactNameMainAct)

        progressBar = findViewById(R.id.pbContactPicker)
        doneButton = findViewById(R.id.fabContactDone)


        // Created before any permission or loading step, so both toggles and the done handlers can
        // use it even when no contacts were loaded.
        selectedContactsList = ArrayList()
        val permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        )

        // Both branches make the same request. Request code 183 must match the check in
        // onRequestPermissionsResult.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    183
                )
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    183
                )
            }
        } else {
            loadContacts()
        }
        val appSearchView = findViewById<SearchView>(R.id.ivSearchButtonContactsList)
        appSearchView.maxWidth = Int.MAX_VALUE
        appSearchView.setOnQueryTextListener(
            ContactsSearchListener(
                this
            )
        )


    }
    /**
     * Keeps selectedContactsList in step with the adapter's check state: a checked item is added,
     * and an unchecked one is removed. The size guard skips the remove call when nothing is
     * selected.
     */
    override fun onAppToggled(item: SelectableItem) {

        if (item.checked)
            selectedContactsList.add(item)
        else if (selectedContactsList.size > 0)
            selectedContactsList.remove(item)

        doneButton.visibility = View.VISIBLE
        // Shows the selection count on the button; for example, with two items checked the text is
        // "2 • " followed by the done string.
        doneButton.text = "${selectedContactsList.size} \u2022 ${getString(R.string.done)}"

    }

    fun loadContacts() {

        /**
         * STEP 1 => Load all contacts from contact list
         */
        val contactsSelectableList = mutableListOf<SelectableItem>()
        // Reads one row per phone number, so a contact with two numbers becomes two items. Only
        // contacts in visible groups are included, and the most recently updated come first. A
        // null cursor skips the loop and leaves the list empty.
        val phones: Cursor? = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            ContactsContract.CommonDataKinds.Phone.IN_VISIBLE_GROUP + "=1",
            null,
            ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC"
        )

        // columns follow the projection order: 0 = display name, 1 = number
        while (phones != null && phones.moveToNext()) {
            // Columns 0 and 1 follow the projection order: display name, then number.
            val name =
                phones.getString(0)
            val phoneNumber =
                phones.getString(1)

            contactsSelectableList.add(SelectableItem(name, false, phoneNumber))
        }
        // Closes the cursor once every row has been copied into SelectableItem objects.
        phones?.close()

        originalContactsList = contactsSelectableList
        contactsList = contactsSelectableList
        /**
         * STEP 2 => Set Adapter to contacts recycler view
         */
        viewManager = LinearLayoutManager(this)
        // The activity is passed as the OnAppToggledListener, so toggles in the list reach
        // onAppToggled.
        viewAdapter = ContactPickerAdapter(contactsList, this)

        val publicContactsRecyclerView =
            findViewById<RecyclerView>(R.id.rvContactPicker)

        publicContactsRecyclerView.setHasFixedSize(true)

        // The progress bar is hidden only here, so it stays visible if permission is never
        // granted.
        progressBar.visibility = View.GONE

        // use a linear layout manager
        publicContactsRecyclerView.apply {
            layoutManager = viewManager
            // specify an viewAdapter
            adapter = viewAdapter

        }
    }

    fun onContactPickerDoneClick(view: View) {

        val contactName = nameEditText.text.toString()


        // A blank or whitespace-only name shows an error on the field and keeps the picker open.
        if (contactName.trim().isEmpty()) {
            nameEditText.error = getString(R.string.invalid_name)
        } else {

            // The typed name is added to the result as an extra item with an empty number.
            selectedContactsList.add(SelectableItem(contactName, ""))
            setResult(Activity.RESULT_OK, Intent().putExtra("d", selectedContactsList))
            finish()
        }
    }

    fun onClickHowTo(view:View) {

        // Returns the current selection without checking the name field and without adding a name
        // item.
        setResult(Activity.RESULT_OK, Intent().putExtra("d", selectedContactsList))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        if(requestCode==183) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val permissionCheck = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                )
                // Checks the permission state again before querying; if access is denied, a toast
                // is shown and the list is never loaded.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    loadContacts()
                }


            }
            else{
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
