/*
 * Opens the SQLite database "urlsdatabase" at version 1, which holds one table urls(urlID primary
 * key, distName, studentName). getUrls reads every row into a UrlEntry in column order: id, then
 * distName as the URL, then studentName as the place label. getUrlCount returns the number of
 * rows, which DeleteClickListener uses to decide which work to cancel. onUpgrade drops and
 * recreates the table, so stored rows are lost when the version number rises.
 */
package app.centers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UrlDatabase extends SQLiteOpenHelper {

    public UrlDatabase(Context context){
        super(context,"urlsdatabase",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS urls(urlID INTEGER (10) PRIMARY KEY , distName TEXT , studentName TEXT)");

    }

    public List<UrlEntry> getUrls(){
        List<UrlEntry> list = new ArrayList<UrlEntry>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM urls", null);

        // For an empty table, moveToFirst is false, so an empty list is returned and only the
        // cursor is closed. When rows exist, the finally block closes the database even if
        // building an entry throws.
        if(cursor.moveToFirst())
        {
            try {
                do {
                    // Columns 0, 1 and 2 rely on SELECT * returning urlID, distName and
                    // studentName in table order.
                    list.add(new UrlEntry(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2)));
                }while(cursor.moveToNext());
            } finally {
                db.close();
            }

        }
        cursor.close();
        return list;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS urls");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS urls(urlID INTEGER (10) PRIMARY KEY , distName TEXT , studentName TEXT)");

    }

    public int getUrlCount(){
        String countQuery = "SELECT  * FROM " + "urls";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count is the number of rows the cursor holds, so a table with 3 rows gives 3.
        int count = cursor.getCount();
        cursor.close();
        return count;


    }
}
