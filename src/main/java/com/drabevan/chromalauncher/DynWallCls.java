/*
 * Animates a three-stop linear gradient by bouncing three shared channel values between 0 and 255
 * on one Handler, stepping each by one every 10 ms. The constructor builds the drawable and starts
 * three self-reposting runnables; each one rebuilds the colour array from all three channels, then
 * moves only its own. Callers show the drawable from getDynamicDrawable and call stopAnimation to
 * end the reposting.
 */
package com.drabevan.chromalauncher;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;

public class DynWallCls {
    GradientDrawable drawable;
    View view;
    /**
     * Only the starting stops, replaced by the first runnable run.
     */
    int[] colors =
            {Color.GREEN, Color.RED, Color.GRAY};
    int r, b, g;
    /**
     * True means the channel is falling, so red and green start downward and blue upward.
     */
    boolean reverseB = false, reverseG = true, reverseR = true;
    final Handler handler = new Handler();


    public DynWallCls() {
        drawable = new GradientDrawable();

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColors(colors);

        startAnimation();
    }

    public GradientDrawable getDynamicDrawable() {
        return drawable;

    }

    private void startAnimation() {
        redAnimation();
        // Red runs first while g and b still hold their default 0, so the very first colours use
        // only r.
        greenAnimation();
        blueAnimation();
    }

    /**
     * Removes the three repeating callbacks, so the colours stop changing and the looper no longer
     * holds this object.
     */
    public void stopAnimation() {
        handler.removeCallbacksAndMessages(null);
    }


    private void redAnimation() {
        r = 205;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The three stops permute the same channels, so a step in any one value shifts
                // every stop.
                int[] arrColors = {Color.rgb(r, g, b), Color.rgb(b, g, r), Color.rgb(b, r, g)};
                drawable.setColors(arrColors);

                // Bounce: r falls from 205 by one per tick, hits 0 after 205 ticks, then climbs to
                // 255 and turns back.
                if (!reverseR) {
                    r++;
                    if (r >= 255) {
                        reverseR = true;
                    }
                } else {
                    r--;
                    if (r <= 0) {
                        reverseR = false;
                    }
                }


                // Repeats until stopAnimation removes it.
                handler.postDelayed(this, 10);
            }
        };
        // The first step runs synchronously on the calling thread, and later steps are posted.
        runnable.run();
    }

    private void greenAnimation() {
        g = 92;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int[] arrColors = {Color.rgb(r, g, b), Color.rgb(b, g, r), Color.rgb(b, r, g)};
                drawable.setColors(arrColors);

                if (!reverseG) {
                    g++;
                    if (g >= 255) {
                        reverseG = true;
                    }
                } else {
                    g--;
                    if (g <= 0) {
                        reverseG = false;
                    }
                }


                // Same 10 ms cadence as red, so all three channels step together on each tick.
                handler.postDelayed(this, 10);
            }
        };
        runnable.run();
    }

    private void blueAnimation() {
        b = 92;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int[] arrColors = {Color.rgb(r, g, b), Color.rgb(b, g, r), Color.rgb(b, r, g) };
                drawable.setColors(arrColors);

                if (!reverseB) {
                    b++;
                    if (b >= 255) {
                        reverseB = true;
                    }
                } else {
                    b--;
                    if (b <= 0) {
                        reverseB = false;
                    }
                }


                // Blue's repost, stopped likewise only by stopAnimation.
                handler.postDelayed(this, 10);
            }
        };
        runnable.run();
    }





}
