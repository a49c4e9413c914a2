/*
 * Callback OptionsDialog calls on both its listeners after saving.
 */
package com.drabevan.chromalauncher;

public interface MySettingsListener {
    void makeChanges();
}
