/*
 * Callback that receives the adapter position of a clicked list row.
 */
package app.ui.adapter;

public interface OnPositionClickListener {
    void onItemClick(int position);
}
