/*
 * Value holder for one app tile: icon, label, package name and a hidden flag, which every
 * constructor call shown passes as false.
 */
package com.drabevan.chromalauncher;

import android.graphics.drawable.Drawable;

public class AppData {
    Drawable icon;
    String title,pkg;
    boolean isHidden;
    public AppData(Drawable icon, String title, String pkg,boolean isHidden)
    {
        this.icon=icon;
        this.title=title;
        this.pkg=pkg;
        this.isHidden=isHidden;
    }
    public String getTitle() {
        return title;
    }

}
