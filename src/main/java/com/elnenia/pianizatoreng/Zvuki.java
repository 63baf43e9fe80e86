/*
 * Loads 37 piano samples into one SoundPool on a background task, choosing between two
 * raw-resource banks by a constructor flag. It shows load progress as a percentage on the main
 * activity's label. Once every load has succeeded, it marks sounds as ready and hands control back
 * to the main activity to finish starting. Notes play either on the caller's thread or through an
 * eight-thread pool that locks the SoundPool around each play call.
 */
package com.elnenia.pianizatoreng;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * отдельный класс для работы со звуками - от активити Mainactivity
 * */
public class Zvuki extends Activity {
    /**
     * Chooses the bank: true loads the z-prefixed resources, false the s-prefixed ones; the
     * constructor sets it before the loading task starts.
     */
    public boolean izBank2 = false;
    /**
     * Counts only loads reported with status 0; 36 note samples plus the click make the 37 used as
     * the divisor and threshold.
     */
    int countLoadedSound = 0;
    MainActivity mainActivity;
    /**
     * Text prefix copied from the main activity, to which the percentage or "ок" is appended.
     */
    String lo_sounds = "";

    Asin asin;
    //core executors
    public final ExecutorService soundExecutor = Executors.newFixedThreadPool(8);

    /**
     * Attaches the load listener before starting the task, so every completion from the task's
     * load calls reaches it.
     */
    public Zvuki(MainActivity mainActivity, boolean bank2) {
        izBank2 = bank2;
        this.mainActivity = mainActivity;
        lo_sounds = mainActivity.sounds_message;

        // Called once per finished sample. A load with a nonzero status still refreshes the label
        // but does not advance the count, so LesStart runs only if all 37 loads succeed.
        mSoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (status == 0) {
                countLoadedSound++;
            }
            // The float cast avoids integer division, which would give 0 until everything loaded.
            // Example: after 18 successes, 18 / 37 ≈ 0.486, times 100 and floored gives 48, so the
            // label reads prefix + "48%".
            float vl = (float) countLoadedSound / 37;

            mainActivity.sounds_ok.setText(lo_sounds + ((int) Math.floor(vl * 100)) + "%");

            // все 37 звуков загружены
            if (countLoadedSound >= 37) {
                // Only 37 loads are issued, so this point is reached at most once.
                LesStart();
            }
        });
        asin = new Asin();
        asin.execute();
    }

    /**
     * Метод воспроизведения звука
     *
     * @param soundID Индекс звука для воспроизведения
     */
    public void playSound(int soundID) {
        // Plays at full volume on both channels, with priority 1, no loop and normal rate, on the
        // calling thread. Any exception is printed and swallowed.
        try {
            mSoundPool.play(soundID, 1f, 1f, 1, 0, 1.0f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Метод воспроизведения звука
     *
     * @param newSound Индекс звука для воспроизведения
     */
    public void ExeNote(int newSound) {
        // Moves the play call off the caller's thread. The lock on mSoundPool means only one of
        // the eight pool threads calls play at a time.
        soundExecutor.execute(() -> {
            synchronized (mSoundPool) {
                mSoundPool.play(newSound, 1f, 1f, 1, 0, 1.0f);
            }
        });

    }

    // ======Операции с SP библиотекой из APK- части проекта
    public SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(36).build();
    private AssetManager mAssetManager;
    private int mStreamID;

    /**
     * Each field holds the ID that SoundPool.load returned for resource 036 through 071 of the
     * chosen bank, 36 notes in all.
     */
    private int soundId36;
    private int soundId37;
    private int soundId38;
    private int soundId39;
    private int soundId40;
    private int soundId41;
    private int soundId42;
    private int soundId43;
    private int soundId44;
    private int soundId45;
    private int soundId46;
    private int soundId47;
    private int soundId48;
    private int soundId49;
    private int soundId50;
    private int soundId51;
    private int soundId52;
    private int soundId53;
    private int soundId54;
    private int soundId55;
    private int soundId56;
    private int soundId57;
    private int soundId58;
    private int soundId59;
    private int soundId60;
    private int soundId61;
    private int soundId62;
    private int soundId63;
    private int soundId64;
    private int soundId65;
    private int soundId66;
    private int soundId67;
    private int soundId68;
    private int soundId69;
    private int soundId70;
    private int soundId71;
    /**
     * ID of the click sample, loaded after the notes in either bank.
     */
    private int clickSoundId;

    /**
     * Shows the loader view on the UI thread, then issues all load calls on a background thread.
     * Progress and completion arrive through the listener set in the constructor.
     */
    class Asin extends AsyncTask<Void, Void, Void> {
        public Asin() {
        }

        @Override
        protected void onPreExecute() {
            // Stops any running animation on the loader before making it visible.
            mainActivity.uberloader.clearAnimation();
            mainActivity.uberloader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each load call returns an ID before the sample finishes decoding; completion is
            // reported later to the listener. An exception here skips the remaining loads, so the
            // count never reaches 37.
            try {
                // Both branches load the same numbers 036 to 071 into the same fields; only the
                // resource prefix differs.
                if (izBank2) {
                    soundId36 = mSoundPool.load(mainActivity, R.raw.z036, 1);

                    soundId37 = mSoundPool.load(mainActivity, R.raw.z037, 1);

                    soundId38 = mSoundPool.load(mainActivity, R.raw.z038, 1);

                    soundId39 = mSoundPool.load(mainActivity, R.raw.z039, 1);

                    soundId40 = mSoundPool.load(mainActivity, R.raw.z040, 1);

                    soundId41 = mSoundPool.load(mainActivity, R.raw.z041, 1);

                    soundId42 = mSoundPool.load(mainActivity, R.raw.z042, 1);

                    soundId43 = mSoundPool.load(mainActivity, R.raw.z043, 1);

                    soundId44 = mSoundPool.load(mainActivity, R.raw.z044, 1);

                    soundId45 = mSoundPool.load(mainActivity, R.raw.z045, 1);

                    soundId46 = mSoundPool.load(mainActivity, R.raw.z046, 1);

                    soundId47 = mSoundPool.load(mainActivity, R.raw.z047, 1);

                    soundId48 = mSoundPool.load(mainActivity, R.raw.z048, 1);

                    soundId49 = mSoundPool.load(mainActivity, R.raw.z049, 1);

                    soundId50 = mSoundPool.load(mainActivity, R.raw.z050, 1);

                    soundId51 = mSoundPool.load(mainActivity, R.raw.z051, 1);

                    soundId52 = mSoundPool.load(mainActivity, R.raw.z052, 1);

                    soundId53 = mSoundPool.load(mainActivity, R.raw.z053, 1);

                    soundId54 = mSoundPool.load(mainActivity, R.raw.z054, 1);

                    soundId55 = mSoundPool.load(mainActivity, R.raw.z055, 1);

                    soundId56 = mSoundPool.load(mainActivity, R.raw.z056, 1);

                    soundId57 = mSoundPool.load(mainActivity, R.raw.z057, 1);

                    soundId58 = mSoundPool.load(mainActivity, R.raw.z058, 1);

                    soundId59 = mSoundPool.load(mainActivity, R.raw.z059, 1);

                    soundId60 = mSoundPool.load(mainActivity, R.raw.z060, 1);

                    soundId61 = mSoundPool.load(mainActivity, R.raw.z061, 1);

                    soundId62 = mSoundPool.load(mainActivity, R.raw.z062, 1);

                    soundId63 = mSoundPool.load(mainActivity, R.raw.z063, 1);

                    soundId64 = mSoundPool.load(mainActivity, R.raw.z064, 1);

                    soundId65 = mSoundPool.load(mainActivity, R.raw.z065, 1);

                    soundId66 = mSoundPool.load(mainActivity, R.raw.z066, 1);

                    soundId67 = mSoundPool.load(mainActivity, R.raw.z067, 1);

                    soundId68 = mSoundPool.load(mainActivity, R.raw.z068, 1);

                    soundId69 = mSoundPool.load(mainActivity, R.raw.z069, 1);

                    soundId70 = mSoundPool.load(mainActivity, R.raw.z070, 1);

                    soundId71 = mSoundPool.load(mainActivity, R.raw.z071, 1);
                } else {
                    soundId36 = mSoundPool.load(mainActivity, R.raw.s036, 1);

                    soundId37 = mSoundPool.load(mainActivity, R.raw.s037, 1);

                    soundId38 = mSoundPool.load(mainActivity, R.raw.s038, 1);

                    soundId39 = mSoundPool.load(mainActivity, R.raw.s039, 1);

                    soundId40 = mSoundPool.load(mainActivity, R.raw.s040, 1);

                    soundId41 = mSoundPool.load(mainActivity, R.raw.s041, 1);

                    soundId42 = mSoundPool.load(mainActivity, R.raw.s042, 1);

                    soundId43 = mSoundPool.load(mainActivity, R.raw.s043, 1);

                    soundId44 = mSoundPool.load(mainActivity, R.raw.s044, 1);

                    soundId45 = mSoundPool.load(mainActivity, R.raw.s045, 1);

                    soundId46 = mSoundPool.load(mainActivity, R.raw.s046, 1);

                    soundId47 = mSoundPool.load(mainActivity, R.raw.s047, 1);

                    soundId48 = mSoundPool.load(mainActivity, R.raw.s048, 1);

                    soundId49 = mSoundPool.load(mainActivity, R.raw.s049, 1);

                    soundId50 = mSoundPool.load(mainActivity, R.raw.s050, 1);

                    soundId51 = mSoundPool.load(mainActivity, R.raw.s051, 1);

                    soundId52 = mSoundPool.load(mainActivity, R.raw.s052, 1);

                    soundId53 = mSoundPool.load(mainActivity, R.raw.s053, 1);

                    soundId54 = mSoundPool.load(mainActivity, R.raw.s054, 1);

                    soundId55 = mSoundPool.load(mainActivity, R.raw.s055, 1);

                    soundId56 = mSoundPool.load(mainActivity, R.raw.s056, 1);

                    soundId57 = mSoundPool.load(mainActivity, R.raw.s057, 1);

                    soundId58 = mSoundPool.load(mainActivity, R.raw.s058, 1);

                    soundId59 = mSoundPool.load(mainActivity, R.raw.s059, 1);

                    soundId60 = mSoundPool.load(mainActivity, R.raw.s060, 1);

                    soundId61 = mSoundPool.load(mainActivity, R.raw.s061, 1);

                    soundId62 = mSoundPool.load(mainActivity, R.raw.s062, 1);

                    soundId63 = mSoundPool.load(mainActivity, R.raw.s063, 1);

                    soundId64 = mSoundPool.load(mainActivity, R.raw.s064, 1);

                    soundId65 = mSoundPool.load(mainActivity, R.raw.s065, 1);

                    soundId66 = mSoundPool.load(mainActivity, R.raw.s066, 1);

                    soundId67 = mSoundPool.load(mainActivity, R.raw.s067, 1);

                    soundId68 = mSoundPool.load(mainActivity, R.raw.s068, 1);

                    soundId69 = mSoundPool.load(mainActivity, R.raw.s069, 1);

                    soundId70 = mSoundPool.load(mainActivity, R.raw.s070, 1);

                    soundId71 = mSoundPool.load(mainActivity, R.raw.s071, 1);
                }

                // The click is loaded whichever bank was chosen, making the 37th sample.
                clickSoundId = mSoundPool.load(mainActivity, R.raw.klik, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing else happens here, because readiness is decided by the listener counting
            // completions, not by the task ending.
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Acts only when the main activity's first-start flag is false. It then sets the ready flag,
     * shows "ок" after the prefix, plays the sample with pool ID 37, and finally calls AppInit.
     */
    public void LesStart() {
        if (!mainActivity.izFisrtStarted) {
            mainActivity.izZvukiGotov = true;
            Log.d("===MYSYST", "izZvukiGotov OK");

            mainActivity.sounds_ok.setText(lo_sounds + "ок");
            playSound(37);

            mainActivity.AppInit();
        }

    }

    private void createNewSoundPool() {
    }

    private void createOldSoundPool() {
    }

    /**
     * Opens the named asset and loads it with priority 1, returning the new sample ID. If opening
     * throws IOException, it prints the error, shows a short toast with the file name and returns
     * -1 instead of an ID.
     */
    private int loadSound(String fileName) {


        AssetFileDescriptor afd;
        try {
            afd = mAssetManager.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Не могу загрузить файл " + fileName, Toast.LENGTH_SHORT).show();
            return -1;
        }
        return mSoundPool.load(afd, 1);
    }

    /**
     * Threads are named sound-thread-1, sound-thread-2 and so on, given maximum priority and
     * marked daemon, so they do not keep the process's JVM alive.
     */
    public class SoundThreadFactory implements ThreadFactory {
        /**
         * Atomic so concurrent newThread calls each get a distinct number.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "sound-thread-" + threadNumber.getAndIncrement());
            // Установка приоритета потокам
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setDaemon(true);
            return thread;
        }
    }

}
