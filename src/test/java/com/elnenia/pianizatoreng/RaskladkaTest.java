/*
 * Checks, under native graphics, that the eight control buttons do not overlap in any of three
 * views. vTrohVidah() starts the app through Pusk, then for each view opens the settings by
 * tapping where settings_btn is drawn, clicks the view's item, closes the settings the same way,
 * and compares the window rectangles that mesto() reads.
 */
package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Where StartLayout() puts the buttons, in each view, with real text sizes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RaskladkaTest {

    @Test
    public void buttonsLieApartOnAPhone() {
        vTrohVidah(false);
    }

    @Test
    @Config(qualifiers = "w1024dp-h640dp-land")
    public void buttonsLieApartOnATablet() {
        vTrohVidah(true);
    }

    static Rect mesto(View v) {
        int[] xy = new int[2];
        // Window coordinates put views with different parents on one grid, so their rectangles can
        // be compared.
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /** Taps the screen where the view is drawn. */
    static void nazhat(View koren, View v) {
        Rect r = mesto(v);
        Pusk.tap(koren, r.exactCenterX(), r.exactCenterY());
        // The always-true condition just runs the main looper once, so the tap's effects land
        // before the next check.
        Pusk.zhdat(() -> true);
    }

    /** Opens the settings with "set", picks each view, closes them with "set" and checks the buttons. */
    static void vTrohVidah(boolean planshet) {
        MainActivity a = Pusk.zapusk();
        assertEquals(planshet, a.izTablet);
        View koren = a.findViewById(R.id.root_layout);
        View superset = a.findViewById(R.id.superset);
        for (int vid : new int[]{R.id.group_line, R.id.group_cliff, R.id.set_skroll}) {
            nazhat(koren, a.settings_btn);
            assertEquals(View.VISIBLE, superset.getVisibility());
            a.findViewById(vid).performClick();
            nazhat(koren, a.settings_btn);
            assertEquals(View.GONE, superset.getVisibility());
            Rect[] knopki = new Rect[8];
            int[] imena = {R.id.pausebtn, R.id.playstopbtn, R.id.prevbtn, R.id.nextbtn,
                    R.id.playlist_btn, R.id.blovedbtn, R.id.cutbtn, R.id.settings_btn};
            for (int k = 0; k < 8; k++) knopki[k] = mesto(a.findViewById(imena[k]));
            // All 28 pairs among the 8 buttons are tested.
            for (int k = 0; k < 8; k++)
                for (int m = k + 1; m < 8; m++)
                    assertFalse(k + " over " + m + " in view " + vid, Rect.intersects(knopki[k], knopki[m]));
            // settings_btn (index 7) must also start at or right of the right edge of cutbtn
            // (index 6).
            assertTrue(knopki[7].left >= knopki[6].right);
        }
    }
}
