/*
 * Robolectric tests of the melody list. Each test starts the activity through Pusk and opens the
 * list with the playlist button. It then clicks filter views, list rows and keys on the Klava
 * search keyboard. Each test checks the rows shown, the ids in melody.JukeSongID, the stored
 * favourites and the loaded part. Helpers read row text from list adapters, compute key centres on
 * the Klava grid and count Melody resources the close guard reports as not released.
 */
package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    MainActivity a;

    @Before
    public void start() {
        a = Pusk.zapusk();
        // Every test begins with the list open, the title bar hidden and the settings button
        // hidden.
        a.playlist_btn.performClick();
    }

    void filtr(int i) {
        // Clicks the filter view at index i, waits until main_wrapper is visible, then steps 100
        // ms more.
        a.melody.FilterViews.get(i).performClick();
        Pusk.zhdat(() -> a.main_wrapper.getVisibility() == View.VISIBLE);
        Pusk.vremya(100);
    }

    static List<String> stroki(ListView spisok) {
        List<String> stroki = new ArrayList<>();
        ListAdapter adapter = spisok.getAdapter();
        // Each row is a map whose "text" value, trimmed, is the shown string; a list without an
        // adapter gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            stroki.add(((Map<?, ?>) adapter.getItem(i)).get("text").toString().trim());
        }
        return stroki;
    }

    /** Resources, such as a cursor's window, that Melody's method metod took and has not released. */
    static long otkrytye(String metod) {
        return ShadowCloseGuard.getErrors().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(e -> e.getClassName().equals(Melody.class.getName()) && e.getMethodName().equals(metod)))
                .count();
    }

    void vybrat(ListView spisok, int poz) {
        // The row is clicked with no view, using the position as the id, and the helper waits for
        // main_wrapper and a loaded melody.
        spisok.performItemClick(null, poz, poz);
        Pusk.zhdat(() -> a.main_wrapper.getVisibility() == View.VISIBLE && a.melody.izMelodyLoaded);
    }

    @Test
    public void anArtistLeadsToItsSongsAndASongLoadsAndClosesTheList() {
        assertEquals(View.VISIBLE, a.jb_list.getVisibility());
        assertEquals(View.GONE, a.titlebar.getVisibility());
        assertEquals(Arrays.asList("Edvard Grieg", "Johann Sebastian Bach", "Johannes Brahms", "Ludwig van Beethoven",
                "Pyotr Tchaikovsky", "Traditional", "Wolfgang Amadeus Mozart"), stroki(a.lvSimpleArt));

        // Position 3 in the sorted artist list is Beethoven, whose second song, Ode to Joy, has id
        // 4266.
        vybrat(a.lvSimpleArt, 3);
        assertEquals(Arrays.asList("Ludwig van Beethoven  —  Für Elise", "Ludwig van Beethoven  —  Ode to Joy  (2)"),
                stroki(a.lvSimple));

        vybrat(a.lvSimple, 1);
        Pusk.vremya(55);
        assertEquals("4266", a.LastMelodyID2);
        assertEquals(View.GONE, a.jb_list.getVisibility());
        assertEquals(View.VISIBLE, a.titlebar.getVisibility());
        assertEquals(View.VISIBLE, a.settings_btn.getVisibility());
    }

    @Test
    public void aSongTappedWhilePlayingStopsThePlaybackBeforeItLoads() {
        a.playlist_btn.performClick();
        Pusk.melodiya(a, "1787", 0);
        a.pausebtn.performClick();
        while (a.globalcounter < 20) Pusk.vremya(100);

        // Ode to Joy has 15 notes, fewer than Für Elise has played
        a.playlist_btn.performClick();
        vybrat(a.lvSimpleArt, 3);
        vybrat(a.lvSimple, 1);
        // After loading, playback is off and the cursor is 0, inside the new melody's 15 notes.
        Pusk.vremya(3000);
        assertEquals("4266", a.LastMelodyID2);
        assertFalse(a.melody.izPlayMelody);
        assertEquals(0, a.globalcounter);
    }

    @Test
    public void filtersListTheRightSongs() {
        filtr(3);
        // Filter 3 lists 14 songs, with 9999 first.
        assertEquals("9999", a.melody.JukeSongID.get(0));
        assertEquals(14, a.melody.JukeSongID.size());
        filtr(7);
        assertEquals(Arrays.asList("1787", "4266", "1202", "1722"), a.melody.JukeSongID);
        filtr(22);
        assertEquals(8, a.melody.JukeSongID.size());
        filtr(23);
        assertEquals(Arrays.asList("4266", "2739", "4466", "1537"), a.melody.JukeSongID);
        filtr(24);
        assertEquals(Arrays.asList("4601"), a.melody.JukeSongID);
        filtr(25);
        assertEquals(Arrays.asList("4600"), a.melody.JukeSongID);
        filtr(26);
        assertEquals(Arrays.asList("3414", "1787", "1202", "3082"), a.melody.JukeSongID);

        ListView bukvy = a.findViewById(R.id.lvSimpleBukva);
        // The letter list starts with the artists' initials in order; picking index 1, "J", lists
        // that letter's songs.
        assertEquals(Arrays.asList("E", "J", "L", "P", "T", "W"), stroki(bukvy).subList(0, 6));
        bukvy.performItemClick(null, 1, 1);
        Pusk.zhdat(() -> a.main_wrapper.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Johann Sebastian Bach  —  Minuet in G", "Johannes Brahms  —  Lullaby"), stroki(a.lvSimple));
        // Filtering must leave no cursor window from JukeBox open.
        assertEquals(0, otkrytye("JukeBox"));
    }

    float[] klavisha(int ryad, int kolonka) {
        // Key centre: column + 0.5 key widths from klavaLeft, and row + 0.5 key heights from the
        // top.
        return new float[]{a.klava.klavaLeft + (kolonka + 0.5F) * a.klava.keysize2, (ryad + 0.5F) * a.klava.keysize};
    }

    void nabrat(int ryad, int kolonka) {
        float[] k = klavisha(ryad, kolonka);
        Pusk.tap(a.klava, k[0], k[1]);
        Pusk.zhdat(() -> a.main_wrapper.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchTypesOnKlavaAndListsMatchesFromTheFourthLetter() {
        filtr(2);
        assertEquals(View.VISIBLE, a.poisk_frame.getVisibility());
        // Key (0, 10) deletes the last character and does nothing on an empty field.
        nabrat(0, 10);
        assertEquals("_", a.editText.getText().toString());

        nabrat(1, 4);
        nabrat(1, 1);
        nabrat(1, 7);
        assertEquals("twi_", a.editText.getText().toString());
        // Three letters list nothing; the fourth letter brings up the one match.
        assertEquals(0, stroki(a.lvSimple).size());
        nabrat(3, 7);
        assertEquals("twin_", a.editText.getText().toString());
        assertEquals(Arrays.asList("Traditional  —  Twinkle, Twinkle, Little Star  (3)"), stroki(a.lvSimple));
        nabrat(0, 10);
        // After deleting the n, key (4, 4) types a space.
        nabrat(4, 4);
        assertEquals("twi _", a.editText.getText().toString());

        // a second press ends the search and hides the field
        filtr(2);
        assertEquals(View.GONE, a.poisk_frame.getVisibility());
    }

    @Test
    public void theLanguageKeySwitchesLayoutsWhereRussianIsOffered() {
        a.findViewById(R.id.lang_sw).performClick();
        Pusk.spiskiGotovy(a);
        filtr(2);
        // Key (3, 8) leaves the layout index at 0, while key (3, 10) moves it to 1.
        nabrat(3, 8);
        assertEquals(0, a.klava.langIndex);
        nabrat(1, 0);
        // With the language switch on, key (1, 0) types "й".
        assertEquals("й_", a.editText.getText().toString());
        nabrat(3, 10);
        assertEquals(1, a.klava.langIndex);
    }

    @Test
    public void favouritesAreAddedRemovedAndKeptAcrossStarts() {
        String id = a.LastMelodyID2;
        a.playlist_btn.performClick();
        a.blovedbtn.performClick();
        assertEquals(R.drawable.imy, shadowOf(a.blovedbtn.getBackground()).getCreatedFromResId());
        a.playlist_btn.performClick();
        filtr(5);
        assertEquals(Arrays.asList(id), a.melody.JukeSongID);
        assertEquals(View.GONE, a.favour_helper.getVisibility());

        // Destroying the activity passes through onPause, which saves the favourites that the new
        // start must restore.
        Pusk.kontroller.pause().stop().destroy();
        a = Pusk.zapusk();
        assertEquals(Arrays.asList(id), a.beloved);
        assertEquals(R.drawable.imy, shadowOf(a.blovedbtn.getBackground()).getCreatedFromResId());
        a.blovedbtn.performClick();
        assertEquals(R.drawable.my2, shadowOf(a.blovedbtn.getBackground()).getCreatedFromResId());
        a.playlist_btn.performClick();
        filtr(5);
        assertEquals(0, a.melody.JukeSongID.size());
        // An empty favourites list shows favour_helper.
        assertEquals(View.VISIBLE, a.favour_helper.getVisibility());
    }

    @Test
    public void randomLoadsASongAndClosesTheList() {
        a.melody.LoadMelody("9999", 0);
        Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        a.melody.FilterViews.get(6).performClick();
        Pusk.zhdat(() -> a.melody.izMelodyLoaded && a.melody.VsegoJukeSongID != null);
        Pusk.vremya(120);
        // The random filter loads some id from the full list and closes the list.
        assertTrue(a.melody.VsegoJukeSongID.contains(a.LastMelodyID2));
        assertEquals(View.GONE, a.jb_list.getVisibility());
    }

    @Test
    public void recentListsThePlayedSongsNewestFirstOnceEach() {
        String perviy = a.LastMelodyID2;
        for (String id : new String[]{"406", "970", "406"}) {
            a.melody.LoadMelody(id, 0);
            Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        }
        a.melody.FilterViews.get(4).performClick();
        List<String> ozhidaem = new ArrayList<>(Arrays.asList("406", "970"));
        // Loading 406, 970, 406 gives newest first with 406 once. The melody that was current at
        // start follows unless it is one of the two.
        if (!ozhidaem.contains(perviy)) ozhidaem.add(perviy);
        assertEquals(ozhidaem, a.melody.JukeSongID);
        assertEquals("Edvard Grieg  —  In the Hall of the Mountain King", stroki(a.lvSimple).get(0));
    }

    @Test
    public void aPartButtonLoadsThatPartAndAPartPastTheLastFallsBackToOne() {
        // Part 20 is past the last of the 12 parts, so part 0 is loaded and the title shows
        // [1/12].
        a.melody.LoadMelody("4600", 20);
        Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        assertEquals(0, a.LastMelodyPart);
        assertEquals(" [1/12]  ", a.titlebar_txt2.getText().toString());
        // The part buttons fill ten per row, so 12 parts leave two in the second row.
        assertEquals(10, a.part_row1.getChildCount());
        assertEquals(2, a.part_row2.getChildCount());

        // With the close-part switch on, choosing a part also hides the settings panel.
        a.findViewById(R.id.closepart_sw).performClick();
        a.settings_btn.performClick();
        assertEquals(View.VISIBLE, a.superset.getVisibility());
        // Child 1 of the second row is part index 11, the twelfth.
        a.part_row2.getChildAt(1).performClick();
        Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        assertEquals(11, a.LastMelodyPart);
        assertEquals(" [12/12]  ", a.titlebar_txt2.getText().toString());
        assertEquals(View.GONE, a.superset.getVisibility());
    }
}
