/*
 * Callback the adapter calls after an app is unhidden.
 */
package com.drabevan.chromalauncher;

public interface MyThirdListener {
    void reloadData();
}
