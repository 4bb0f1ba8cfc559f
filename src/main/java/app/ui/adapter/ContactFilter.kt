/*
 * Filters the picker adapter's contacts by a case-insensitive substring match on title or key.
 * performFiltering builds the matching list, and publishResults swaps it into the adapter's
 * filteredContactList and redraws. An empty query hands back the full contacts list itself rather
 * than a copy.
 */
package app.ui.adapter

import android.widget.Filter
import java.util.Locale
import model.SelectableItem

class ContactFilter(val adapter: ContactPickerAdapter) : Filter() {
  override fun performFiltering(charSequence: CharSequence): FilterResults {
    val results = FilterResults()
    if (charSequence.isEmpty()) {
      results.count = adapter.contacts.size
      results.values = adapter.contacts
    } else {
      // Both sides are lowercased with the default locale, so the query "An" becomes "an" and
      // matches a title such as "Dan" or a key containing "an".
      val queryString = charSequence.toString().lowercase(Locale.getDefault())
      val filterList: MutableList<SelectableItem> = ArrayList()
      for (userModel in adapter.contacts) {
        if (
          userModel.title.lowercase(Locale.getDefault()).contains(queryString) ||
          userModel.key.lowercase(Locale.getDefault()).contains(queryString)
        ) {
          filterList.add(userModel)
        }
      }
      results.count = filterList.size
      results.values = filterList
    }
    return results
  }
  override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
    if (filterResults.values != null) {
      adapter.filteredContactList = filterResults.values as MutableList<SelectableItem>
      adapter.notifyDataSetChanged()
    }
  }

}
