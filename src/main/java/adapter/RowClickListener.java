/*
 * Forwards a checkbox tap to its holder's updateHidden, which syncs the stored hidden state with
 * the checkbox the tap already flipped.
 */
package adapter;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final AppListAdapter.AppViewHolder holder;

    @Override
    public final void onClick(View view) {
        this.holder.updateHidden();
    }

    public RowClickListener(AppListAdapter.AppViewHolder holder) {
        this.holder = holder;
    }
}
