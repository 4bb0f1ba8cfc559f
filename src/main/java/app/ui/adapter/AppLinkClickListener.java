/*
 * Opens the link of a clicked app row: it reads the item at the stored position in the adapter's
 * apps list, parses its link into a view intent, and starts that intent from the card view's
 * context.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.safedk.android.utils.Logger;

public final class AppLinkClickListener implements View.OnClickListener {
    public final AppListAdapter.AppViewHolder holder;
    public final AppListAdapter adapter;
    public final int position;

    public AppLinkClickListener(AppListAdapter.AppViewHolder appViewHolder, AppListAdapter appListAdapter, int position) {
        this.holder = appViewHolder;
        this.adapter = appListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is the one captured when the listener was built, so the adapter's apps list
        // must still hold that index at click time.
        logAndStartActivity(holder.cardView.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.apps.get(position).getLink())));
    }

    // Logs the call and starts the activity unless the intent is null
    public static void logAndStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

		context.startActivity(intent);
    }
}
