package king.james.bible.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDataBase {

    /**
     * Returns a cursor already on its first row, or null, with the cursor closed, when the query
     * gives no row.
     */
    protected static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        // A non-null result must be closed by the caller; a null result needs no close.
        if (cursor.moveToFirst()) {
            return cursor;
        }
        cursor.close();
        return null;
    }
}
