/*
 * Holds one shortcut row's icon and caption, both resource ids.
 */
package com.drabevan.chromalauncher;

public class ListData {
    int icon, caption;

    public ListData(int icon, int caption) {
        this.icon = icon;
        this.caption = caption;
    }
}
