/*
 * Lists contacts with a name, an initial letter and a delete control, fading each row in when it
 * is bound. Once the adapter is attached, any change in scroll state turns animate off. Rows bound
 * after that all share one short delay instead of a delay that grows with position. Delete clicks
 * go to an ItemClickListener that holds this adapter and the row's holder.
 */
package app.ui.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ContentValues.TAG
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import zennorio.autotalkingnotification.notificationspeaker.R
import model.SelectableItem

class ContactsAdapter(dataSet: ArrayList<SelectableItem>,listner: OnPositionClickListener) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * This is the constructor's list itself, not a copy, and getItemCount reports its size.
	 */
	val contacts: ArrayList<SelectableItem> = dataSet;
	@JvmField val listener: OnPositionClickListener = listner;
	var animate = true;
	var animationDelay:Long = 150

	class ContactsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val nameView: TextView = itemView.findViewById(R.id.tvContactName);
		val initialView: TextView = itemView.findViewById(R.id.tvIcContact)
		val deleteView: TextView = itemView.findViewById(R.id.ivbDeleteContact)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view =
			LayoutInflater.from(parent.context).inflate(R.layout.row_contacts_list, parent, false);
		return ContactsViewHolder(view)
	}

	/**
	 * The scroll listener is added each time the adapter is attached to a RecyclerView.
	 */
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				Log.d(TAG, "onScrollStateChanged: Called $newState")
				// Any scroll state change, including a return to idle, sets animate false, and
				// nothing in this adapter sets it back to true.
				animate = false;
				super.onScrollStateChanged(recyclerView, newState)
			}
		})
		super.onAttachedToRecyclerView(recyclerView);
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val contactsHolder = holder as ContactsViewHolder;
		contactsHolder.nameView.text = contacts.get(position).title;
		// title must be non-empty: substring(0, 1) throws on an empty string.
		contactsHolder.initialView.text = contacts.get(position).title.toString().substring(0, 1)
		// The listener receives the holder rather than a fixed position.
		contactsHolder.deleteView.setOnClickListener(ItemClickListener(this, contactsHolder));

		//animationing
		var mPosition = position
		if (!animate) {
			mPosition = -1
		}
		val isNotAnimated: Boolean = mPosition == -1
		val adapterPosition = mPosition + 1
		// Now Animate Custom way.
		val itemView: View = holder.itemView
		itemView.alpha = 0.0f
		val animatorSet = AnimatorSet()
		val animator = ObjectAnimator.ofFloat(itemView, "alpha", 0.0f, 0.5f, 1.0f)
		ObjectAnimator.ofFloat(itemView, "alpha", 0.0f).start()
		animator.startDelay =
			if (isNotAnimated) animationDelay / 2 else adapterPosition * animationDelay / 3
		animator.duration = 500
		animatorSet.play(animator)
		animator.start()
	}

	override fun getItemCount(): Int {
		return contacts.size
	}

}
