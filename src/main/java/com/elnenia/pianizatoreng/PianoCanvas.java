/*
 * Draws an interactive piano strip of 21 white and 15 black keys along the bottom of the screen.
 * Above it, depending on flags read from MainActivity, it draws one of three melody views: rows of
 * numbered cells, two five-line staves, or a vertical scroll of dots joined by a path. The
 * constructor reads colours and dimensions, then calls StartLayout to compute key rectangles and
 * the margins of sibling views. TimeBarCreate has to run once a melody is loaded, because it
 * builds the cell, staff and scroll coordinates and the duration list that onDraw reads. Touch
 * methods map coordinates back to key codes or note indexes and call the melody player; highlight
 * setters fill shared rectangles and the active index, then request a redraw.
 */
package com.elnenia.pianizatoreng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Key codes used throughout follow one convention taken from the activity's code tables: a value
 * below 100 is a white-key column, and a value of 100 or more is 100 plus a black-key index from 0
 * to 14.
 */
public class PianoCanvas extends View {
    /**
     * Almost every draw and touch step reads activity state through this reference on each call:
     * melody lists, modes, cut ranges and the visible key window.
     */
    MainActivity mainActivity;

    /**
     * Index i is a white-key column. whitesRects reach down to the bottom padding; whitesZ stop
     * zsize higher and are only outlined, which gives each key a separate lower edge.
     */
    RectF[] whitesRects = new RectF[21];
    RectF[] whitesZ = new RectF[21];
    /**
     * The black-key twins of the white arrays. blacksZ is shortened by zsize for the inner
     * outline, and blacksXXX keeps each key's left x for hit testing in KeyFinderPianino.
     */
    RectF[] blacksRects = new RectF[15];
    RectF[] blacksZ = new RectF[15];
    float[] blacksXXX = new float[15];

    int blackColor;
    int whiteColor;
    /**
     * The low, high and mid sets are chosen by chromatic index: below 12, above 23, and the rest.
     * Which variant serves as outline or fill differs between the keyboard labels, the cells and
     * the scroll dots.
     */
    int lowOcColor;
    int hiOctColor;
    int midOctColor;
    int lowOcColor2;
    int hiOctColor2;
    int midOctColor2;
    int lowOcColor3;
    int hiOctColor3;
    int midOctColor3;

    int white;
    int backgroundColor;
    int disabledColor;
    int disabledColor2;
    int nextColor;
    int nextColor2;
    int zblack;
    int selectColor;
    int selectColor2;
    int sliceColor;

    float purpleStroke;
    float whiteStroke;
    float circleStroke;
    float krugstroke;
    float purpleNotaStroke;
    float titlebarBut;
    int greencolor;
    int pathColor;
    int lineColor;
    float sib_size;
    float general_btn_size;
    float general_btn_size_original;
    float perimeter_pad2;
    float titlebar_pad;
    float mafon_size;
    float perimeter_pad;
    float pathwidth;
    float slicerwidth;
    int txtsize;
    float txtsizeSvitok;
    float txtsizeSvitok2;

    /**
     * Radius of the step-mode hint note head. onDraw recomputes it on every pass as a third of
     * whiteW21.
     */
    float radiusStep = 0;
    float rightPad;
    float topPad;
    /**
     * GUT is the left inset used when a display cutout exists, and GUT_WIDTH is the width taken
     * off the usable screen. In rotated layouts GUT is zero while GUT_WIDTH stays, so keys start
     * at the left edge and the strip is narrower.
     */
    float GUT = 0;
    float GUT_WIDTH = 0;

    Paint outline, fillPaint;

    float pianoY = 0;
    float zsize = 0;
    float otstup = 0;
    /**
     * whiteW divides the usable width by the number of visible keys, while whiteW21 always divides
     * by 21. Hint sizes therefore stay fixed when fewer keys are shown.
     */
    float whiteW, whiteW21, radius, wkeyShirina;
    float whiteH, blackW, shag;
    int blackH;
    float whiteHEtalon;
    /**
     * Top-left origin of the cell grid, set in TimeBarCreate; the x offset leaves room for the
     * player control on the left.
     */
    float xZero = 0;
    float yZero = 0;
    /**
     * Number of notes in the current melody, set by TimeBarCreate. It stays 0 until the first
     * call, which keeps the staff and scroll branches of onDraw off.
     */
    int dlina = 0;
    int bukvaHeight, bukvaHeight2;

    float timebarLeft = 0;
    float timebarTop = 0;
    float timebarRight = 0;
    float timebarBottom = 0;
    float timebar2Left = 0;
    float timebar2Top = 0;
    float timebar2Right = 0;
    float timebar2Bottom = 0;
    float timebar3Left = 0;
    float timebar3Top = 0;
    float timebar3Right = 0;
    float timebar3Bottom = 0;

    /**
     * One slot per touch pointer, indexed by pointer number; 999 marks a free slot. StartLayout
     * resets every slot, and PianoPresser turns the occupied slots into highlights.
     */
    int[] pressedKeys = new int[15];

    /**
     * Index chosen by the last cell or staff touch. It starts at 999 so the first touch always
     * counts as new, and a repeated touch on the same index is ignored.
     */
    int pressedTimeBar = 999;

    /**
     * One cell per note in reading order: 18 cells per row, with up to three rows.
     */
    RectF[] timebar;
    /**
     * Highlight rectangles for pressed or auto-played keys. They stay null until ClearPiano first
     * runs, and SetAktiv and SetAktivAuto append to them without creating them.
     */
    ArrayList<RectF> whitesBlue, blacksBlue;
    /**
     * Per-note lists rebuilt by TimeBarCreate: kodnotyArr holds the scroll code of each dot,
     * hvosty the duration class from DlitDetector (1, 2, 4, 8 or 16), and stanKodnoty the staff
     * code. NotesNomers collects the key codes currently held.
     */
    ArrayList<Integer> kodnotyArr, NotesNomers, hvosty, stanKodnoty;
    /**
     * Centres of the scroll-view dots, one pair per note, with the first note at the bottom.
     */
    ArrayList<Float> circlesX, circlesY;

    /**
     * x centre of the step-mode hint on a white or black key. Peremotka sets one of them and
     * zeroes the other, and a value of 0 means no hint is drawn.
     */
    float whitePurplesX, blackPurplesX;

    /**
     * Green marker for a single key set by SetAktivGreen; each call replaces the previous marker.
     */
    RectF greenRectWhite, greenRectBlack;

    int screenWidth, screenHeight;
    float density;

    String lo_lay;

    /**
     * Filled cell marking the current note in the grid. It is null when nothing is marked.
     */
    RectF aktivTimebar;

    /**
     * Widths of the three cell rows; timebarW is the wider of the first two.
     */
    float timebarW, timebarW1, timebarW2, timebarW3;

    float timebarTextStartX = 0;
    float timebarTextStartY = 0;
    float timebarTextStartY2 = 0;
    float timebarTextStartY3 = 0;

    float timebarH, timebarSize;
    /**
     * konec is the sum of the clipped pauses plus 300; koff turns milliseconds of pause into
     * pixels of staff spacing.
     */
    float konec;
    float koff = 1.0F;

    /**
     * counter is the note index shown as active in the staff and scroll views, and it only counts
     * while izNadoAktiv is true.
     */
    int counter;
    boolean izNadoAktiv = false;

    boolean izTablet;

    /**
     * Staff-note positions: stanXXX and stanYYY are head centres, iksy the left edges used by
     * KeyFinderStan, and stanIndex the vertical staff step of each note.
     */
    ArrayList<Float> iksy, stanXXX, stanYYY;
    ArrayList<Integer> stanIndex;
    /**
     * notesTop and notesBottom bound the band where scroll dots sit; razm is the clamped dot
     * radius.
     */
    float notesTop, notesBottom, notesHeight, razm;
    /**
     * Staff geometry computed in StartLayout. topPadUbral is subtracted from every staff y to lift
     * the staves, and leftPadNote is the left padding plus one head radius.
     */
    float leftPad, radius_stan, topPadUbral, stanHeight, stanWidth, leftPadNote;
    int selectColorStan, selectColorStan2, txtsize_stan;
    int selectColorSvitok, selectColorSvitok2;
    float vistotaOptions;
    float svitokHeight;
    /**
     * Shared text paint. Its size and typeface are changed in several onDraw branches, and they
     * are reset at the top of each pass.
     */
    Paint textPaint = new Paint();

    int selectColorLite;
    float lineHeight;
    Rect bounds;

    int tabLeftPad = 0;

    float hvostWidth, notaObvodka;
    float yDlyaMode3 = 0;
    int lineColor2;

    /**
     * Pauses longer than this many milliseconds are cut to it before staff spacing is computed, so
     * one long rest cannot push the other notes together.
     */
    int pauzaLimit = 3000; //Ограничение паузы
//========================================

