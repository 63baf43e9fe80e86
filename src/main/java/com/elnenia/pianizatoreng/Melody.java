/*
 * Loads melodies and artist listings from a bundled SQLite database and plays a melody note by
 * note on the piano view of the owning activity. Construction opens the database and starts Asin,
 * which fills the artist tables off the UI thread and then builds the letter and filter lists and
 * loads a first melody. LoadMelody runs MelAsin, whose MelodyDatas parses one part of a song into
 * the parallel nota, pauza and dlitelnost lists. onPostExecute then sets the play range, and
 * PlayFromNote, Play2 and the Peremotka methods read those lists. Filter taps go through
 * FilterClick and JukeAsin, which fill the parallel Juke lists that WordLister shows and Kliker
 * turns back into a melody load.
 */
package com.elnenia.pianizatoreng;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Melody {

  /**
   * Holds the pending next-note callback; PlayFromNote clears it on every call, so only one
   * playback chain is ever queued on it.
   */
  Handler handlerPlay = new Handler();
  /**
   * Carries the short delayed step that hides the song list after Kliker starts loading a song.
   */
  Handler handlerKliker = new Handler();
  /**
   * Created fresh on each Randomizer call to clear the random filter's highlight after a short
   * delay.
   */
  Handler handlerrandom;

  /**
   * currentKey and currentNote are the arguments pokrasRunnable reads when it fires, so a later
   * startPokras before it runs replaces what gets highlighted.
   */
  private int currentKey;
  private int currentNote;
  private Handler handlerPokras = new Handler();
  /**
   * Reads the current key and note at run time rather than at posting time, so only the latest
   * note of a quick run is drawn.
   */
  private Runnable pokrasRunnable = new Runnable() {
    @Override
    public void run() {
      mainActivity.pianoCanvas.SetAktivAuto(currentKey, currentNote);
    }
  };

  /**
   * Offset for the view ids of filter entries: filter 0 gets id 6000 and filter 6 gets id 6006.
   */
  private final int USERID = 6000;
  /**
   * Index into the ring of eight sound threads below; it wraps from 7 back to 0.
   */
  private int potokChet = 0;
  /**
   * Eight reusable slots for sound threads in the multi-channel mode, so up to eight notes can
   * sound together before a slot is reused.
   */
  public Thread[] Potoki = new Thread[8];

  MainActivity mainActivity;
  /**
   * Opened in the constructor; MelodyBaza is the readable handle every query in this class uses.
   */
  public DatabaseHelper HelperMelody;
  public SQLiteDatabase MelodyBaza;

  /**
   * Shared query parameters overwritten by each Perevod call.
   */
  ContentValues cv;
  Cursor cursor = null;
  String[] columns;
  String selection;
  String[] selectionArgs;
  String orderBy;

  /**
   * Defaults, replaced by MelodyDatas with the lowest and highest note codes of the loaded part.
   */
  int MINNOTA = 0;
  int MAXNOTA = 36;
  /**
   * bpm and tempo come from the part header; konstanta is the number of milliseconds in a minute.
   */
  float bpm = 0;
  float tempo = 0;
  float konstanta = 60000;
  /**
   * Milliseconds per pause unit, 60000 / bpm / tempo; PlayFromNote multiplies a note's pause by it
   * to get the delay.
   */
  float kof = 0;
  /**
   * Number of parts of the loaded song, parsed in MelodyDatas and used by Partmaker to draw one
   * cell per part.
   */
  int songparts = 0;
  String chetverti = "";
  String artistID = "";
  String genre = "";
  String mood = "";
  String artist = "";

  /**
   * When false, PlayFromNote sounds a single note and schedules nothing after it.
   */
  boolean izPlayMelody = false;
  boolean izPauza = true;
  boolean izFromHere = true;
  boolean izFromHereForNextPrev = true;
  /**
   * False while MelAsin is loading and true once its result has been applied on the UI thread.
   */
  boolean izMelodyLoaded = false;
  /**
   * Prefix for the status text set when the first melody is ready; "ок" is appended to it.
   */
  String lo_mel = "";

  /**
   * Set by Kliker when an artist is picked from the full artist list; WordLister then shows that
   * artist in the first filter and resets the flag.
   */
  boolean izZisArt = false;
  /**
   * The full artist list adapter is built only on the first ALL display; later ALL displays reuse
   * it.
   */
  boolean izArtVirgin = true;

  Toast toast1;

  /**
   * Reset by LoadMelody and, for Povtor, when playback reaches the end without repeat.
   */
  int PrevNota = 0;
  int NextNota = 0;
  int Povtor = 1;

  /**
   * Position last tapped in either list, passed to Kliker.
   */
  int poz = 0;

  /**
   * Delay in milliseconds before the next note, recomputed on each PlayFromNote call.
   */
  int zaderzhka = 0;
  /**
   * Set to nota.size() after each load; PlayFromNote stops reading pauza at this bound.
   */
  int melodyLenght = 0;
  /**
   * Note code minus 36; the sound engine receives tonNoty + 1.
   */
  int tonNoty;

  /**
   * Single map key under which each SimpleAdapter row stores its text.
   */
  final String ATTRIBUTE_NAME_TEXT = "text";
  ArrayList<Map<String, Object>> data;
  Map<String, Object> listItem;
  SimpleAdapter sAdapter;

  /**
   * Artist id to display label, filled by allTable and used to label every song row and the loaded
   * song's artist.
   */
  ArrayMap<String, String> bands = new ArrayMap<>();

  JukeAsin jukeasin;
  Asin asin;
  MelAsin melasin;

  /**
   * Parallel lists: row i of the full artist list corresponds to artId.get(i), which Kliker uses
   * to list that artist's songs.
   */
  ArrayList<String> artId;
  ArrayList<String> artName;
  /**
   * Parallel per-note lists for the loaded part, rebuilt by each MelodyDatas: the note code, its
   * duration, and the pause before it.
   */
  ArrayList<Integer> nota;
  ArrayList<Integer> dlitelnost;
  ArrayList<Integer> pauza;
  /**
   * Parallel lists describing the rows of the current song list; index i of each belongs to the
   * same song.
   */
  ArrayList<String> JukeArtistName;
  ArrayList<String> JukeSongName;
  ArrayList<String> JukeSongID;
  /**
   * Lowercased "artist—song" text used by Realphabet as the sort key.
   */
  ArrayList<String> JukeSuper;
  /**
   * Part count of each listed song; WordLister adds it in brackets when it is above 1.
   */
  ArrayList<Integer> JukeParts;
  MelodyDatas melodyDatas;

  /**
   * FilterViews holds one TextView per filter label in label order, so index i also selects the
   * FilterClick case.
   */
  ArrayList<View> DividerViews;
  ArrayList<TextView> FilterViews;
  ArrayList<TextView> PartViews;
  /**
   * Ids used as starting melodies when there is no last melody to restore.
   */
  ArrayList<String> StartMelodies;
  /**
   * Ids of every song with a name in the current language, the pool for random picks.
   */
  ArrayList<String> VsegoJukeSongID;

  /**
   * Header of the selected part split on "-": bpm, tempo and the chetverti field in that order.
   */
  String[] melodytakt;

  TextView Filter0;
  /**
   * Failure count of melody loads: 0 after a successful parse, 1 after one failure (a fallback id
   * is loaded), 2 or more ends in an error title. PlayFromNote does nothing while it is nonzero.
   */
  Integer izError = 0;
  /**
   * Distinct first characters of the artist labels, in the order the artists were read, which
   * follows the sort column.
   */
  ArrayList<String> Letters;

  /**
   * Database setup failures are split: an IOException from updateDataBase and an SQLException from
   * opening are fatal, other exceptions are only logged.
   */
  public Melody(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
    this.Letters = new ArrayList<>();

    lo_mel = this.mainActivity.base_message;
    HelperMelody = new DatabaseHelper(this.mainActivity, "melodies.db");
    try {
      HelperMelody.updateDataBase();
    } catch (IOException mIOException) {
      mIOException.printStackTrace();
      throw new Error("UnableToUpdateDatabase");
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    try {
      MelodyBaza = HelperMelody.getReadableDatabase();
    } catch (SQLException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Returns at once; the artist tables, filters and first melody load finish later in Asin.
    getArtList();
  }

  /**
   * Records the id and part on the activity so Partmaker cells and a restart can reload the same
   * song, resets the position counters, and hands the parsing to MelAsin.
   */
  public void LoadMelody(String zisID, int part) {
    mainActivity.izPustoy = false;
    boolean initParam = mainActivity.izFisrtStarted;
    mainActivity.LastMelodyID2 = zisID;
    mainActivity.LastMelodyPart = part;
    if (mainActivity.beloved.contains(zisID)) {
      mainActivity.blovedbtn.setBackgroundResource(R.drawable.imy);
    } else {
      mainActivity.blovedbtn.setBackgroundResource(R.drawable.my2);
    }

    mainActivity.globalcounter = 0;
    PrevNota = 0;
    NextNota = 0;
    izFromHere = true;
    izFromHereForNextPrev = true;
    mainActivity.izMelodyVirgin = true;
    // The load replaces the note lists in the background, so playback stops before it starts.
    mainActivity.StopMelody(false);

    // A new task is created each time because an AsyncTask instance can be executed only once.
    melasin = new MelAsin(zisID, part);
    melasin.execute();
  }

  /**
   * Sounds the note at kounter, highlights it, and when playing continuously schedules the next
   * note, so playback is a chain of delayed calls on handlerPlay.
   */
  public void PlayFromNote(final int kounter) {
    if (izError == 0) {
      mainActivity.izMelodyVirgin = false;
      mainActivity.globalcounter = kounter;

      // Drops any pending call so a jump to another note does not leave the old chain running
      // beside the new one.
      handlerPlay.removeCallbacksAndMessages(null);
      zaderzhka = 0;
      // The delay comes from the pause stored with the next note; for the last note it stays 0.
      // With kof 125 and a next pause of 4, the next note follows 500 ms later.
      if ((kounter + 1) < melodyLenght) {
        zaderzhka = Math.round(kof * pauza.get(kounter + 1));
      }

      // Note codes start at 36: code 36 gives tonNoty 0 and sound index 1.
      tonNoty = nota.get(kounter) - 36;

      mainActivity.pianoCanvas.ClearPiano();
      startPokras(tonNoty, kounter);

      // Mode 1 plays each note on its own thread, mode 0 sends it to the soft synth, and any other
      // mode plays it directly on this thread.
      if (mainActivity.ZVUKMODE == 1) {//многоканальные
        // A thread still running in the slot about to be reused is interrupted before being
        // replaced.
        if (Potoki[potokChet] != null && Potoki[potokChet].isAlive()) {
          Potoki[potokChet].interrupt();
        }

        Potoki[potokChet] = new Thread(new Runnable() {
          public void run() {
            mainActivity.zvuki.playSound(tonNoty + 1);
          }
        });
        Potoki[potokChet].start();
        // After the eighth thread the index returns to 0, so the ninth note reuses the first slot.
        potokChet++;
        if (potokChet > 7) {potokChet = 0;}

      } else if (mainActivity.ZVUKMODE == 0) {//SoftSynth

        mainActivity.zvuki.ExeNote(tonNoty + 1);

      } else {//single channel
        mainActivity.zvuki.playSound(tonNoty + 1);
      }

      // Overrides the computed delay with a fixed 4000 ms pause between notes.
      if (mainActivity.izSuperPauza) zaderzhka = 4000;
      if (izPlayMelody) {
        // ENDNOTE is exclusive: with ENDNOTE 10 the chain stops after playing note 9.
        if ((kounter + 1) < mainActivity.ENDNOTE) {
          handlerPlay.postDelayed(new Runnable() {
            public void run() {
              PlayFromNote(kounter + 1);
            }
          }, zaderzhka);
        } else {
          if (mainActivity.izRepeat) {
            // The start note is copied now so the restart one second later uses the range in force
            // when the end was reached.
            final int STARTNN = mainActivity.STARTNOTE;

            handlerPlay.postDelayed(new Runnable() {
              public void run() {
                PlayFromNote(STARTNN);
              }
            }, 1000);
          }else {
            // End of a non-repeating run: buttons go back to their idle images and the play flags
            // are cleared.
            mainActivity.pausebtn.setBackgroundResource(R.drawable.play);
            mainActivity.nextbtn.setBackgroundResource(R.drawable.next);
            mainActivity.prevbtn.setBackgroundResource(R.drawable.prev);
            Povtor = 1;
            izFromHere = false;
            izPlayMelody = false;
          }
        }
      }
    }
  }

  /**
   * Step play: sounds the note at kounter at once without scheduling anything, marks it green, and
   * advances the position, wrapping at ENDNOTE back to STARTNOTE. With STARTNOTE 0 and ENDNOTE 10,
   * kounter 9 leaves the position at 0.
   */
  public void Play2 (int kounter) {
    mainActivity.izMelodyVirgin = false;
    tonNoty = nota.get(kounter) - 36;

    if (mainActivity.ZVUKMODE == 1) {//многоканальные

      if (Potoki[potokChet] != null && Potoki[potokChet].isAlive()) {
        Potoki[potokChet].interrupt();
      }

      Potoki[potokChet] = new Thread(new Runnable() {
        public void run() {
          mainActivity.zvuki.playSound(tonNoty + 1);
        }
      });
      Potoki[potokChet].start();
      potokChet++;
      if (potokChet > 7) {
        potokChet = 0;
      }

    } else if (mainActivity.ZVUKMODE == 0) {// SoftSynth
      mainActivity.zvuki.ExeNote(tonNoty + 1);
    } else {// SinglePool
      mainActivity.zvuki.playSound(tonNoty + 1);
    }

    // Uses globalcounter before it is advanced, so the green mark is on the position held when the
    // call came in.
    mainActivity.pianoCanvas.SetAktivGreen(mainActivity.globalcounter);

    kounter = kounter + 1;
    if (kounter >= mainActivity.ENDNOTE) kounter = mainActivity.STARTNOTE;
    mainActivity.globalcounter = kounter;
    mainActivity.pianoCanvas.Peremotka(kounter);
  }

  /**
   * Moves the position one note forward without sound, clearing the green marks and wrapping from
   * ENDNOTE back to STARTNOTE.
   */
  public void PeremotkaNext (int kounter) {
    mainActivity.izMelodyVirgin = false;

    mainActivity.pianoCanvas.greenRectWhite = null;
    mainActivity.pianoCanvas.greenRectBlack = null;

    kounter = kounter + 1;
    if (kounter >= mainActivity.ENDNOTE) kounter = mainActivity.STARTNOTE;
    mainActivity.globalcounter = kounter;
    mainActivity.pianoCanvas.Peremotka(kounter);
  }

  /**
   * Moves the position one note back without sound; below STARTNOTE it wraps to the last note,
   * ENDNOTE - 1. With STARTNOTE 3 and kounter 3, the position becomes ENDNOTE - 1.
   */
  public void PeremotkaPrev (int kounter) {
    mainActivity.izMelodyVirgin = false;

    mainActivity.pianoCanvas.greenRectWhite = null;
    mainActivity.pianoCanvas.greenRectBlack = null;

    kounter = kounter - 1;
    if (kounter < mainActivity.STARTNOTE) kounter = mainActivity.ENDNOTE - 1;
    mainActivity.globalcounter = kounter;
    mainActivity.pianoCanvas.Peremotka(kounter);
  }

  /**
   * Sets the position to kounter directly, with the same marker clearing as the step methods.
   */
  public void PeremotkaHere (int kounter) {
    mainActivity.izMelodyVirgin = false;

    mainActivity.pianoCanvas.greenRectWhite = null;
    mainActivity.pianoCanvas.greenRectBlack = null;
    mainActivity.globalcounter = kounter;
    mainActivity.pianoCanvas.Peremotka(kounter);
  }

  /**
   * Returns every column of the melodies row with the given id as strings in column order;
   * MelodyDatas reads them by position. No match gives an empty list, and a failure gives the
   * one-item list ["error"], which makes the indexed reads in MelodyDatas fail.
   */
  public ArrayList<String> Perevod (String zisID) {
    ArrayList<String> meldata = new ArrayList<>();

    cv = new ContentValues();

    columns = null;

    selection = "id= ?";
    orderBy = "id";

    selectionArgs = new String[]{zisID};

    try {
      // A null columns array selects every column, so the list follows the table's column order.
      cursor = MelodyBaza.query("melodies", columns, selection, selectionArgs, null, null, orderBy);

      if (cursor != null) {
        if (cursor.moveToFirst()) {
          do {
            // Values are appended in column order; if more than one row matched, the next row's
            // values follow the first.
            for (String column: cursor.getColumnNames()) {
              meldata.add(cursor.getString(cursor.getColumnIndex(column)));
            }
          } while (cursor.moveToNext());
        }
        cursor.close();
      } else Log.d("888", "Cursor is null");
      return meldata;
    } catch (Exception e) {
      e.printStackTrace();
      ArrayList<String> emptyList = new ArrayList<>();
      emptyList.add("error");
      return emptyList;
    }
  }

  /**
   * Resets the artist collections before Asin refills them on a background thread.
   */
  public void getArtList() {
    artId = new ArrayList<>();
    artName = new ArrayList<>();
    bands = new ArrayMap<>();

    asin = new Asin();
    asin.execute();
  }

  /**
   * Runs on Asin's background thread and fills artId, artName, bands and Letters from the artist
   * table.
   */
  public void allTable() {
    StartMelodies = new ArrayList<>();
    Letters = new ArrayList<>();

    // Ten starter ids; Asin picks among them with an index from 0 to 8.
    StartMelodies.add("4266");
    StartMelodies.add("1537");
    StartMelodies.add("1787");
    StartMelodies.add("970");
    StartMelodies.add("1722");
    StartMelodies.add("2739");
    StartMelodies.add("3082");
    StartMelodies.add("406");
    StartMelodies.add("3414");
    StartMelodies.add("4466");

    // Artists are read in the order of the name column of the current language.
    String SORTBY = "name_eng";

    if (mainActivity.izRussian) {
      SORTBY = "name";
    }

    Cursor cr = MelodyBaza.query("artist", null, null, null, null, null, SORTBY);
    if (cr.moveToFirst()) {
      int idColIndex = cr.getColumnIndex("id");
      int nameEngColIndex = cr.getColumnIndex("name_eng");

      int nameRusColIndex = cr.getColumnIndex("name");

      do {
        // Russian mode labels an artist "Russian (English)" when both names exist and differ,
        // otherwise the Russian name; other modes keep the English name alone.
        String imya = cr.getString(nameEngColIndex).trim();
          String imya_rus = cr.getString(nameRusColIndex).trim();

          if (mainActivity.izRussian) {
            if (imya != null && !imya.isEmpty() && !imya.equals("null")) {
              if (!imya.equals(imya_rus)) {
                imya = imya_rus + " (" + imya + ")";
              } else imya = imya_rus;
            } else imya = imya_rus;

          }

        // Artists with no usable label are left out of every list; outside Russian mode these are
        // the ones without an English name.
        if (imya != null && !imya.isEmpty() && !imya.equals("null")) {
          artId.add(cr.getString(idColIndex));
          artName.add(imya);
          bands.put(cr.getString(idColIndex), imya);

          // The first character of each label feeds the letter index shown by Bukvas.
          String bukva = imya.substring(0, 1);

            if (!Letters.contains(bukva)) {
              Letters.add(bukva);
            }

        }

      } while (cr.moveToNext());
    }
    cr.close();

    // In emigrant mode a second pass, ordered by the Russian name, appends the artists that have
    // only a Russian name, so they follow all others.
    if (mainActivity.izEmigrant) {
      Cursor crr = MelodyBaza.query("artist", null, null, null, null, null, "name");
      if (crr.moveToFirst()) {

        int nameEngColIndex = crr.getColumnIndex("name_eng");
        int nameRusColIndex = crr.getColumnIndex("name");
        int idColIndex = crr.getColumnIndex("id");

        do {
          String imya = crr.getString(nameEngColIndex).trim();
          String imya_rus = crr.getString(nameRusColIndex).trim();
          // Only rows whose English name is empty or "null" are taken here.
          if (imya == null || imya.isEmpty() || imya.equals("null")) {

            artId.add(crr.getString(idColIndex));
            artName.add(imya_rus);
            bands.put(crr.getString(idColIndex), imya_rus);

            String bukva = imya_rus.substring(0, 1);

            if (!Letters.contains(bukva)) {
              Letters.add(bukva);
            }

          }
        } while (crr.moveToNext());
      }
      crr.close();
    }
  }

  /**
   * JukeAsin hides the main view, runs JukeBox off the UI thread, and then shows the result
   * through WordLister.
   */
  public void getJukeBoxList(String razdel, String kolonka)
  {
    jukeasin = new JukeAsin(razdel, kolonka);
    jukeasin.execute();
  }

  /**
   * razdel chooses the query: "vse" and "bukva" read all rows, "new" the 50 highest ids, "poisk"
   * all rows filtered in the loop, "my" the favourites, "parts" a size range, and any other value
   * is used as a column compared with kolonka.
   */
  public void JukeBox(String razdel, String kolonka) {
    JukeArtistName =  new ArrayList<> ();
    JukeSongName =  new ArrayList<> ();
    JukeSongID =  new ArrayList<> ();
    JukeSuper =  new ArrayList<>();
    JukeParts = new ArrayList<>();

    String tableName = "melodies";
    // Used only by the final branch, where razdel is a column such as artist_id, genre_id or mood
    // and kolonka its value.
    String selectionRazdel = razdel + "= ?";
    String[] selectionArgsRazdel = {kolonka};

    Cursor cr;

    // "vse" and "bukva" run the same query; the letter filtering for "bukva" happens in the loop
    // below.
    if (razdel.equals("vse")) {
      cr = MelodyBaza.query(tableName, null, null, null, null,
              null, "artist_id, name");

    } else if (razdel.equals("bukva")){
      cr = MelodyBaza.query(tableName, null, null, null, null,
              null, "artist_id, name");

    } else if (razdel.equals("new")) {
      // Newest first by id; Realphabet leaves this order in place for the NEW view.
      cr = MelodyBaza.query(tableName, null, null, null, null,
              null, "id desc", "50");
    } else if (razdel.equals("poisk")) {
      cr = MelodyBaza.query(tableName, null, null, null, null,
              null, "name");
    } else if (razdel.equals("my")) {
      // Builds one placeholder per favourite: with three favourites the selection is "id= ? OR id
      // = ? OR id = ?".
      String selectionMy = "id= ?";
      for (int i = 0; i < mainActivity.beloved.size() - 1; i++) {
        selectionMy = selectionMy + " OR id = ?";
      }
      // The argument array has the same length as the number of placeholders built above.
      String[] selectionArgsMy = new String[mainActivity.beloved.size()];
      for (int i = 0; i < mainActivity.beloved.size(); i++) {
        selectionArgsMy[i] = mainActivity.beloved.get(i);
      }

      cr = MelodyBaza.query(tableName, null, selectionMy, selectionArgsMy, null,
              null, "artist_id, name");

    } else if (razdel.equals("parts")) {
      // Both bounds are exclusive, so "xs" takes songs with 1 part, "s" 2 to 5, "m" 6 to 10 and
      // "l" 11 to 98.
      String[] partyPole = new String[2];
      switch (kolonka) {
        case "xs":
          partyPole[0] = "0";
          partyPole[1] = "2";
          break;
        case "s":
          partyPole[0] = "1";
          partyPole[1] = "6";
          break;
        case "m":
          partyPole[0] = "5";
          partyPole[1] = "11";
          break;
        case "l":
          partyPole[0] = "10";
          partyPole[1] = "99";
          break;
        default:
          break;
      }
      // Part counts are compared as bound strings here.
      cr = MelodyBaza.query(tableName, null, "parts > ? AND parts < ?", partyPole, null,
              null, "artist_id, name");
    } else {
      // работаем с выбранной группой
      cr = MelodyBaza.query(tableName, null, selectionRazdel, selectionArgsRazdel, null,
              null, "artist_id, name");
    }

    // Each row becomes one entry in all five Juke lists together, keeping them index-aligned.
    if (cr.moveToFirst()) {
      int idColIndex = cr.getColumnIndex("id");
        // The Russian name is always read as a fallback, while nameColIndex follows the language
        // setting.
        int nameRusColIndex = cr.getColumnIndex("name");

        int nameColIndex;

        // In Russian mode both indexes point at the same column.
        if (mainActivity.izRussian) {
          nameColIndex = cr.getColumnIndex("name");
        } else {
          nameColIndex = cr.getColumnIndex("name_eng");
        }

      int artColIndex = cr.getColumnIndex("artist_id");
      Set<String> idSet = new HashSet<>();

      do {
        // A search matches the query against the artist name or either song name. idSet keeps a
        // song that matches both ways from being listed twice.
        if (razdel.equals("poisk")) {
          // kolonka is compared as given with lowercased text, so only a lowercase query can
          // match.
          String imya = cr.getString(nameColIndex).trim();
          String imya2 = cr.getString(nameRusColIndex).trim();
          String bandId = cr.getString(artColIndex);

          int partsColIndex = cr.getColumnIndex("parts");
          // The parts column is stored as text and parsed here; text that is not a number throws
          // and ends the whole listing.
          int razmier = Integer.parseInt(cr.getString(partsColIndex).trim());

          if (bandId != null) {
            if (bands.get(bandId) != null && !bands.get(bandId).equals("")) {
              // First match: the artist label contains the query.
              if (bands.get(bandId).toLowerCase().contains(kolonka)) {
                if (!idSet.contains(cr.getString(idColIndex))) {
                  JukeArtistName.add(bands.get(bandId));
                  JukeSongID.add(cr.getString(idColIndex));

                  JukeParts.add(razmier);

                  if (imya != null && !imya.equals("")) {
                    JukeSuper.add((bands.get(bandId) + "—" + imya).toLowerCase());
                    JukeSongName.add(imya);

                  } else {
                    JukeSuper.add((bands.get(bandId) + "—" + imya2).toLowerCase());
                    JukeSongName.add(imya2);
                  }
                  idSet.add(cr.getString(idColIndex));
                }
              }
            }
            // This test is reached whenever bandId is set, even if the artist has no name in
            // bands. In that case the row's artist label is null.
            if (imya.toLowerCase().contains(kolonka) || imya2.toLowerCase().contains(kolonka)) {
              if (!idSet.contains(cr.getString(idColIndex))) {
                idSet.add(cr.getString(idColIndex));

                JukeArtistName.add(bands.get(bandId));
                JukeSongID.add(cr.getString(idColIndex));

                JukeParts.add(razmier);

                if (imya != null && !imya.equals("")) {
                  JukeSuper.add((bands.get(bandId) + "—" + imya).toLowerCase());
                  JukeSongName.add(imya);
                } else {
                  JukeSuper.add((bands.get(bandId) + "—" + imya2).toLowerCase());
                  JukeSongName.add(imya2);
                }
              }
            }
          }

        } else if (razdel.equals("bukva")) {
          int partsColIndex = cr.getColumnIndex("parts");
          int razmier = Integer.parseInt(cr.getString(partsColIndex).trim());

          // In the letter view a song is listed when the first character of its artist label,
          // lowercased, equals kolonka.
          String bandId = cr.getString(artColIndex);
          if (bandId != null) {
            String imya = "";

              imya = cr.getString(nameColIndex);
              imya = imya.trim();

              String imya2 = cr.getString(nameRusColIndex);
              imya2 = imya2.trim();

            // Songs whose artist has no label are skipped, matching their absence from the artist
            // lists.
            if (bands.get(bandId) != null
                    && !bands.get(bandId).equals("")
                    && !bands.get(bandId).equals("null")) {

              if (!imya.equals("") && !imya.equals("null")) {
                if ((bands.get(bandId).substring(0, 1)).toLowerCase().equals(kolonka)) {
                  JukeArtistName.add(bands.get(bandId));
                  JukeSuper.add((bands.get(bandId) + "—" + cr.getString(nameColIndex)).toLowerCase());
                  JukeSongID.add(cr.getString(idColIndex));
                  JukeSongName.add(cr.getString(nameColIndex));
                  JukeParts.add(razmier);
                }

              } else if (mainActivity.izEmigrant && !imya2.equals("") && !imya2.equals("null")) {
                // A song without a name in the current language is listed by its Russian name only
                // in emigrant mode.
                if ((bands.get(bandId).substring(0, 1)).toLowerCase().equals(kolonka)) {
                  JukeArtistName.add(bands.get(bandId));
                  JukeSuper.add((bands.get(bandId) + "—" + cr.getString(nameRusColIndex)).toLowerCase());
                  JukeSongID.add(cr.getString(idColIndex));
                  JukeSongName.add(cr.getString(nameRusColIndex));
                  JukeParts.add(razmier);
                }
              }
            }
          }

        } else {
          int partsColIndex = cr.getColumnIndex("parts");
          int razmier = Integer.parseInt(cr.getString(partsColIndex).trim());

          String bandId = cr.getString(artColIndex);
          if (bandId != null) {
            // Other views keep every row whose artist has a label and whose song has a name,
            // falling back to the Russian name in emigrant mode.
            String band = bands.get(bandId);

            String imya = cr.getString(nameColIndex);
            imya = imya.trim();

            String imya2 = cr.getString(nameRusColIndex);
            imya2 = imya2.trim();

            if (band != null && !band.equals("") && !band.equals("null")) {
              if (imya != null && !imya.equals("") && !imya.equals("null")) {
                JukeArtistName.add(bands.get(bandId));
                JukeSuper.add((bands.get(bandId) + "—" + imya).toLowerCase());
                JukeSongID.add(cr.getString(idColIndex));
                JukeSongName.add(imya);
                JukeParts.add(razmier);

              } else if (mainActivity.izEmigrant && !imya2.equals("") && !imya2.equals("null")) {
                JukeArtistName.add(bands.get(bandId));
                JukeSuper.add((bands.get(bandId) + "—" + imya2).toLowerCase());
                JukeSongID.add(cr.getString(idColIndex));
                JukeSongName.add(imya2);
                JukeParts.add(razmier);
              }
            }
          }
        }
      } while (cr.moveToNext());
    }
    // Realphabet then reorders the lists alphabetically for every view except NEW.
    cr.close();

    Realphabet();
  }

  /**
   * Fills VsegoJukeSongID on a background thread and then loads a random song from it.
   */
  public void getSkoka() {
    new SkokaAsin().execute();
  }

  /**
   * Collects the ids of all songs that have a name in the current language, in id order.
   */
  public void SkokaVsego() {
    VsegoJukeSongID = new ArrayList<>();

    String tableName = "melodies";
    String[] columnss = {"id","name","name_eng"};
    Cursor cr;

      cr = MelodyBaza.query(tableName, columnss, null, null, null,
              null, "id");

    if (cr.moveToFirst()) {
      int idColIndex = cr.getColumnIndex("id");
      int nameColIndex;
      if (mainActivity.izRussian) {
        nameColIndex = cr.getColumnIndex("name");
      } else{
        nameColIndex = cr.getColumnIndex("name_eng");
      }

      // Rows with an empty or "null" name are left out of the random pool.
      do {
        String imya = cr.getString(nameColIndex).trim();
        if (imya != null && !imya.equals("") && !imya.equals("null")) {
          VsegoJukeSongID.add(cr.getString(idColIndex));
        }
      } while (cr.moveToNext());
    }
    cr.close();
  }

  /**
   * Shows Letters as a clickable list; a tap lists the songs of artists whose label starts with
   * that letter.
   */
  public void Bukvas (){
    ArrayList<Map<String, Object>> bukvaData = new ArrayList<>();

    for (int i = 0; i < Letters.size(); i++) {
      Map<String, Object> bukvaItem = new HashMap<>();
      bukvaItem.put(ATTRIBUTE_NAME_TEXT, Letters.get(i));

      bukvaData.add(bukvaItem);
    }

    String[] from = {ATTRIBUTE_NAME_TEXT};
    int[] to = {R.id.odnabukva};

    ListView lvSimpleBukva = mainActivity.findViewById(R.id.lvSimpleBukva);
    SimpleAdapter bukvaAdapter = new SimpleAdapter(mainActivity, bukvaData, R.layout.bukvalist, from, to);

    lvSimpleBukva.setDividerHeight(0);
    lvSimpleBukva.setAdapter(bukvaAdapter);

    // The letter is lowercased because JukeBox compares it with the lowercased first character of
    // each artist label.
    lvSimpleBukva.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every filter is unhighlighted since the letter list replaces whatever filter was active.
        ClearFilters();
        mainActivity.izSearch = false;
        mainActivity.WhatApplied = "ARTIST";
        mainActivity.melody.getJukeBoxList("bukva", Letters.get(position).toLowerCase());
      }
    });

  }

  /**
   * Returns every filter entry to a transparent background and black text.
   */
  public void ClearFilters() {
    for (int i = 0; i < FilterViews.size(); i++) {

      FilterViews.get(i).setBackgroundColor(mainActivity.getResources().getColor(R.color.transparento));
      FilterViews.get(i).setTextColor(mainActivity.getResources().getColor(R.color.black));
    }
  }

  /**
   * Relabels the filters in place; filters must have at least as many entries as FilterViews.
   */
  public void SetLangFilters() {
    for (int i = 0; i < FilterViews.size(); i++) {
      FilterViews.get(i).setText(mainActivity.filters[i]);
    }
  }

  /**
   * Builds one tap-able TextView per filter label, with dividers after some groups, and wires each
   * tap to FilterClick or, for index 6, to Randomizer.
   */
  public void Filters() {

    // Earlier entries are removed so a rebuild does not duplicate them.
    mainActivity.f_holder.removeAllViews();

    FilterViews = new ArrayList<>();
    DividerViews = new ArrayList<>();

    int linHeight = (int) mainActivity.getResources().getDimension(R.dimen.filter_height);
    int linFont = (int) mainActivity.getResources().getDimension(R.dimen.filter_font);
    int blackColor = mainActivity.getResources().getColor(R.color.black);

    // The position i is both the label index and the FilterClick case number.
    for (int i = 0; i < mainActivity.filters.length; i++) {

      TextView lineObj = new TextView(mainActivity.getApplicationContext());
      View divider = new View(mainActivity.getApplicationContext());

      FilterViews.add(lineObj);
      DividerViews.add(divider);

      lineObj.setText(mainActivity.filters[i]);
      lineObj.setTextColor(blackColor);
      lineObj.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linHeight));
      divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
      divider.setBackgroundColor(mainActivity.getResources().getColor(R.color.black));

      // Ids run from USERID upward: the first entry gets 6000.
      lineObj.setId(i + USERID);

      // Entry 1 is the artist filter; the activity keeps a reference to it.
      if (i == 1) mainActivity.globalArtisName = lineObj;

      lineObj.setTextSize(TypedValue.COMPLEX_UNIT_PX, linFont);
      lineObj.setTypeface(mainActivity.Flow);
      lineObj.setGravity(Gravity.CENTER);

      final int egoID = i;

      lineObj.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // A tap within 100 ms of the previous one is ignored, because izProtekt stays set until
          // the delayed reset runs.
          if (!mainActivity.izProtekt) {
            mainActivity.izProtekt = true;
            mainActivity.protektHandler.removeCallbacksAndMessages(null);

            mainActivity.protektHandler =  new Handler();
            mainActivity.protektHandler.postDelayed(new Runnable() {
              public void run() {
                mainActivity.izProtekt = false;
              }
            }, 100);

            // Entry 6 picks a random song instead of showing a list.
            if (egoID == 6) {
              Randomizer();

            } else {
              ClearFilters();
              v.setBackgroundColor(mainActivity.getResources().getColor(R.color.blackclick2));

              FilterClick(egoID, false);
            }
          }
        }
      });

      mainActivity.f_holder.addView(lineObj);

      // Entry 0 is kept so WordLister can replace its text with the chosen artist.
      if (i == 0) Filter0 = lineObj;

      // The divider goes after the entry, closing the groups that end at 2, 6, 21 and 25.
      if (i == 6 || i == 2 || i == 21 || i == 25) {
        mainActivity.f_holder.addView(divider);
      }

      // Entries 20 and 21 are hidden unless the Russian or emigrant mode is on.
      if (!mainActivity.izRussian && !mainActivity.izEmigrant && (i == 20 || i == 21)) {
        lineObj.setVisibility(View.GONE);
      }

    }
    // The first call only highlights entry 0, without querying anything.
    FilterClick(0, true);
  }

  /**
   * Loads a random song, or first fills the song pool through getSkoka, which then loads one
   * itself; the highlight and the list view are reset 120 ms later.
   */
  public void Randomizer() {
    FilterViews.get(6).setBackgroundColor(mainActivity.getResources().getColor(R.color.blackclick2));
    mainActivity.izPlayList = false;
    mainActivity.SongToster = true;

    // With 500 ids, a random value of 0.999 gives index 499.
    if (VsegoJukeSongID != null && VsegoJukeSongID.size() > 0) {
      // The index is size × random() truncated, so any song from the first to the last can be
      // picked.
      int rand = (int)(Math.random() * VsegoJukeSongID.size());

      LoadMelody(VsegoJukeSongID.get(rand), 0);
      mainActivity.izWasRandom = true;
    } else {
      // With no pool yet, SkokaAsin both builds it and loads the random song.
      getSkoka();
    }

    // A new Handler each time; a call pending from an earlier tap is not cancelled.
    handlerrandom = new Handler();
    handlerrandom.postDelayed(new Runnable() {
      public void run() {
        FilterViews.get(6).setBackgroundColor(mainActivity.getResources().getColor(R.color.transparento));

        mainActivity.jb_list.setVisibility(View.GONE);
        mainActivity.izSearch = false;
        mainActivity.titlebar.setVisibility(View.VISIBLE);
        mainActivity.settings_btn.setVisibility(View.VISIBLE);
      }
    }, 120);
  }

  /**
   * Maps a filter index to a view name in WhatApplied and starts the matching list; with perves
   * true it only highlights entry i. Index 6 has no case because its tap goes to Randomizer.
   */
  public void FilterClick (int i, boolean perves) {
    if (!perves) {
      switch (i) {
        case 0:
          mainActivity.WhatApplied = "ALL";
          WordLister();
          break;
        case 1:
          // исполнитель
          mainActivity.WhatApplied = "BAND";
          getJukeBoxList("artist_id", artistID);
          break;
        case 2:
          // The search entry toggles search mode; SEARCH-INIT makes WordLister show an empty list
          // until a query is run.
          mainActivity.izSearch = !mainActivity.izSearch;
          mainActivity.WhatApplied = "SEARCH-INIT";
          WordLister();
          mainActivity.ClearPole(false);
          mainActivity.poisk_frame.setVisibility(View.VISIBLE);
          break;
        case 3:
          // новинки
          mainActivity.WhatApplied = "NEW";
          getJukeBoxList("new", "");
          break;
        case 4:
          // недавние
          mainActivity.WhatApplied = "RECENT";
          RecentSongs();
          break;
        case 5:
          // избранное
          mainActivity.WhatApplied = "MY";
          getJukeBoxList("my", "");
          break;

        // Genre entries pass a fixed genre_id value, so JukeBox's final branch filters on that
        // column.
        case 7:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "16");
          break;
        case 8:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "20");
          break;
        case 9:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "22");
          break;
        case 10:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "17");
          break;
        case 11:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "27");
          break;
        case 12:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "28");
          break;
        case 13:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "23");
          break;
        case 14:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "19");
          break;
        case 15:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "26");
          break;
        case 16:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "24");
          break;
        case 17:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "25");
          break;
        case 18:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "18");
          break;
        case 19:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "31");
          break;
        case 20:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "33");
          break;
        case 21:
          mainActivity.WhatApplied = "GENRE";
          getJukeBoxList("genre_id", "35");
          break;
        // Size entries pass a size code that JukeBox turns into a range of part counts.
        case 22:
          //xs
          mainActivity.WhatApplied = "SIZE-XS";
          getJukeBoxList("parts", "xs");
          break;
        case 23:
          //s
          mainActivity.WhatApplied = "SIZE-S";
          getJukeBoxList("parts", "s");
          break;
        case 24:
          //m
          mainActivity.WhatApplied = "SIZE-M";
          getJukeBoxList("parts", "m");
          break;
        case 25:
          //l
          mainActivity.WhatApplied = "SIZE-L";
          getJukeBoxList("parts", "l");
          break;
        case 26:
          //грусть
          mainActivity.WhatApplied = "MOOD";
          getJukeBoxList("mood", "sad");
          break;

        case 27:
          mainActivity.WhatApplied = "MOOD";
          getJukeBoxList("mood", "neutral");
          break;
        case 28:
          //позитив
          mainActivity.WhatApplied = "MOOD";
          getJukeBoxList("mood", "cheerful");
          break;

        default:
          break;

      }
    }else {
      // Initial state only: the entry is highlighted but no list is loaded.
      FilterViews.get(i).setBackgroundColor(mainActivity.getResources().getColor(R.color.blackclick2));
    }
  }

  /**
   * Draws one numbered cell per part of the current song, ten per row, and highlights the selected
   * part.
   */
  public void Partmaker (int kolpartov, int izbrannaya) {
    mainActivity.part_row1.removeAllViews();
    mainActivity.part_row2.removeAllViews();
    mainActivity.part_row3.removeAllViews();
    PartViews = new ArrayList<>();

    int cellSize = (int)mainActivity.getResources().getDimension(R.dimen.cell_size);
    int cellFont = (int) mainActivity.getResources().getDimension(R.dimen.cell_font);
    int blackColor = mainActivity.getResources().getColor(R.color.black);

    // Cells 0 to 9 go to the first row, 10 to 19 to the second, and any further cells to the
    // third; part index 12 lands in row two showing "13".
    for (int i = 0; i < kolpartov; i++) {
        TextView lineObj = new TextView(mainActivity.getApplicationContext());
        PartViews.add(lineObj);

        lineObj.setText(String.valueOf(i + 1));
        lineObj.setTextColor(blackColor);
        lineObj.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));

        // The cell's id is its part index.
        lineObj.setId(i);

        lineObj.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellFont);
        lineObj.setTypeface(mainActivity.Flow);
        lineObj.setGravity(Gravity.CENTER);

        final int egoID = i;

        lineObj.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        // A tap stops playback and reloads the same song at the tapped part.
        mainActivity.StopMelody(false);
        LoadMelody(mainActivity.LastMelodyID2, egoID);
        if (mainActivity.izClose) mainActivity.KillPopup();

        }
        });
        if (i < 10) {
          mainActivity.part_row1.addView(lineObj);
        } else if (i > 9 && i < 20) {
          mainActivity.part_row2.addView(lineObj);
        } else {
          mainActivity.part_row3.addView(lineObj);
        }
    }
    // izbrannaya must be below kolpartov; MelAsin passes LastMelodyPart, which MelodyDatas resets
    // to 0 when it is out of range.
    PartViews.get(izbrannaya).setBackgroundResource(R.drawable.tempo);
  }

  /**
   * Fills the visible list from the current data: the artist list for ALL, the Juke lists
   * otherwise. Any exception is caught, leaving the views as they were.
   */
  public void WordLister() {
    try {
        if (mainActivity.WhatApplied.equals("ALL")) {
          mainActivity.lvSimpleArt.setVisibility(View.VISIBLE);
          mainActivity.lvSimple.setVisibility(View.GONE);
        } else {
          mainActivity.lvSimpleArt.setVisibility(View.GONE);
          mainActivity.lvSimple.setVisibility(View.VISIBLE);
        }

      // When an artist was just picked, the first filter shows "<-- " and that artist, cut to 20
      // characters plus an ellipsis; a 25-character name keeps its first 20.
      if (izZisArt) {
        String imya = JukeArtistName.get(0);

        int lengthName = 20;

        if (imya.length() > lengthName) imya = imya.substring(0, lengthName) + "…";
        Filter0.setText("<-- " + imya);
      } else {
        Filter0.setText(mainActivity.filters[0]);
      }

      data = new ArrayList<>();

      if (mainActivity.WhatApplied.equals("ALL")) {
        int mera = mainActivity.melody.artName.size();

        // After the first ALL display the data list stays empty, but the adapter built earlier
        // remains on lvSimpleArt.
        if (izArtVirgin) {
          for (int i = 0; i < mera; i++) {

            listItem = new HashMap<>();

            String bendd = " " + artName.get(i);

            listItem.put(ATTRIBUTE_NAME_TEXT, bendd);
            data.add(listItem);
          }
        }

      } else {
        // SEARCH-INIT lists nothing, so an opened search starts with an empty list.
        int mera = mainActivity.WhatApplied.equals("SEARCH-INIT") ? 0 : mainActivity.melody.JukeSongName.size();

        for (int i = 0; i < mera; i++) {
          listItem = new HashMap<>();

          String bendd;

          if (mainActivity.WhatApplied.equals("RECENT")) {
            bendd = " " + mainActivity.melody.JukeArtistName.get(i) + "  —  " + mainActivity.melody.JukeSongName.get(i).trim();
          } else {
            // Recent rows get no part count here, since their song names already carry it; other
            // rows show it only above 1, as in "Band — Song (3)".
            if (mainActivity.melody.JukeParts.get(i) > 1) {
              bendd = " " + mainActivity.melody.JukeArtistName.get(i) + "  —  " + mainActivity.melody.JukeSongName.get(i).trim()
                      + "  (" + mainActivity.melody.JukeParts.get(i).toString() + ")";
            } else {
              bendd = " " + mainActivity.melody.JukeArtistName.get(i) + "  —  " + mainActivity.melody.JukeSongName.get(i).trim();
            }
          }

          listItem.put(ATTRIBUTE_NAME_TEXT, bendd);
          data.add(listItem);
        }
      }

        mainActivity.favour_helper.setVisibility(View.GONE);

        // The favourites hint is shown only for the MY view with no favourites.
        switch (mainActivity.WhatApplied) {
          case "MY":
            if (mainActivity.beloved.isEmpty()) {
              mainActivity.favour_helper.setVisibility(View.VISIBLE);
            }

            break;
          default:
            break;
        }

        String[] from = {ATTRIBUTE_NAME_TEXT};
        int[] to = {R.id.wlslovo};

        sAdapter = new SimpleAdapter(mainActivity, data, R.layout.wordlist, from, to);

        // The artist list keeps its adapter and listener from the first display; other views
        // replace them every time.
        if (mainActivity.WhatApplied.equals("ALL")) {
            if (izArtVirgin) {
              mainActivity.lvSimpleArt.setDividerHeight(3);
              mainActivity.lvSimpleArt.setAdapter(sAdapter);

              mainActivity.lvSimpleArt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  poz = position;
                  Kliker(poz);
                }
              });
            }
            // Set even when the artist list was already built, so later ALL displays skip the
            // rebuild.
            izArtVirgin = false;
        } else{
          mainActivity.lvSimple.setDividerHeight(3);
          mainActivity.lvSimple.setAdapter(sAdapter);

          mainActivity.lvSimple.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              poz = position;
              Kliker(poz);
            }
          });
        }
        // The artist header in the first filter lasts for one display only.
        izZisArt = false;
        mainActivity.main_wrapper.setVisibility(View.VISIBLE);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * A tap on the artist list opens that artist's songs; a tap on any other list loads the song
     * at that position and hides the list 55 ms later.
     */
    public void Kliker(int poz) {
      if (mainActivity.WhatApplied.equals("ALL")) {
        mainActivity.melody.izZisArt = true;
        mainActivity.WhatApplied = "ZISBAND";
        // artId is indexed by the same position as the artist list rows.
        mainActivity.melody.getJukeBoxList("artist_id", mainActivity.melody.artId.get(poz));
      } else {
        mainActivity.izAbout = false;
        mainActivity.izPlayList = false;

        // JukeSongID is aligned with the visible rows because WordLister builds the rows from the
        // same lists.
        mainActivity.melody.LoadMelody(JukeSongID.get(poz), 0);

        handlerKliker.removeCallbacksAndMessages(null);

        // Any earlier hide still pending is cancelled so only one runs.
        handlerKliker.postDelayed(new Runnable() {
          public void run() {
            mainActivity.izPlayList = false;

            mainActivity.jb_list.setVisibility(View.GONE);
            mainActivity.izSearch = false;
            mainActivity.titlebar.setVisibility(View.VISIBLE);
            mainActivity.settings_btn.setVisibility(View.VISIBLE);
          }
        }, 55);
      }
    }

    /**
     * Rebuilds the song lists from the recent-play entries, newest first, and shows them.
     */
    public void RecentSongs() {
      JukeArtistName =  new ArrayList<> ();
      JukeSongName =  new ArrayList<> ();
      JukeSongID =  new ArrayList<> ();

      String recent;
      String songId;
      String bandSong;
      String band;
      String song;

      // Entries are added at the end of RecentIDNew, so walking backwards gives the latest first.
      for (int c = mainActivity.RecentIDNew.size()-1; c >=0; c--) {
        recent = mainActivity.RecentIDNew.get(c);

        // An entry "Band/Song  (3).1537" splits at its last "." into "Band/Song  (3)" and id
        // "1537", then at its last "/" into "Band" and "Song  (3)".
        bandSong = recent.substring(0, recent.lastIndexOf("."));
        songId = recent.substring(recent.lastIndexOf(".") + 1, recent.length());
        band = bandSong.substring(0, bandSong.lastIndexOf("/"));
        song = bandSong.substring(bandSong.lastIndexOf("/") + 1, bandSong.length());

        // An id already listed is skipped, so each song shows once, at its most recent play.
        if (!JukeSongID.contains(songId)) {
          JukeArtistName.add(band);
          JukeSongName.add(song);
          JukeSongID.add(songId);
        }
      }
      // JukeParts is not rebuilt here; the RECENT view in WordLister does not read it.
      WordLister();
    }

  /**
   * Sorts the Juke lists by the lowercased "artist—song" key, except for the NEW view, whose id
   * order is kept.
   */
  public void Realphabet() {
    // NEW is set by FilterClick before the query starts, so the check sees the view that requested
    // the list.
    if (!(mainActivity.WhatApplied.equals("NEW"))) {
      int sum = JukeArtistName.size();
      String[] jukeA = new String[sum];
      String[] jukeS = new String[sum];
      String[] jukeSUP = new String[sum];
      String[] jukeID = new String[sum];
      Integer[] jukePAR = new Integer[sum];

      for (int i = 0; i < sum; i++) {
        jukeSUP[i] = JukeSuper.get(i);

      }

      // String order compares character codes, so lowercasing the keys avoids uppercase names
      // sorting before lowercase ones.
      Arrays.sort(jukeSUP);

      for (int i = 0; i < sum; i++) {
        // Each sorted key is found in the unsorted key list, and that index picks the matching
        // entries from the other lists.
        jukeID[i] = JukeSongID.get(JukeSuper.indexOf(jukeSUP[i]));
        jukeS[i] = JukeSongName.get(JukeSuper.indexOf(jukeSUP[i]));
        jukePAR[i] = JukeParts.get(JukeSuper.indexOf(jukeSUP[i]));
        jukeA[i] = JukeArtistName.get(JukeSuper.indexOf(jukeSUP[i]));

      }
      // JukeSuper is left empty after the reorder.
      JukeSongID = new ArrayList<>();
      JukeArtistName = new ArrayList<>();
      JukeSongName = new ArrayList<>();
      JukeParts = new ArrayList<>();
      JukeSuper = new ArrayList<>();

      for (int m = 0; m < sum; m++) {
        JukeArtistName.add(jukeA[m]);
        JukeSongName.add(jukeS[m]);
        JukeSongID.add(jukeID[m]);
        JukeParts.add(jukePAR[m]);
      }
    }

  }

  /**
   * Stores the key and note and posts the highlight 5 ms later; a new call within that time
   * replaces the pending one.
   */
  private void startPokras(int key, int kounter) {
    currentKey = key;
    currentNote = kounter;

    // Убираем предыдущий pending call и ставим новый
    handlerPokras.removeCallbacks(pokrasRunnable);
    handlerPokras.postDelayed(pokrasRunnable, 5);
  }

  /**
   * Loads one part of a song: clears the canvas before the load, parses the song in the
   * background, and applies the results on the UI thread.
   */
  class MelAsin extends AsyncTask<Void, Void, Void> {
    String id;
    Integer parts;

    public MelAsin(String zisid, Integer pts) {
      id = zisid;
      parts = pts;
    }

    @Override
    protected void onPreExecute() {
      // The canvas is cleared only once the app has finished starting.
      izMelodyLoaded = false;
      if (mainActivity.izFisrtStarted) {
        mainActivity.pianoCanvas.timebar = null;
        mainActivity.pianoCanvas.ClearTimebar();
        mainActivity.pianoCanvas.ClearPiano();
      }
    }

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        // MelodyDatas rewrites the shared note lists, so they must not be played while this runs;
        // LoadMelody stops playback before starting this task.
        melodyDatas = new MelodyDatas(id, parts);
        izError = 0;

      } catch (Exception e) {
        // Any parse failure is only counted here; onPostExecute decides between a fallback load
        // and an error title.
        izError++;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (izError == 0) {
        // Takes the part from the activity because MelodyDatas may have reset an out-of-range part
        // to 0.
        parts = mainActivity.LastMelodyPart;

        Log.d("ASIN", "ПРОШЕЛ");

        String artistName = artist;
        izMelodyLoaded = true;
        String songName = melodyDatas.songName;

       // Outside Russian mode, an emigrant user sees the Russian title when the English one is
       // empty.
       if (songName.isEmpty() && mainActivity.izEmigrant && !mainActivity.izRussian) {
        songName = melodyDatas.songNameRus;
       }

      // Part numbers are shown from 1: part index 1 of a 5-part song gives " [2/5]  ".
      String partii = " [" + (parts + 1) + "/" + melodyDatas.songpartsString + "]  ";

      mainActivity.globalBand = artistName;
      mainActivity.globalSong = songName;
      mainActivity.globalParts = partii;

        mainActivity.songName.setText(artistName + " — " + songName);

        // Phones outside zigzag mode show artist and song on two lines; other layouts join them
        // with a dash.
        if (!mainActivity.izTablet && mainActivity.zigzagmode != 1) {
          mainActivity.titlebar_txt.setText(mainActivity.NameShorter(artistName) + "\n" + mainActivity.NameShorter(songName));
        mainActivity.titlebar_txt2.setText(partii);

        } else {
          mainActivity.titlebar_txt.setText(mainActivity.NameShorter(artistName) + "—" + mainActivity.NameShorter(songName));
          mainActivity.titlebar_txt2.setText(partii);
        }

      // Taken from nota, which MelodyDatas has just refilled.
      melodyLenght = nota.size();
        if (mainActivity.izStep) PeremotkaHere(0);

        if (mainActivity.izFisrtStarted) {
          mainActivity.pianoCanvas.TimeBarCreate(melodyLenght);
        }

        // songparts and parts come from the same MelodyDatas run, so the highlighted cell exists.
        Partmaker(songparts, parts);

        // TEMPO
        if (!mainActivity.izSuperPauza || !mainActivity.izKeep) {
          // Runs unless both izSuperPauza and izKeep are set, in which case the current tempo
          // setting is kept.
          mainActivity.TempoInit("100%");
        }

        // The first load completes app startup through AppInit; later loads only re-lay out the
        // piano.
        if (!mainActivity.izFisrtStarted) {
          mainActivity.izMelodyGotov = true;
          Log.d("===MYSYST", "izMelodyGotov OK");
          mainActivity.melody_ok.setText(lo_mel+"ок");
          mainActivity.NameForToster = artistName + " — " + songName + partii;
          mainActivity.AppInit();
        } else {
          mainActivity.pianoCanvas.StartLayout();

          if (mainActivity.izStep) mainActivity.pianoCanvas.Peremotka(0);
        }

        try {
          // In a mode without Russian names, a song whose artist has no label triggers one random
          // replacement, after which izNoKirill is cleared.
          if (!mainActivity.izRussian && !mainActivity.izEmigrant && mainActivity.izNoKirill) {
            if (artist == null || artist.equals("null") || artist.isEmpty()) {
              mainActivity.izNoKirill = false;
              Randomizer();
            }
          }
        } catch (Exception e) {
          mainActivity.izNoKirill = false;
          Randomizer();
        }

        // Every load resets the play range to the whole part, from 0 to ENDNOTE = melodyLenght.
        mainActivity.RangeSet(0, melodyLenght - 1);

        mainActivity.STARTNOTE = 0;
        mainActivity.ENDNOTE = melodyLenght;

      } else if (izError == 1) {
        // One failure loads the fixed fallback id; if that fails too, izError reaches 2 and the
        // error title is shown.
        LoadMelody("9999", 0);
      } else {
        mainActivity.songName.setText("FATAL ERROR!");
      }
    }
  }

