/*
 * Starts the fetch on create and waits. AppsListCallback reports back through the two AppsListView
 * methods, and each of them opens MainActivity and closes this screen, so the menu is reached
 * exactly once per outcome.
 */
package zennorio.autotalkingnotification.notificationspeaker.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.net.api.ApiClient
import app.net.api.ApiService
import app.net.api.AppsListCallback
import app.net.api.AppsListView
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo

/**
 * Fetches the promoted apps, then opens the home menu with them as "adList" (an empty list when the
 * fetch fails).
 */
class StartActivity : AppCompatActivity(), AppsListView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        val services = ApiClient.getClient().create(ApiService::class.java)
        // enqueue returns at once. ApiClient posts callbacks to the main looper, so the handlers
        // below can start activities directly.
        services.fetchAppList().enqueue(AppsListCallback(ApiClient(), this))
    }

    override fun onAppsLoaded(data: ArrayList<AppsResponsePojo>) {
        startActivity(Intent(this, MainActivity::class.java).putParcelableArrayListExtra("adList", data))
        // finish takes this screen off the back stack, so Back from the menu does not return here.
        finish()
    }

    override fun onError(msg: String?) {
        // A failure still opens the menu, and the empty list means the menu always finds the
        // extra.
        startActivity(Intent(this, MainActivity::class.java).putParcelableArrayListExtra("adList", ArrayList<AppsResponsePojo>()))
        finish()
    }
}
