package com.elnenia.pianizatoreng;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * база мелодий поставляется готовой в res/raw/melodies.db и копируется на место базы приложения
 * */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tied to the build's version code, so every new build treats an installed copy as older and
     * copies the bundled file again.
     */
    private static final int DB_VERSION = BuildConfig.VERSION_CODE;
    private final Context mContext;
    private final File dbFile;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
        mContext = context;
        dbFile = context.getDatabasePath(name);
    }

    /**
     * Copies the bundled database when there is none yet or the one there is from an older
     * version. The copy gets this version when getReadableDatabase() first opens it.
     */
    public void updateDataBase() throws IOException {
        if (dbFile.exists()) {
            SQLiteDatabase staraya = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            int versiya = staraya.getVersion();
            // Closed before the version check, so the file is not held open while it is
            // overwritten below.
            staraya.close();
            if (versiya >= DB_VERSION) return;
        }
        // The databases directory may not exist before any database was opened, and
        // FileOutputStream would then fail.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getResources().openRawResource(R.raw.melodies);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * The tables and rows come with the copied file, so there is nothing to create or migrate
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
