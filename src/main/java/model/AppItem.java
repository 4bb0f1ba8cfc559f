/*
 * One installed app as a list row: its display label, the package name used for hidden-state
 * matching, and its application icon.
 */
package model;

import android.graphics.drawable.Drawable;

public class AppItem {
    public String label;
    public Drawable icon;
    public String packageName;

    public AppItem(String label, String packageName, Drawable icon) {
        this.icon = icon;
        this.label = label;
        this.packageName = packageName;
    }
}
