/*
 * Builds the start screen. onCreate reads the locale flag, fonts and filter labels, fills the
 * 36-note tables, and restores the last melody id, its part and the favourite and recent lists
 * from preferences. It then finds the views, adds the PianoCanvas and Klava views, creates Zvuki
 * and Melody, and wires the listeners. Fields hold the state the listeners read and write, such as
 * globalcounter, the cut range STARTNOTE..ENDNOTE and the display flags, and this activity is
 * handed to PianoCanvas, Klava, Zvuki and Melody when they are built. AppInit ends start-up once
 * three readiness flags are set, and onPause writes the restored values back.
 */
package com.elnenia.pianizatoreng;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * стартовая активити: собирает экран, звуки, мелодии и клавиатуру поиска
 * */
public class MainActivity extends Activity {

    Melody melody;
    PianoCanvas pianoCanvas;
    Zvuki zvuki;
    Klava klava;
    Typeface Flow, Grotesk;
    Handler protektHandler = new Handler();
    /**
     * Favourite and recently played melody ids. Spisok restores them from newline-joined
     * preference strings, and onPause saves them the same way.
     */
    ArrayList<String> beloved, RecentIDNew;
    SharedPreferences nastroyki;

    View uberloader, titlebar, settings_btn, playlist_btn, blovedbtn, pausebtn, nextbtn, prevbtn, jb_list,
            favour_helper, main_wrapper, poisk_frame, poisk_cut_saver, piano_kliker, mafon_wrapper,
            mafon_wrapper2, slicer_wrapper, bookva, superset;
    TextView sounds_ok, melody_ok, layout_ok, songName, titlebar_txt, titlebar_txt2, editText, tempo_txt,
            globalArtisName;
    LinearLayout f_holder, part_row1, part_row2, part_row3;
    ListView lvSimple, lvSimpleArt;
    RangeSeekBar rangeSeekBar;

    /**
     * izFisrtStarted makes AppInit do its start-up work once, until BankInit clears it.
     * izZvukiGotov, izMelodyGotov and izPianoLayoutGotov are the three conditions AppInit waits
     * for.
     */
    boolean izFisrtStarted, izZvukiGotov, izMelodyGotov, izPianoLayoutGotov, izRussian, izEmigrant, izTablet,
            iz35, izRotate, izDekorBottom, izStep, izStan, izColor, izShagi, izRepeat, izSuperPauza, izKeep,
            izClose, izScaleLayout, izSearch, izPlayList, izAbout, izProtekt, izPustoy, izMelodyVirgin,
            izTimeBarTouched, izWasRandom, SongToster, izBank2;
    boolean izNoKirill = true;

    /**
     * globalcounter is the index of the current melody note. STARTNOTE is the first note of the
     * played range and ENDNOTE is one past its last, as izZisCut and the slicer buttons use them.
     */
    int globalcounter, STARTNOTE, ENDNOTE, LastMelodyPart, REMOVELEFT, REMOVERIGHT, keysHelpMode, zigzagmode,
            ZVUKMODE, CUTOUT, RULERW, DISPLAYTEMPO, globalHintTone, globalTempTon;
    /**
     * 21 matches the count of white keys that Tablitsy numbers 0..20 across the 36 notes.
     */
    int FAKTNOTES = 21;
    // доля высоты экрана под клавиатурой: таймбар и стан / свиток
    float globalPinoKoffMode0 = 0.4F, globalPinoKoffMode1 = 0.3F;
    /**
     * Starts with the mode-0 share; VidInit switches it whenever the view mode changes.
     */
    float globalPinoKoff = globalPinoKoffMode0, notesScale = 1;

    String WhatApplied = "ALL", LastMelodyID2 = "", NameForToster = "", globalBand = "", globalSong = "",
            globalParts = "", sounds_message, base_message, ui_message;
    /**
     * Labels for the 29 filter entries, filled in onCreate in the order of filtry.
     */
    String[] filters;

