/*
 * Writes and reads the contact table of the shared chat database. Saving replaces the whole table
 * in one transaction, and reading returns the usernames sorted.
 */
package com.velvevo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's chat contacts, kept in the chat database.
 */
public class UserDao {
    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Replaces the stored contacts with exactly this list. Passing an empty list clears the table,
     * and passing null throws after the transaction has started.
     */
    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Inside the transaction, the delete and every insert commit together. If any step throws,
        // endTransaction rolls back and the old contacts stay.
        db.beginTransaction();
        try {
            // Every row is cleared first, so contacts missing from the new list do not remain.
            db.delete(DbOpenHelper.USER_TABLE, null, null);
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("nick", user.getNickname());
                values.put("avatar", user.getAvatar());
                // replace deduplicates by the username primary key. If the list holds the same
                // name twice, the later entry wins.
                db.replace(DbOpenHelper.USER_TABLE, null, values);
            }
            // Without this call, endTransaction would roll back all the changes.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns only usernames, in ascending order, or an empty list when no contacts are stored.
     */
    public List<String> getContactList() {
        List<String> names = new ArrayList<String>();
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select username from " + DbOpenHelper.USER_TABLE + " order by username", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
