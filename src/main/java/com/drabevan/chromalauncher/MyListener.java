/*
 * Callback the adapter calls after shortcut changes or hiding.
 */
package com.drabevan.chromalauncher;

public interface MyListener {
    void reloadList();
}
