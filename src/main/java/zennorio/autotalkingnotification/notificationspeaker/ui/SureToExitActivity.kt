/*
 * Reads the list from the intent, shows it through AppListAdapter, and offers two exits: leave the
 * app, or return to the menu with the same list.
 */
package zennorio.autotalkingnotification.notificationspeaker.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.AppListAdapter
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo

/**
 * Asks before leaving and shows the promoted apps handed on as "adList"; a tap on one opens its
 * link.
 */
class SureToExitActivity : AppCompatActivity() {
    lateinit var adList: ArrayList<AppsResponsePojo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sure_to_exit)
        // A missing extra falls back to an empty list, so the adapter never receives null.
        adList = intent.getParcelableArrayListExtra<AppsResponsePojo>("adList") ?: arrayListOf()
        val appsView = findViewById<RecyclerView>(R.id.rvApps)
        appsView.layoutManager = LinearLayoutManager(this)
        appsView.adapter = AppListAdapter(adList)
    }

    fun onExitClick(view: View) {
        // finishAffinity closes this activity and every activity below it with the same affinity
        // in the task, which leaves the app.
        finishAffinity()
    }

    fun onBackToMenuClick(view: View) {
        // The list goes back to the menu under the same "adList" key that StartActivity uses.
        startActivity(Intent(this, MainActivity::class.java).putParcelableArrayListExtra("adList", adList))
        finish()
    }
}