    // Таблицы 36 нот от C (высота 36), индекс = высота - 36
    Integer[] notekodes = new Integer[36], notekodes2 = new Integer[36];
    /**
     * Per note, the white index at or below it (extraleft) and the count of white keys right of it
     * or of the white above a black key (extraRight).
     */
    int[] extraleft = new int[36], extraRight = new int[36];
    String[] notenames = new String[36], notenamesLatin = new String[36], notenamesDigit = new String[36],
            notenamesSimple = new String[36], notenamesLatinSimple = new String[36],
            notenamesDigitSimple = new String[36], notenamesSvitok = new String[36],
            notenamesLatinSvitok = new String[36];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below can find a view.
        setContentView(R.layout.activity_main);

        izRussian = getResources().getBoolean(R.bool.izLocaleRussian);
        izTablet = getResources().getBoolean(R.bool.isTablet);
        Flow = getResources().getFont(R.font.flow);
        Grotesk = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        sounds_message = getString(R.string.lo_sounds);
        base_message = getString(R.string.lo_mel);
        ui_message = getString(R.string.lo_lay);
        // The order of filtry fixes each label's index in filters: seven filters, fifteen genres,
        // four sizes, then three moods.
        int[] filtry = {R.string.filter1, R.string.filter2, R.string.filter3, R.string.filter4, R.string.filter5,
                R.string.filter6, R.string.filter7, R.string.genre1, R.string.genre2, R.string.genre3,
                R.string.genre4, R.string.genre5, R.string.genre6, R.string.genre7, R.string.genre8,
                R.string.genre9, R.string.genre10, R.string.genre11, R.string.genre12, R.string.genre13,
                R.string.genre14, R.string.genre15, R.string.size1, R.string.size2, R.string.size3,
                R.string.size4, R.string.mood1, R.string.mood2, R.string.mood3};
        filters = new String[filtry.length];
        for (int i = 0; i < filtry.length; i++) filters[i] = getString(filtry[i]);
        // The note tables are filled before any of the helper objects below are created.
        Tablitsy();

        // nastroyki must be opened before Spisok runs, because Spisok reads from it.
        nastroyki = getSharedPreferences("pianizator", MODE_PRIVATE);
        LastMelodyID2 = nastroyki.getString("LastMelodyID2", "");
        LastMelodyPart = nastroyki.getInt("LastMelodyPart", 0);
        beloved = Spisok("beloved");
        RecentIDNew = Spisok("RecentIDNew");

        // All view fields are looked up here, before Knopki and Nastroyki attach listeners to
        // them.
        uberloader = findViewById(R.id.uberloader);
        sounds_ok = findViewById(R.id.sounds_ok);
        melody_ok = findViewById(R.id.melody_ok);
        layout_ok = findViewById(R.id.layout_ok);
        songName = findViewById(R.id.songName);
        titlebar = findViewById(R.id.titlebar);
        titlebar_txt = findViewById(R.id.titlebar_txt);
        titlebar_txt2 = findViewById(R.id.titlebar_txt2);
        settings_btn = findViewById(R.id.settings_btn);
        playlist_btn = findViewById(R.id.playlist_btn);
        blovedbtn = findViewById(R.id.blovedbtn);
        pausebtn = findViewById(R.id.pausebtn);
        nextbtn = findViewById(R.id.nextbtn);
        prevbtn = findViewById(R.id.prevbtn);
        jb_list = findViewById(R.id.jb_list);
        f_holder = findViewById(R.id.f_holder);
        lvSimple = findViewById(R.id.lvSimple);
        lvSimpleArt = findViewById(R.id.lvSimpleArt);
        bookva = findViewById(R.id.bookva);
        favour_helper = findViewById(R.id.favour_helper);
        main_wrapper = findViewById(R.id.main_wrapper);
        poisk_frame = findViewById(R.id.poisk_frame);
        poisk_cut_saver = findViewById(R.id.poisk_cut_saver);
        editText = findViewById(R.id.poisk_pole);
        part_row1 = findViewById(R.id.part_row1);
        part_row2 = findViewById(R.id.part_row2);
        part_row3 = findViewById(R.id.part_row3);
        piano_kliker = findViewById(R.id.piano_kliker);
        mafon_wrapper = findViewById(R.id.mafon_wrapper);
        mafon_wrapper2 = findViewById(R.id.mafon_wrapper2);
        slicer_wrapper = findViewById(R.id.slicer_wrapper);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        superset = findViewById(R.id.superset);
        tempo_txt = findViewById(R.id.tempo_txt);

