/*
 * Holds the launcher's display settings and the hidden-apps PIN lock in static fields that screens
 * read directly. The constructor overwrites every one of those fields from the "chroma_launcher"
 * preferences, falling back to the d-prefixed defaults, so each new Prefs reloads from storage.
 * Each setter changes its static field and then commits the same key. The arrays list the choices
 * the settings screens offer for fonts, sizes and backgrounds.
 */
package com.drabevan.chromalauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;

/**
 * The launcher's settings. The screens read the static fields; a Prefs loads them from the
 * "chroma_launcher" preferences, and each setter changes one and saves it. Until a Prefs is
 * built, the fields hold the defaults.
 */
public class Prefs {
    /**
     * Names and paths are parallel: names[i] is shown for the asset at paths[i].
     */
    static String[] primaryFontNames = {"Sans", "Serif", "Mono"};
    static String[] primaryFontPath = {"fonts/sans.ttf", "fonts/serif.ttf", "fonts/mono.ttf"};
    /**
     * The clock and label lists are the same array objects as the primary ones, so changing an
     * element through any of the three changes all of them.
     */
    static String[] clockFontNames = primaryFontNames;
    static String[] clockFontPath = primaryFontPath;
    static String[] labelFontNames = primaryFontNames;
    static String[] labelFontPath = primaryFontPath;
    static String[] clockTextCaptions = {"Small", "Medium", "Large", "Huge"};
    /**
     * These run parallel to clockTextCaptions: Small is 40 and Huge is 70.
     */
    static float[] clockTextValues = {40f, 50f, 60f, 70f};
    static String[] primarySizeName = {"Small", "Medium", "Large"};
    /**
     * These run parallel to primarySizeName. labelFontSize has the same three slots with smaller
     * values, 10 to 14.
     */
    static float[] primarySizeValue = {14f, 16f, 18f};
    static float[] labelFontSize = {10f, 12f, 14f};
    /**
     * Icon sizes in dp run from minIconSize to minIconSize plus the seekbar's max.
     */
    static int minIconSize = 30;
    /**
     * Drawable ids of the 17 backgrounds. The saved "background" value is one of these ids, and
     * HomeTest expects abc2, bgs[1], on a Home with nothing saved.
     */
    static int[] bgs = {
            R.drawable.abc1, R.drawable.abc2, R.drawable.abc3, R.drawable.abc4,
            R.drawable.abc5, R.drawable.abc6, R.drawable.abc7, R.drawable.abc8,
            R.drawable.abc9, R.drawable.abc10, R.drawable.abc11, R.drawable.abc12,
            R.drawable.abc13, R.drawable.abc14, R.drawable.abc15, R.drawable.abc16,
            R.drawable.abc17
    };

    /**
     * The defaults are Sans for the main text and labels and Serif for the clock.
     */
    static String dPrimaryFont = primaryFontPath[0], dClockFont = clockFontPath[1],
            dLabelFont = labelFontPath[0];
    /**
     * All three sizes default to their middle entry: 16, 50 and 12.
     */
    static float dPrimarySize = primarySizeValue[1], dClockTextSize = clockTextValues[1],
            dLabelSize = labelFontSize[1];
    /**
     * 48 dp lies inside the seekbar's range: with minIconSize at 30 it matches progress 18.
     */
    static int dIconSize = 48, dSearchVisibility = View.VISIBLE;

    /**
     * The live values start as the defaults, so code that reads them before any Prefs is built
     * still gets usable settings.
     */
    static String primaryFont = dPrimaryFont, clockFont = dClockFont, labelFont = dLabelFont;
    static float primarySize = dPrimarySize, clockTextSize = dClockTextSize, labelSize = dLabelSize;
    static int iconSize = dIconSize, searchVisibility = dSearchVisibility;
    /**
     * The hidden apps' PIN lock: HiddenApps asks for pin while enabled is set.
     */
    static boolean enabled = false;
    /**
     * Empty until a PIN is saved. PasscodeActivity only stores four-digit strings here.
     */
    static String pin = "";

    SharedPreferences sp;

    public Prefs(Context context) {
        // Every Prefs opens the same file, so an instance built later sees what earlier setters
        // committed.
        sp = context.getSharedPreferences("chroma_launcher", Context.MODE_PRIVATE);
        primaryFont = sp.getString("primaryFont", dPrimaryFont);
        clockFont = sp.getString("clockFont", dClockFont);
        labelFont = sp.getString("labelFont", dLabelFont);
        primarySize = sp.getFloat("primarySize", dPrimarySize);
        clockTextSize = sp.getFloat("clockTextSize", dClockTextSize);
        labelSize = sp.getFloat("labelSize", dLabelSize);
        iconSize = sp.getInt("iconSize", dIconSize);
        searchVisibility = sp.getInt("searchVisibility", dSearchVisibility);
        // enabled and pin are reloaded too. PasscodeTest builds a new Prefs to prove that a
        // cleared lock reached storage, not just memory.
        enabled = sp.getBoolean("enabled", false);
        pin = sp.getString("pin", "");
    }

    public void setSearchVisibility(int searchVisibility) {
        Prefs.searchVisibility = searchVisibility;
        // commit() writes before it returns, so a Prefs built straight after reads the new value.
        sp.edit().putInt("searchVisibility", searchVisibility).commit();
    }

    public void setPrimaryFont(String primaryFont) {
        Prefs.primaryFont = primaryFont;
        sp.edit().putString("primaryFont", primaryFont).commit();
    }

    public void setClockFont(String clockFont) {
        Prefs.clockFont = clockFont;
        sp.edit().putString("clockFont", clockFont).commit();
    }

    public void setClockTextSize(float clockTextSize) {
        Prefs.clockTextSize = clockTextSize;
        sp.edit().putFloat("clockTextSize", clockTextSize).commit();
    }

    public void setPrimarySize(float primarySize) {
        Prefs.primarySize = primarySize;
        sp.edit().putFloat("primarySize", primarySize).commit();
    }

    public void setLabelFont(String labelFont) {
        Prefs.labelFont = labelFont;
        sp.edit().putString("labelFont", labelFont).commit();
    }

    public void setLabelSize(float labelSize) {
        Prefs.labelSize = labelSize;
        sp.edit().putFloat("labelSize", labelSize).commit();
    }

    public void setIconSize(int iconSize) {
        Prefs.iconSize = iconSize;
        sp.edit().putInt("iconSize", iconSize).commit();
    }

    public void setPin(String pin) {
        Prefs.pin = pin;
        sp.edit().putString("pin", pin).commit();
    }

    public void setEnabled(boolean enabled) {
        Prefs.enabled = enabled;
        sp.edit().putBoolean("enabled", enabled).commit();
    }

    /**
     * dp to pixels by the system density, the fraction dropped, as MyAdapter.dpToPx.
     */
    public int dpToPx(int dp) {
        // Uses the system density, not a context's. For example, 48 dp at density 2.75 gives 132
        // px, and 30 dp at 1.5 gives 45.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