    public PianoCanvas(Context context, MainActivity mainActivity) {
        // Construction order matters: screen size is adjusted first, then resources and paints are
        // read, then first-start initialisation runs, and StartLayout comes last because it needs
        // all of them.
        super(context);
        this.mainActivity = mainActivity;
        lo_lay = mainActivity.ui_message;

        // The activity returns a list in this layout: width, height, an extra amount added to the
        // screen size, and the left offset of the screen.
        ArrayList<Integer> razmery = mainActivity.Lineyka();

        screenWidth = razmery.get(0);
        screenHeight = razmery.get(1);

        // This resource flag chooses between the tablet and phone layout branches here, in
        // StartLayout, in TimeBarCreate and in onDraw.
        izTablet = getResources().getBoolean(R.bool.isTablet);

        mainActivity.izDekorBottom=mainActivity.ProverkaNavigacii();
        int masterLine = razmery.get(2); // добавка к размеру экрана
        int otstupSlevaORiginal = razmery.get(3); //  определяет отступ экрана слева

        //Выравнивание размеров экранов
        if (!izTablet) {
                //На мобилах, если у нас нет iz35
                //Прежде всего выравниваем по ширине все мобилы
                if(!mainActivity.iz35) {
                    // On phones without iz35, the width grows by masterLine when the activity
                    // reports no bottom decor; for example 1080 plus 126 gives 1206. On tablets
                    // the height grows by masterLine instead.
                    if (!mainActivity.izDekorBottom) screenWidth = screenWidth + masterLine;
                    // When nothing is drawn from a left offset and the width still equals RULERW,
                    // masterLine is added to the width once more.
                    if (otstupSlevaORiginal == 0) {
                        //проверчка что все рисуем от левового края
                        if (mainActivity.RULERW == screenWidth && masterLine > 0)
                            screenWidth = screenWidth + masterLine;
                    }
                }
            }else{
                //А вот тут мы уже на планшетах
            if (masterLine>0) screenHeight=screenHeight+masterLine;
        }

        greencolor = getResources().getColor(R.color.green);
        selectColorLite = getResources().getColor(R.color.selectedlite);

        blackColor = getResources().getColor(R.color.black);
        whiteColor = getResources().getColor(R.color.whitekey);
        lowOcColor = getResources().getColor(R.color.lo);
        hiOctColor = getResources().getColor(R.color.hi);
        midOctColor = getResources().getColor(R.color.mid);
        lowOcColor2 = getResources().getColor(R.color.lo2);
        hiOctColor2 = getResources().getColor(R.color.hi2);
        midOctColor2 = getResources().getColor(R.color.mid2);
        lowOcColor3 = getResources().getColor(R.color.lo3);
        hiOctColor3 = getResources().getColor(R.color.hi3);
        midOctColor3 = getResources().getColor(R.color.mid3);
        white = getResources().getColor(R.color.white);
        backgroundColor = getResources().getColor(R.color.likeback2);
        disabledColor = getResources().getColor(R.color.disabled);
        disabledColor2 = getResources().getColor(R.color.disabled2);
        nextColor = getResources().getColor(R.color.next);
        nextColor2 = getResources().getColor(R.color.next2);
        zblack = getResources().getColor(R.color.zblack);
        selectColor = getResources().getColor(R.color.selected);
        selectColor2 = getResources().getColor(R.color.selected2);
        sliceColor = getResources().getColor(R.color.slice);
        pathColor = mainActivity.getResources().getColor(R.color.pathcolor);
        lineColor = mainActivity.getResources().getColor(R.color.linecolor);

        purpleStroke = getResources().getDimension(R.dimen.purpleStroke);
        whiteStroke = getResources().getDimension(R.dimen.whiteStroke);
        circleStroke = getResources().getDimension(R.dimen.circleStroke);
        krugstroke = getResources().getDimension(R.dimen.krug_stroke);
        purpleNotaStroke = getResources().getDimension(R.dimen.purpleNotaStroke);
        titlebarBut = mainActivity.getResources().getDimension(R.dimen.titlebar_but);

        sib_size = mainActivity.getResources().getDimension(R.dimen.sib_size);
        // general_btn_size includes padding on both sides and is used to reserve space on the
        // right of the cell grid; the bare size is kept separately for the playlist button.
        general_btn_size = getResources().getDimension(R.dimen.general_btn_size) + getResources().getDimension(R.dimen.general_btn_padding) * 2;
        general_btn_size_original = getResources().getDimension(R.dimen.general_btn_size);
        perimeter_pad2 = getResources().getDimension(R.dimen.perimeter_pad2);
        titlebar_pad = mainActivity.getResources().getDimension(R.dimen.titlebar_pad);

        mafon_size = mainActivity.getResources().getDimension(R.dimen.mafon_size);
        perimeter_pad = mainActivity.getResources().getDimension(R.dimen.perimeter_pad);
        pathwidth = mainActivity.getResources().getDimension(R.dimen.pathwidth);
        slicerwidth = mainActivity.getResources().getDimension(R.dimen.slicerwidth);
        txtsize = (int) getResources().getDimension(R.dimen.timebartxt);
        txtsizeSvitok = getResources().getDimension(R.dimen.svitoktxt);
        txtsizeSvitok2 = getResources().getDimension(R.dimen.svitoktxt2);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(blackColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(mainActivity.Flow);
        bounds = new Rect();

        // The height of "D" is measured at both scroll text sizes so that onDraw can centre dot
        // labels vertically by adding half of it. The text size is then set back to txtsize.
        textPaint.setTextSize(txtsizeSvitok);
        textPaint.getTextBounds("D", 0, 1, bounds);
        bukvaHeight = bounds.height();

        bounds = new Rect();

        textPaint.setTextSize(txtsizeSvitok2);
        textPaint.getTextBounds("D", 0, 1, bounds);
        bukvaHeight2 = bounds.height();

        textPaint.setTextSize(txtsize);

        // outline and fillPaint are shared by every draw step. Each step has to set its own colour
        // and stroke width, because the previous step's settings remain on the paint.
        outline = new Paint();
        outline.setAntiAlias(true);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(whiteStroke);
        outline.setColor(blackColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(white);

        // The stem width and the note-head outline width are both read from the same hvost
        // dimension.
        hvostWidth = getResources().getDimension(R.dimen.hvost);
        notaObvodka = getResources().getDimension(R.dimen.hvost);

        rightPad = getResources().getDimension(R.dimen.general_btn_size);
        topPad = getResources().getDimension(R.dimen.titlebar_but_top);
        // The top padding is doubled and rounded to a whole pixel before the staff and scroll
        // layouts use it.
        topPad = Math.round(topPad * 2);

        vistotaOptions=getResources().getDimension(R.dimen.titlebar_but);

        selectColorStan = mainActivity.getResources().getColor(R.color.selected5);
        selectColorStan2 = mainActivity.getResources().getColor(R.color.selected4);
        txtsize_stan = (int) getResources().getDimension(R.dimen.diez);
        selectColorSvitok = mainActivity.getResources().getColor(R.color.selected3);
        selectColorSvitok2 = mainActivity.getResources().getColor(R.color.selected4);

        lineColor2 = mainActivity.getResources().getColor(R.color.linecolor2);

    // Only on the first start does the view report itself ready and start app initialisation.
    if (!mainActivity.izFisrtStarted) {
        mainActivity.izPianoLayoutGotov = true;
        Log.d("===MYSYST", "izPianoLayoutGotov OK");
        mainActivity.layout_ok.setText(lo_lay+"ок");
        // AppInit runs here, after every field above has been set, but before StartLayout has
        // computed the key rectangles.
        mainActivity.AppInit();
    }

        // Geometry depends on the screen size found above, so StartLayout is called last.
        StartLayout();
    }

    /**
     * Recomputes all keyboard and staff geometry and repositions sibling views of the activity. It
     * can be called again when the cutout, the rotation or the visible key window changes.
     */
    public void StartLayout(){
        // With a cutout and iz35, both insets take the cutout size. When the screen is rotated,
        // only the width loss remains, which moves the unused margin to the right side.
        if(mainActivity.iz35 && mainActivity.CUTOUT >0) {
            GUT = mainActivity.CUTOUT;
            GUT_WIDTH = mainActivity.CUTOUT;
            if(mainActivity.izRotate) {
                GUT = 0;
            }
        }else{
            GUT = 0;
            GUT_WIDTH = 0;
        }

        // Staff height is the space above the piano less the paddings. For example, with height
        // 1000, piano factor 0.4, topPad 40 and vistotaOptions 60: 1000 − 400 − 40 − 10 + 20 =
        // 570.
        stanHeight = screenHeight - screenHeight * mainActivity.globalPinoKoff -topPad- vistotaOptions/6+topPad/2;

        if (izTablet) stanHeight = stanHeight -vistotaOptions;

        leftPad = GUT + getResources().getDimension(R.dimen.mafon_size_stanpad);
        // Staff positions step by half of lineHeight, so 16 lines fit in the staff height; 570/16
        // gives about 35.6 pixels.
        lineHeight = stanHeight / 16;

        // The staff spans from the left padding to the right button area; rotated layouts also
        // give up the cutout width on the right.
        stanWidth = screenWidth - leftPad- rightPad;
        if (mainActivity.izRotate) stanWidth=stanWidth-GUT_WIDTH;

        if (izTablet) {
            //===============================Планшеты =====================================================================
            radius_stan = lineHeight / 2.2F;
            // On tablets the staves rise by the title-bar height as well, and notes gain half the
            // left padding as an extra indent.
            topPadUbral = 0.80F * topPad - lineHeight - titlebarBut;
            tabLeftPad = (int) (0.5F*leftPad);
        } else {
        //===============================Телефоны =====================================================================
            radius_stan = lineHeight / 1.8F;
            topPadUbral = 0.80F * topPad - lineHeight;
            tabLeftPad = 0;
        }

      // The first staff note starts one head radius inside the left padding, so its head does not
      // overlap the staff start.
      leftPadNote = leftPad+radius_stan;

        // All pointer slots are freed, so no key counts as held after the layout changes.
        for (int i = 0; i < 15; i++) pressedKeys[i] = 999;

        density = mainActivity.getResources().getDisplayMetrics().density;
        radius = mainActivity.getResources().getDimension(R.dimen.radius);
        zsize = mainActivity.getResources().getDimension(R.dimen.zsize);
        otstup = mainActivity.getResources().getDimension(R.dimen.otstup);

        // For example, a usable width of 2100 with FAKTNOTES 14 gives whiteW 150 and whiteW21 100.
        whiteW = (screenWidth - GUT_WIDTH) / mainActivity.FAKTNOTES;

        whiteW21 = (screenWidth - GUT_WIDTH) / 21F;

        // whiteHEtalon uses the mode-0 piano factor, so the cell-grid size does not change when
        // the current mode changes the piano height.
        whiteH = Math.round(screenHeight * mainActivity.globalPinoKoff);
        whiteHEtalon= Math.round(screenHeight * mainActivity.globalPinoKoffMode0);

        // pianoY is the top edge of the keyboard, and black keys are 53% as tall as white ones.
        pianoY = screenHeight - whiteH;
        blackW = whiteW * 0.8f;
        blackH = Math.round(whiteH * 0.53f);

        // Each of the 21 white keys is shifted left by REMOVELEFT key widths, so the visible
        // window starts at that key; keys before it fall off the left edge.
        for (int i = 0; i < 21; i++) {
            float left = GUT + i * whiteW - mainActivity.REMOVELEFT * whiteW;
            whitesZ[i] = new RectF(left, pianoY, left + whiteW, screenHeight - zsize - otstup);
            whitesRects[i] = new RectF(left, pianoY, left + whiteW, screenHeight - otstup);
        }

        // pr counts the white-key gaps that have no black key. Black index i sits on white
        // boundary i+pr+1, giving boundaries 1, 2, 4, 5, 6, 8, 9 and so on: groups of two and
        // three.
        int pr = 0;
        for (int i = 0; i < 15; i++) {
            if (i == 2 || i == 5 || i == 7 || i == 10 || i == 12) pr++;
            // Each black key is centred on its boundary. For example, with whiteW 100, blackW 80
            // and i 2, the boundary is 4 and the left edge is 400 − 40 = 360.
            float left = GUT + (i + pr + 1) * whiteW - blackW / 2F - mainActivity.REMOVELEFT * whiteW;
            blacksXXX[i] = left;
            blacksRects[i] = new RectF(left, pianoY, left + blackW, pianoY + blackH);
            blacksZ[i] = new RectF(left, pianoY, left + blackW, pianoY + blackH - zsize);
        }
        invalidate();

        // With a cutout, the player controls, the letter strip and the search saver are moved
        // right by GUT; the letter strip gets no margin when rotated.
        if(mainActivity.iz35 && mainActivity.CUTOUT>0) {
            FrameLayout.LayoutParams paramsMAFON = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsMAFON.setMargins(Math.round(GUT),0,0,0);
            mainActivity.mafon_wrapper.setLayoutParams(paramsMAFON);
            mainActivity.mafon_wrapper2.setLayoutParams(paramsMAFON);

            float bukvalistrazm=mainActivity.getResources().getDimension(R.dimen.bukvalistrazm);
            LinearLayout.LayoutParams paramsBUKVA = new LinearLayout.LayoutParams((int) bukvalistrazm, LinearLayout.LayoutParams.MATCH_PARENT);
            if(mainActivity.izRotate) paramsBUKVA.setMargins(0,0,0,0);else paramsBUKVA.setMargins(mainActivity.CUTOUT,0,0,0);
            mainActivity.bookva.setLayoutParams(paramsBUKVA);

            FrameLayout.LayoutParams paramsSAVER = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            paramsSAVER.setMargins(Math.round(GUT),0,Math.round(GUT),0);
            mainActivity.poisk_cut_saver.setLayoutParams(paramsSAVER);

        }

        // piano_kliker is placed over exactly the band where the keyboard is drawn: height whiteH,
        // starting at pianoY.
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(whiteH));
        params0.setMargins(0, Math.round(pianoY), 0, 0);
        mainActivity.piano_kliker.setLayoutParams(params0);

        FrameLayout.LayoutParams buttonParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams buttonParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams buttonParams3 = new LinearLayout.LayoutParams((int) general_btn_size_original, (int) general_btn_size_original);
        int h, g, f;

        h = (int) perimeter_pad2;
        g = (int) perimeter_pad2;

        // On tablets the title bar is lowered so that a sib_size item is centred in a
        // titlebarBut-high row, and both buttons keep clear of the right padding.
        if (mainActivity.izTablet) {
            f = (int) ((titlebarBut - sib_size) / 2F);
            buttonParams1.setMargins(0, f, (int) rightPad*2+((int) (titlebarBut)), 0);
            buttonParams2.setMargins(0, 0, (int) rightPad*2, 0);
        }else{
            if ((mainActivity.zigzagmode==1)){
                buttonParams1.setMargins(0, 0, (int) titlebarBut+((int) (rightPad*1.5F)), 0);
                // Scroll mode on phones: the settings button gets a top margin of half the
                // difference between sib_size and titlebarBut.
                f=(int)((sib_size-titlebarBut)/2F);
                buttonParams2.setMargins(0, f, (int) (rightPad*1.5F), 0);
            }else{
            // Otherwise, on phones, the title bar and settings button sit just above the keyboard:
            // screenHeight − whiteH − titlebarBut. For example, 1000 − 400 − 60 = 540.
            f = (int) Math.floor(screenHeight - whiteH-titlebarBut);
            buttonParams1.setMargins(0, f + (int) ((titlebarBut-sib_size)/2F), (int) (1.2F*titlebarBut), 0);
            f = (int) Math.floor(screenHeight - whiteH-titlebarBut);
            buttonParams2.setMargins(0, f, 0, 0);
            }
            }

            // In rotated cutout layouts, the right margins grow by the cutout width, and the
            // playlist button uses it as its right margin.
            if(mainActivity.izRotate){
                buttonParams1.rightMargin=buttonParams1.rightMargin+(int)GUT_WIDTH;
                buttonParams2.rightMargin=buttonParams2.rightMargin+(int)GUT_WIDTH;
                h = (int)GUT_WIDTH;
            }

            mainActivity.titlebar.setLayoutParams(buttonParams1);
            mainActivity.settings_btn.setLayoutParams(buttonParams2);
            buttonParams3.setMargins(0, g, h, 0);
            mainActivity.playlist_btn.setLayoutParams(buttonParams3);

        // The slicer bar is narrowed by the cutout width on both sides.
        LinearLayout.LayoutParams sqlayaut = new LinearLayout.LayoutParams((int) ((screenWidth-GUT_WIDTH*2)), ViewGroup.LayoutParams.WRAP_CONTENT);
        mainActivity.slicer_wrapper.setLayoutParams(sqlayaut);
    }

    /**
     * Must run after a melody is loaded: it reads the nota, pauza and dlitelnost lists for every
     * index below noteCount, and it uses nota − 36 as an index into the code tables. It resets the
     * active highlight.
     */
    public void TimeBarCreate(int noteCount) {
        izNadoAktiv = false;
        dlina = noteCount;
        timebar = new RectF[dlina];

        // The grid starts one and a half player-control widths from the left inset.
        xZero = GUT+mafon_size*1.5F;
        yZero = 10;

        // Cell size is the smaller of a width that fits 18 cells and a height that fits 3.5 cells;
        // the height term reduces to whiteHEtalon − 10 − titlebarBut. For example, min(1705/18,
        // 330/3.5) ≈ min(94.7, 94.3) = 94.3.
        timebarSize = Math.min(
                (screenWidth - xZero - perimeter_pad - general_btn_size*1.25F - GUT_WIDTH) / 18,
                (screenHeight - (screenHeight-whiteHEtalon) -10-titlebarBut)/3.5F
        );

        timebarTextStartX = xZero+timebarSize*0.5F;

        timebarH = timebarSize;

        // Шаг между строками таймбара
        float rowKoff=1.4F;
        // Up to 18 notes use one row, 19 to 36 use two, and more use three, with tighter spacing
        // between rows. timebarH is the height of the whole block, used to centre it.
        if (dlina > 18) {
            timebarH = timebarSize * 2.5f;
        }
        if (dlina > 36) {
            rowKoff=1.25F;

            timebarH = timebarSize * 3.5f;}

        // This local otstup hides the field of the same name. It is the free space above and below
        // the block within the available height.
        float otstup=(screenHeight - (screenHeight-whiteHEtalon) -10-titlebarBut - timebarH)/2;

        yZero = yZero+otstup;

        // If the block is taller than the space, centring would push it upward, so the top is held
        // at 10 pixels.
        if (yZero<=10) yZero = 10;

        // Text baselines sit at the cell centre plus a quarter of the text size; each later row is
        // one row step lower.
        timebarTextStartY = yZero + timebarSize * 0.5f + (txtsize*0.25F);
        timebarTextStartY2 = timebarTextStartY + timebarSize * rowKoff;
        timebarTextStartY3 = timebarTextStartY2 + timebarSize * rowKoff;

        //Ширины строк таймбара
        if(dlina > 18 && dlina<37){
            // For example, 25 notes at size 90 give a first row of 1620 and a second row of 630
            // pixels.
            timebarW1 = timebarSize * 18;
            timebarW2 =  (dlina-18) * timebarSize;
            timebarW3=0;
        }else{
            if (dlina > 36) {
                timebarW1 = timebarSize * 18;
                timebarW2 = timebarSize * 18;
                timebarW3=(dlina-36)*timebarSize;
            }
            else {
                timebarW1 = dlina * timebarSize;
                timebarW2 = 0;
                timebarW3=0;
            }
        }

        // timebarW ignores the third row, which can never be wider than the first two.
        timebarW=Math.max(timebarW1,timebarW2);

        int kolbars;
        // Cell i goes to row 0 below 18, row 1 from 18 to 35, and row 2 from 36. For example, i 20
        // with size 90 and step 1.4 has left xZero + 180 and top yZero + 126.
        for (int i = 0; i < dlina; i++) {
            if (i > 17 && i < 36) {
                kolbars = 1;
                timebar[i] = new RectF(xZero + (i - 18) * timebarSize, yZero + kolbars * timebarSize * rowKoff, xZero + (i - 18) * timebarSize + timebarSize, yZero + timebarSize + kolbars * timebarSize * rowKoff);
            } else {
                if (i > 35) {
                    kolbars = 2;
                    timebar[i] = new RectF(xZero + (i - 36) * timebarSize, yZero + kolbars * timebarSize * rowKoff, xZero + (i - 36) * timebarSize + timebarSize, yZero + timebarSize + kolbars * timebarSize * rowKoff);
                } else
                    timebar[i] = new RectF(xZero + i * timebarSize, yZero, xZero + i * timebarSize + timebarSize, yZero + timebarSize);
            }


        }

        // These row bounds are used for hit testing in KeyFinderLinia and for placing aktivTimebar
        // in SetAktivAuto and Peremotka.
        timebarLeft = xZero;
        timebarRight = xZero + timebarW1;
        timebarTop = yZero;
        timebarBottom = yZero + timebarSize;

        timebar2Left = xZero;
        timebar2Right = xZero + timebarW2;
        timebar2Top = yZero + rowKoff * timebarSize;
        timebar2Bottom = yZero + timebarSize + rowKoff * timebarSize;

        timebar3Left = xZero;
        timebar3Right = xZero + timebarW3;
        timebar3Top = yZero + rowKoff * timebarSize + rowKoff * timebarSize;
        timebar3Bottom = yZero + timebarSize + rowKoff * timebarSize + rowKoff * timebarSize;

        aktivTimebar = null;

        // hvosty starts empty here because DlitDetector appends to it rather than replacing
        // entries.
        hvosty = new ArrayList<>();

        // konec sums the clipped pauses of all notes plus 300 milliseconds of tail room.
        konec = 0;
        // Each note reserves a fixed step of three head radii, so even zero-length pauses never
        // overlap heads; notelenish is the total of these steps.
        float dotstep=3F*radius_stan;

         float notelenish= dotstep*dlina;
        for(int i=0;i<dlina;i++){
            int zn=mainActivity.melody.pauza.get(i);
            if(zn>pauzaLimit) zn=pauzaLimit;
            konec=konec+zn;
        }

        konec=konec+300;

        // Width left for pause-proportional spacing. For example, staff 1500, radius 10 and 20
        // notes give 1500 − 600 − 30 − 20 = 850.
        float polosadotsov=stanWidth-notelenish-dotstep-2*radius_stan;

        // Fallback spacing that divides the staff evenly among the notes.
        float shag_dots=(stanWidth-2*radius_stan-dotstep)/dlina;

        // When the fixed steps alone fill the staff, the notes are spaced evenly and the pauses
        // are ignored.
        Boolean izTabChange = notelenish>=(stanWidth-2*radius_stan);

            // Pixels per millisecond. For example, 850 pixels over 5300 milliseconds gives about
            // 0.16; with no room left it is 0, so only the fixed steps remain.
            koff=polosadotsov/konec;

            if(polosadotsov<=0) koff=0;

        // Fills hvosty with one duration class per note, using the melody bpm.
        DlitDetector();

        iksy =new ArrayList<>();
        stanYYY  = new ArrayList<>();
        stanXXX  = new ArrayList<>();
        stanIndex = new ArrayList<>();
        stanKodnoty  = new ArrayList<>();
        float dlit=0;

        for (int i = 0; i < dlina; i++) {

            // The staff uses notekodes2 while the keyboard and scroll use notekodes; codes of 100
            // or more mark a sharp.
            int index_hromatic = mainActivity.melody.nota.get(i) - 36;
            Integer codeCenter = mainActivity.notekodes2[index_hromatic];
            int index_code = codeCenter;

            float sdvig=0;

                // Chromatic indexes 0 to 11 are shifted down three and a half lines, which places
                // them on the lower staff.
                if(index_hromatic>11){
                     sdvig=0;
                 }else {
                     sdvig=lineHeight*3+lineHeight/2;
                 }

            // The sharp offset is removed, so a sharp sits on the same staff step as its base
            // code, and the # is drawn beside it.
            if (index_code >= 100) index_code = index_code - 100;

            // Each code step moves half a line upward from code 21. For example, code 10 on the
            // upper staff lies 11 half-lines below topPad, minus topPadUbral.
            float y = sdvig + topPad + (21 - index_code) * (lineHeight/2) - topPadUbral;

            int zn=mainActivity.melody.pauza.get(i);

            if(zn>pauzaLimit) zn=pauzaLimit;

            // The running sum includes the current note's own pause before x is computed, so even
            // the first note is offset by its pause.
            dlit=dlit+zn;

            float xpos=0;
            // Even spacing when crowded, otherwise pause-proportional spacing plus a fixed step
            // per note. Both start two radii past leftPadNote and the tablet indent.
            if (izTabChange){
                xpos = i*shag_dots + leftPadNote +2* radius_stan +tabLeftPad;
            }else{
                xpos = koff * dlit + leftPadNote +2* radius_stan +tabLeftPad+ i*dotstep;
            }

            // iksy stores the left edge of each head, which KeyFinderStan uses as interval bounds.
            iksy.add(xpos-radius_stan);
            stanXXX.add(xpos);
            stanYYY.add(y);
            stanIndex.add(index_code);
            stanKodnoty.add(codeCenter);

        }

    //Настройки свитка
        wkeyShirina = (screenWidth-GUT_WIDTH) / mainActivity.FAKTNOTES;

        // The scroll band starts at the top on tablets; phones take the top from a resource.
        yDlyaMode3=0;

        float koffsv=mainActivity.globalPinoKoffMode1;

        // The scroll area is everything above a piano of the mode-1 height factor.
        svitokHeight=(screenHeight - screenHeight * koffsv);

        // On tablets the band is inset by the title-bar height at the top and by half of it at the
        // bottom; on phones the bottom is one-eighteenth of the height up from the edge.
        if (izTablet)
        { notesBottom = svitokHeight-titlebarBut/2;
            notesTop=yDlyaMode3+titlebarBut;
        }
        else {
            notesBottom = svitokHeight - svitokHeight /18;
            notesTop=mainActivity.getResources().getDimension(R.dimen.svitok_top_pad);
        }

        notesHeight=notesBottom-notesTop;

        // Vertical step per note. Note 0 sits at notesBottom and later notes climb upward.
        shag = notesHeight / dlina;


        // The dot radius is a fraction of the step, clamped to between notesHeight/28 and
        // notesHeight/18. For example, height 540, 20 notes and a phone give 10, which is raised
        // to 19.3.
        if (izTablet)  razm=shag/1.5F; else  razm=shag/2.7F;//Размер точки

        if(razm>(notesHeight / 18F))
            razm=notesHeight / 18F;
        if(razm<(notesHeight / 28F))
            razm=notesHeight / 28F;

        circlesX = new ArrayList<>();
        circlesY = new ArrayList<>();
        kodnotyArr  = new ArrayList<>();

        // For each note, x is computed with the same window shift as the keys, so dots line up
        // with the key they represent.
        for (int i = 0; i < dlina; i++) {

                int index_hromatic = mainActivity.melody.nota.get(i) - 36;

                Integer codeCenter = mainActivity.notekodes[index_hromatic];
                int index_code = codeCenter;

            // A white code puts the dot at the centre of its key column.
            if (index_code < 100) {
                circlesX.add(GUT+(index_code * wkeyShirina + (wkeyShirina / 2F))-mainActivity.REMOVELEFT * wkeyShirina);
                circlesY.add(notesBottom - i * shag);
                kodnotyArr.add(codeCenter);
            } else {
                // A black code uses the same gap counting as the black-key loop, so the dot lands
                // at (index + offset + 1) key widths: the centre of the black key.
                int offset = 0;
                index_code=index_code-100;
                if (index_code>=2) offset++;
                if (index_code>=5) offset++;
                if (index_code>=7) offset++;
                if (index_code>=10) offset++;
                if (index_code>=12) offset++;
                circlesX.add(GUT+(index_code * wkeyShirina+wkeyShirina+(offset*wkeyShirina))-mainActivity.REMOVELEFT * wkeyShirina);
                circlesY.add(notesBottom - i * shag);
                kodnotyArr.add(codeCenter);
            }
        }
        //=======================================================================================
        invalidate();
    }

    /**
     * Paint order makes later layers cover earlier ones: white keys, their highlights, the active
     * cell, white outlines, black keys and their highlights, hints, key labels, and then whichever
     * melody view the flags select.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paint settings are reset, because the previous pass leaves whatever the last branch set.
        fillPaint.setColor(whiteColor);
        outline.setColor(blackColor);
        outline.setStrokeWidth(whiteStroke);
        textPaint.setTypeface(mainActivity.Flow);
        textPaint.setTextSize(txtsize);


        // Activity state is read once per pass, so all branches draw from the same snapshot.
        List<Integer> p = mainActivity.melody.nota;
        Integer[] vsekodnoty = mainActivity.notekodes;
        boolean izStep = mainActivity.izStep;
        boolean izZigzagOff = mainActivity.zigzagmode == 0;
        boolean izStan = mainActivity.izStan;
        boolean izPlay = mainActivity.melody.izPlayMelody;
        int globalcounter = mainActivity.globalcounter;
        boolean izMelodyVirgin = mainActivity.izMelodyVirgin;
        int startNote = mainActivity.STARTNOTE;
        int endNote = mainActivity.ENDNOTE;


        // White keys are filled, and only their shorter lower-edge rectangles are outlined at this
        // stage.
        for (int i = 0; i < 21; i++) {
            canvas.drawRoundRect(whitesRects[i], radius, radius, fillPaint);
            canvas.drawRoundRect(whitesZ[i], radius, radius, outline);
        }

        /// Отрисовка синих клавиш
        if (whitesBlue != null) {
            // Step mode uses a lighter highlight colour than normal play.
            if (izStep) fillPaint.setColor(selectColorLite);
            else fillPaint.setColor(selectColor);
            for (int i = 0, l = whitesBlue.size(); i < l; i++) {
                RectF wr = whitesBlue.get(i);
                canvas.drawRoundRect(wr, radius, radius, fillPaint);
                canvas.drawRoundRect(wr, radius, radius, outline);
            }
        }

        if (greenRectWhite != null) {
            fillPaint.setColor(greencolor);
            canvas.drawRoundRect(greenRectWhite, radius, radius, fillPaint);
            canvas.drawRoundRect(greenRectWhite, radius, radius, outline);
        }
//TimeBars
        if (aktivTimebar != null && izZigzagOff && !izStan) {
            // The active cell is filled before the cell loop below, so the cell outline is drawn
            // over it.
            fillPaint.setColor(selectColor);
            canvas.drawRoundRect(aktivTimebar, 0, 0, fillPaint);
        }

        // Full white-key outlines are drawn again, so highlight fills do not hide the key borders.
        outline.setColor(blackColor);
        outline.setStrokeWidth(whiteStroke);
        for (int i = 0; i < 21; i++) {
            canvas.drawRoundRect(whitesRects[i], radius, radius, outline);
        }

        // Black keys are drawn after all white-key layers so they overlap them, with a thin inner
        // outline on the shortened rectangle.
        fillPaint.setColor(blackColor);
        outline.setStrokeWidth(1F);
        outline.setColor(zblack);
        for (int i = 0; i < 15; i++) {
            canvas.drawRoundRect(blacksRects[i], radius, radius, fillPaint);
            canvas.drawRoundRect(blacksZ[i], radius, radius, outline);
        }

        /// Отрисовка синих клавиш
        if (blacksBlue != null) {
            // Black highlights use their own colour unless step mode uses the light one.
            if (izStep) fillPaint.setColor(selectColorLite);
            else fillPaint.setColor(selectColor2);
            outline.setStrokeWidth(1F);
            outline.setColor(zblack);
            for (int i = 0, l = blacksBlue.size(); i < l; i++) {
                RectF br = blacksBlue.get(i);
                canvas.drawRoundRect(br, radius, radius, fillPaint);
                canvas.drawRoundRect(br, radius, radius, outline);
            }
        }

        // The green marker for a black key is drawn with the thin inner outline still set from the
        // loop above.
        if (greenRectBlack != null) {
            fillPaint.setColor(greencolor);
            canvas.drawRoundRect(greenRectBlack, radius, radius, fillPaint);
            canvas.drawRoundRect(greenRectBlack, radius, radius, outline);
        }
        // A final border pass over the black keys in the standard stroke.
        outline.setColor(blackColor);
        outline.setStrokeWidth(whiteStroke);

        for (int i = 0; i < 15; i++) {
            canvas.drawRoundRect(blacksRects[i], radius, radius, outline);
        }

/////////////////////  Подсказка ноты на клавиатуре в пошаговом режиме ///////////////////////////////////////////////////////////////////

        radiusStep = whiteW21 / 3;

//Рисуем хвосты и головки нот
        if ((blackPurplesX != 0) && izStep && !izPlay && hvosty != null) {
            // The duration class comes from the current note when it is within range, or from note
            // 0 when playback has not started; it needs at least one entry in hvosty.
            int temphvost = hvosty.get(0);
            if (globalcounter < dlina) temphvost = hvosty.get(globalcounter);
            if (izMelodyVirgin) temphvost = hvosty.get(0);

            // The black-key hint head sits about halfway down the black key, slightly raised by
            // the stroke width.
            float roofpurple =pianoY + (blackH/2F) - purpleNotaStroke*2;

            // Duration drawing: 2 or more gets a stem, more than 2 a filled head (otherwise
            // hollow), 8 or more one flag, and 16 or more a second flag. For example, 4 gives a
            // stem and a filled head.
            if (temphvost >= 2) {
                outline.setColor(selectColor);
                outline.setStrokeWidth(purpleNotaStroke);
                canvas.drawLine(blackPurplesX+radiusStep-purpleNotaStroke/2F, roofpurple - (whiteW21 * 1.5f)-purpleNotaStroke*2,blackPurplesX+radiusStep-purpleNotaStroke/2F, roofpurple,outline);
            }

            // A hollow head is inset by half the stroke, so the ring keeps the same outer size as
            // a filled head.
            if(temphvost>2) {
                fillPaint.setColor(selectColor);
                canvas.drawCircle(blackPurplesX,roofpurple, radiusStep, fillPaint);
            }
            else {
                outline.setColor(selectColor);
                outline.setStrokeWidth(purpleStroke);
                canvas.drawCircle(blackPurplesX,roofpurple, radiusStep-purpleStroke/2F, outline);
            }

            // Flags run three stroke widths to the right from the top of the stem; the second flag
            // sits three strokes lower.
            if(temphvost>=8) {
                outline.setStrokeWidth(purpleNotaStroke*2F);
                canvas.drawLine(blackPurplesX+radiusStep-purpleNotaStroke/2F, roofpurple - (whiteW21 * 1.5f) + purpleNotaStroke -purpleNotaStroke*2, blackPurplesX+radiusStep-purpleNotaStroke/2F + 3*purpleNotaStroke , roofpurple - (whiteW21 * 1.5f) + purpleNotaStroke -purpleNotaStroke*2F, outline);
            }

            if(temphvost>=16) {
                outline.setStrokeWidth( purpleNotaStroke*2F);
                canvas.drawLine(blackPurplesX+radiusStep-purpleNotaStroke/2F, roofpurple - (whiteW21 * 1.5f) + 4*purpleNotaStroke -purpleNotaStroke*2, blackPurplesX+radiusStep-purpleNotaStroke/2F + 3*purpleNotaStroke , roofpurple - (whiteW21 * 1.5f) + 4*purpleNotaStroke - purpleNotaStroke*2F, outline);
            }

        }

        // The white-key hint follows the same duration rules, placed just below the bottom of the
        // black keys.
        if ((whitePurplesX != 0) && izStep && !izPlay && hvosty != null) {
            int temphvost= hvosty.get(0);

            if (globalcounter < dlina)temphvost=hvosty.get(globalcounter);
            if (izMelodyVirgin) temphvost=hvosty.get(0);

            // midleOne is the head centre, half a head radius below the black-key bottom; the stem
            // rises one and a half whiteW21 from it.
            float midleOne=pianoY+blackH+radiusStep/2F;

            if (temphvost >= 2) {
                outline.setColor( selectColor);
                outline.setStrokeWidth(purpleNotaStroke);
                canvas.drawLine(whitePurplesX+radiusStep-purpleNotaStroke/2F, midleOne - (whiteW21 * 1.5f),whitePurplesX+radiusStep-purpleNotaStroke/2F, midleOne,outline);
            }

            if(temphvost>2) {
                fillPaint.setColor(selectColor);
                canvas.drawCircle(whitePurplesX,midleOne, radiusStep, fillPaint);
            }
            else {
                outline.setColor(selectColor);
                outline.setStrokeWidth(purpleStroke);
                canvas.drawCircle(whitePurplesX,midleOne, radiusStep-purpleStroke/2F, outline);
            }

            if(temphvost>=8) {
                outline.setStrokeWidth(purpleNotaStroke*2F);
                canvas.drawLine(whitePurplesX+radiusStep-purpleNotaStroke/2F, midleOne - (whiteW21 * 1.5f) + purpleNotaStroke, whitePurplesX+radiusStep-purpleNotaStroke/2F + 3*purpleNotaStroke , midleOne - (whiteW21 * 1.5f) + purpleNotaStroke, outline);
            }

            if(temphvost>=16) {
                outline.setStrokeWidth( purpleNotaStroke*2F);
                canvas.drawLine(whitePurplesX+radiusStep-purpleNotaStroke/2F, midleOne - (whiteW21 * 1.5f) + 4*purpleNotaStroke, whitePurplesX+radiusStep-purpleNotaStroke/2F + 3*purpleNotaStroke , midleOne - (whiteW21 * 1.5f) + 4*purpleNotaStroke, outline);
            }
        }


///========================Отрисовка букв на фоне клавиатуры
        if (mainActivity.keysHelpMode > 0) {
            // Key labels cover all 36 chromatic indexes. The index counts white keys so far, so x
            // is the centre of the current white column.
            textPaint.setTextSize(txtsize);

            // The circle radius behind each label is 0.68 of the text size.
            float r = txtsize*0.68F;

            outline.setStrokeWidth(circleStroke);

            boolean izColor = mainActivity.izColor;
            boolean izDigits = (mainActivity.keysHelpMode == 3);
            boolean izCircles = izColor || izDigits;
            int zanas = mainActivity.REMOVELEFT;
            // A black key's label is drawn half a key to the left of x, on the boundary where its
            // key is centred.
            float otstup = whiteW / 2F;

            // White-key labels go below the black keys, and black-key labels go near the top of
            // the keyboard; the variable names are swapped relative to this.
            float topPadWhite=txtsize*1.1F+pianoY;
            float topTextWhite=pianoY+txtsize*1.4F;
            float topPadBlack=txtsize*1.1F+pianoY+blackH;
            float topTextBlack= topTextWhite+blackH;
            int index=0;
            // The loop assumes the code table lists keys in keyboard order, so the white count
            // grows in step with the columns.
            for(int i=0;i<36;i++){

                boolean izWhite=(vsekodnoty[i] < 100) ;
                float x = GUT + index * whiteW - zanas * whiteW + otstup;
                if (izWhite) {
                    index++;
                    if (izCircles) {
                        if (i < 12) {
                            outline.setColor(lowOcColor);
                            fillPaint.setColor(lowOcColor3);
                        } else if (i > 23) {
                            outline.setColor(hiOctColor);
                            fillPaint.setColor(hiOctColor3);
                        } else {
                            outline.setColor(midOctColor2);
                            fillPaint.setColor(midOctColor3);
                        }
                        canvas.drawCircle(x, topPadBlack, r, fillPaint);
                        canvas.drawCircle(x, topPadBlack, r, outline);

                    }
                    textPaint.setColor(blackColor);
                    // Without circles, the full name arrays for each mode are used, with digits in
                    // mode 3; with colour or digits, the Simple arrays are used.
                    canvas.drawText(!izColor&&!izDigits ? mainActivity.keysHelpMode == 1 ? mainActivity.notenames[i] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatin[i] : mainActivity.notenamesDigitSimple[i] : mainActivity.keysHelpMode == 1 ? mainActivity.notenamesSimple[i] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatinSimple[i] : mainActivity.notenamesDigitSimple[i], x, topTextBlack, textPaint);

                }else{
                    // Black-key labels get a filled circle only; without circles the text is white
                    // so it shows on the black key.
                    if (izCircles) {
                        if (i < 12) {
                            fillPaint.setColor(lowOcColor2);
                        } else if (i > 23) {
                            fillPaint.setColor(hiOctColor2);
                        } else {
                            fillPaint.setColor(midOctColor2);
                        }
                        canvas.drawCircle(x-otstup, topPadWhite, r, fillPaint);
                      textPaint.setColor(blackColor);
                    }else{
                        textPaint.setColor(whiteColor);
                    }
                    canvas.drawText(!izColor&&!izDigits ? mainActivity.keysHelpMode == 1 ? mainActivity.notenames[i] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatin[i] : mainActivity.notenamesDigit[i] : mainActivity.keysHelpMode == 1 ? mainActivity.notenamesSimple[i] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatinSimple[i] : mainActivity.notenamesDigitSimple[i], x-otstup, topTextWhite, textPaint);


                }
            }
        }
//========================Отрисовка таймбара ==========================================================================================================

        if (timebar != null && izZigzagOff && !mainActivity.izStan && mainActivity.melody.izMelodyLoaded) {

            // The loop runs over every cell and reads the note list at the same index, so both
            // must have the same length.
            int cont = timebar.length;

            float timeCircleX, timeCircleY;

            // Circles appear in digit mode, or in any label mode when colour is on.
            boolean izCircles = (mainActivity.keysHelpMode == 3) || (mainActivity.keysHelpMode > 0 && mainActivity.izColor);
            List<Integer> mnota = mainActivity.melody.nota;

            for (int i = 0; i < cont; i++) {
                int nota = mnota.get(i) - 36;
                int kode = vsekodnoty[nota];
                boolean izWhite = (kode < 100);

                // A note is active only from STARTNOTE to ENDNOTE − 1. For example, start 2 and
                // end 5 activate notes 2, 3 and 4.
                boolean deactive=!(i>=startNote && i<=endNote - 1);


                    // The circle sits in the cell's column and row, slightly above the text
                    // baseline.
                    if (izCircles) {
                        outline.setStrokeWidth(circleStroke);
                        int colorSideOne, colorSideTwo;
                        if (nota < 12) {
                            colorSideOne = lowOcColor;
                            colorSideTwo = lowOcColor3;
                        } else if (nota > 23) {
                            colorSideOne = hiOctColor2;
                            colorSideTwo = hiOctColor3;
                        } else {
                            colorSideOne = midOctColor2;
                            colorSideTwo = midOctColor3;
                        }
                        float circleRadius = txtsize * 0.75f;

                        if (i < 18) {
                            timeCircleX = timebarTextStartX + i * timebarSize;
                            timeCircleY = timebarTextStartY - txtsize * 0.3F;
                        } else {
                            if (i < 36) {
                                timeCircleX = timebarTextStartX + (i - 18) * timebarSize;
                                timeCircleY = timebarTextStartY2 - txtsize * 0.3F;
                            } else {
                                timeCircleX = timebarTextStartX + (i - 36) * timebarSize;
                                timeCircleY = timebarTextStartY3 - txtsize * 0.3F;
                            }
                        }
                        // Inactive cells only get their paint colours set here; no circle is drawn
                        // for them.
                        if(deactive) {
                            outline.setColor(disabledColor);
                            fillPaint.setColor(disabledColor);
                        }else{
                            if (izWhite) {
                                outline.setColor(colorSideOne);
                                fillPaint.setColor(colorSideTwo);
                                canvas.drawCircle(timeCircleX, timeCircleY, circleRadius - circleStroke/4F, fillPaint);
                                canvas.drawCircle(timeCircleX, timeCircleY, circleRadius - circleStroke/4F, outline);
                            } else {
                                fillPaint.setColor(colorSideOne);
                                canvas.drawCircle(timeCircleX, timeCircleY, circleRadius, fillPaint);
                            }

                        }

                    }

                // Inactive cells get grey outlines and text in a second grey.
                if(deactive){
                    outline.setColor(disabledColor);
                    textPaint.setColor(disabledColor2);
                }else{
                    outline.setColor(blackColor);
                    textPaint.setColor(blackColor);
                }

                    outline.setStrokeWidth(whiteStroke);

                    canvas.drawRoundRect(timebar[i], 0, 0, outline);

                    // With colour on, the Simple arrays are used for modes 1 to 3; otherwise the
                    // mode's own array. Mode 0 shows the 1-based note number.
                    String bukva = mainActivity.izColor ? mainActivity.keysHelpMode == 1 ? mainActivity.notenamesSimple[nota] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatinSimple[nota] : mainActivity.keysHelpMode == 3 ? mainActivity.notenamesDigitSimple[nota] : "" + (i + 1) : mainActivity.keysHelpMode == 1 ? mainActivity.notenames[nota] : mainActivity.keysHelpMode == 2 ? mainActivity.notenamesLatin[nota] : mainActivity.keysHelpMode == 3 ? mainActivity.notenamesDigit[nota] : "" + (i + 1);

                    if (i < 18) {
                        canvas.drawText(bukva, timebarTextStartX + i * timebarSize, timebarTextStartY, textPaint);
                    } else {
                        if (i < 36) {
                            canvas.drawText(bukva, timebarTextStartX + (i - 18) * timebarSize, timebarTextStartY2, textPaint);

                        } else {
                            canvas.drawText(bukva, timebarTextStartX + (i - 36) * timebarSize, timebarTextStartY3, textPaint);
                        }
                    }

            }
        }

//Отрисовка Стэн
        if (stanXXX != null && izStan && dlina > 0 && mainActivity.zigzagmode == 0 && mainActivity.melody.izMelodyLoaded) {



            // Staff lines and colour bands span from the left padding plus the tablet indent
            // across stanWidth.
            float startlineX = leftPad+tabLeftPad;
            float endlineX = leftPad + stanWidth+tabLeftPad;
            int cont=stanXXX.size();


            if (mainActivity.izColor && mainActivity.keysHelpMode != 0 || mainActivity.keysHelpMode == 3 ) {
                fillPaint.setColor(hiOctColor3);
                canvas.drawRect(startlineX, topPad + lineHeight *0- topPadUbral, endlineX, topPad + lineHeight * 4- topPadUbral, fillPaint);
                fillPaint.setColor(midOctColor3);
                canvas.drawRect(startlineX, topPad + lineHeight *4- topPadUbral, endlineX, topPad + lineHeight * 7- topPadUbral, fillPaint);
                fillPaint.setColor(lowOcColor3);
                canvas.drawRect(startlineX,  topPad + lineHeight *11- topPadUbral, endlineX,  topPad + lineHeight * 14- topPadUbral, fillPaint);
            }

            outline.setStrokeWidth(2F);
            outline.setColor(blackColor);

            // Rows 0, 1, 7 and 8 are skipped, leaving rows 2 to 6 and 9 to 13: two staves of five
            // lines each.
            for (int i = 0; i < 14; i++) {
                if (i != 0 && i != 1 && i!=7&& i!=8)
                canvas.drawLine(startlineX, topPad + i * lineHeight- topPadUbral, endlineX, topPad + i * lineHeight- topPadUbral, outline);
            }

            // The # sign uses a different typeface; the next pass resets it at the top of onDraw.
            textPaint.setTextSize(txtsize_stan);

            textPaint.setTypeface(mainActivity.Grotesk);

            for (int i = 0; i < cont; i++) {
                boolean deactive=!(i>=startNote && i<=endNote - 1);

                float x = stanXXX.get(i);  // X-координата ноты
                float y = stanYYY.get(i);  // Y-координата ноты (базовая позиция)

                int st = stanIndex.get(i);  // Позиция на нотном стане
                int hvost = hvosty.get(i);
                int pod = stanKodnoty.get(i);

                // Only the note at counter is highlighted, and only while izNadoAktiv is set.
                boolean izActiv =(i == counter && izNadoAktiv);

                if (izActiv) outline.setColor(selectColorStan);
                else outline.setColor(blackColor);

                    outline.setStrokeWidth(2F);
                // Staff steps 0, 7 and 19 get a short ledger line through the head; step 20 gets
                // one a radius above the centre.
                if (st == 0 || st==7|| st==19) {
                    canvas.drawLine(x - radius_stan * 2, y, x + radius_stan * 2, y, outline);
                }

                if (st == 20) {
                    canvas.drawLine(x - radius_stan * 2, y - radius_stan, x + radius_stan * 2, y - radius_stan, outline);
                }

                // Stems are grey for inactive notes, but the active highlight overrides that.
                if(deactive) outline.setColor(disabledColor);
                else outline.setColor(blackColor);
                if (izActiv) outline.setColor(selectColorStan);

                outline.setStrokeWidth(hvostWidth);

// Основная вертикальная линия (хвост)
                if (hvost >= 2) {
                    // The stem rises four radii from the right edge of the head.
                    canvas.drawLine(x + radius_stan - hvostWidth/2, y, x + radius_stan - hvostWidth/2, y - 4 * radius_stan, outline);
                }

                // Durations above 2 get a solid head, in the highlight, grey or black colour.
                if (hvost > 2) {
                    if (izActiv) {
                        fillPaint.setColor(selectColorStan);
                        outline.setColor(selectColorStan);
                    } else {
                        if(deactive){
                            fillPaint.setColor(disabledColor);
                            outline.setColor(disabledColor);
                        }else{
                            fillPaint.setColor(blackColor);
                            outline.setColor(blackColor);
                        }

                    }
                    canvas.drawCircle(x, y, radius_stan, fillPaint);
                } else {
                    // Shorter durations get a hollow head: a white fill (grey when inactive) with
                    // an outline of the note-outline width.
                    if(deactive){
                        fillPaint.setColor(disabledColor);
                        outline.setStrokeWidth(notaObvodka);
                        if (izActiv) outline.setColor(selectColorStan);
                        else outline.setColor(disabledColor);
                    }else{
                        fillPaint.setColor(whiteColor);
                        outline.setStrokeWidth(notaObvodka);
                        if (izActiv) outline.setColor(selectColorStan);
                        else outline.setColor(blackColor);
                    }

                    canvas.drawCircle(x, y, radius_stan, fillPaint);
                    canvas.drawCircle(x, y, radius_stan, outline);
                }

// Флажки (8-я и 16-я длительности)
                if (hvost >= 8) {
                    // Flags start one stem width left of the stem and run three stem widths to the
                    // right; the second flag sits three and a half widths lower.
                    outline.setStrokeWidth(2*hvostWidth);
                    float leftX = x + radius_stan - hvostWidth; // Смещаем влево от основной черточки
                    float rightX = leftX + 3 * hvostWidth; // Вправо на длину 3 толщин хвоста
                    canvas.drawLine(leftX, y - 4 * radius_stan + hvostWidth,rightX , y - 4 * radius_stan +hvostWidth, outline);
                }

                if (hvost >= 16) {
                    outline.setStrokeWidth(2* hvostWidth);
                    float leftX = x + radius_stan - hvostWidth; // Смещаем влево от основной черточки
                    float rightX = leftX + 3 * hvostWidth; // Вправо на длину 3 толщин хвоста
                    canvas.drawLine(leftX, y - 4 * radius_stan + 3 * hvostWidth+ hvostWidth/2, rightX, y - 4 * radius_stan + 3 * hvostWidth+ hvostWidth/2, outline);
                }

// Диезы
                if (pod>=100) {
                    // Sharps come from the staff code, which keeps its offset of 100; the # takes
                    // the highlight, grey or black colour.
                    if (deactive){
                        if (izActiv) textPaint.setColor(selectColorStan);
                        else textPaint.setColor(disabledColor);
                    }
                    else{
                        textPaint.setColor(izActiv?selectColorStan:blackColor);
                    }

                    if (mainActivity.izTablet) canvas.drawText("#", x - radius_stan * 2, y + radius_stan*0.8F, textPaint); else canvas.drawText("#", x - radius_stan * 1.5F, y + radius_stan, textPaint);
                }

// Курсор строки
                if (izActiv) {
                    // The active note also gets a vertical cursor the full staff height, one
                    // radius left of its head.
                    outline.setStrokeWidth(2F);
                    outline.setColor(selectColorStan2);
                    if (izTablet) canvas.drawLine(x - radius_stan , vistotaOptions, x - radius_stan, vistotaOptions+stanHeight, outline);
                    else
                        canvas.drawLine(x - radius_stan , 0, x - radius_stan, stanHeight+lineHeight, outline);
                }
            }
        }

///========================Отрисовка свитка========================================================================================
        if(dlina>0 && mainActivity.zigzagmode==1 &&  mainActivity.melody.izMelodyLoaded){

            // The scroll view draws guide lines, row lines, the path and the dots; the dots are
            // labelled as well.
            boolean izColor=mainActivity.izColor;
            boolean izShagi =mainActivity.izShagi;
            int keysHelpMode=mainActivity.keysHelpMode;
            int ramka=mainActivity.REMOVELEFT;

            outline.setStrokeWidth(2F);
            outline.setColor(lineColor);

            // Guide lines are drawn only at keys that occur in the melody. sdwig adds one key
            // width before black indexes 2, 5, 7, 10 and 12, the same gaps as the black-key
            // layout.
            int col = 0;
            int colDiez = 0;
            float sdwig=0;
            int cont=36;
                for (int i = 0; i < cont; i++) {

                    int kod = vsekodnoty[i];
                    if (kod < 100) {

                        if(p.contains(i+36)) {
                            float pos1 = GUT+col * wkeyShirina + (0.5f * wkeyShirina)- ramka*wkeyShirina;
                            canvas.drawLine(pos1, notesTop, pos1, svitokHeight, outline);
                        }

                        col++;
                    } else {
                        if (colDiez == 2 || colDiez == 5 || colDiez == 7 || colDiez == 10 || colDiez == 12)
                            sdwig = sdwig + wkeyShirina;
                        if(p.contains(i+36)) {
                            float pos = GUT +colDiez * wkeyShirina + wkeyShirina + (sdwig)- ramka*wkeyShirina;
                            canvas.drawLine(pos, notesTop, pos, svitokHeight, outline);
                        }
                        colDiez++;
                    }

                }


                // One horizontal line per note, drawn thicker and in the highlight colour for the
                // active note.
                for (int i = 0; i < circlesY.size(); i++) {
                outline.setStrokeWidth((i == counter && izNadoAktiv) ? 2F : 1F);
                outline.setColor((i == counter && izNadoAktiv) ? selectColorSvitok2 : lineColor2);
                canvas.drawLine(0-GUT, circlesY.get(i), screenWidth+GUT, circlesY.get(i), outline);
               }

                outline.setStrokeWidth(pathwidth);
                outline.setColor(pathColor);

                // The path joins each dot to the previous one in note order.
                for (int i = 1; i < circlesY.size(); i++) {
                canvas.drawLine(circlesX.get(i - 1), circlesY.get(i - 1), circlesX.get(i), circlesY.get(i), outline);
                }

                // The smaller text size applies only when colour labels are shown without step
                // numbers.
                if (keysHelpMode == 0) textPaint.setTextSize(txtsizeSvitok);
                else {
                    textPaint.setTextSize(izColor &&  !izShagi ? txtsizeSvitok2 : txtsizeSvitok);
                }


           int cont2=circlesY.size();

           // Dots are drawn from the last note to the first, so lower (earlier) dots paint over
           // later ones where they overlap.
           for (int i=cont2-1;i>=0; i--){
                    float circlx = circlesX.get(i);
                    float circly = circlesY.get(i);

                    int kod = kodnotyArr.get(i);
                    boolean izActiv =(i == counter && izNadoAktiv);
                    int nota = p.get(i) - 36;

                    boolean deactive=!(i>=startNote && i<=endNote - 1);

                    // Colour fills apply in colour or digit modes, but never to inactive notes.
                    boolean izCvetnoy = (izColor && keysHelpMode != 0 || keysHelpMode == 3) && !deactive;

                    // White-key dots always get an outline, after a fill by highlight, octave
                    // colour, grey or white.
                    if (kod < 100) {
                    outline.setColor(blackColor);
                    outline.setStrokeWidth(krugstroke);
                    if(izActiv){
                        fillPaint.setColor(selectColorSvitok);
                        canvas.drawCircle(circlx, circly, razm , fillPaint);
                        textPaint.setColor(blackColor);
                    }else {

                        if (izCvetnoy) {

                            if (nota <12) {
                                fillPaint.setColor(lowOcColor3);
                                outline.setColor(lowOcColor2);

                            }
                            else if (nota >23){
                                fillPaint.setColor(hiOctColor3);
                                outline.setColor(hiOctColor2);

                            }else {

                                fillPaint.setColor(midOctColor3);
                                outline.setColor(midOctColor2);

                            }

                        }
                        else if (deactive) {
                            fillPaint.setColor(disabledColor);
                            outline.setColor(disabledColor);
                        }
                        else {
                            fillPaint.setColor(white);
                            outline.setColor(blackColor);
                        }

                        canvas.drawCircle(circlx, circly, razm , fillPaint);
                    }
                        canvas.drawCircle(circlx, circly, razm , outline);

                        if (deactive)  textPaint.setColor(disabledColor2);
                        else  textPaint.setColor(blackColor);

                }else{
                       // Black-key dots are a little larger by a quarter of the stroke; in the
                       // highlighted state they get no outline.
                       if(izActiv){
                           fillPaint.setColor(selectColorSvitok2);
                           canvas.drawCircle(circlx, circly, razm , fillPaint);
                           textPaint.setColor(blackColor);



                       }else{


                           if (izCvetnoy) {

                               if (nota <12) {
                                   fillPaint.setColor(lowOcColor2);
                               }
                               else {
                                   if (nota >23){
                                       fillPaint.setColor(hiOctColor2);
                                   }else
                                       fillPaint.setColor(midOctColor2);
                               }

                           }
                           else if (deactive) {
                               fillPaint.setColor(disabledColor);
                           } else {
                               fillPaint.setColor(blackColor);
                           }
                           canvas.drawCircle(circlx, circly, razm +krugstroke/4F, fillPaint);

                      // The ring and label are white on dark dots, grey when inactive, and black
                      // with a thicker ring when octave colours fill the dot.
                      if (!izColor || keysHelpMode == 0||deactive) {

                            if (deactive) {
                                outline.setColor(disabledColor);
                                outline.setStrokeWidth(1F);
                                textPaint.setColor(disabledColor2);
                            } else {
                                outline.setColor(whiteColor);
                                outline.setStrokeWidth(1F);
                                textPaint.setColor(whiteColor);
                            }

                        }else{
                          outline.setColor(blackColor);
                          outline.setStrokeWidth(2F);
                          textPaint.setColor(blackColor);

                      }


                           canvas.drawCircle(circlx, circly, razm +krugstroke/4F, outline);

                       }
                    }

            String buk ="";

                    // Step mode shows the 1-based index; otherwise the names follow the same mode
                    // rules as the cells, using the scroll arrays.
                    if(izShagi) buk ="" + (i + 1);
                    else buk = (izColor && keysHelpMode != 0) ? (keysHelpMode == 1) ? mainActivity.notenamesSimple[nota] : (keysHelpMode == 2) ? mainActivity.notenamesLatinSimple[nota] : (keysHelpMode == 3) ? mainActivity.notenamesDigitSimple[nota] : "" + (i + 1) : (keysHelpMode == 1) ? mainActivity.notenamesSvitok[nota] : (keysHelpMode == 2) ? mainActivity.notenamesLatinSvitok[nota] : (keysHelpMode == 3) ? mainActivity.notenamesDigitSimple[nota] : "" + (i + 1);

                    // Half of the measured letter height is added so that the label is centred on
                    // the dot.
                    canvas.drawText(buk, circlx, circly + ((keysHelpMode == 0) ? bukvaHeight : izColor&& !izShagi? bukvaHeight2 : bukvaHeight) / 2F, textPaint);
            }
    }

    }

    /**
     * Creates the highlight lists on first use; later calls empty them. SetAktiv and SetAktivAuto
     * rely on the lists existing.
     */
    public void ClearPiano() {
        if (whitesBlue == null) whitesBlue = new ArrayList<>();
        else whitesBlue.clear();
        if (blacksBlue == null) blacksBlue = new ArrayList<>();
        else blacksBlue.clear();
        invalidate();
    }

    /**
     * Clears the active cell and the staff and scroll highlight together.
     */
    public void ClearTimebar() {
        aktivTimebar = null;
        izNadoAktiv = false;
        invalidate();
    }

    /**
     * Rebuilds the key highlights from the pointers currently held: slots marked 999 are skipped.
     */
    public void PianoPresser() {
        if (NotesNomers == null) NotesNomers = new ArrayList<>();
        else NotesNomers.clear();
        for (int i = 0; i < 15; i++)
            if (pressedKeys[i] != 999) NotesNomers.add(pressedKeys[i]);
        ClearPiano();
        SetAktiv(NotesNomers);
    }

    /**
     * Marks the cell of note klet and highlights the key of chromatic index ton. Key highlights
     * accumulate until ClearPiano runs, and any green marker is removed.
     */
    public void SetAktivAuto(int ton, int klet) {
        greenRectWhite = null;
        greenRectBlack = null;
        mainActivity.globalTempTon = ton;
        // The row position is found by the same 18-per-row split as the cells. For example, klet
        // 40 gives row 3, position 4.
        int position;
        if (klet < 18)
            position = klet;
        else {
            if (klet < 36) {
                position = klet-18;
            } else position = klet-36;
        }

        if (klet < 18)
            aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebarTop, timebarLeft + position * timebarSize + timebarSize, timebarBottom);
        else {
            if (klet < 36) {
                aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebar2Top, timebarLeft + position * timebarSize + timebarSize, timebar2Bottom);
            } else
                aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebar3Top, timebarLeft + position * timebarSize + timebarSize, timebar3Bottom);
        }

        // The key rectangle ends 0.6·zsize above the bottom, so the lower edge of the key stays
        // visible.
        int code = mainActivity.notekodes[ton];
        if (code < 100)
        {
            float x2 = GUT +  code * whiteW-mainActivity.REMOVELEFT*whiteW;
            whitesBlue.add(new RectF(x2, pianoY, x2 + whiteW, screenHeight - zsize*0.6F - otstup));
        }else{
            int x1=code-100;
            int offset=0;
            if (x1>=2) offset++;
            if (x1>=5) offset++;
            if (x1>=7) offset++;
            if (x1>=10) offset++;
            if (x1>=12) offset++;
            float x2 = GUT + (x1 + offset + 1) * whiteW - blackW / 2F - mainActivity.REMOVELEFT * whiteW;
            blacksBlue.add(new RectF(x2, pianoY, x2 + blackW, pianoY + blackH - zsize*0.6F));
        }
        setAktiff(klet);
        invalidate();
    }

    /**
     * Moves step mode to note klet: it updates the counter and the active cell, and sets the hint
     * tone that KeyFinderPianino compares against.
     */
    public void Peremotka(int klet) {

        mainActivity.globalcounter = klet;
        int position;

        if (klet < 18)
            position = klet;
        else {
            if (klet < 36) {
                position = klet-18;
            } else position = klet-36;
        }

        if (klet < 18)
            aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebarTop, timebarLeft + position * timebarSize + timebarSize, timebarBottom);
        else {
            if (klet < 36) {
                aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebar2Top, timebarLeft + position * timebarSize + timebarSize, timebar2Bottom);
            } else
                aktivTimebar = new RectF(timebarLeft + position * timebarSize, timebar3Top, timebarLeft + position * timebarSize + timebarSize, timebar3Bottom);
        }

        // The note's chromatic index becomes both the hint tone and the current tone.
        int ton = mainActivity.melody.nota.get(klet) - 36;
        mainActivity.globalHintTone = ton;
        whitePurplesX = 0;
        blackPurplesX = 0;
        mainActivity.globalTempTon = ton;

        // Only one hint position is non-zero; onDraw uses zero to decide which hint to draw.
        int kod = mainActivity.notekodes[ton];
        if (kod < 100) {
            float x2 = GUT + kod * whiteW + whiteW / 2F - mainActivity.REMOVELEFT * whiteW;
            whitePurplesX = x2;
        } else {
            int x1 = kod - 100;
            int offset = 0;
            if (x1 >= 2) offset++;
            if (x1 >= 5) offset++;
            if (x1 >= 7) offset++;
            if (x1 >= 10) offset++;
            if (x1 >= 12) offset++;
            // x2 is the centre of the black key, which matches the centre used for the white-key
            // hint.
            float x2 = GUT + (x1 + offset + 1) * whiteW - mainActivity.REMOVELEFT * whiteW;
            blackPurplesX = x2;
        }
        setAktiff(klet);
        invalidate();
    }

    /**
     * Places a single green marker on the key of note klet, replacing any earlier one.
     */
    public void SetAktivGreen(int klet) {
        int ton = mainActivity.melody.nota.get(klet) - 36;
        greenRectWhite = null;
        greenRectBlack = null;
        int code = mainActivity.notekodes[ton];
        if (code < 100)
        {
            float x2 = GUT + ( code) * whiteW-mainActivity.REMOVELEFT*whiteW;
            greenRectWhite = new RectF(x2, pianoY, x2 + whiteW, screenHeight - zsize*0.6F- otstup);
        }else{
            int x1=code-100;
            int offset=0;
            if (x1>=2) offset++;
            if (x1>=5) offset++;
            if (x1>=7) offset++;
            if (x1>=10) offset++;
            if (x1>=12) offset++;
            float x2 = GUT + (x1 + offset + 1) * whiteW - blackW / 2F - mainActivity.REMOVELEFT * whiteW;
            greenRectBlack = new RectF(x2, pianoY, x2 + blackW, pianoY + blackH - zsize*0.6F);
        }
        invalidate();
    }


    /**
     * Adds a highlight for each key code in the list; black codes use the same gap counting as the
     * key layout.
     */
    public void SetAktiv(ArrayList<Integer> NN) {
        for (int i = 0; i < NN.size(); i++) {
            int code = NN.get(i);

            if (code < 100) {
                float x2 = GUT + code * whiteW-mainActivity.REMOVELEFT*whiteW;
                whitesBlue.add(new RectF(x2, pianoY, x2 + whiteW,screenHeight - zsize*0.6F -otstup));
            } else {
                int x1 = code - 100;
                int offset = 0;
                if (x1 >= 2) offset++;
                if (x1 >= 5) offset++;
                if (x1 >= 7) offset++;
                if (x1 >= 10) offset++;
                if (x1 >= 12) offset++;
                float x2 = GUT + (x1 + offset + 1) * whiteW - blackW / 2F - mainActivity.REMOVELEFT * whiteW;
                blacksBlue.add(new RectF(x2, pianoY, x2 + blackW, pianoY + blackH - zsize*0.6F));
            }
        }
        invalidate();
    }

    /**
     * Routes a touch inside one of the cell rows to KeyFinderTimebar with that row's starting
     * index. Cells react only in grid mode, not in the staff view.
     */
    public void KeyFinderLinia(float x, float y) {
        if (x < 0) x = 0;

        // Row bounds run from the row top to one cell height below it; x must fall within the
        // row's filled width.
        if ((y >= timebarTop && y <= timebarTop + timebarSize)&& x >= timebarLeft && x <= timebarRight && (mainActivity.zigzagmode == 0) && !mainActivity.izStan) {
            KeyFinderTimebar(x,y,0);

        } else {
            // The second row needs more than 17 notes and the third more than 35, which match the
            // row-split thresholds.
            if ((y >= timebar2Top && y <= timebar2Top + timebarSize) && x >= timebar2Left && x <= timebar2Right && (dlina > 17) && (mainActivity.zigzagmode == 0) && !mainActivity.izStan) {
                KeyFinderTimebar(x,y,18);

            } else {
                if ((y >= timebar3Top && y <= timebar3Top + timebarSize) && x >= timebar3Left && x <= timebar3Right && (dlina > 35) && (mainActivity.zigzagmode == 0) && !mainActivity.izStan)
                    KeyFinderTimebar(x,y,36);
            }
        }
    }

    /**
     * Maps a keyboard touch to a key code, stores it in the pointer's slot, and either plays the
     * sound or checks the step hint.
     */
    public void KeyFinderPianino(float x, float y, int nomerUzla) {
        mainActivity.izTimeBarTouched = false;
        boolean izNaKlavishe = false;
        int numKey = 0;
        // Black-key hit zones are widened by half the gap on each side. With whiteW 100 and blackW
        // 80, the widening is 10, so each zone is a full key width.
        float buff = (whiteW - blackW) * 0.5F;
        // y is compared with blackH without pianoY, so it is measured from the top edge of the
        // keyboard.
        if (y < blackH) {
            for (int i = 0; i < 15; i++) {
                if (x >= (blacksXXX[i] - buff) && x < (blacksXXX[i] + blackW + buff)) {
                    izNaKlavishe = true;
                    numKey = i + 100;
                    break;
                }
            }
        }
        if (!izNaKlavishe) {
            // Otherwise the white column is taken from x, shifted by the hidden keys. For example,
            // x 250 with whiteW 100 gives column 2.
            numKey = (int) Math.floor((x - GUT + mainActivity.REMOVELEFT*whiteW) / whiteW);
        }

        // A key already held by any pointer is ignored, so sliding a finger across the same key
        // does not retrigger it.
        boolean izUje = false;
        for (int pk : pressedKeys) {
            if (numKey == pk) {
                izUje = true;
                break;
            }
        }
        if (izUje) return;
        pressedKeys[nomerUzla] = numKey;

        int indexNumKey = -1;
        // The key code is looked up in reverse to get a chromatic index; codes not in the table
        // give −1 and produce no sound.
        for (int i = 0; i < mainActivity.notekodes.length; i++) {
            if (mainActivity.notekodes[i] == numKey) {
                indexNumKey = i;
                break;
            }
        }
        if (indexNumKey != -1)
        {
            // In step mode, only a touch on the hint tone advances the melody; a different key is
            // only highlighted.
            if (mainActivity.izStep)    // Попадание на хинт
            {
                if  (indexNumKey==mainActivity.globalHintTone)
                {
                    mainActivity.melody.Play2(mainActivity.globalcounter);
                }
                else
                {
                    PianoPresser();
                }
            }else{
                // Звучание нажатой клавиши в обычном проигрывании
                mainActivity.zvuki.playSound(indexNumKey+1);
                // Outside step mode, the sound index is one-based, and the key is then
                // highlighted.
                PianoPresser();
            }
        }
    }

    /**
     * Converts x within a row into a note index and plays from it, or moves there in step mode.
     */
    public void KeyFinderTimebar(float x, float y,int place){
        // For example, x 300 past the row's left edge with size 100 in the second row gives 3 + 18
        // = 21.
        int position = (int) Math.floor((x - timebarLeft) / timebarSize) +place;

            // Touches on the same index as last time, or on an index the activity reports as cut,
            // are ignored.
            if (position != pressedTimeBar && !mainActivity.izZisCut(position)) {
                mainActivity.izTimeBarTouched = true;
                pressedTimeBar = position;
                mainActivity.globalcounter = position;
                mainActivity.melody.izFromHere = true;
                mainActivity.melody.izFromHereForNextPrev = false;
                if (mainActivity.izStep) mainActivity.melody.PeremotkaHere(position);
                else mainActivity.melody.PlayFromNote(position);
            }

    }

    /**
     * Finds the staff note whose interval contains x and jumps playback there. Any exception is
     * caught and logged.
     */
    public void KeyFinderStan(float x, float y) {

        if (x < 0) x = 0;

        try {

            float stanRightSide = leftPad + stanWidth+ tabLeftPad;

            // Touches below the staff band or outside its left and right edges are ignored.
            if ((y > pianoY - vistotaOptions + lineHeight)||(x < leftPad+tabLeftPad)||(x > stanRightSide)) return;

            int cont = iksy.size();
            // An empty note list means there is nothing to select.
            if(cont==0) return;
            int index = 0;

            // A touch falls between the left edges of two notes and selects the first of them;
            // touches left of the first note keep index 0.
            for (int i = 1; i < cont; i++) {
                float currentX = iksy.get(i - 1);
                float nextX = iksy.get(i);

// Если x попадает в интервал между currentX и nextX
                if (x >= currentX && x < nextX) {
                    index = i - 1;
                    break;
                }

            }

        // Проверка на случай, если x больше последнего x
        if (x >= iksy.get(cont - 1)) {
            // Touches at or past the last note's left edge select the last note.
            index = cont - 1; // Если x вышло за пределы диапазона
        }


            // Cut notes cannot be selected.
            if(mainActivity.izZisCut(index)) return;
            // In normal play, the same index is not restarted twice in a row; step mode always
            // moves to the selected index.
            if (!mainActivity.izStep){
                if (index !=pressedTimeBar) {
                    pressedTimeBar = index;
                    mainActivity.izTimeBarTouched = true;
                    mainActivity.globalcounter = index;
                    mainActivity.melody.izFromHere = true;
                    mainActivity.melody.izFromHereForNextPrev = false;
                    mainActivity.melody.PlayFromNote(index);
                }
            } else{
                mainActivity.melody.PeremotkaHere(index);
            }
        } catch (Exception e) {
            Log.e("TAG", "Ошибка в KeyFinderStan", e);
        }
    }

    /**
     * Sets the note that the staff and scroll views highlight, and turns the highlight on.
     */
    public void setAktiff(int location) {
        counter = location;
        izNadoAktiv = true;
        invalidate();
    }

    /**
     * Turns each note's length into a duration class by dividing bpm by the stored length. The
     * result is appended to hvosty, which must already exist.
     */
    public void DlitDetector() {
        float bitvi = mainActivity.melody.bpm;

        for (int i = 0; i < dlina; i++) {
            int hvolka=1;
            float xx=bitvi/mainActivity.melody.dlitelnost.get(i);

           // Thresholds: 0.25 or less gives 1, 0.5 or less gives 2, 1 or less gives 4, 2 or less
           // gives 8, and anything higher gives 16. For example, bpm 120 with length 240 gives
           // 0.5, so the class is 2.
           if (xx<=0.25)hvolka=1;
           else
               if (xx<=0.5)hvolka=2;
               else
               if (xx<=1)hvolka=4;
           else
                   if (xx<=2)hvolka=8;
           else
                       hvolka=16;

            hvosty.add(hvolka);

        }
    }
    /**
     * Maps a touch height in the scroll view to a note index. Higher touches reach later notes,
     * because the dots climb upward from notesBottom.
     */
    public void Skroller(float y) {
        int globalcounter = mainActivity.globalcounter;


        try {
            if (y <= svitokHeight) {
                // For example, 20 notes, height 500, top 40 and y 290 give 20 − round(0.04 × 250)
                // = 10.
                int position = dlina - Math.round((dlina / notesHeight) * (y - notesTop) );

                if (position < 0) position = 0;
                if (position >= dlina) position = dlina - 1;
                // The index is clamped to the melody range first, then cut notes are rejected.
                if (mainActivity.izZisCut(position)) return;

                    // Moving to the current note again is skipped; step mode moves the hint,
                    // otherwise playback starts from the new note.
                    if (position != globalcounter) {

                        if (mainActivity.izStep) {
                            mainActivity.pianoCanvas.Peremotka(position);
                        } else {
                            mainActivity.melody.PlayFromNote(position);
                        }
                    }
            }
        } catch (Exception e) {
            Log.e("TAG", "Ошибка в  Skroller", e);
        }
    }
}
