/*
 * Draws a five-row on-screen keyboard with a Cyrillic layout (langIndex 0) and a Latin layout
 * (langIndex 1), and turns touch coordinates into edits of the activity's editText. KeyFinder maps
 * an X/Y point to a cell on a grid of keysize2-wide, keysize-tall keys and stores its row and
 * column in globalRyad and globalColumn. It then rewrites the text and calls LiveSearch and
 * invalidate. onDraw paints the key outlines and labels. When those two fields hold a key, onDraw
 * also fills that key with hoverPaint and posts a reset 60 ms later, so a pressed key flashes
 * briefly. ShowKlava switches layouts and rebuilds row13, whose extra switching key depends on the
 * activity's izRussian and izEmigrant flags.
 */
package com.elnenia.pianizatoreng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

public class Klava extends View {
    /**
     * Owner activity; it supplies the typeface, the izRussian and izEmigrant flags, editText,
     * WhatApplied and melody used below.
     */
    MainActivity mainActivity;
    int langIndex = 0; // 0=RUS / 1=ENG
    /**
     * Geometry in pixels: klavaWidth is 11 key widths and klavaHeight is 5 rows. klavaLeft is the
     * left edge of the key grid, and every hit test subtracts it from the touch X.
     */
    float screenHeight,screenWidth,klavaWidth,klavaHeight,klavaLeft;
    int blackColor,blackkeysColor;
    /**
     * Row and column of the key to highlight on the next draw, where 999 in either field means no
     * highlight. KeyFinder sets them, and a delayed Runnable posted from onDraw resets them.
     */
    int globalRyad = 999, globalColumn = 999;
    float klavaObvodka;
    Paint uberPaint,textPaint,hoverPaint;
    float klavatxt;
    Boolean izTablet = false;

    /**
     * Labels per row: row0 to row3 form the Cyrillic layout and row10 to row13 the Latin one.
     * row13 stays null until ShowKlava fills it, which the constructor does before any draw.
     * Column 10 of the top row is treated as delete by position, not by its label, while the "рус"
     * and "eng" labels switch layouts.
     */
    String[]
            row0 = new String[]{"1","2","3","4","5","6","7","8","9","0","←"},
            row1 = new String[]{"Й","Ц","У","К","Е","Н","Г","Ш","Щ","З","Х"},
            row2 = new String[]{"Ф","Ы","В","А","П","Р","О","Л","Д","Ж","Э"},
            row3 = new String[]{"Я","Ч","С","М","И","Т","Ь","Б","Ю","Ъ","рус"},

            row10 = new String[]{"1","2","3","4","5","6","7","8","9","0","←"},
            row11 = new String[]{"Q","W","E","R","T","Y","U","I","O","P"},
            row12 = new String[]{"A","S","D","F","G","H","J","K","L"},
            row13;

    /**
     * keysize is the height of one row and keysize2 the width of one key, both read from dimension
     * resources.
     */
    float keysize = 0,keysize2=0;
    /**
     * Reads dimensions and colours, prepares the outline, hover and label paints, and opens the
     * Latin layout. klavaLeft centres the grid in a body of width sBodyW plus two sBodyM margins;
     * e.g. sBodyW 500, sBodyM 20 and keysize2 40 give klavaWidth 440 and klavaLeft (540 - 440) / 2
     * = 50.
     */
    public Klava(Context context, MainActivity _mainActivity ){
        super(context);
        mainActivity = _mainActivity;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        float sBodyW = getResources().getDimension( R.dimen.sbodyW );
        float sBodyM = getResources().getDimension( R.dimen.sbodyM );
        keysize = getResources().getDimension( R.dimen.keysize );
        keysize2 = getResources().getDimension( R.dimen.keysize2 );
        klavaWidth = keysize2*11;
        klavaHeight = keysize*5;
        klavaLeft = ((sBodyW+sBodyM*2)-klavaWidth)/2;
        blackColor = mainActivity.getResources().getColor(R.color.black);
        blackkeysColor = mainActivity.getResources().getColor(R.color.blackkeys);
        klavaObvodka = getResources().getDimension( R.dimen.klavaObvodka );
        uberPaint = new Paint();
        uberPaint.setAntiAlias(true);
        // Outlines are stroked with width klavaObvodka centred on each rectangle edge, which is
        // why the top row starts at klavaObvodka/2 in onDraw, keeping its upper stroke inside the
        // view.
        uberPaint.setStyle(Paint.Style.STROKE);
        uberPaint.setStrokeWidth(klavaObvodka);
        uberPaint.setColor(blackColor);
        hoverPaint = new Paint();
        hoverPaint.setAntiAlias(true);
        hoverPaint.setStyle(Paint.Style.FILL);
        hoverPaint.setColor(blackkeysColor);
        klavatxt = getResources().getDimension( R.dimen.klavatxt );
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(blackColor);
        textPaint.setTextSize(klavatxt);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(mainActivity.Flow);
        ShowKlava(1);
    }

