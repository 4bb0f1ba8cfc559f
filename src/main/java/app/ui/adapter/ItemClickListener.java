/*
 * Forwards a row click to the adapter's listener with the holder's adapter position read at click
 * time; RecyclerView returns NO_POSITION, -1, while the row's position is pending.
 */
package app.ui.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final ContactsAdapter.ContactsViewHolder holder;

    public ItemClickListener(ContactsAdapter contactsAdapter, ContactsAdapter.ContactsViewHolder contactsViewHolder) {
        this.adapter = contactsAdapter;
        this.holder = contactsViewHolder;
    }

    @Override
    public final void onClick(View view) {
        adapter.listener.onItemClick(holder.getAdapterPosition());
    }
}
