/*
 * Drives the settings on melody 9999, loaded fresh before each test, by clicking views and
 * touching the piano canvas and range bar through Pusk, then checks MainActivity's fields and
 * which samples the SoundPool shadow played. A scale note's sample index is its pitch minus 36:
 * note 5, A3 at 57, is index 21, and note 2, E3 at 52, is index 16.
 */
package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Melody 9999 is the C major scale C3..C4..C3: 15 notes, 500 ms apart (pitches 48..60). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MainActivity a;

    @Before
    public void start() {
        a = Pusk.zapusk();
        Pusk.melodiya(a, "9999", 0);
    }

    void klik(int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void staffAndScrollDrawEveryNoteAndATapPlaysIt() {
        klik(R.id.group_cliff);
        assertTrue(a.izStan);
        assertEquals(15, a.pianoCanvas.stanXXX.size());
        Pusk.tap(a.pianoCanvas, a.pianoCanvas.stanXXX.get(5), a.pianoCanvas.stanYYY.get(5));
        Pusk.zhdat(() -> Pusk.sygrano(a, 21) == 1);
        assertEquals(5, a.globalcounter);

        klik(R.id.set_skroll);
        assertEquals(1, a.zigzagmode);
        // The scroll view switches globalPinoKoff to its mode-1 value, and group_line below
        // restores the mode-0 value.
        assertEquals(a.globalPinoKoffMode1, a.globalPinoKoff, 0);
        assertEquals(15, a.pianoCanvas.circlesY.size());
        Pusk.tap(a.pianoCanvas, a.pianoCanvas.circlesX.get(2), a.pianoCanvas.circlesY.get(2));
        Pusk.zhdat(() -> Pusk.sygrano(a, 16) == 1);
        assertEquals(2, a.globalcounter);

        klik(R.id.group_line);
        assertEquals(a.globalPinoKoffMode0, a.globalPinoKoff, 0);
        RectF kletka = a.pianoCanvas.timebar[14];
        assertTrue(kletka.top < a.pianoCanvas.pianoY);
    }

    /** Plays from note 0 and checks that note 1 comes exactly ms later. */
    void pauzaMezhduNotami(long ms) {
        // The first click starts playback at note 0 and the second stops it; after ms - 1 the
        // counter must still be 0, and one more millisecond moves it to 1.
        a.pausebtn.performClick();
        Pusk.vremya(ms - 1);
        assertEquals(0, a.globalcounter);
        Pusk.vremya(1);
        assertEquals(1, a.globalcounter);
        a.pausebtn.performClick();
    }

    @Test
    public void tempoScalesThePausesAndANewMelodyResetsItUnlessSlowAndKeep() {
        klik(R.id.tempo_050);
        assertEquals("50%", a.tempo_txt.getText().toString());
        pauzaMezhduNotami(1000);

        Pusk.melodiya(a, "9999", 0);
        assertEquals("100%", a.tempo_txt.getText().toString());
        pauzaMezhduNotami(500);

        klik(R.id.super_sw);
        klik(R.id.keep_sw);
        klik(R.id.tempo_050);
        Pusk.melodiya(a, "9999", 0);
        assertEquals("50%", a.tempo_txt.getText().toString());
        // With super_sw on, the same 50% label gives 4000 ms, eight times the melody's 500 ms, and
        // keep_sw carries it into the reloaded melody.
        pauzaMezhduNotami(4000);
    }

    @Test
    public void theGrandBankReloadsTheSamplesAndEverySoundModePlays() {
        klik(R.id.set_grand);
        assertEquals(View.VISIBLE, a.uberloader.getVisibility());
        // The grand bank reloads the samples, so the load completions must be reported again;
        // izBank2 now makes sample() pick the z036 bank.
        Pusk.zvukiZagruzheny(a);
        Pusk.zhdat(() -> a.izFisrtStarted);
        assertEquals(View.GONE, a.uberloader.getVisibility());

        int[] rezhimy = {R.id.zvuk_radio_1, R.id.zvuk_radio_2, R.id.zvuk_radio_3};
        for (int i = 0; i < rezhimy.length; i++) {
            klik(rezhimy[i]);
            // The three radios set ZVUKMODE 0, 1 and 2 in order; in each mode a tap on timebar
            // cell i plays scale note i, and only from the z bank.
            assertEquals(i, a.ZVUKMODE);
            RectF kletka = a.pianoCanvas.timebar[i];
            Pusk.tap(a.pianoCanvas, kletka.centerX(), kletka.centerY());
            int nota = PlayTest.GAMMA[i];
            Pusk.zhdat(() -> Pusk.sygrano(a, nota) == 1);
            assertTrue(shadowOf(a.zvuki.mSoundPool).wasResourcePlayed(R.raw.z036 + nota));
            assertEquals(0, shadowOf(a.zvuki.mSoundPool).getResourcePlaybacks(R.raw.s036 + nota).size());
        }
    }

    float piksel(float znachenie) {
        float r = a.getResources().getDimension(R.dimen.begun_radius);
        // Maps a range value 0..14 onto the bar, inset by the thumb radius at both ends: 0 gives
        // r, 14 gives width - r, 7 the middle.
        return r + znachenie / 14F * (a.rangeSeekBar.getWidth() - 2 * r);
    }

    void tyanut(float ot, float k) {
        float y = a.rangeSeekBar.getHeight() / 2F;
        Pusk.kasanie(a.rangeSeekBar, MotionEvent.ACTION_DOWN, new float[][]{{piksel(ot), y}});
        Pusk.kasanie(a.rangeSeekBar, MotionEvent.ACTION_MOVE, new float[][]{{piksel(k), y}});
        Pusk.kasanie(a.rangeSeekBar, MotionEvent.ACTION_UP, new float[][]{{piksel(k), y}});
    }

    @Test
    public void anAppliedRangeKeepsPlaybackAndTapsInsideIt() {
        klik(R.id.cutbtn);
        Pusk.vremya(20);
        // The left thumb moves from 0 to 3 and the right from 14 to 6; cancel leaves ENDNOTE at
        // the full 15.
        tyanut(0, 3);
        tyanut(14, 6);
        klik(R.id.slicer_cancel);
        assertEquals(15, a.ENDNOTE);

        klik(R.id.cutbtn);
        Pusk.vremya(20);
        tyanut(0, 3);
        tyanut(14, 6);
        klik(R.id.slicer_yes);
        assertEquals(View.GONE, a.slicer_wrapper.getVisibility());
        assertEquals(3, a.STARTNOTE);
        // A right thumb at 6 gives ENDNOTE 7, one past the last note in range, and the counter
        // jumps to STARTNOTE.
        assertEquals(7, a.ENDNOTE);
        assertEquals(3, a.globalcounter);

        a.pausebtn.performClick();
        Pusk.vremya(5000);
        assertEquals(6, a.globalcounter);
        Pusk.zhdat(() -> Pusk.sygrano(a, PlayTest.GAMMA[6]) == 1);
        // After 5000 ms the counter stays at note 6, the last in range; note 7, C4 at index 24, is
        // never played.
        assertEquals(0, Pusk.sygrano(a, 24));

        RectF kletka = a.pianoCanvas.timebar[1];
        Pusk.tap(a.pianoCanvas, kletka.centerX(), kletka.centerY());
        // A tap on note 1, outside the range, leaves the counter where it was.
        assertEquals(6, a.globalcounter);
    }

    @Test
    public void zoomRotateAndRussianSongs() {
        klik(R.id.scale_sw);
        Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        // With zoom on, REMOVELEFT is 6 and FAKTNOTES 10; belaya() subtracts REMOVELEFT, so white
        // key 7, C3 at pitch 48 (index 12), is still hit.
        assertEquals(6, a.REMOVELEFT);
        assertEquals(10, a.FAKTNOTES);
        float[] c3 = Pusk.belaya(a, 7);
        Pusk.tap(a.piano_kliker, c3[0], c3[1]);
        assertEquals(1, Pusk.sygrano(a, 12));

        klik(R.id.rotate_sw);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, a.getRequestedOrientation());

        klik(R.id.lang_sw);
        // Switching language rebuilds the lists and reloads the melody, so both are awaited before
        // the playlist opens.
        Pusk.spiskiGotovy(a);
        a.playlist_btn.performClick();
        int posledniy = a.lvSimpleArt.getAdapter().getCount() - 1;
        assertEquals(" Русская народная", ((Map<?, ?>) a.lvSimpleArt.getAdapter().getItem(posledniy)).get("text"));
        a.lvSimpleArt.performItemClick(null, posledniy, posledniy);
        Pusk.zhdat(() -> a.main_wrapper.getVisibility() == View.VISIBLE);
        assertTrue(a.melody.JukeSongName.contains("Калинка"));
    }
}