        // The three loader lines show their messages while start-up runs.
        sounds_ok.setText(sounds_message);
        melody_ok.setText(base_message);
        layout_ok.setText(ui_message);

        // PianoCanvas goes in at child index 0 of root_layout, so it is drawn first, under the
        // other children, and fills the parent.
        pianoCanvas = new PianoCanvas(this, this);
        ((ViewGroup) findViewById(R.id.root_layout)).addView(pianoCanvas, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Klava's own klavaHeight, rounded to whole pixels, sets the height of its slot in
        // poisk_body.
        klava = new Klava(this, this);
        ((ViewGroup) findViewById(R.id.poisk_body)).addView(klava,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(klava.klavaHeight)));

        // izBank2 still has its default of false here, the same bank that set_classic selects.
        zvuki = new Zvuki(this, izBank2);
        melody = new Melody(this);

        // Knopki and Nastroyki run last because they attach listeners to pianoCanvas and klava and
        // call into melody and zvuki, so all of these must already exist.
        Knopki();
        Nastroyki();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so the next onCreate can restore them; apply() writes in the
        // background. Ids must not contain a newline, because Spisok splits on it.
        nastroyki.edit()
                .putString("LastMelodyID2", LastMelodyID2)
                .putInt("LastMelodyPart", LastMelodyPart)
                .putString("beloved", TextUtils.join("\n", beloved))
                .putString("RecentIDNew", TextUtils.join("\n", RecentIDNew))
                .apply();
    }

    /**
     * Returns a new mutable list. A missing or empty value gives an empty list rather than the
     * one-element list [""] that split would produce; for example, "12\n7" becomes [12, 7].
     */
    ArrayList<String> Spisok(String klyuch) {
        String stroka = nastroyki.getString(klyuch, "");
        if (stroka.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(stroka.split("\n")));
    }

    /**
     * Builds the key tables: white keys get their white index 0..20, black keys 100 + their black
     * index (notekodes) or 100 + the white key below (notekodes2, the staff step).
     */
    void Tablitsy() {
        // Marks which of the 12 semitones from C are black. Each octave has 7 white and 5 black
        // keys, so the 36 notes get white indices 0..20 and black codes 100..114.
        boolean[] chernaya = {false, true, false, true, false, false, true, false, true, false, true, false};
        String[] doremi = {"Do", "Do#", "Re", "Re#", "Mi", "Fa", "Fa#", "Sol", "Sol#", "La", "La#", "Si"};
        String[] latin = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        String[] svitok = {"Do", "D#", "Re", "R#", "Mi", "Fa", "F#", "So", "S#", "La", "L#", "Si"};
        String[] oktavy = {"₂", "₃", "₄"};
        // belaya counts the white keys already passed, so for a black key belaya - 1 is the white
        // key just below it.
        int belaya = 0, chernye = 0;
        for (int i = 0; i < 36; i++) {
            int nota = i % 12;
            String tsifra;
            if (chernaya[nota]) {
                // чёрная клавиша: номер среди чёрных, ступень и обрезка по белой ниже, справа по белой выше
                notekodes[i] = 100 + chernye++;
                // Example for i = 13, the C# of the second octave: 8 whites have been passed and 5
                // blacks came before it. That gives notekodes 105, notekodes2 107, extraleft 7,
                // extraRight 12 and the digit "1#".
                notekodes2[i] = 100 + belaya - 1;
                extraleft[i] = belaya - 1;
                extraRight[i] = 20 - belaya;
                // (belaya - 1) % 7 + 1 numbers the white key below from 1 at each C, so C# gives
                // "1#" and A# gives "6#".
                tsifra = ((belaya - 1) % 7 + 1) + "#";
            } else {
                notekodes[i] = belaya;
                notekodes2[i] = belaya;
                extraleft[i] = belaya;
                // 20 - belaya is how many white keys lie right of this one; the last B (i = 35,
                // white index 20) gets 0.
                extraRight[i] = 20 - belaya;
                tsifra = String.valueOf(belaya % 7 + 1);
                // The white count is advanced only after this key's values are set, so the key
                // keeps its own index.
                belaya++;
            }
            notenamesSimple[i] = doremi[nota];
            notenamesLatinSimple[i] = latin[nota];
            notenamesDigitSimple[i] = tsifra;
            // i / 12 picks the octave mark: i = 0..11 get ₂, 12..23 get ₃ and 24..35 get ₄, so i =
            // 12 becomes Do₃.
            notenames[i] = doremi[nota] + oktavy[i / 12];
            notenamesLatin[i] = latin[nota] + oktavy[i / 12];
            notenamesDigit[i] = tsifra + oktavy[i / 12];
            // The scroll names are always two characters, with a shortened sharp such as "D#" for
            // Do#.
            notenamesSvitok[i] = svitok[nota];
            notenamesLatinSvitok[i] = latin[nota].toLowerCase();
        }
    }

    /**
     * Ends start-up once the sounds, the first melody and the piano layout are all ready.
     */
    public void AppInit() {
        // Any caller may try this. Only a call that finds all three flags true and izFisrtStarted
        // false does the work. Setting izFisrtStarted makes later calls do nothing until BankInit
        // clears it.
        if (izZvukiGotov && izMelodyGotov && izPianoLayoutGotov && !izFisrtStarted) {
            pianoCanvas.StartLayout();
            pianoCanvas.TimeBarCreate(melody.melodyLenght);
            uberloader.setVisibility(View.GONE);
            izFisrtStarted = true;
        }
    }

    void Knopki() {
        // A press while playing pauses. Otherwise it picks a start note, marks playback on, shows
        // the pause icon and starts from there.
        pausebtn.setOnClickListener(v -> {
            if (melody.izPlayMelody) {
                // Stops without rewinding, so globalcounter stays put and the next press can
                // resume at that note.
                StopMelody(false);
                return;
            }
            // после конца диапазона играем с его начала, иначе с текущей ноты
            int otkuda = melody.izFromHere ? globalcounter : STARTNOTE;
            // Set after the start note is chosen, so later presses resume from the current note.
            melody.izFromHere = true;
            melody.izPlayMelody = true;
            pausebtn.setBackgroundResource(R.drawable.pause);
            melody.PlayFromNote(otkuda);
        });
        // The stop button halts playback and rewinds to STARTNOTE.
        findViewById(R.id.playstopbtn).setOnClickListener(v -> StopMelody(true));
        prevbtn.setOnClickListener(v -> melody.PeremotkaPrev(globalcounter));
        nextbtn.setOnClickListener(v -> melody.PeremotkaNext(globalcounter));

        // Each touch goes to one hit test, chosen by the view: the scroller in mode 1, otherwise
        // the staff or line finder. DOWN and MOVE both go through, so dragging keeps hitting.
        pianoCanvas.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (zigzagmode == 1) pianoCanvas.Skroller(event.getY());
                else if (izStan) pianoCanvas.KeyFinderStan(event.getX(), event.getY());
                else pianoCanvas.KeyFinderLinia(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP) {
                // новое нажатие на ту же клетку снова играет
                pianoCanvas.pressedTimeBar = 999;
            }
            // Returning true consumes the gesture, so the MOVE and UP events keep arriving.
            return true;
        });

        // getActionIndex picks the pointer that changed. Its id stays stable for the whole touch
        // and serves as its slot in pressedKeys, so lifting one finger clears only that finger's
        // key.
        piano_kliker.setOnTouchListener((v, event) -> {
            int index = event.getActionIndex();
            int uzel = event.getPointerId(index);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pointer ids of 15 and above never press a key.
                    if (uzel < 15) pianoCanvas.KeyFinderPianino(event.getX(index), event.getY(index), uzel);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (uzel < 15) pianoCanvas.pressedKeys[uzel] = 999;
                    // PianoPresser runs after every lift, even for an id that was ignored.
                    pianoCanvas.PianoPresser();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL clears every slot at once with the 999 no-key value.
                    Arrays.fill(pianoCanvas.pressedKeys, 999);
                    pianoCanvas.PianoPresser();
                    break;
                default:
                    break;
            }
            return true;
        });

        playlist_btn.setOnClickListener(v -> {
            // The list's current visibility decides the new state. Opening it hides the title bar
            // and settings button and fills the list through WordLister; closing it empties the
            // search field and turns search off.
            izPlayList = jb_list.getVisibility() != View.VISIBLE;
            jb_list.setVisibility(izPlayList ? View.VISIBLE : View.GONE);
            titlebar.setVisibility(izPlayList ? View.GONE : View.VISIBLE);
            settings_btn.setVisibility(izPlayList ? View.GONE : View.VISIBLE);
            if (izPlayList) melody.WordLister();
            else ClearPole(true);
        });
        // поле поиска видно, только пока включен поиск
        jb_list.getViewTreeObserver().addOnPreDrawListener(() -> {
            int nuzhno = izSearch ? View.VISIBLE : View.GONE;
            if (poisk_frame.getVisibility() == nuzhno) return true;
            poisk_frame.setVisibility(nuzhno);
            // Returning false cancels this draw pass, so the frame is drawn again with the new
            // visibility. Once the visibility already matches, the listener returns true and
            // drawing goes on, which keeps it from looping.
            return false;
        });
        klava.setOnTouchListener((v, event) -> {
            // Only the first touch of a gesture types, so dragging across keys enters one letter.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) klava.KeyFinder(event.getX(), event.getY());
            return true;
        });

        blovedbtn.setOnClickListener(v -> {
            // remove reports whether the id was in the list, so one tap toggles it and this button
            // never adds the same id twice.
            if (beloved.remove(LastMelodyID2)) {
                blovedbtn.setBackgroundResource(R.drawable.my2);
            } else {
                beloved.add(LastMelodyID2);
                blovedbtn.setBackgroundResource(R.drawable.imy);
            }
        });

        settings_btn.setOnClickListener(v ->
                superset.setVisibility(superset.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    void Nastroyki() {
        // Each id's index in imena becomes the keysHelpMode value, from 0 to 3.
        int[] imena = {R.id.group_noname, R.id.group_doremi, R.id.group_cde, R.id.group_123};
        for (int i = 0; i < imena.length; i++) {
            // Copied into a final local because the lambda cannot capture the loop variable i.
            final int rezhim = i;
            findViewById(imena[i]).setOnClickListener(v -> {
                keysHelpMode = rezhim;
                pianoCanvas.invalidate();
            });
        }
        // The line and cliff buttons both use mode 0, without and with the staff; the scroll uses
        // mode 1.
        findViewById(R.id.group_line).setOnClickListener(v -> VidInit(0, false));
        findViewById(R.id.group_cliff).setOnClickListener(v -> VidInit(0, true));
        findViewById(R.id.set_skroll).setOnClickListener(v -> VidInit(1, false));

        Pereklyuchatel(R.id.color_sw, vkl -> izColor = vkl);
        Pereklyuchatel(R.id.shagi_sw, vkl -> izShagi = vkl);
        // Playback stops first. Turning step mode on moves the cursor to the current note through
        // PeremotkaHere.
        Pereklyuchatel(R.id.step_sw, vkl -> {
            StopMelody(false);
            izStep = vkl;
            if (izStep) melody.PeremotkaHere(globalcounter);
        });
        Pereklyuchatel(R.id.loop_sw, vkl -> izRepeat = vkl);
        Pereklyuchatel(R.id.super_sw, vkl -> izSuperPauza = vkl);
        Pereklyuchatel(R.id.keep_sw, vkl -> izKeep = vkl);
        Pereklyuchatel(R.id.closepart_sw, vkl -> izClose = vkl);
        // Reloads the current melody and part after the flag changes.
        Pereklyuchatel(R.id.scale_sw, vkl -> {
            izScaleLayout = vkl;
            melody.LoadMelody(LastMelodyID2, LastMelodyPart);
        });
        // Turning the switch on requests reverse landscape, and off requests landscape; either way
        // the piano is laid out again.
        Pereklyuchatel(R.id.rotate_sw, vkl -> {
            izRotate = vkl;
            setRequestedOrientation(izRotate ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            pianoCanvas.StartLayout();
        });
        // Sets melody.izArtVirgin, shows Klava layout 1 and asks Melody for the artist list again.
        Pereklyuchatel(R.id.lang_sw, vkl -> {
            izEmigrant = vkl;
            melody.izArtVirgin = true;
            klava.ShowKlava(1);
            melody.getArtList();
        });

        // Each button's own text, such as "50%", is the value passed to TempoInit, so these labels
        // must stay numbers with an optional %.
        int[] tempy = {R.id.tempo_025, R.id.tempo_050, R.id.tempo_100, R.id.tempo_150};
        for (int id : tempy) {
            TextView knopka = findViewById(id);
            knopka.setOnClickListener(v -> TempoInit(knopka.getText().toString()));
        }

        findViewById(R.id.set_classic).setOnClickListener(v -> BankInit(false));
        findViewById(R.id.set_grand).setOnClickListener(v -> BankInit(true));
        int[] zvukRezhimy = {R.id.zvuk_radio_1, R.id.zvuk_radio_2, R.id.zvuk_radio_3};
        for (int i = 0; i < zvukRezhimy.length; i++) {
            final int rezhim = i;
            // ZVUKMODE becomes the radio button's index, from 0 to 2.
            findViewById(zvukRezhimy[i]).setOnClickListener(v -> ZVUKMODE = rezhim);
        }

        findViewById(R.id.cutbtn).setOnClickListener(v -> {
            // ENDNOTE is exclusive, so the seek bar shows the last kept note, ENDNOTE - 1.
            rangeSeekBar.setValues(STARTNOTE, ENDNOTE - 1);
            slicer_wrapper.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.slicer_yes).setOnClickListener(v -> {
            STARTNOTE = Math.round(rangeSeekBar.getLeftValue());
            // Adding 1 turns the bar's inclusive right end back into the exclusive ENDNOTE. A
            // right value of 14 gives ENDNOTE 15, which keeps notes up to 14; the cursor then
            // jumps to the new start.
            ENDNOTE = Math.round(rangeSeekBar.getRightValue()) + 1;
            slicer_wrapper.setVisibility(View.GONE);
            melody.PeremotkaHere(STARTNOTE);
        });
        findViewById(R.id.slicer_cancel).setOnClickListener(v -> slicer_wrapper.setVisibility(View.GONE));
    }

    /**
     * Receives a switch's new checked state.
     */
    interface Flazhok {
        void set(boolean vkl);
    }

    /**
     * Listens on the CompoundButton with this id. On every change it stores the flag through
     * flazhok, then invalidates pianoCanvas so the canvas is redrawn.
     */
    void Pereklyuchatel(int id, Flazhok flazhok) {
        ((CompoundButton) findViewById(id)).setOnCheckedChangeListener((knopka, vkl) -> {
            flazhok.set(vkl);
            pianoCanvas.invalidate();
        });
    }

    /**
     * Timebar (0, false), staff (0, true) or scroll (1, false); the scroll has a lower piano.
     */
    void VidInit(int rezhim, boolean stan) {
        // The mode fields and the piano share are set before the layout is rebuilt and the time
        // bar is recreated for the current melody length.
        zigzagmode = rezhim;
        izStan = stan;
        // Mode 1 uses the 0.3 share; both mode-0 views use 0.4.
        globalPinoKoff = rezhim == 1 ? globalPinoKoffMode1 : globalPinoKoffMode0;
        pianoCanvas.StartLayout();
        pianoCanvas.TimeBarCreate(melody.melodyLenght);
    }

    /**
     * Reloads the samples from the other bank; the loader stays up until all 37 are in again.
     */
    void BankInit(boolean bank2) {
        // Choosing the bank already in use does nothing.
        if (bank2 == izBank2) return;
        izBank2 = bank2;
        // The old pool and its executor are released before the new Zvuki is built. Both flags are
        // cleared so that AppInit runs start-up again once all three readiness flags are true.
        zvuki.mSoundPool.release();
        zvuki.soundExecutor.shutdown();
        izZvukiGotov = false;
        izFisrtStarted = false;
        zvuki = new Zvuki(this, izBank2);
    }

    public void StopMelody(boolean izVNachalo) {
        melody.izPlayMelody = false;
        // Dropping every pending callback on handlerPlay stops an already scheduled next note from
        // firing after the stop.
        melody.handlerPlay.removeCallbacksAndMessages(null);
        pausebtn.setBackgroundResource(R.drawable.play);
        // With izVNachalo the cursor rewinds to the range start; with false it stays where it
        // stopped.
        if (izVNachalo) melody.PeremotkaHere(STARTNOTE);
    }

    public void KillPopup() {
        superset.setVisibility(View.GONE);
    }

    /**
     * Empties the search field back to the cursor; with izZakryt the search is also switched off.
     */
    public void ClearPole(boolean izZakryt) {
        // The underscore is the cursor, so an empty field reads "_" and typed text such as "twi"
        // shows as "twi_".
        editText.setText("_");
        if (izZakryt) izSearch = false;
    }

    /**
     * "50%" plays the melody at half its own tempo: the pauses are scaled through melody.kof.
     */
    public void TempoInit(String protsenty) {
        // "150%" gives 1.5 and "25%" gives 0.25. kof varies inversely with this share, so 50%
        // makes kof twice what it is at 100%. A label without a number throws
        // NumberFormatException.
        float dolya = Float.parseFloat(protsenty.replace("%", "")) / 100F;
        melody.kof = melody.konstanta / melody.bpm / (melody.tempo * dolya);
        tempo_txt.setText(protsenty);
    }

    public void RangeSet(int ot, int po) {
        // Only sets the seek bar's bounds; the cut range itself stays in STARTNOTE and ENDNOTE.
        rangeSeekBar.setRange(ot, po);
    }

    public boolean izZisCut(int nota) {
        // True outside the half-open range [STARTNOTE, ENDNOTE). With STARTNOTE 6, note 3 is cut,
        // and the note at ENDNOTE itself is cut as well.
        return nota < STARTNOTE || nota >= ENDNOTE;
    }

    public String NameShorter(String imya) {
        if (imya == null) return "";
        // A null name gives an empty string. A name longer than 24 characters keeps its first 24
        // plus an ellipsis, so a 30-character name shows as 25.
        return imya.length() > 24 ? imya.substring(0, 24) + "…" : imya;
    }

    /**
     * Width and height of the app's area, what the real display has beyond the width, and the
     * left inset.
     */
    public ArrayList<Integer> Lineyka() {
        // dm describes the area given to the app and real the whole display, so the third value is
        // the display width outside the app's area, or 0 when there is none.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // RULERW is stored as a side effect of every call.
        RULERW = dm.widthPixels;
        // getRootWindowInsets is null until the view is attached; the left inset is then reported
        // as 0.
        WindowInsets vstavki = getWindow().getDecorView().getRootWindowInsets();
        return new ArrayList<>(Arrays.asList(dm.widthPixels, dm.heightPixels, real.widthPixels - dm.widthPixels,
                vstavki == null ? 0 : vstavki.getSystemWindowInsetLeft()));
    }

    /**
     * True when the navigation bar takes space below the app.
     */
    public boolean ProverkaNavigacii() {
        DisplayMetrics real = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // Any extra height on the real display beyond the app's height counts as a navigation bar
        // below.
        return real.heightPixels > getResources().getDisplayMetrics().heightPixels;
    }
}
