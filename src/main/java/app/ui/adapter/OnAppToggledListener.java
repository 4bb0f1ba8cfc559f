/*
 * Callback that receives the selectable item whose checked state just changed.
 */
package app.ui.adapter;

import model.SelectableItem;

public interface OnAppToggledListener {
    void onAppToggled(SelectableItem selectableItem);
}
