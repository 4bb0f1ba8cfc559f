/*
 * Turns a list of AppsResponsePojo entries into clickable card rows for a RecyclerView.
 * onCreateViewHolder inflates row_adapter as a CardView and wraps it in an AppViewHolder, which
 * looks up its name, description and icon views once. onBindViewHolder then fills those views from
 * the entry at the row's position.
 */
package app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo

class AppListAdapter(myDataset: ArrayList<AppsResponsePojo>) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * This is the constructor's list itself, not a copy, and getItemCount reports its size.
   */
  @JvmField val apps: ArrayList<AppsResponsePojo> = myDataset;

  class AppViewHolder(view: CardView) : RecyclerView.ViewHolder(view) {
    @JvmField val cardView: CardView = view
    val nameView: TextView = view.findViewById(R.id.appName)
    val descView: TextView = view.findViewById(R.id.appDesc)
    val iconView: AppCompatImageView = view.findViewById(R.id.appIcon)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val cv = LayoutInflater.from(parent.context)
      .inflate(R.layout.row_adapter, parent, false) as CardView
    return AppViewHolder(cv)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds only because onCreateViewHolder creates nothing but AppViewHolder instances.
    val appHolder = holder as AppViewHolder
    Log.d("TAG", "onBindViewHolder: " + apps[position].name)
    appHolder.nameView.text = apps[position].name
    appHolder.descView.text = apps[position].description
    // A fresh listener is set on every bind, so a recycled card carries the position of the row it
    // now shows.
    appHolder.cardView.setOnClickListener(AppLinkClickListener(appHolder, this, position))

    // Load the icon URL into the image view, center-cropped
    Glide.with(appHolder.cardView.context).load(apps[position].icon).centerCrop()
      .placeholder(R.drawable.app_icon).into(appHolder.iconView)

  }

  override fun getItemCount(): Int {
    return apps.size
  }

}
