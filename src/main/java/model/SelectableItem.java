/*
 * Serializable title and key pair with a checked flag, which stays false when the two-argument
 * constructor is used. toString returns the title, so anything that renders items through toString
 * shows the title.
 */
package model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class SelectableItem implements Serializable {
    public String title;
    public boolean checked;
    public String key;

    public SelectableItem(String title, String key) {
        this.title = title;
        this.key = key;
    }

    @Override
    @NonNull
    public String toString() {
        return this.title;
    }

    public SelectableItem(String title, boolean checked, String key) {
        this.title = title;
        this.checked = checked;
        this.key = key;
    }
}