/**
 * Fills the artist tables in the background, then on the UI thread builds the letter and filter
 * lists and loads the last melody or a random starter.
 */
class Asin extends AsyncTask<Void, Void, Void> {

  @Override
  protected Void doInBackground(Void... voids) {
    try {
      allTable();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    // (int)(random × 9) gives 0 to 8.
    int random = (int) (Math.random() * 9);

    // Both lists depend on Letters and filters, which are ready only after allTable has run.
    Bukvas();
    Filters();

    // An empty last id means no melody to restore.
    if (!(mainActivity.LastMelodyID2.equals(""))) {
      LoadMelody(mainActivity.LastMelodyID2, mainActivity.LastMelodyPart);
    } else {
      LoadMelody(StartMelodies.get(random), 0);
    }
  }

  @Override
  protected void onPreExecute() {
  }
}

  /**
   * Builds the random song pool in the background and then loads one random song from it.
   */
  class SkokaAsin extends AsyncTask<Void, Void, Void> {
    /**
     * Written by the background step and read in onPostExecute, which runs after it.
     */
    boolean izOk = false;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        SkokaVsego();
        izOk = true;
      } catch (Exception e) {
        izOk = false;
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      if (izOk) {
        // Same random pick as in Randomizer, made once the pool exists.
        int rand = (int) (Math.random() * VsegoJukeSongID.size());

        LoadMelody(VsegoJukeSongID.get(rand), 0);
      }
    }
  }

  /**
   * Hides the main view, builds the song list with JukeBox in the background, and shows it through
   * WordLister; a failure in JukeBox is only logged.
   */
  class JukeAsin extends AsyncTask<Void, Void, Void> {
    String razdel;
    String kolonka;

    public JukeAsin(String razz, String kolln) {
      razdel = razz;
      kolonka = kolln;
    }

    @Override
    protected void onPreExecute() {
      // The view stays hidden until WordLister makes it visible at the end of its run.
      mainActivity.main_wrapper.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        JukeBox(razdel, kolonka);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      // Runs on the UI thread, which WordLister needs because it changes views.
      WordLister();
    }
  }

  /**
   * Parses one part of one song into Melody's note lists and timing fields, and sets the
   * activity's visible key range. All work happens in the constructor, which MelAsin calls off the
   * UI thread.
   */
  public class MelodyDatas {
    String zisID;
    ArrayList<String> meldata;
    String songName = "";
    String songNameRus = "";
    String maska = "";
    String kontent = "";
    String[] allparts;
    String[] tune;
    String[] takts;
    String songpartsString = "";

    /**
     * Row fields are read by position: 1 and 2 are the two song names, 3 to 5 artist, genre and
     * mood ids, 7 the part headers, 8 the note content and 9 the part count.
     */
    MelodyDatas(String zisid, Integer partii) {
      zisID = zisid;
      nota = new ArrayList<>();
      dlitelnost = new ArrayList<>();
      pauza = new ArrayList<>();

      // A missing or failed row leaves fewer than two items, so the indexed reads below throw and
      // MelAsin counts a failure.
      meldata = Perevod(this.zisID);

      // Index 1 is always kept as the Russian name, the fallback used elsewhere.
      this.songNameRus = meldata.get(1);

      // Russian mode uses index 1; emigrant mode uses index 2 when it is set and index 1
      // otherwise; other modes use index 2.
      if (mainActivity.izRussian) {
        this.songName = meldata.get(1);
      } else if (mainActivity.izEmigrant){
        if (meldata.get(2) !=null && !meldata.get(2).isEmpty() && !meldata.get(2).equals("null")) {
          this.songName = meldata.get(2);
        } else {
          this.songName = meldata.get(1);
        }
      } else {
        this.songName = meldata.get(2);
      }

      // artistID is shared with FilterClick, so the artist filter lists this song's artist.
      artistID = meldata.get(3);
      genre = meldata.get(4);
      mood = meldata.get(5);

      // The part count is stored as text; a non-numeric value throws and fails the load.
      this.songpartsString = meldata.get(9);
      songparts = Integer.parseInt(this.songpartsString);

      // An out-of-range part falls back to part 0, and the activity's record is corrected too:
      // part 5 of a 3-part song loads part 0.
      if (partii >= songparts) {
        partii = 0;
        mainActivity.LastMelodyPart = 0;
      }

      // Headers are separated by "+", one per part; with a single header, every part uses it.
      takts = TextUtils.split(meldata.get(7), "[+]");

      // The "-" separated header holds bpm, tempo and chetverti.
      if (takts.length > 1) {
        melodytakt = TextUtils.split(takts[partii], "[-]");
      } else {
        melodytakt = TextUtils.split(takts[0], "[-]");
      }

      // The tempo read here is also the tempo shown to the user.
      bpm = Float.parseFloat(melodytakt[0]);
      tempo = Float.parseFloat(melodytakt[1]);
      mainActivity.DISPLAYTEMPO = (int)tempo;
      chetverti = melodytakt[2];

      // With bpm 120 and tempo 4, kof is 60000 / 120 / 4 = 125 ms per pause unit.
      kof = konstanta / bpm / tempo;
      kontent = meldata.get(8);

      // Null when the artist has no label in bands, which MelAsin's post step checks.
      artist = bands.get(artistID);

      // Content splits on "+" into parts and each part on "|" into notes, each written
      // "pause-note-duration".
      allparts = TextUtils.split(kontent, "[+]");
      // partii must be within allparts; a part count larger than the number of content parts makes
      // this read throw.
      tune = TextUtils.split(allparts[partii], "[|]");

        // Adds a recent-play entry "artist/song.id", with the part count appended to the song for
        // multi-part songs, in the form RecentSongs splits.
        if (songparts > 1) {
          mainActivity.RecentIDNew.add(artist + "/" + songName + "  (" + songpartsString + ")." + zisID);
        } else {
          mainActivity.RecentIDNew.add(artist + "/" + songName + "." + zisID);
        }

        // The list is capped at 40 by removing the oldest entry.
        if (mainActivity.RecentIDNew.size() > 40) mainActivity.RecentIDNew.remove(0);

      // A note "4-48-2" adds pause 4, note 48 and duration 2 at the same index of the three lists.
      for (int t = 0; t < tune.length; t++) {
        String[] notas = TextUtils.split(tune[t], "[-]");
        // Any non-numeric field throws and fails the whole load.
        int pautza = Integer.parseInt(notas[0]);

        pauza.add(pautza);

        int not = Integer.parseInt(notas[1]);

        nota.add(not);

        int dlina = Integer.parseInt(notas[2]);

        dlitelnost.add(dlina);
      }

        // An empty part leaves nota empty, and Collections.min then throws, failing the load.
        MINNOTA = Collections.min(nota);
        MAXNOTA = Collections.max(nota);

        // Both trim counts are read from the activity's tables, indexed by the lowest and highest
        // note code minus 36, so note codes below 36 fail here.
        mainActivity.REMOVELEFT = mainActivity.extraleft[MINNOTA - 36];
        mainActivity.REMOVERIGHT = mainActivity.extraRight[MAXNOTA - 36];

        // уменьшаем обрезку с каждой стороны на одну, не уходя ниже нуля
        mainActivity.REMOVELEFT--;
        if (mainActivity.REMOVELEFT < 0) mainActivity.REMOVELEFT++;
        mainActivity.REMOVERIGHT--;
        if (mainActivity.REMOVERIGHT < 0) mainActivity.REMOVERIGHT++;

        // The keyboard has 21 keys; FAKTNOTES is what remains after trimming both sides.
        mainActivity.FAKTNOTES = 21 - (mainActivity.REMOVELEFT + mainActivity.REMOVERIGHT);

        // Если суммарно останется меньше 7 нот то пытаемся расширить слева и справа
        int kolodo = 0;
        // Each pass lowers both trims by one, counting only those that stay above 0; a side at 1
        // or 0 is restored. Trims of 8 and 8 leave 5 keys; one pass makes them 7 and 7, giving 7
        // keys.
        if (mainActivity.FAKTNOTES < 7) {
          kolodo = 7 - mainActivity.FAKTNOTES;
          int kolrasshir = 0;

          do{ mainActivity.REMOVELEFT--;
            if (mainActivity.REMOVELEFT > 0) kolrasshir++;
            else mainActivity.REMOVELEFT++;

            mainActivity.REMOVERIGHT--;
            if (mainActivity.REMOVERIGHT > 0) kolrasshir++;
            else mainActivity.REMOVERIGHT++;

          } while(kolrasshir < kolodo);

          // Recomputed from the widened trims.
          mainActivity.FAKTNOTES = 21 - (mainActivity.REMOVELEFT + mainActivity.REMOVERIGHT);

        }
        // Stretch factor for the remaining keys: 7 visible keys give 21 / 7 = 3.
        mainActivity.notesScale = 21/(float)mainActivity.FAKTNOTES;

        // With scaled layout off, the full 21 keys are shown unscaled, overriding everything
        // computed above.
        if (!mainActivity.izScaleLayout) {
          mainActivity.notesScale = 1;
          mainActivity.FAKTNOTES = 21;
          mainActivity.REMOVELEFT = 0;
          mainActivity.REMOVERIGHT = 0;
        }
    }
  }
}
