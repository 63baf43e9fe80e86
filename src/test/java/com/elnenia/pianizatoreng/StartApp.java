package com.elnenia.pianizatoreng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app under Robolectric, prints the loader and the main
 * screen's title, and writes a screenshot of the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity a = Pusk.zapusk();
        System.out.println(a.sounds_ok.getText() + "\n" + a.melody_ok.getText() + "\n" + a.layout_ok.getText());
        System.out.println(a.songName.getText() + "\n" + a.titlebar_txt.getText() + " " + a.titlebar_txt2.getText());
        View okno = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the window must already be laid out.
        Bitmap kartinka = Bitmap.createBitmap(okno.getWidth(), okno.getHeight(), Bitmap.Config.ARGB_8888);
        okno.draw(new Canvas(kartinka));
        // This is a relative path: the target directory must exist under the working directory, or
        // the open throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            kartinka.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
