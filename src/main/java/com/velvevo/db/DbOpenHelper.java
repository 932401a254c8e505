/*
 * Opens the chat database as one shared helper per process. On first open it creates a users table
 * keyed by username and an invitation table with an auto-increment id and an unread flag, which
 * UserDao and InviteMessgeDao query by these table names.
 */
package com.velvevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Chat database: the guide's contacts and the contact invitations.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "chat.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * These names have package access so the DAOs in this package can build their queries with
     * them.
     */
    static final String USER_TABLE = "users";
    static final String INVITE_TABLE = "invite_messages";
    /**
     * This one helper is shared by every DAO.
     */
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        // The application context is used, so the static instance does not keep an Activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized keeps two threads from each creating a helper on the first call. Later calls
     * return the same object.
     */
    public synchronized static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because username is the primary key, inserting a row with the same name fails, and
        // replace overwrites it instead.
        db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        // The unread column holds 1 for an unread invitation, which is what getUnreadMessagesCount
        // counts.
        db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, unread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
