/*
 * On click, copies the checkbox's state into the item at the stored position of the adapter's
 * filtered list, then passes that item to the adapter's click listener.
 */
package app.ui.adapter;

import android.view.View;

public final class CheckboxClickListener implements View.OnClickListener {
    public final ContactPickerAdapter adapter;
    public final int position;
    public final ContactPickerAdapter.ContactPickerViewHolder holder;

    public CheckboxClickListener(ContactPickerAdapter contactPickerAdapter, int position, ContactPickerAdapter.ContactPickerViewHolder contactPickerViewHolder) {
        this.adapter = contactPickerAdapter;
        this.position = position;
        this.holder = contactPickerViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Takes the checkbox's current state instead of flipping the flag, so the item and the box
        // end up equal.
        adapter.filteredContactList.get(position).checked = holder.checkBox.isChecked();
        adapter.clickListener.onAppToggled(adapter.filteredContactList.get(position));
    }
}
