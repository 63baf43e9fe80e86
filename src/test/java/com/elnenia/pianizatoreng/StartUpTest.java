/*
 * Checks the start sequence through Pusk: the loader stays up until every sample is reported
 * loaded, the saved melody and part come back on a second start, an unknown saved id falls back to
 * 9999, and a melodies database with an older version is replaced.
 */
package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startShowsTheFirstMelodyOnceAllIsLoaded() {
        MainActivity a = Pusk.zapusk();
        assertEquals(View.GONE, a.uberloader.getVisibility());
        assertEquals("Sounds: ок", a.sounds_ok.getText().toString());
        assertEquals("Melodies: ок", a.melody_ok.getText().toString());
        assertEquals("Layout: ок", a.layout_ok.getText().toString());
        assertTrue(a.melody.StartMelodies.contains(a.LastMelodyID2));
        assertEquals(a.melody.artist + " — " + a.melody.melodyDatas.songName, a.songName.getText().toString());
        // The title shows the part 1-based, so part 0 gives [1/n].
        assertEquals(" [1/" + a.melody.songparts + "]  ", a.titlebar_txt2.getText().toString());
        assertEquals(a.melody.nota.size(), a.pianoCanvas.timebar.length);
        // Every note gets one timebar cell, and with no range applied ENDNOTE equals the note
        // count.
        assertEquals(a.melody.nota.size(), a.ENDNOTE);
    }

    @Test
    public void loaderWaitsForEverySample() {
        MainActivity a = Pusk.kontroller().get();
        // kontroller() alone reports no sample loads, so the melody can be ready while the loader
        // is still shown.
        Pusk.zhdat(() -> a.izMelodyGotov);
        assertEquals(View.VISIBLE, a.uberloader.getVisibility());
        Pusk.zvukiZagruzheny(a);
        assertEquals(View.GONE, a.uberloader.getVisibility());
    }

    @Test
    public void secondStartResumesTheLastMelodyAndPart() {
        MainActivity a = Pusk.zapusk();
        a.melody.LoadMelody("4600", 3);
        Pusk.zhdat(() -> a.melody.izMelodyLoaded);
        // The first activity is shut down before zapusk() builds a second one and replaces
        // Pusk.kontroller.
        Pusk.kontroller.pause().stop().destroy();

        MainActivity b = Pusk.zapusk();
        assertEquals("4600", b.LastMelodyID2);
        assertEquals(3, b.LastMelodyPart);
        // Part index 3 is shown as 4 of the melody's 12 parts.
        assertEquals(" [4/12]  ", b.titlebar_txt2.getText().toString());
    }

    @Test
    public void unknownMelodyFallsBackTo9999() {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes the id synchronously, so the next start reads it.
        c.getSharedPreferences("pianizator", Context.MODE_PRIVATE).edit().putString("LastMelodyID2", "123").commit();
        MainActivity a = Pusk.zapusk();
        assertEquals("9999", a.LastMelodyID2);
        assertEquals("Traditional — C Major Scale", a.songName.getText().toString());
    }

    @Test
    public void anOlderDatabaseIsReplaced() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File put = c.getDatabasePath("melodies.db");
        put.getParentFile().mkdirs();
        SQLiteDatabase staraya = SQLiteDatabase.openOrCreateDatabase(put, null);
        // Version 1 is below the app's VERSION_CODE, so updateDataBase() must replace the file
        // with one holding 16 melodies.
        staraya.setVersion(1);
        staraya.close();

        DatabaseHelper helper = new DatabaseHelper(c, "melodies.db");
        helper.updateDataBase();
        SQLiteDatabase baza = helper.getReadableDatabase();
        assertEquals(BuildConfig.VERSION_CODE, baza.getVersion());
        assertEquals(16, android.database.DatabaseUtils.queryNumEntries(baza, "melodies"));
        baza.close();
    }
}
