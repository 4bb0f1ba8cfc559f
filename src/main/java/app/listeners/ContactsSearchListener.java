/*
 * Feeds each change of the search text into a new ContactFilter over the picker's adapter.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;

import app.ui.adapter.ContactFilter;
import zennorio.autotalkingnotification.notificationspeaker.view.ContactsPickerActivity;

/**
 * Narrows the picker's list to the contacts whose name or number holds the query.
 */
public class ContactsSearchListener implements SearchView.OnQueryTextListener {
    public final ContactsPickerActivity activity;

    public ContactsSearchListener(ContactsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // With no list loaded yet (contacts not permitted) there is nothing to narrow.
        if (activity.viewAdapter != null)
            new ContactFilter(activity.viewAdapter).filter(newText);
        // Returning true marks the change as handled.
        return true;
    }
}
