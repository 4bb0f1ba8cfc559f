package task;

import java.util.Comparator;

import model.AppItem;

/**
 * Orders AppItems by label, ignoring case. Any other element type throws ClassCastException.
 */
public class AppLabelComparator implements Comparator {

    public AppLabelComparator(AppListLoadTask task) {
    }

    @Override
    public int compare(Object first, Object second) {
        return ((AppItem) first).label.compareToIgnoreCase(((AppItem) second).label);
    }
}
