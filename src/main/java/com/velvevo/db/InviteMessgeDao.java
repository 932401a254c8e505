/*
 * Reads the invitation table of the shared chat database through the singleton helper.
 */
package com.velvevo.db;

import android.content.Context;
import android.database.Cursor;

/**
 * Contact invitations received through chat, kept in the chat database.
 */
public class InviteMessgeDao {
    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public int getUnreadMessagesCount() {
        // The value 1 is bound as a parameter. SQLite's type affinity makes it match integer rows
        // stored as 1.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select count(*) from " + DbOpenHelper.INVITE_TABLE + " where unread = ?", new String[]{"1"});
        // count(*) always yields one row, but 0 is returned if the cursor is somehow empty.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }
}
