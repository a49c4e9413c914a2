/*
 * Tests the PIN lock on hidden apps from end to end. passcode() opens PasscodeActivity with the
 * intent HiddenApps started and presses OK on the given PIN. unlock() starts HiddenApps and
 * answers its PIN dialog. The single test runs in order: a bad PIN, setting 4321, a wrong and then
 * a right unlock, and clearing the lock. Each step depends on the state the one before it saved.
 */
package com.drabevan.chromalauncher;

import static com.drabevan.chromalauncher.TestApps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hidden apps' PIN lock, set and cleared from HiddenApps' textView10.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    Context context = RuntimeEnvironment.getApplication();

    /** Opens PasscodeActivity as HiddenApps' textView10 starts it, and confirms pin. */
    private PasscodeActivity passcode(HiddenApps hidden, String pin) {
        hidden.findViewById(R.id.textView10).performClick();
        Intent intent = shadowOf(hidden).getNextStartedActivity();
        // Building from HiddenApps' own intent carries its launchMode extra.
        PasscodeActivity activity = Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_pin)).setText(pin);
        activity.findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    /** Starts HiddenApps and answers its PIN dialog. */
    private HiddenApps unlock(String pin) {
        HiddenApps hidden = Robolectric.buildActivity(HiddenApps.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN field is the first child of the AlertDialog's custom container.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return hidden;
    }

    @Test
    public void pinLockIsSetCheckedAndCleared() {
        HiddenApps hidden = Robolectric.buildActivity(HiddenApps.class).setup().get();
        PasscodeActivity activity = passcode(hidden, "12");
        assertEquals(context.getString(R.string.enter_four), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A rejected PIN writes nothing to storage.
        assertFalse(context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE).contains("pin"));

        assertTrue(passcode(hidden, "4321").isFinishing());
        assertEquals(context.getString(R.string.done), ShadowToast.getTextOfLatestToast());

        // A wrong PIN closes HiddenApps with the wrong_pin toast.
        hidden = unlock("1234");
        assertTrue(hidden.isFinishing());
        assertEquals(context.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        hidden = unlock("4321");
        assertFalse(hidden.isFinishing());

        // With the lock on, textView10 opens PasscodeActivity in mode 2, which clears it.
        assertEquals(2, passcodeMode(hidden));
        activity = passcode(hidden, "9999");
        // 9999 does not match in mode 2, so the screen stays open and the lock stays on.
        assertFalse(activity.isFinishing());
        assertTrue(Prefs.enabled);
        assertTrue(passcode(hidden, "4321").isFinishing());
        // Rereading storage shows that turning the lock off was committed, not just set in memory.
        new Prefs(context);
        assertFalse(Prefs.enabled);
    }

    private int passcodeMode(HiddenApps hidden) {
        hidden.findViewById(R.id.textView10).performClick();
        return shadowOf(hidden).getNextStartedActivity().getIntExtra("launchMode", -1);
    }
}
