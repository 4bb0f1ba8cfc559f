package app.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import g.b.a.n.u.c.l
import g.b.a.n.u.c.q
import java.util.Objects
import zennorio.autotalkingnotification.notificationspeaker.R
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo

class AppListAdapter(myDataset: ArrayList<AppsResponsePojo>) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val apps: ArrayList<AppsResponsePojo> = myDataset;

  class AppViewHolder(textView: CardView) : RecyclerView.ViewHolder(textView) {
    val cardView: CardView = textView
    val nameView: TextView = textView.findViewById(R.id.appName)
    val descView: TextView = textView.findViewById(R.id.appDesc)
    val iconView: AppCompatImageView = textView.findViewById(R.id.appIcon)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val cv = LayoutInflater.from(parent.context)
      .inflate(R.layout.row_adapter, parent, false) as CardView
    return AppViewHolder(cv)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val appHolder = holder as AppViewHolder
    Log.d("TAG", "onBindViewHolder: " + apps[position].n)
    appHolder.nameView.text = apps[position].n
    appHolder.descView.text = apps[position].d
    appHolder.cardView.setOnClickListener(AppLinkClickListener(appHolder, this, position))

    // Load the icon URL into the image view, center-cropped
    val requestManager = g.b.a.b.d(appHolder.cardView.context)
    val iconUrl = apps[position].i
    // Each requireNonNull throws NullPointerException at once instead of failing later inside the
    // request chain.
    Objects.requireNonNull(requestManager)
    val request: g.b.a.r.a<*> =
      g.b.a.i_2(requestManager.b, requestManager, Drawable::class.java, requestManager.c).x(iconUrl)
    Objects.requireNonNull(request)
    val centerOutside = l.c
    @Suppress("UNCHECKED_CAST")
    val builder = (request.o(centerOutside, g.b.a.n.u.c.i_2()) as g.b.a.i_2<*>)
      .h(R.drawable.app_icon) as g.b.a.i_2<Drawable>
    val imageView: ImageView = appHolder.iconView
    Objects.requireNonNull(builder)
    g.b.a.t.j_2.a()
    Objects.requireNonNull(imageView, "Argument must not be null")

    // Choose the request options from the view's scale type
    val options: g.b.a.r.a<*>
    // Scale-type options apply only when g.b.a.r.a.e(a_4, 2048) is false, n is true and the view
    // has a scale type; otherwise builder is used as is.
    if (!g.b.a.r.a.e(builder.a_4, 2048) && builder.n && imageView.scaleType != null) {
      // The table maps the scale type's ordinal to a case number; cases 2 to 6 also set y = true.
      when (g.b.a.`i_2$a`.`$SwitchMap$android$widget$ImageView$ScaleType`[imageView.scaleType.ordinal]) {
        1 -> options = builder.clone().f(centerOutside, g.b.a.n.u.c.i_2())
        2 -> {
          options = builder.clone().f(l.b, g.b.a.n.u.c.j_2())
          options.y = true
        }
        3, 4, 5 -> {
          options = builder.clone().f(l.a, q())
          options.y = true
        }
        6 -> {
          options = builder.clone().f(l.b, g.b.a.n.u.c.j_2())
          options.y = true
        }
        else -> options = builder
      }
    } else {
      options = builder
    }

    val glideContext = builder.D
    val transcodeClass: Class<*> = builder.C
    Objects.requireNonNull(glideContext.d)
    @Suppress("UNCHECKED_CAST")
    val target: g.b.a.r.j.e_2<Drawable> = if (Bitmap::class.java.equals(transcodeClass)) {
      g.b.a.r.j.b(imageView) as g.b.a.r.j.e_2<Drawable>
    } else {
      if (!Drawable::class.java.isAssignableFrom(transcodeClass)) {
        throw IllegalArgumentException(
          "Unhandled class: " + transcodeClass + ", try .as*(Class).transcode(ResourceTranscoder)"
        )
      }
      g.b.a.r.j.d_2(imageView) as g.b.a.r.j.e_2<Drawable>
    }
    // Target and the chosen options are passed together here, after all checks above have passed.
    builder.w(target, null, options, g.b.a.t.e_2.a)

  }

  override fun getItemCount(): Int {
    return apps.size
  }

}