    /**
     * Sets the layout index and requests a redraw. row13 is rebuilt on every call, with a trailing
     * "eng" key only when izRussian or izEmigrant is set, so a change in those flags shows on the
     * next call.
     */
    public void ShowKlava(int L_index){
        if(mainActivity.izRussian||mainActivity.izEmigrant){
            row13 = new String[]{"Z", "X", "C", "V", "B", "N", "M","eng"};
        }else{
            row13 = new String[]{"Z", "X", "C", "V", "B", "N", "M"};
        }
        this.langIndex = L_index;
        invalidate();
    }
    /**
     * Key i of a row spans x from klavaLeft + i*keysize2 to one keysize2 further, and row r spans
     * y from r*keysize to (r+1)*keysize. Only langIndex 0 and 1 draw keys; any other value leaves
     * just a possible highlight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.langIndex==0) {
            for (int i=0;i<row0.length;i++)   {
                canvas.drawRect(klavaLeft+(i*keysize2), klavaObvodka/2, klavaLeft+(i*keysize2)+keysize2, keysize, uberPaint);
                textPaint.setColor(blackColor);
                // The baseline sits (keysize - klavatxt)/2 above the row bottom, raised by half
                // the stroke; with keysize 60, klavatxt 30 and klavaObvodka 4, the top-row
                // baseline is 60 - 15 - 2 = 43.
                canvas.drawText(row0[i], klavaLeft+(i*keysize2)+keysize2/2, keysize-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row1.length;i++)   {
                canvas.drawRect(klavaLeft+(i*keysize2), keysize, klavaLeft+(i*keysize2)+keysize2, keysize*2, uberPaint);
                textPaint.setColor(blackColor);
                canvas.drawText(row1[i], klavaLeft+(i*keysize2)+keysize2/2, keysize*2-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row2.length;i++)   {
                canvas.drawRect(klavaLeft+(i*keysize2), keysize*2, klavaLeft+(i*keysize2)+keysize2, keysize*3, uberPaint);
                textPaint.setColor(blackColor);
                canvas.drawText(row2[i], klavaLeft+(i*keysize2)+keysize2/2, keysize*3-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row3.length;i++)   {
                // With izRussian or izEmigrant, the fourth Cyrillic row starts at column 0;
                // otherwise each key, including "рус", is drawn one key width further right.
                if (mainActivity.izRussian||mainActivity.izEmigrant) {
                    canvas.drawRect(klavaLeft + (i * keysize2), keysize * 3, klavaLeft + (i * keysize2) + keysize2, keysize * 4, uberPaint);
                    canvas.drawText(row3[i], klavaLeft + (i * keysize2) + keysize2 / 2, keysize * 4 - (keysize - klavatxt) / 2 - klavaObvodka / 2, textPaint);
                }else{
                    canvas.drawRect(klavaLeft + (i * keysize2)+keysize2, keysize * 3, klavaLeft + (i * keysize2) + keysize2+keysize2, keysize * 4, uberPaint);
                    canvas.drawText(row3[i], klavaLeft + (i * keysize2) + keysize2 / 2+keysize2, keysize * 4 - (keysize - klavatxt) / 2 - klavaObvodka / 2, textPaint);
                }
            }
            // Space bar: a single outline from column 2 to column 9, seven key widths, in the
            // bottom row.
            canvas.drawRect(klavaLeft+(keysize2*2), keysize*4, klavaLeft+(keysize2*9), keysize*5, uberPaint);
        }
        if(this.langIndex==1) {
            for (int i=0;i<row10.length;i++)   {
                canvas.drawRect(klavaLeft+(i*keysize2), klavaObvodka/2, klavaLeft+(i*keysize2)+keysize2, keysize, uberPaint);
                textPaint.setColor(blackColor);
                canvas.drawText(row10[i], klavaLeft+(i*keysize2)+keysize2/2, keysize-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row11.length;i++)   {
                canvas.drawRect(klavaLeft+(i*keysize2), keysize, klavaLeft+(i*keysize2)+keysize2, keysize*2, uberPaint);
                textPaint.setColor(blackColor);
                canvas.drawText(row11[i], klavaLeft+(i*keysize2)+keysize2/2, keysize*2-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row12.length;i++)   {
                // The Latin home row starts one key width in, so its nine keys fill columns 1 to
                // 9.
                canvas.drawRect(klavaLeft+(i*keysize2)+keysize2, keysize*2, klavaLeft+(i*keysize2)+keysize2+keysize2, keysize*3, uberPaint);
                textPaint.setColor(blackColor);
                canvas.drawText(row12[i], klavaLeft+(i*keysize2)+keysize2/2+keysize2, keysize*3-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
            }
            for (int i=0;i<row13.length;i++){
                // With the "eng" key, the last Latin row is offset by one column (columns 1 to 8);
                // without it, the seven letters are offset by two (columns 2 to 8), matching the
                // index shifts in KeyFinder.
                if (mainActivity.izRussian||mainActivity.izEmigrant) {
                    canvas.drawRect(klavaLeft + (i * keysize2) + keysize2, keysize * 3, klavaLeft + (i * keysize2) + keysize2 + keysize2, keysize * 4, uberPaint);
                    canvas.drawText(row13[i], klavaLeft + (i * keysize2) + keysize2 / 2+keysize2, keysize * 4 - (keysize - klavatxt) / 2 - klavaObvodka / 2, textPaint);
                }else{
                    canvas.drawRect(klavaLeft+(i*keysize2)+keysize2+keysize2, keysize*3, klavaLeft+(i*keysize2)+keysize2+keysize2+keysize2, keysize*4, uberPaint);
                    canvas.drawText(row13[i], klavaLeft+(i*keysize2)+keysize2/2+keysize2+keysize2, keysize*4-(keysize-klavatxt)/2- klavaObvodka/2, textPaint);
                }
            }
            canvas.drawRect(klavaLeft+(keysize2*2), keysize*4, klavaLeft+(keysize2*9), keysize*5, uberPaint);
        }
        // The highlight is drawn after outlines and labels, so its fill covers the pressed key's
        // label. Row 4 uses a seven-key-wide fill to cover the space bar, which is why KeyFinder
        // stores column 2 for a space hit.
        if ((globalColumn!=999)&&(globalRyad!=999)) {
            if (globalRyad==4)canvas.drawRect(klavaLeft+(globalColumn*keysize2), globalRyad*keysize, klavaLeft+(globalColumn*keysize2)+keysize2*7, globalRyad*keysize+keysize, hoverPaint);
            else canvas.drawRect(klavaLeft+(globalColumn*keysize2), globalRyad*keysize, klavaLeft+(globalColumn*keysize2)+keysize2, globalRyad*keysize+keysize, hoverPaint);
            // Each draw with an active highlight posts a Runnable on this thread's looper that
            // clears both fields after 60 ms and redraws, so the highlight shows for about that
            // long.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {globalColumn = 999;globalRyad = 999;invalidate();}
            }, 60);
        }
    }

    /**
     * Maps a touch at view coordinates X, Y to a key and applies it to editText, whose text is
     * expected to end in a one-character "_" marker. Any exception, including the substring
     * failure on an empty editText, is caught and printed, and the touch then changes no text.
     */
    public void KeyFinder(float X, float Y){
        try {
            int row = 0,columnInt = 0;
            String column = "";

            if (this.langIndex == 0) {
                // x is the offset from the grid's left edge, floored at 0; e.g. klavaLeft 50,
                // keysize2 40 and X 135 give x 85 and column floor(85/40) = 2, which is "3" in the
                // top row.
                float x = (X - klavaLeft <= 0) ? 0 : X - klavaLeft;
                if (x >= klavaLeft+klavaWidth) x = klavaLeft+klavaWidth;
                // A Y above or below the five rows is clamped to row 0 or 4, but globalRyad
                // becomes 999, so it is handled as that row with no highlight; a touch below the
                // keyboard in columns 2 to 8 therefore still adds a space.
                row = (int) Math.floor(Y / keysize);
                globalRyad = row;
                if (row < 0) {
                    row = 0;
                    globalRyad = 999;
                }
                if (row > 4) {
                    row = 4;
                    globalRyad = 999;
                }
                globalColumn = 999;
                switch (row) {
                    case 0:
                        columnInt = (int) Math.floor(x / keysize2);
                        // X is checked against the real grid edges rather than the clamped x, so
                        // touches left or right of the grid select no label and leave the text
                        // unchanged.
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth) && (columnInt < row0.length)) {
                            column = row0[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 1:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth) && (columnInt < row1.length)) {
                            column = row1[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 2:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth) && (columnInt < row2.length)) {
                            column = row2[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 3:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth) && (columnInt < row3.length)) {
                            column = row3[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 4:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth)) {
                            // Only columns 2 to 7 select the space label here; globalColumn is
                            // fixed at 2 so the highlight starts at the space bar's left end.
                            if ((columnInt > 1) && (columnInt < 8)) {
                                column = " ";
                                globalColumn = 2;
                            }
                        }
                        break;
                }
            }
            //АНГЛИЙСКИЙ
            if (this.langIndex == 1) {
                float x = (X - klavaLeft <= 0) ? 0 : X - klavaLeft;
                if (x >= klavaLeft+klavaWidth) x = klavaLeft+klavaWidth;
                row = (int) Math.floor(Y / keysize);
                globalRyad = row;
                if (row < 0) {
                    row = 0;
                    globalRyad = 999;
                }
                if (row > 4) {
                    row = 4;
                    globalRyad = 999;
                }
                switch (row) {
                    case 0:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth) && (columnInt < row10.length)) {
                            column = row10[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 1:
                        columnInt = (int) Math.floor(x / keysize2);
                        // The ten Latin top-letter keys occupy columns 0 to 9, so the right bound
                        // stops one key width short.
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth - keysize2) && (columnInt < row11.length)) {
                            column = row11[columnInt];
                            globalColumn = columnInt;
                        }
                        break;
                    case 2:
                        columnInt = (int) Math.floor(x / keysize2);
                        // The bounds admit columns 1 to 9, and columnInt - 1 picks the label, e.g.
                        // column 1 gives "A" and column 9 gives "L".
                        if ((X > klavaLeft + keysize2) && (X < klavaLeft + klavaWidth - keysize2) && (columnInt < row12.length + 1)) {
                            column = row12[columnInt - 1];
                            globalColumn = columnInt;
                        }
                        break;
                    case 3:
                        columnInt = (int) Math.floor(x / keysize2);
                        if (mainActivity.izRussian||mainActivity.izEmigrant) {
                            // With the switching key, columns 1 to 8 map to indices 0 to 7, so
                            // column 8 gives "eng".
                            if ((X > klavaLeft + keysize2) && (X < klavaLeft + klavaWidth - keysize2 * 2) && (columnInt < row13.length + 1)) {
                                column = row13[columnInt - 1];
                                globalColumn = columnInt;
                            }
                        }else {
                            // Without the switching key, columns 2 to 8 map to indices 0 to 6 of
                            // the seven letters, so column 2 gives "Z" and column 8 gives "M".
                            if ((X > klavaLeft + keysize2*2) && (X < klavaLeft + klavaWidth - keysize2 * 2) && (columnInt < row13.length + 2)) {
                                column = row13[columnInt - 2];
                                globalColumn = columnInt;
                            }
                        }
                        break;
                    case 4:
                        columnInt = (int) Math.floor(x / keysize2);
                        if ((X > klavaLeft) && (X < klavaLeft + klavaWidth)) {
                            if ((columnInt > 1) && (columnInt < 8)) {
                                column = " ";
                                globalColumn = 2;
                            }
                        }
                        break;
                }
            }

            // cuted is the text without its trailing marker; result is built from cuted and gets
            // the marker back before being written.
            String str = mainActivity.editText.getText().toString();
            String cuted = str.substring(0, str.length() - 1);
            // при смене раскладки поле ввода очищается
            String result = "";
            // Delete is chosen by position, so it removes the last character before the marker; on
            // a text of just "_" result stays empty. Row 4 with columns 2 to 8 appends a space
            // whatever the label check found.
            if ((row == 0) && (columnInt == 10)) {
                //УДАЛЯЕМ КИРПИЧ
                if (cuted.length() > 0) result = cuted.substring(0, cuted.length() - 1);
            } else {if ((row == 4) && (columnInt >= 2) && (columnInt <= 8))
                //ДОБАВЛЯЕМ ПРОБЕЛ
                result = cuted + " ";
            else {
                // The "eng" key opens layout 0 and "рус" opens layout 1, both leaving result
                // empty. Other labels are lowercased before being appended, and an empty label
                // appends nothing.
                if (column.equals("eng")) {ShowKlava(0);
                } else {if (column.equals("рус")) {ShowKlava(1);
                    } else {
                        //ВВОДИМ КЛАВИШИ
                        result = cuted + column.toLowerCase();
                    }}}}
            // Re-adds the marker, runs the search on the new text, and redraws so the key
            // highlight appears.
            mainActivity.editText.setText(result + "_");
            LiveSearch();
            invalidate();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Starts a search once the typed text, without its trailing marker, is longer than three
     * characters; shorter text leaves WhatApplied and the list untouched.
     */
    public void LiveSearch(){
        // Lowercases and collapses runs of two or more whitespace characters into one space; e.g.
        // "ab  cd_" becomes "ab cd_", giving editSub "ab cd" of length 5, which triggers a search.
        String editS = mainActivity.editText.getText().toString().toLowerCase().replaceAll("[\\s]{2,}"," ");
        // Drops the last character, the "_" marker written by KeyFinder; the field must hold at
        // least that one character or this substring throws.
        String editSub = editS.substring(0,editS.length()-1);
        if (editSub.length()>3){
            mainActivity.WhatApplied="SEARCH-PROGRESS";
            mainActivity.melody.getJukeBoxList("poisk",editSub);
        }
    }
}
