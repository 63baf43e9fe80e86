/*
 * Robolectric tests of playing melody 9999. Each test starts the activity and loads that melody
 * through Pusk. It then presses the pause, stop, prev, loop and step controls, or touches the
 * canvas and the piano keys. Each test checks globalcounter, the pause button's icon, the lit key
 * lists and how many times each table index has sounded. Timing is stepped in milliseconds against
 * the 500 ms note gap.
 */
package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Melody 9999 is the C major scale C3..C4..C3: 15 notes, 500 ms apart (pitches 48..60). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Table index (pitch - 36) of each scale note in playing order, so GAMMA[5] = 21 is the sixth
     * note, A3.
     */
    static final int[] GAMMA = {12, 14, 16, 17, 19, 21, 23, 24, 23, 21, 19, 17, 16, 14, 12};
    MainActivity a;

    @Before
    public void start() {
        a = Pusk.zapusk();
        Pusk.melodiya(a, "9999", 0);
    }

    int fonPauzy() {
        // The resource id the pause button's background was created from, which tells the play and
        // pause icons apart.
        return shadowOf(a.pausebtn.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playSoundsEachNoteAfterItsPauseAndStopsAtTheEnd() {
        a.pausebtn.performClick();
        assertEquals(R.drawable.pause, fonPauzy());
        Pusk.zhdat(() -> Pusk.sygrano(a, 12) == 1);
        // The first note sounds at once; the second must wait the full 500 ms and not sound at
        // 499.
        Pusk.vremya(499);
        assertEquals(0, Pusk.sygrano(a, 14));
        Pusk.vremya(1);
        Pusk.zhdat(() -> Pusk.sygrano(a, 14) == 1);
        Pusk.vremya(500);
        Pusk.zhdat(() -> Pusk.sygrano(a, 16) == 1);
        assertEquals(2, a.globalcounter);

        // Twelve more gaps reach note 14, the closing C3, which is the second time index 12
        // sounds. Playback then stops by itself and the icon returns to play.
        Pusk.vremya(12 * 500);
        Pusk.zhdat(() -> Pusk.sygrano(a, 12) == 2);
        assertEquals(14, a.globalcounter);
        assertFalse(a.melody.izPlayMelody);
        assertEquals(R.drawable.play, fonPauzy());
        Pusk.vremya(5000);
        assertEquals(2, Pusk.sygrano(a, 12));

        // after the end, play starts again from the range start
        a.pausebtn.performClick();
        Pusk.zhdat(() -> Pusk.sygrano(a, 12) == 3);
        assertEquals(0, a.globalcounter);
    }

    @Test
    public void pauseStopAndRepeat() {
        a.pausebtn.performClick();
        // 1000 ms after the start the cursor is on note 2, and pausing keeps it there for as long
        // as the pause lasts.
        Pusk.vremya(1000);
        assertEquals(2, a.globalcounter);
        a.pausebtn.performClick();
        Pusk.vremya(2000);
        assertEquals(2, a.globalcounter);
        assertEquals(R.drawable.play, fonPauzy());

        // Resuming continues from note 2, so one gap later the cursor is on note 3; the stop
        // button then rewinds it to 0.
        a.pausebtn.performClick();
        Pusk.vremya(500);
        assertEquals(3, a.globalcounter);
        a.findViewById(R.id.playstopbtn).performClick();
        assertEquals(0, a.globalcounter);
        Pusk.vremya(2000);
        assertEquals(0, a.globalcounter);

        // With loop on, the last note is reached after 14 gaps, and within the next 1000 ms the
        // cursor wraps back to 0 while still playing.
        a.findViewById(R.id.loop_sw).performClick();
        a.pausebtn.performClick();
        Pusk.vremya(14 * 500);
        assertEquals(14, a.globalcounter);
        Pusk.vremya(1000);
        assertEquals(0, a.globalcounter);
        assertTrue(a.melody.izPlayMelody);
    }

    @Test
    public void aTapOnATimebarCellPlaysFromThereButNotOnACutNote() {
        RectF kletka = a.pianoCanvas.timebar[5];
        Pusk.tap(a.pianoCanvas, kletka.centerX(), kletka.centerY());
        Pusk.zhdat(() -> Pusk.sygrano(a, GAMMA[5]) == 1);
        assertEquals(5, a.globalcounter);

        // Setting STARTNOTE directly cuts notes 0..5, so a tap on cell 3 neither moves the cursor
        // nor sounds.
        a.STARTNOTE = 6;
        kletka = a.pianoCanvas.timebar[3];
        Pusk.tap(a.pianoCanvas, kletka.centerX(), kletka.centerY());
        Pusk.vremya(100);
        assertEquals(5, a.globalcounter);
        assertEquals(0, Pusk.sygrano(a, GAMMA[3]));
    }

    @Test
    public void stepModeTheRightKeyPlaysAndAdvancesAWrongOneOnlyLights() {
        a.findViewById(R.id.step_sw).performClick();
        assertEquals(0, a.globalcounter);
        assertTrue(a.pianoCanvas.whitePurplesX > 0);

        // C3 is white key 7
        float[] c3 = Pusk.belaya(a, 7);
        Pusk.tap(a.piano_kliker, c3[0], c3[1]);
        Pusk.zhdat(() -> Pusk.sygrano(a, 12) == 1);
        assertEquals(1, a.globalcounter);
        assertNotNull(a.pianoCanvas.greenRectWhite);

        // C2 is white key 0, table index 0, which is not the expected note: it lights blue but
        // neither sounds nor advances.
        float[] c2 = Pusk.belaya(a, 0);
        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_DOWN, new float[][]{c2});
        assertEquals(1, a.globalcounter);
        assertEquals(1, a.pianoCanvas.whitesBlue.size());
        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_UP, new float[][]{c2});
        assertEquals(0, Pusk.sygrano(a, 0));

        // the cursor wraps inside the range, both ways
        a.prevbtn.performClick();
        a.prevbtn.performClick();
        assertEquals(14, a.globalcounter);
        Pusk.tap(a.piano_kliker, c3[0], c3[1]);
        assertEquals(0, a.globalcounter);
    }

    @Test
    public void twoFingersSoundTwoKeysAndLiftingOneKeepsTheOtherLit() {
        float[] c3 = Pusk.belaya(a, 7);
        // G3 is white key 11, table index 19.
        float[] g3 = Pusk.belaya(a, 11);
        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_DOWN, new float[][]{c3});
        // Pointer index 1 goes into the action's index bits, so the second finger's DOWN and UP
        // address g3.
        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{c3, g3});
        assertEquals(1, Pusk.sygrano(a, 12));
        assertEquals(1, Pusk.sygrano(a, 19));
        assertEquals(2, a.pianoCanvas.whitesBlue.size());

        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][]{c3, g3});
        assertEquals(1, a.pianoCanvas.whitesBlue.size());
        // The one blue rect that remains is C3's, white key 7.
        assertEquals(a.pianoCanvas.whitesRects[7].left, a.pianoCanvas.whitesBlue.get(0).left, 0.01);
        Pusk.kasanie(a.piano_kliker, MotionEvent.ACTION_UP, new float[][]{c3});
        assertEquals(0, a.pianoCanvas.whitesBlue.size());
    }
}
