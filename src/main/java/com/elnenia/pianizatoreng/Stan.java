/*
 * Draws the melody held by MainActivity as notes on a pair of five-line staves, spaces them by
 * duration, highlights a chosen note and maps touches back to note indices. MakeStan must run
 * first: it sums the note durations into a timeline length, turns that into a pixel scale koff,
 * fills the per-note stem codes through DlitDetector and requests a redraw. onDraw then reads
 * pitches and durations from MainActivity, draws every note and records each note's left edge in
 * iksy. setAktiff marks one note to be highlighted on the next draw only. KeyFinder reads iksy to
 * pick the touched note and either starts playback there or steps to it.
 */
package com.elnenia.pianizatoreng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

public class Stan extends View
    {

        /**
         * Taken from the display metrics, so these are whole-screen pixel sizes rather than the
         * size of this view.
         */
        float screenWidth;
        float screenHeight;
        float xPad,yPad;

        MainActivity mainActivity;
        float stanHeight;

        Paint linesPaint;
        float lineHeight;
        float radius;
        float leftPad;
        float rightPad;
        float stanWidth;
        float stanDrawWidth;
        float topPad;
        float topPadUbral;
        int lineColor;
        int lineColor2;
        Paint whitePaint;
        Paint whitePaintOutline;
        int whiteColor;
        int blackColor;

        /**
         * Index of the note to highlight, together with a flag that setAktiff sets and the end of
         * onDraw clears.
         */
        int counter;
        Boolean izNadoAktiv = false;
        Paint hvostPaint;
        float hvostWidth;
        Paint textPaint;
        int selectColor;
        float notaObvodka;
        /**
         * Last note index picked by touch; the start value 999 lets the first touch pass the
         * "changed" test unless that touch lands on note 999.
         */
        int pressedTimeBar = 999;
        /**
         * notalimit caps each duration used for spacing at 1000 units; pauzaLimit is 3000, so the
         * checks that read it always reset the pause term to 0.
         */
        int pauzaLimit = 3000;
        int notalimit = 1000;
        float vistotaOptions;
        Boolean izTablet = false;
        int tabLeftPad = 0;

        /**
         * One stem code per note (1, 2, 4, 8 or 16) from DlitDetector; onDraw reads it by note
         * index, so it must hold at least melodyLenght entries.
         */
        ArrayList<Integer> hvosty;

        int melodyLenght;
        /**
         * Timeline length in duration units; koff converts those units to pixels.
         */
        float konec;
        float koff = 1;
        /**
         * Left edge of each drawn note in melody order, rebuilt on every draw that has notes.
         */
        ArrayList<Float> iksy;


        public Stan(Context context, MainActivity activity) {
            super(context);
            mainActivity = activity;
            lineColor = mainActivity.getResources().getColor(R.color.linecolor);
            hvostWidth = getResources().getDimension(R.dimen.hvost);
            notaObvodka = getResources().getDimension(R.dimen.hvost);
            leftPad =  getResources().getDimension(R.dimen.mafon_size);
            rightPad =  getResources().getDimension(R.dimen.general_btn_size);
            topPad = getResources().getDimension(R.dimen.titlebar_but_top);
            vistotaOptions = getResources().getDimension(R.dimen.titlebar_but);
            screenHeight = getResources().getDisplayMetrics().heightPixels;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            // The stave gets what is left of the screen height after the piano's globalPinoKoff
            // share, the top pad and a sixth of the options bar height; tablets also give up a
            // full options bar height.
            stanHeight = screenHeight - screenHeight *mainActivity.globalPinoKoff-topPad-vistotaOptions/6;
            izTablet = getResources().getBoolean(R.bool.isTablet);
            if (izTablet) {
                stanHeight = stanHeight-  vistotaOptions;
            }
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Sixteen line steps span the stave height, e.g. 800 px gives 50 px, a radius of about
            // 27.8 px on phones (50 / 1.8) and 22.7 px on tablets (50 / 2.2).
            lineHeight = stanHeight/16;
            stanWidth = screenWidth - leftPad;
            if (izTablet) {
                radius = lineHeight / 2.2f;
                // topPadUbral is subtracted from every y coordinate, so a larger value lifts the
                // whole stave; on tablets it also takes off the title bar button height.
                topPadUbral = topPad *0.8f - lineHeight - getResources().getDimension(R.dimen.titlebar_but);
                tabLeftPad = (int)(leftPad*0.5f);
            } else {

                radius = lineHeight / 1.8f;
                topPadUbral = topPad*0.8f - lineHeight;
                tabLeftPad = 0;
            }
            stanDrawWidth = stanWidth;

            blackColor = mainActivity.getResources().getColor(R.color.black);
            whiteColor = mainActivity.getResources().getColor(R.color.whitekey);
            selectColor = mainActivity.getResources().getColor(R.color.selected3);

            whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            whitePaint.setStyle(Paint.Style.FILL);
            whitePaint.setColor(whiteColor);

            whitePaintOutline = new Paint();
            whitePaintOutline.setAntiAlias(true);
            whitePaintOutline.setStyle(Paint.Style.STROKE);
            whitePaintOutline.setStrokeWidth(notaObvodka);
            whitePaintOutline.setColor(blackColor);

            linesPaint = new Paint();
            linesPaint.setAntiAlias(true);
            linesPaint.setStyle(Paint.Style.STROKE);
            linesPaint.setStrokeWidth(2);
            linesPaint.setColor(blackColor);

            hvostPaint = new Paint();
            hvostPaint.setAntiAlias(true);
            hvostPaint.setStyle(Paint.Style.STROKE);
            hvostPaint.setStrokeWidth(hvostWidth);
            hvostPaint.setColor(blackColor);

            int diez = (int) getResources().getDimension(R.dimen.diez);
            textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(blackColor);
            textPaint.setTextSize(diez);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(mainActivity.Flow);


        }



        /**
         * Sets the note count and rebuilds the horizontal scale; call it whenever the melody
         * changes, before the next draw.
         */
        public void MakeStan(int _len)
        {
            melodyLenght = _len;
            hvosty = new ArrayList<Integer>();
            konec = 0;
            int pauzaT = 0;
            int dlit;
            // Only the notes before the last are summed, each capped at notalimit, because a
            // note's x position depends only on the durations before it.
            for (int i = 0; i < melodyLenght - 1; i++) {
                pauzaT = pauzaLimit;
                if (pauzaT >= 0)
                    pauzaT = 0;
               dlit = mainActivity.melody.dlitelnost.get(i);
                if (dlit>=notalimit)
                    dlit = notalimit;
                konec = konec + dlit+pauzaT;

            }



                    // The extra 300 units leave room after the last note; e.g. durations 1000,
                    // 500, 2000 give 1000 + 500 + 300 = 1800, and a 900 px scale then gives koff =
                    // 0.5.
                    konec = konec +300;
           float scale = stanWidth-leftPad-4*radius;

           koff = scale/konec;






            // DlitDetector appends to hvosty, so it relies on the fresh list made above.
            DlitDetector();

            invalidate();

        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // When izStan is false or the melody is empty, nothing is drawn and iksy keeps its
            // values from the last full draw.
            if (mainActivity.izStan) {


                if(melodyLenght>0) {

                    iksy = new ArrayList<Float>();

                    //линии стана
                    for (int i = 0; i < 14; i++) {
                        // Rows 0, 1, 7 and 8 are skipped, leaving two five-line staves on rows 2–6
                        // and 9–13.
                        if(i!= 0 && i!= 1 && i!= 7 && i!= 8) {
                            linesPaint.setColor(blackColor);
                            canvas.drawLine(leftPad+ tabLeftPad, topPad + i * lineHeight- topPadUbral, stanDrawWidth+ tabLeftPad, topPad + i * lineHeight- topPadUbral, linesPaint);
                        }


                    }

                    int curr = 0;
                    float xn1 = 0;
                    float xn2 = 0;
                    float prevX = 0;
                    float yn1 = 0;
                    int dlit;
                    int pauzaT = 0;

                    for (int j = 0; j < melodyLenght; j++) {


                        // The pitch minus 36 indexes notekodes2, so every pitch must be at least
                        // 36 and within that table.
                        curr = mainActivity.melody.nota.get(j) - 36;
                        int curr1 = mainActivity.notekodes2[curr];


                        float add = 0;
                        // The first twelve pitches from 36 upward are moved down by 3.5 line
                        // steps.
                        if(curr<12)
                            add = lineHeight*3+lineHeight/2 ;


                         int noty = curr1;
                        // A code of 100 or more marks a sharp: the position comes from the code
                        // minus 100, and a "#" is drawn further down.
                        if(curr1>=100)
                           noty = curr1 -100;

                        // Each step of noty moves the note half a line step; noty 21 sits on row
                        // 0, and noty 11 sits five steps lower, on row 5.
                        yn1 = add + topPad +(21 - noty) * (lineHeight/2)-topPadUbral;


                        if (j == 0) xn1 = 0;
                        else
                        {
                            // For every note after the first, x advances by the capped duration of
                            // the previous note, in the same units MakeStan summed.
                            pauzaT = pauzaLimit;
                             if(pauzaT>=0)
                                pauzaT = 0;
                             System.out.println("pauza===="+pauzaT);
                            dlit = mainActivity.melody.dlitelnost.get(j-1);
                            if (dlit>=notalimit)
                                dlit = notalimit;
                            xn1 = xn1 + dlit+pauzaT;
                        }

                        // With leftPad 100, koff 0.5, xn1 1000, radius 20 and no tablet pad, the
                        // centre is 100 + 500 + 40 = 640.
                        xn2 = leftPad + koff*xn1+radius*2+tabLeftPad;
                        // keep a minimal gap to the previous note
                        if(xn2-prevX<radius*3) xn2 = prevX+radius*3;


                        // left edge of the note, used by KeyFinder
                        iksy.add(xn2 - radius);


                        //линии для больших нот
                        if (noty == 0 || noty == 7 || noty == 19) {
                            // noty 19 and 7 fall on rows 1 and 7, which the staff loop skips, so a
                            // short ledger line is drawn through the note head; noty 0 gets one as
                            // well.
                            linesPaint.setColor(blackColor);
                            canvas.drawLine(xn2 - radius*2, yn1, xn2 + radius*2, yn1, linesPaint);
                        }
                        if (noty == 20) {
                            // noty 20 gets its ledger line one radius above the note centre.
                            linesPaint.setColor(blackColor);
                            canvas.drawLine(xn2 - radius*2, yn1-radius, xn2 + radius*2, yn1-radius, linesPaint);
                        }
                        int drawh = hvosty.get(j);

                        // Codes 2 and up get a stem up from the right edge of the head, four radii
                        // tall.
                        if (drawh>= 2) {
                            if ((j == counter) && izNadoAktiv) {
                                hvostPaint.setColor(selectColor);
                                hvostPaint.setStrokeWidth(hvostWidth);
                                canvas.drawLine(xn2+radius-hvostWidth/2, yn1, xn2+radius-hvostWidth/2, yn1 - radius * 4, hvostPaint);
                            } else {
                                hvostPaint.setColor(blackColor);
                                hvostPaint.setStrokeWidth(hvostWidth);
                                canvas.drawLine(xn2+radius-hvostWidth/2, yn1, xn2+radius-hvostWidth/2, yn1 - radius * 4, hvostPaint);
                            }


                        }


                        // Codes above 2 get a filled head; codes 1 and 2 get a white head with an
                        // outline, and the highlight colour goes on the outline.
                        if (drawh > 2) {
                            if ((j == counter) && izNadoAktiv) {
                                whitePaint.setColor(selectColor);
                            } else {
                                whitePaint.setColor(blackColor);
                            }
                            canvas.drawCircle(xn2, yn1, radius, whitePaint);
                        } else {
                            whitePaint.setColor(whiteColor);
                            if ((j == counter) && izNadoAktiv) {
                                whitePaint.setColor(whiteColor);
                                whitePaintOutline.setColor(selectColor);
                            } else {
                                whitePaint.setColor(whiteColor);
                                whitePaintOutline.setColor(blackColor);
                            }
                            canvas.drawCircle(xn2, yn1, radius, whitePaint);
                            canvas.drawCircle(xn2, yn1, radius, whitePaintOutline);
                        }


                        //чёрчики хвощика
                        if (drawh >= 8) {
                            // Code 8 and up adds one thick flag at the top of the stem.
                            hvostPaint.setStrokeWidth(hvostWidth*2);
                            canvas.drawLine(xn2 + radius-hvostWidth, yn1 - radius * 4+hvostWidth, xn2 + radius-hvostWidth+3*hvostWidth, yn1 - radius * 4+hvostWidth, hvostPaint);
                        }

                        if (drawh >= 16) {
                            // Code 16 adds a second flag below the first.
                            hvostPaint.setStrokeWidth(hvostWidth*2);
                            canvas.drawLine(xn2 + radius-hvostWidth, yn1 - radius * 4+3*hvostWidth+hvostWidth/2, xn2 + radius-hvostWidth+3*hvostWidth, yn1 - radius * 4+3*hvostWidth+hvostWidth/2, hvostPaint);
                        }



                        if (curr1 >= 100) {
                            if ((j == counter) && izNadoAktiv) {
                                textPaint.setColor(selectColor);
                            } else {
                                textPaint.setColor(blackColor);
                            }
                            canvas.drawText("#", xn2 - radius * 1.5f, yn1 + radius / 2, textPaint);
                        }


                       // The highlighted note also gets a vertical marker at its left edge across
                       // the stave height, moved down by the options bar height on tablets.
                       if ((j == counter) && izNadoAktiv) {
                            linesPaint.setColor(selectColor);
                           if(izTablet)
                               canvas.drawLine(xn2 - radius, vistotaOptions, xn2 - radius, vistotaOptions+stanHeight, linesPaint);
                            else
                               canvas.drawLine(xn2 - radius, 0, xn2 - radius, stanHeight, linesPaint);



                        }

                        // Becomes the reference for the next note's minimum 3 × radius gap.
                        prevX = xn2;
                    }


                    // Clearing the flag means the highlight shows only on the draw that follows
                    // setAktiff; any later redraw draws every note plainly.
                    izNadoAktiv = false;
                }
            }


        }

        /**
         * Marks note _counter for highlighting and requests a redraw; the index is compared with
         * the melody index in onDraw.
         */
        public void setAktiff(int _counter) {

            counter = _counter;
            izNadoAktiv = true;
            invalidate();

        }


        /**
         * Turns a touch position into a note index using the left edges stored by the last draw.
         */
        public void KeyFinder (float x, float y) {
                try {
                    int m;

                    // Only touches above the piano area are handled.
                    if (y <= screenHeight - screenHeight *mainActivity.globalPinoKoff) {
                        int count = iksy.size();

                        m = 0;
                        // m is the note whose left edge is at or before x and whose next note
                        // starts after x; with iksy [100, 160, 220], x = 170 gives 1, and x = 50
                        // keeps the default 0.
                        for (int i = 1; i < count; i++) {
                            if (x >= iksy.get(i - 1) && x < iksy.get(i)) {
                                m = i - 1;
                                break;
                            }
                        }

                        // Touches at or past the last left edge pick the last note, e.g. x = 300
                        // gives 2.
                        if(x>= iksy.get(count-1))
                            m = count-1;

                        // Outside step mode, playback restarts from the chosen note only when it
                        // differs from the last touched one, so repeated touches on the same note
                        // do nothing.
                        if (m != pressedTimeBar && mainActivity.izStep==false) {
                            mainActivity.izTimeBarTouched = true;
                            pressedTimeBar = m;

                            mainActivity.globalcounter = m;

                            mainActivity.melody.izFromHere = true;
                            mainActivity.melody.izFromHereForNextPrev = false;
                            mainActivity.melody.PlayFromNote(mainActivity.globalcounter);
                        }

                        // In step mode, every touch moves to the note, and pressedTimeBar is left
                        // unchanged.
                        if(mainActivity.izStep){
                            mainActivity.melody.PeremotkaHere(m);
                        }

                    }
                } catch (Exception ex) {
                    // If iksy is still null or empty, the lookup throws and only the stack trace
                    // is printed.
                    ex.printStackTrace();
                }
        }

        /**
         * Converts each note's duration into a stem code, 4000 divided by the duration and then
         * bucketed, and appends one code per note to hvosty.
         */
        public void DlitDetector()
        {
            int hv;

            for (int j = 0; j < melodyLenght; j++) {
                // A duration of 1000 gives hv 4, which is a quarter note; 500 gives 8, 2000 gives
                // 2 and 4000 gives 1, as does a duration past 8000, which rounds to 0. A zero
                // duration divides to infinity, which rounds to Integer.MAX_VALUE and ends up as 16.
                hv = Math.round(4000f/mainActivity.melody.dlitelnost.get(j));
               // Buckets: hv 0–1 gives 1, 2–3 gives 2, 4–6 gives 4, 7–10 gives 8 and anything else
               // gives 16; e.g. 1500 gives hv 3 and code 2, 700 gives hv 6 and code 4, and a
               // negative duration gives code 16.
               int drawh = 1;
                if(hv>=0&&hv<=1)
                    drawh = 1;
                else if(hv>1&&hv<=3)
                    drawh = 2;
                else if (hv>3&&hv<=6)
                    drawh = 4;
                else if (hv>6&&hv<=10)
                    drawh = 8;
                else
                    drawh = 16;
                // Codes follow melody order, so index j matches note j in onDraw.
                hvosty.add(drawh);
            }


        }



    }
