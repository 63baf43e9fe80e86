/*
 * Draws a vertical scroll of the melody above piano keys: SvitokMaker sizes the layout from the
 * display and the melody length, onDraw places one numbered circle per note over its key and joins
 * them with a path, setAktiff marks one note for highlighting, and Skroller turns a touch height
 * back into a note index. SvitokMaker must run before anything is drawn, because it sets izGotov
 * and the sizes onDraw uses. The highlight flag is cleared after each draw, so it lasts only for
 * the redraw that setAktiff requests.
 */
package com.elnenia.pianizatoreng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

public class Svitok extends View {
    MainActivity mainActivity;
    float screenWidth;
    float screenHeight;
    /**
     * Width of one white key; the screen is split into 21 of them.
     */
    float wkeyShirina;
    Boolean izTablet;
    float svitokHeight;
    float shag;
    int melodyLenght;
    float titlebar_pad, titlebarBut;
    float notesTop;
    float notesBottom;
    float notesHeight;
    float razm;
    int lineColor, pathColor, lineColor2, blackColor, whiteColor, selectColor;
    Paint linePaint, linePaintV, selectLinePaint, blackPaint, whitePaint, selectedPaint, whitePaintOutline;
    float txtsize;
    Paint textPaint, pathPaint;
    ArrayList<Float> circlesX, circlesY;
    /**
     * Index of the note that setAktiff asked to highlight.
     */
    int counter;
    Boolean izGotov = false;
    ArrayList<RectF> LiniiH, LiniiV;
    float yDlyaMode3 = 0;
    Boolean izNadoAktiv = false;

    /**
     * Builds every Paint once here, so onDraw only switches the text colour and allocates no
     * paints.
     */
    public Svitok(Context context, MainActivity mainActivity) {
        super(context);
        this.mainActivity = mainActivity;
        lineColor = mainActivity.getResources().getColor(R.color.linecolor);
        pathColor = mainActivity.getResources().getColor(R.color.pathcolor);
        lineColor2 = mainActivity.getResources().getColor(R.color.linecolor2);
        blackColor = mainActivity.getResources().getColor(R.color.black);
        whiteColor = mainActivity.getResources().getColor(R.color.whitekey);
        selectColor =  mainActivity.getResources().getColor(R.color.selected3);

        izTablet = getResources().getBoolean(R.bool.isTablet);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(lineColor2);
        linePaintV = new Paint();
        linePaintV.setAntiAlias(true);
        linePaintV.setStyle(Paint.Style.STROKE);
        linePaintV.setStrokeWidth(2);
        linePaintV.setColor(lineColor);
        selectLinePaint = new Paint();
        selectLinePaint.setAntiAlias(true);
        selectLinePaint.setStyle(Paint.Style.STROKE);
        selectLinePaint.setStrokeWidth(1);
        selectLinePaint.setColor(selectColor);

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(blackColor);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(whiteColor);
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectColor);
        whitePaintOutline = new Paint();
        whitePaintOutline.setAntiAlias(true);
        whitePaintOutline.setStyle(Paint.Style.STROKE);
        whitePaintOutline.setColor(blackColor);
        txtsize = getResources().getDimension(R.dimen.svitoktxt);
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(blackColor);
        textPaint.setTextSize(txtsize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(mainActivity.Flow);
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth((int)getResources().getDimension(R.dimen.pathwidth));
        pathPaint.setColor(pathColor);
    }

