/*
 * Lets the user pick whose notifications get spoken (everyone, everyone except phone contacts,
 * only chosen contacts, or everyone except chosen contacts) and edit the chosen contact list. The
 * option is kept in default shared preferences under "notification_read_custom_option" and the
 * list as JSON under "ws_auto_reply_contacts". onCreate loads both and builds the RecyclerView
 * over the same list instance that later edits mutate. Contacts come back from
 * ContactsPickerActivity through onActivityResult and are removed through onItemClick. Each change
 * is saved and announced by a local "ctsUpdate" broadcast. onCreate also shows one ad view, chosen
 * by the "adnetwork" preference.
 */
package zennorio.autotalkingnotification.notificationspeaker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.NativeAdLayout
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.startapp.sdk.ads.banner.Mrec
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.UnityBannerSize

import app.ads.AdHelper

import java.io.IOException
import java.io.StringWriter

import app.ui.adapter.ContactsAdapter
import app.ui.adapter.OnPositionClickListener
import model.SelectableItem

import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.YourAppClass
import zennorio.autotalkingnotification.notificationspeaker.service.NotiListerService

class CustomNotificationActivity : AppCompatActivity(), OnPositionClickListener {
    override fun onItemClick(position: Int) {
        // Removes the row by adapter position, notifies only that row, and then persists the
        // shortened list. A row already removed (a second tap) has no position and is ignored.
        if (position == RecyclerView.NO_POSITION) return
        selectedContactsList.removeAt(position)
        viewAdapter.notifyItemRemoved(position)
        saveContacts()
    }

