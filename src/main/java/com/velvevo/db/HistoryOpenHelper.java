package com.velvevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the goods search history database: table historylist with the searched word as column 0. */
public class HistoryOpenHelper extends SQLiteOpenHelper {

    public HistoryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the only column; readers take the word from column 0, so it must stay first.
        db.execSQL("create table historylist (name varchar(100))");
    }

    /**
     * Empty, so raising the version leaves the table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