    public void SvitokMaker(int ndlina){
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight =  getResources().getDisplayMetrics().heightPixels;
        // For example, a 1050 px wide screen gives 50 px per white key.
        wkeyShirina = screenWidth / 21.0f;
        melodyLenght = ndlina;
        izGotov = true;
        yDlyaMode3 = 0;
        titlebarBut = mainActivity.getResources().getDimension(R.dimen.titlebar_but);
        titlebar_pad = mainActivity.getResources().getDimension(R.dimen.titlebar_pad);
        // The scroll gets the screen height left over after the fraction given by globalPinoKoff.
        svitokHeight = screenHeight -  screenHeight * mainActivity.globalPinoKoff;
        if (izTablet){
                notesBottom = svitokHeight - titlebarBut/2;
                // On tablets the note area leaves a button height free at the top, since
                // yDlyaMode3 is always 0 here. On phones it starts at the top edge.
                notesTop = yDlyaMode3 + titlebarBut;
        }  else {
                notesBottom = svitokHeight - svitokHeight / 18;
                notesTop = 0;
        }
        notesHeight = notesBottom - notesTop;
        // Each note gets an equal row. For example, notesHeight 900 and 30 notes give shag 30; on
        // a phone razm is then 30/2.2 ≈ 13.6, which the lower clamp raises to 900/36 = 25.
        shag = notesHeight / ndlina;
        if (izTablet) {
            razm = shag / 1.5f;
        } else {
            razm = shag / 2.2f;
        }
        // Together the two bounds clamp the radius between notesHeight/36 and notesHeight/32.
        if (razm > notesHeight / 32) {
            razm = notesHeight / 32;
        }
        if (razm < notesHeight / 36) {
            razm = notesHeight / 36;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lists are rebuilt on every draw so that index i always matches melody position i.
        circlesX = new ArrayList<Float>();
        circlesY = new ArrayList<Float>();
        if(izGotov  && mainActivity.zigzagmode > 0){
            // vertical guide lines for every key used by the melody
            float tekUvelich = 0;
            int WhiteNum = 0, BlackNum = 0;
            // Melody notes run from 36 to 71 and map to key slots 0–35. A notekodes value under
            // 100 is a white key index; otherwise it is 100 plus a black key index.
            for(int y=0; y< 36; y++){
                if(mainActivity.notekodes[y]<100){
                    // A white key's line runs through the centre of that key.
                    if(mainActivity.melody.nota.contains(y + 36)) canvas.drawLine(WhiteNum * wkeyShirina+wkeyShirina/2,  notesTop, WhiteNum * wkeyShirina + wkeyShirina/2, svitokHeight, linePaintV);
                    WhiteNum++;
                } else  {
                    // skip the gaps between black key groups
                    if(BlackNum ==2 || BlackNum==5 || BlackNum==7 || BlackNum == 10 || BlackNum==12) {
                        tekUvelich += wkeyShirina;
                    }
                    // A black key's line sits on the border after white key BlackNum, moved one
                    // key width further right for each gap already passed.
                    if(mainActivity.melody.nota.contains(y + 36))  canvas.drawLine(wkeyShirina + BlackNum * wkeyShirina +  tekUvelich, notesTop, wkeyShirina + BlackNum * wkeyShirina + tekUvelich, svitokHeight, linePaintV);
                    BlackNum++;

                }
            }
            // Row i sits at notesBottom − i·shag, so the first note is at the bottom and the
            // melody rises upward.
            for(int i = 0; i < melodyLenght; i++){
                canvas.drawLine(0, notesBottom - i * shag, screenWidth, notesBottom - i * shag, linePaint);
                int noteNum = mainActivity.melody.nota.get(i) - 36;
                if(mainActivity.notekodes[noteNum] <  100){
                    circlesX.add(mainActivity.notekodes[noteNum] * wkeyShirina + wkeyShirina/2);
                    circlesY.add( notesBottom - shag * i);
                } else {
                    noteNum = mainActivity.notekodes[noteNum] - 100;
                    float sdvig = 0;
                    // This counts the same gaps as tekUvelich above. For example, black index 5
                    // gets sdvig 2w, so x = 5w + w + 2w = 8w, which matches the guide line.
                    if(noteNum >= 2) sdvig += wkeyShirina;
                    if(noteNum >= 5) sdvig += wkeyShirina;
                    if(noteNum >= 7) sdvig += wkeyShirina;
                    if(noteNum >= 10) sdvig += wkeyShirina;
                    if(noteNum >= 12) sdvig += wkeyShirina;
                    circlesX.add( noteNum * wkeyShirina + wkeyShirina + sdvig);
                    circlesY.add( notesBottom - shag * i);
                }
            }

            // The path is drawn before the circles, so the circles cover the line ends.
            for(int i = 0; i< melodyLenght; i++){
                if (i > 0) canvas.drawLine(circlesX.get(i - 1), circlesY.get(i - 1), circlesX.get(i), circlesY.get(i), pathPaint);
            }

            for(int i = 0; i < melodyLenght; i++){
                int noteNum = mainActivity.melody.nota.get(i) - 36;
                if(mainActivity.notekodes[noteNum] <  100){
                    // Only the note at counter is highlighted, and only when setAktiff set the
                    // flag. On other redraws it looks like any other note.
                    if(i == counter){
                        if(izNadoAktiv) {
                            canvas.drawLine(0, notesBottom - i * shag, screenWidth, notesBottom - i * shag, selectLinePaint);
                            canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, selectedPaint);
                        } else {
                            canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, whitePaint);
                            // Two passes give a white fill with a black outline. Black keys get a
                            // plain black disc.
                            canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, whitePaintOutline);
                        }
                    } else {
                        canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, whitePaint);
                        canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, whitePaintOutline);
                    }
                    textPaint.setColor(blackColor);
                } else {
                    if(i == counter ) {
                        if(izNadoAktiv) {
                            canvas.drawLine(0, notesBottom - i * shag, screenWidth, notesBottom - i * shag, selectLinePaint);
                            canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm, selectedPaint);
                        } else {
                            canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm,  blackPaint);
                        }
                    } else {
                        canvas.drawCircle(circlesX.get(i), circlesY.get(i), razm,  blackPaint);
                    }
                    textPaint.setColor(whiteColor);
                }
                // Prints the 1-based note number, shifted by razm − txtsize/2 from the circle
                // centre, in a colour that contrasts with the disc.
                canvas.drawText("" + (i + 1), circlesX.get(i), circlesY.get(i) + razm - txtsize / 2, textPaint);
            }
            // This clears the highlight, so any later invalidate from elsewhere draws without it.
            izNadoAktiv = false;
        }
    }

    /**
     * The highlight shows only on the next draw, because onDraw clears izNadoAktiv.
     */
    public void setAktiff(int i){
        counter = i;
        izNadoAktiv = true;
        invalidate();
    }

    public void Skroller(float y){
        // Any exception during seeking is printed and dropped, so a touch never passes it on.
        try {
            // Touches below the scroll area are ignored.
            if(y <= svitokHeight){
                // This undoes the row layout. With 30 notes, notesHeight 900, notesTop 0 and y =
                // 600, it gives 30 − round(20) = 10, the row drawn at height 600. A touch at the
                // top gives 30, which the clamp turns into 29.
                int peremotka = melodyLenght - (Math.round(melodyLenght/ notesHeight*(y - notesTop)));
                 if(peremotka < 0) peremotka = 0;
                if(peremotka >= melodyLenght) peremotka = melodyLenght - 1;
                // Seeking happens only when the row changes, so dragging within one row does not
                // seek again.
                if(peremotka != mainActivity.globalcounter) {
                    // In step mode the piano view moves to the note; otherwise playback restarts
                    // from it.
                    if(mainActivity.izStep){
                        mainActivity.pianoCanvas.Peremotka(peremotka);
                    } else {
                        mainActivity.melody.PlayFromNote(peremotka);
                    }

                }
            }

        } catch (Exception e){

            e.printStackTrace();
        }

    }

}
