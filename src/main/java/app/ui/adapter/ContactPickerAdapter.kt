/*
 * Shows selectable contacts as rows with name, key, first letter and a checkbox, fading each row
 * in as it is bound. Rows come from filteredContactList, which ContactFilter replaces when a query
 * is published. getItemCount and onBindViewHolder both read that list, so positions refer to the
 * filtered list, not to contacts. Row clicks and checkbox clicks each get a listener built from
 * this adapter, the position and the holder.
 */
package app.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import zennorio.autotalkingnotification.notificationspeaker.R
import model.SelectableItem

class ContactPickerAdapter(
  myDataset: MutableList<SelectableItem>,
  clickListner: OnAppToggledListener
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val contacts = myDataset;
  @JvmField val clickListener: OnAppToggledListener = clickListner;
  /**
   * This starts as the same list object as contacts, so until a filter publishes results, both
   * names refer to one list.
   */
  @JvmField var filteredContactList = contacts;
  /**
   * When false, every row gets the same short fade delay instead of one that grows with its
   * position.
   */
  var animate = true;
  var animationDelay: Long = 50

  class ContactPickerViewHolder(view: RelativeLayout) : RecyclerView.ViewHolder(view) {
    val rowLayout: RelativeLayout = view;
    val nameView: TextView = view.findViewById(R.id.tvContactNameContactPickerRow);
    val numberView: TextView = view.findViewById(R.id.tvContactNumberContactPickerRow);
    val iconView: TextView = view.findViewById(R.id.tvIcContactPickerRow);
    @JvmField val checkBox: MaterialCheckBox = view.findViewById(R.id.cbContactPickerRow);
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // create a new view
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.contacts_list_item, parent, false) as RelativeLayout;
    return ContactPickerViewHolder(view);
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val contactHolder = holder as ContactPickerViewHolder;
    var contact = filteredContactList;
    if (contact.size > 0) {
      if (contact[position].title != null) {
        contactHolder.nameView.text = contact[position].title;
        contactHolder.numberView.text = contact[position].key;
        val name: String = contact[position].title
        // title must be non-empty: substring(0, 1) throws on an empty string.
        contactHolder.iconView.text = name.substring(0, 1);
        contactHolder.checkBox.isChecked = contact[position].checked;
        contactHolder.itemView.setOnClickListener(ToggleClickListener(this, position, holder));
        contactHolder.checkBox.setOnClickListener(
          CheckboxClickListener(
            this,
            position,
            holder
          )
        )
        //animationing
        var mPosition = position
        if (!animate) {
          mPosition = -1
        }
        val isNotAnimated: Boolean = mPosition == -1
        val adapterPosition = mPosition + 1
        // Now Animate Custom way.
        val itemView: View = holder.itemView
        // Alpha is set to zero first so that the row stays hidden during the animator's start
        // delay.
        itemView.alpha = 0.0f
        val animatorSet = AnimatorSet()
        val animator = ObjectAnimator.ofFloat(itemView, "alpha", 0.0f, 0.5f, 1.0f)
        ObjectAnimator.ofFloat(itemView, "alpha", 0.0f).start()
        // Integer arithmetic sets the delay. With animate true and animationDelay 50, position 4
        // gives adapterPosition 5 and 5 * 50 / 3 = 83 ms. With animate false, every row waits 50 /
        // 2 = 25 ms.
        animator.startDelay =
          if (isNotAnimated) animationDelay / 2 else adapterPosition * animationDelay / 3
        // Every row fades over 500 ms whatever its delay, so later rows finish later by exactly
        // their extra delay.
        animator.duration = 500
        animatorSet.play(animator)
        animator.start()
      }
    }
  }

  override fun getItemCount(): Int {
    // Counting the filtered list keeps the item count consistent with the indices onBindViewHolder
    // reads.
    return filteredContactList.size;
  }

}
