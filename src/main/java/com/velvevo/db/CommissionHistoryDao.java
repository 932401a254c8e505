/*
 * Keeps a list of name strings in the commissionhistorylist table of commissionhistory.db through
 * CommissionHistoryOpenHelper. Each method gets its own database handle from the helper and runs
 * one statement, so calls need no set order.
 */
package com.velvevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CommissionHistoryDao {

    private Context mContext;
    private CommissionHistoryOpenHelper dbHelper;

    public CommissionHistoryDao(Context context) {
        mContext = context;
        // The database file name and schema version 1 go to the helper, which owns table creation
        // and upgrades.
        dbHelper = new CommissionHistoryOpenHelper(mContext,"commissionhistory.db", null, 1);
    }

    /**
     * 提成添加数据
     * @param name
     */
    public void insert(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Nothing here rejects a name that is already stored, so duplicates are kept; hasData
        // reports whether a name exists.
        db.execSQL("insert into commissionhistorylist (name)values(?)", new Object[]{name});
        db.close();
    }

    /**
     * 提成删除数据
     */
    public void delete(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with that name, so all duplicates go in one call.
        db.execSQL("delete from commissionhistorylist where name=? ", new Object[]{name});
        db.close();
    }

    /**
     * 提成查询所有的数据
     */
    public ArrayList<String> findAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ArrayList<String> infos = new ArrayList<String>();
        if (db != null) {
            String sql = "select * from commissionhistorylist";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    // Inserting at index 0 reverses the query order: rows a, b, c come back as [c,
                    // b, a]. getString(0) reads whichever column select * returns first.
                    infos.add(0, name);
                }
                cursor.close();
            }
            db.close();
        }
        return infos;
    }

    //判断数据库中是否含有
    public boolean hasData(String tempName) {
        // moveToNext is true when at least one row matches, whatever the number of duplicates.
        Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select name from commissionhistorylist where name =?", new String[] { tempName });
        //判断是否有下一个
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    public void deleteDataAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from commissionhistorylist");
        db.close();
    }
}
