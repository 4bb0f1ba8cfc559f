package app.ui.adapter;

import android.view.View;

/**
 * Row click: flips the item's selection, shows the new state on the checkbox, then notifies the
 * listener with that item.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final ContactPickerAdapter adapter;
    public final int position;
    public final ContactPickerAdapter.ContactPickerViewHolder holder;

    public ToggleClickListener(ContactPickerAdapter contactPickerAdapter, int position, ContactPickerAdapter.ContactPickerViewHolder contactPickerViewHolder) {
        this.adapter = contactPickerAdapter;
        this.position = position;
        this.holder = contactPickerViewHolder;
    }

    @Override
    public final void onClick(View view) {
        adapter.filteredContactList.get(position).checked = !adapter.filteredContactList.get(position).checked;
        holder.checkBox.setChecked(adapter.filteredContactList.get(position).checked);
        adapter.clickListener.onAppToggled(adapter.filteredContactList.get(position));
    }
}
