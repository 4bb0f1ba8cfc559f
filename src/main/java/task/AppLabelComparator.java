/*
 * Sorts the loaded app rows alphabetically for AppListLoadTask; the task passed to the constructor
 * is not kept, so the comparator holds no state.
 */
package task;

import java.util.Comparator;

import model.AppItem;

/**
 * Orders AppItems by label, ignoring case.
 */
public class AppLabelComparator implements Comparator<AppItem> {

    public AppLabelComparator(AppListLoadTask task) {
    }

    @Override
    public int compare(AppItem first, AppItem second) {
        return first.label.compareToIgnoreCase(second.label);
    }
}