    /**
     * Writes the whole current list, not a diff, so it must run after every add or remove. An
     * empty list is still written and replaces any earlier value.
     */
    fun saveContacts() {
        val g = Gson()
        // The runtime class is used as the declared type, so the element type is not part of it.
        val designedType = selectedContactsList.javaClass
        var str = ""
        try {
            val stringWriter = StringWriter()
            g.toJson(selectedContactsList, designedType, g.newJsonWriter(stringWriter))
            str = stringWriter.toString()
        } catch (e: IOException) {
            // Writer failures are rethrown unchecked as Gson's JsonIOException, so nothing below
            // runs and nothing is saved or broadcast.
            throw JsonIOException(e)
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (prefs != null && !TextUtils.isEmpty("ws_auto_reply_contacts")) {
            val edit = prefs.edit()
            edit.putString("ws_auto_reply_contacts", str)
            // commit writes synchronously and blocks until the value is on disk, before the
            // broadcast below is sent.
            edit.commit()
        }


        // The broadcast stays inside this app's process via LocalBroadcastManager. It carries no
        // data, so receivers must re-read the preference to see the new list.
        val intent = Intent("ctsUpdate")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    lateinit var selectedText: TextView
    lateinit var howToText: MaterialTextView
    lateinit var contactsLayout: RelativeLayout
    lateinit var replyToAllButton: MaterialRadioButton
    lateinit var exceptSelectedButton: MaterialRadioButton
    lateinit var selectedContactsButton: MaterialRadioButton
    lateinit var contactsList: RecyclerView
    /**
     * This exact instance is handed to ContactsAdapter in onCreate. Adds and removes must
     * therefore mutate it in place rather than reassign it, or the adapter would keep showing the
     * old list.
     */
    lateinit var selectedContactsList: ArrayList<SelectableItem>
    lateinit var viewAdapter: RecyclerView.Adapter<*>
    lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var startAppMrec: Mrec
    /**
     * Tags the picker launch. onActivityResult ignores any result that does not carry this code
     * together with RESULT_OK.
     */
    val requestCode = 23
    /**
     * Read from preferences in onCreate. Its value picks which ad branch runs; null or an
     * unrecognised name falls through to the StartApp view.
     */
    var adNetwork: String? = null
    lateinit var fbNativeAd: NativeAdLayout
    lateinit var myTemplate: TemplateView
    lateinit var unityBannerLayout: LinearLayout
    lateinit var howDownloadCard: CardView
    override fun onActivityResult(rqC: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(rqC, resultCode, data)
        if (rqC == requestCode && resultCode == Activity.RESULT_OK) {
            // Picked items from extra "d" are appended after existing ones with no duplicate
            // check. For example, picking a contact already listed leaves it in the list twice.
            selectedContactsList.addAll(data?.getSerializableExtra("d") as ArrayList<SelectableItem>)
            // A whole-list refresh is used because one pick can add several rows at once.
            viewAdapter.notifyDataSetChanged()
            saveContacts()
        }
    }

    fun onAddContactsClicked(view: View) {
        // Starts the picker for a result so that onActivityResult gets the selection back under
        // requestCode.
        val intent = Intent(this, ContactsPickerActivity::class.java)
        startActivityForResult(intent, requestCode);
    }

    fun onClickHowTo(view: View) {
        // Toggles the help card. The help text is set only when the card is being shown.
        if (howDownloadCard.visibility == View.VISIBLE) {
            howDownloadCard.visibility = View.GONE
        } else {
            howToText.text = getString(R.string.custom_notification_listner_details)
            howDownloadCard.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_notification)


        contactsLayout = findViewById(R.id.rlContactsAutoMessage)!!
        contactsList = findViewById(R.id.rvAutoReplyContactsList)!!
        selectedText = findViewById(R.id.tvTextSelectedAuto)!!
        replyToAllButton = findViewById(R.id.rdBtnReplyToAll)!!

        exceptSelectedButton = findViewById(R.id.rdBtnAutoReplyExceptSelectedContacts)!!
        selectedContactsButton = findViewById(R.id.rdBtnAutoReplySelectedContacts)!!
        howDownloadCard = findViewById(R.id.tvHowDownload)
        howToText = findViewById(R.id.tvTextHowTo)


        // Starts empty so the list and adapter exist even when nothing has been saved yet.
        selectedContactsList = arrayListOf()

        var savedContacts = PreferenceManager.getDefaultSharedPreferences(this)?.getString("ws_auto_reply_contacts", null);
        if (savedContacts != null) {
            // Replaces the empty list before the adapter is built at the end of this block. The
            // adapter therefore wraps the parsed list.
            selectedContactsList = NotiListerService.parseContacts(savedContacts)
        }

        var selected: String? =
            PreferenceManager.getDefaultSharedPreferences(this)
                ?.getString("notification_read_custom_option", null)


        // Restores the saved option. performClick fires the button's click handling, which can
        // rewrite the same preference and set the list visibility and label. Setting isChecked
        // then keeps the button checked. A null or unknown value is treated like "ALL".
        when (selected) {
            "Selected" -> {
                selectedContactsButton.performClick()
                selectedContactsButton.isChecked = true
                contactsList.visibility = View.VISIBLE
                contactsLayout.visibility = View.VISIBLE
            }
            "NotSelected" -> {
                exceptSelectedButton.performClick()
                exceptSelectedButton.isChecked = true
                contactsList.visibility = View.VISIBLE
                contactsLayout.visibility = View.VISIBLE
            }
            "NotPhone" -> {
                // This button has no field, so it is looked up here. Its contact list visibility
                // is not set in this branch and is left to the click handling.
                val exceptPhoneButton = findViewById<MaterialRadioButton>(R.id.rdBtnAutoReplyExceptPhoneContacts)
                exceptPhoneButton.performClick()
                exceptPhoneButton.isChecked = true
            }
            "ALL" -> {
                replyToAllButton.isChecked = true
                replyToAllButton.performClick()
            }
            else -> {
                replyToAllButton.isChecked = true
                replyToAllButton.performClick()
            }
        }

        viewManager = LinearLayoutManager(this)
        // Passing this activity as the OnPositionClickListener routes row taps to onItemClick.
        viewAdapter = ContactsAdapter(selectedContactsList, this)
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // re-measuring itself.
        contactsList.setHasFixedSize(true)
        contactsList.layoutManager = viewManager
        contactsList.adapter = viewAdapter


        myTemplate = findViewById(R.id.my_template)!!
        unityBannerLayout = findViewById<LinearLayout>(R.id.ll_unity_banner)
        fbNativeAd = findViewById<NativeAdLayout>(R.id.native_ad_container)!!
        startAppMrec = findViewById<Mrec>(R.id.mrec)!!
        myTemplate.requestFocus()
        adNetwork = PreferenceManager.getDefaultSharedPreferences(this)?.getString("adnetwork", null)
        // Hidden by default; only the facebook branch makes it visible again.
        fbNativeAd.visibility = View.GONE

        if (adNetwork == "unity") {
            myTemplate.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            // Initialises the Unity SDK only once per process before the banner is requested.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this, YourAppClass.appId, true)
            }
            AdHelper.loadUnityBanner(
                this,
                findViewById(R.id.ll_unity_banner),
                "b5",
                UnityBannerSize.getDynamicSize(this)
            )
        } else if (adNetwork == "facebook") {
            // The "CUSTOMISE_NOTI_SPEAKER" preference is passed to the loader as its ad setting
            // and may be null.
            AdHelper.loadFacebookNativeAd(
                fbNativeAd, this,
                PreferenceManager.getDefaultSharedPreferences(this)
                    ?.getString("CUSTOMISE_NOTI_SPEAKER", null)
            )
            myTemplate.visibility = View.GONE
            fbNativeAd.visibility = View.VISIBLE

        } else if (adNetwork == "admob") {
            myTemplate.visibility = View.VISIBLE
            adNetwork = "admob"
            AdHelper.loadAdmobNativeAd(
                PreferenceManager.getDefaultSharedPreferences(this)
                    ?.getString("CUSTOMISE_NOTI_SPEAKER", null), this, myTemplate, startAppMrec
            )

        } else if (adNetwork == "max") {
            myTemplate.visibility = View.GONE
            unityBannerLayout.visibility = View.VISIBLE
            adNetwork = "max"
            // The Max banner reuses the Unity banner container as its host layout.
            AdHelper.loadMaxBanner(
                this,
                PreferenceManager.getDefaultSharedPreferences(this)
                    ?.getString("CUSTOMISE_NOTI_SPEAKER", null),
                unityBannerLayout
            )

        } else {
            myTemplate.visibility = View.GONE
            // No load call is made here; the Mrec view is only made visible.
            startAppMrec.visibility = View.VISIBLE
        }


    }

    /**
     * Each branch acts only when its button is now checked. It saves the option string and updates
     * the list visibility and label. The saved strings must match the cases that onCreate reads
     * back: "NotPhone", "NotSelected", "Selected" and "ALL".
     */
    fun onRadioButtonClicked(view: View) {
        if (view is MaterialRadioButton) {
            // Is the button now checked?
            val checked = view.isChecked

            // Check which radio button was clicked
            when (view.getId()) {
                // Everyone except phone contacts does not use the custom list, so the list and its
                // container are hidden.
                R.id.rdBtnAutoReplyExceptPhoneContacts ->
                    if (checked) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        if (prefs != null && !TextUtils.isEmpty("notification_read_custom_option")) {
                            val edit = prefs.edit()
                            edit.putString("notification_read_custom_option", "NotPhone")
                            edit.commit()
                        }
                        contactsLayout.visibility = View.GONE
                        contactsList.visibility = View.GONE
                        selectedText.text =
                            (getString(R.string.speak_notification_of) + " " + getString(R.string.everyone_except_your_phone_contacts))
                    }
                // Everyone except the listed contacts needs the list visible so it can be edited.
                R.id.rdBtnAutoReplyExceptSelectedContacts ->
                    if (checked) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        if (prefs != null && !TextUtils.isEmpty("notification_read_custom_option")) {
                            val edit = prefs.edit()
                            edit.putString("notification_read_custom_option", "NotSelected")
                            edit.commit()
                        }
                        contactsLayout.visibility = View.VISIBLE
                        contactsList.visibility = View.VISIBLE
                        selectedText.text = getString(R.string.add_contacts_to_list)
                    }
                // Only the listed contacts are spoken for, so the list is shown as well.
                R.id.rdBtnAutoReplySelectedContacts ->
                    if (checked) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        if (prefs != null && !TextUtils.isEmpty("notification_read_custom_option")) {
                            val edit = prefs.edit()
                            edit.putString("notification_read_custom_option", "Selected")
                            edit.commit()
                        }
                        contactsLayout.visibility = View.VISIBLE
                        selectedText.text = getString(R.string.add_contacts_to_list)
                        contactsList.visibility = View.VISIBLE
                    }
                // Speaking for everyone needs no list, so it is hidden.
                R.id.rdBtnReplyToAll ->
                    if (checked) {
                        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                        if (prefs != null && !TextUtils.isEmpty("notification_read_custom_option")) {
                            val edit = prefs.edit()
                            edit.putString("notification_read_custom_option", "ALL")
                            edit.commit()
                        }
                        contactsLayout.visibility = View.GONE
                        contactsList.visibility = View.GONE
                        selectedText.text =
                            (getString(R.string.speak_notification_of) + " " + getString(R.string.all))
                    }
            }
        }
    }
}
