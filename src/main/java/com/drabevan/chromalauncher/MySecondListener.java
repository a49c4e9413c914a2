/*
 * Callback the adapter calls after an app is hidden.
 */
package com.drabevan.chromalauncher;

public interface MySecondListener {
    void reloadData();
}
