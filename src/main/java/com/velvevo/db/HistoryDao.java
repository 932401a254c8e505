/*
 * Stores search-history names in the historylist table of history.db via HistoryOpenHelper, one
 * statement per call. It offers the same operations as the commission history store, against its
 * own file and table.
 */
package com.velvevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HistoryDao {

    private Context mContext;
    private HistoryOpenHelper dbHelper;

    public HistoryDao(Context context) {
        mContext = context;
        // The file name "history.db" and version 1 are handed to the helper, which creates or
        // upgrades the table.
        dbHelper = new HistoryOpenHelper(mContext,"history.db", null, 1);
    }

    /**
     * 添加数据
     * @param name
     */
    public void insert(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The name is bound as an argument. A name that already exists is added again as another
        // row.
        db.execSQL("insert into historylist (name)values(?)", new Object[]{name});
        db.close();
    }

    /**
     * 删除数据
     */
    public void delete(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every matching row is removed, not just one.
        db.execSQL("delete from historylist where name=? ", new Object[]{name});
        db.close();
    }

    /**
     * 查询所有的数据
     */
    public ArrayList<String> findAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ArrayList<String> infos = new ArrayList<String>();
        if (db != null) {
            String sql = "select * from historylist";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    // Adding each row at the front returns the list reversed: rows x, y give [y,
                    // x].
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
        // The result is true when any row matches. Only the cursor is closed here.
        Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select name from historylist where name =?", new String[] { tempName });
        //判断是否有下一个
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    public void deleteDataAll(){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from historylist");
        db.close();
    }
}
