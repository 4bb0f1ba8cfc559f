package app.ui.adapter

import android.widget.Filter
import app.text.f_2
import java.util.Locale
import zennorio.autotalkingnotification.notificationspeaker.entity.ContactDetailsEntity

class ContactFilter(val adapter: ContactPickerAdapter) : Filter() {
  /**
   * Runs off the main thread and reads adapter.contacts directly, so contacts must not change
   * while a filter is running.
   */
  public override fun performFiltering(charSequence: CharSequence): FilterResults {
    val results = FilterResults()
    if (charSequence.isEmpty()) {
      results.count = adapter.contacts.size
      results.values = adapter.contacts
    } else {
      // Query and both fields are lowercased with the same locale so matching ignores case.
      val queryString = charSequence.toString().lowercase(Locale.getDefault())
      val filterList: MutableList<ContactDetailsEntity> = ArrayList()
      for (userModel in adapter.contacts) {
        if (
          f_2.b(userModel.contactName.lowercase(Locale.getDefault()), queryString, false, 2) ||
          f_2.b(userModel.contactNumber.lowercase(Locale.getDefault()), queryString, false, 2)
        ) {
          filterList.add(userModel)
        }
      }
      results.count = filterList.size
      results.values = filterList
    }
    return results
  }
  public override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
    if (filterResults.values != null) {
      // The whole list is replaced, so a full refresh is needed.
      adapter.filteredContactList = filterResults.values as MutableList<ContactDetailsEntity>
      adapter.notifyDataSetChanged()
    }
  }

}
