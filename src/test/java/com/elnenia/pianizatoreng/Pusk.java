package com.elnenia.pianizatoreng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: does the host's part (the audio system, time, touches) around MainActivity. */
final class Pusk {
    private Pusk() {
    }

    /**
     * Holds the controller of the last activity built, so a test can drive its lifecycle (pause,
     * stop, destroy). Each call to kontroller() replaces it.
     */
    static ActivityController<MainActivity> kontroller;

    static ActivityController<MainActivity> kontroller() {
        // setup() takes the activity through create, start and resume and makes it visible, but
        // the 37 sample completions are not reported yet.
        kontroller = Robolectric.buildActivity(MainActivity.class).setup();
        return kontroller;
    }

    /** Starts MainActivity, reports the 37 sample loads done and waits for AppInit. */
    static MainActivity zapusk() {
        MainActivity a = kontroller().get();
        zvukiZagruzheny(a);
        zhdat(() -> a.izFisrtStarted);
        return a;
    }

    /** Loads a melody's part as a tap in the playlist would, and forgets what was played so far. */
    static void melodiya(MainActivity a, String id, int part) {
        a.melody.LoadMelody(id, part);
        zhdat(() -> a.melody.izMelodyLoaded);
        // Takes the same lock sygrano() reads under, because plays come from other threads.
        synchronized (a.zvuki.mSoundPool) {
            shadowOf(a.zvuki.mSoundPool).clearPlayed();
        }
    }

    /** What SoundPool does on a device: one completion for each load(), in load order. */
    static void zvukiZagruzheny(MainActivity a) {
        zhdat(() -> a.zvuki.asin.getStatus() == AsyncTask.Status.FINISHED);
        ShadowSoundPool pool = shadowOf(a.zvuki.mSoundPool);
        // Reports 36 note samples and then the click sample, in the order they were loaded. Note i
        // is pitch 36 + i, so i = 12 is pitch 48.
        for (int i = 0; i < 36; i++) pool.notifyResourceLoaded(sample(a.izBank2, i), true);
        pool.notifyResourceLoaded(R.raw.klik, true);
    }

    /** The raw resource of note i (pitch 36 + i) in a bank. */
    static int sample(boolean bank2, int i) {
        // Relies on each bank's raw ids being consecutive: sample(false, 12) is R.raw.s036 + 12.
        return (bank2 ? R.raw.z036 : R.raw.s036) + i;
    }

    /** Lets the main looper and the background tasks run until the condition holds. */
    static void zhdat(BooleanSupplier uslovie) {
        // The loop runs against a 15 s wall-clock limit, so it fails with "timed out" instead of
        // hanging.
        long konec = System.currentTimeMillis() + 15000;
        while (!uslovie.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < konec);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to move between looper idles.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This final idle also runs when the condition already held, so zhdat(() -> true) just
        // drains the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void vremya(long ms) {
        // Advances the paused main looper's clock; delayed runnables due within ms run, in time
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the lists that getArtList() rebuilds and the melody it reloads. */
    static void spiskiGotovy(MainActivity a) {
        zhdat(() -> a.melody.asin.getStatus() == AsyncTask.Status.FINISHED && a.melody.izMelodyLoaded);
    }

    /** Plays of note i's sample so far (the executor and ZVUKMODE 1 play on their own threads). */
    static int sygrano(MainActivity a, int i) {
        // Joins every play thread so the count includes plays that are still running. Null slots
        // are skipped.
        for (Thread potok : a.melody.Potoki) {
            try {
                if (potok != null) potok.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        synchronized (a.zvuki.mSoundPool) {
            return shadowOf(a.zvuki.mSoundPool).getResourcePlaybacks(sample(a.izBank2, i)).size();
        }
    }

    static void tap(View v, float x, float y) {
        kasanie(v, MotionEvent.ACTION_DOWN, new float[][]{{x, y}});
        kasanie(v, MotionEvent.ACTION_UP, new float[][]{{x, y}});
    }

    /** A touch event with one pointer (id = index) for each {x, y}. */
    static void kasanie(View v, int action, float[][] tochki) {
        int n = tochki.length;
        MotionEvent.PointerProperties[] svoystva = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] koordinaty = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            svoystva[i] = new MotionEvent.PointerProperties();
            svoystva[i].id = i;
            koordinaty[i] = new MotionEvent.PointerCoords();
            koordinaty[i].x = tochki[i][0];
            koordinaty[i].y = tochki[i][1];
        }
        long t = SystemClock.uptimeMillis();
        // Arguments: pointer count n, then metaState, buttonState 0, precision 1 × 1, and
        // deviceId, edgeFlags, source and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, svoystva, koordinaty, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The middle of white key k (0..20) on piano_kliker, below the black keys. */
    static float[] belaya(MainActivity a, int k) {
        PianoCanvas p = a.pianoCanvas;
        // The x position skips the REMOVELEFT hidden keys: k = 7 with REMOVELEFT 6 lands at GUT +
        // 1.5 × whiteW. At 80% of the key height, y lies below the black keys.
        return new float[]{p.GUT + (k - a.REMOVELEFT + 0.5F) * p.whiteW, p.whiteH * 0.8F};
    }
}
