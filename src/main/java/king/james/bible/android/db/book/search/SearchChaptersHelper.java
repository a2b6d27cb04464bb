/*
 * Builds the list of top-level chapter entries for a search, each with the range of ids of its
 * child rows. A first query selects rows whose parent id is 0, optionally narrowed by mode. Then
 * one aggregate query per entry finds the smallest and largest child id, which SearchItemHelper
 * later puts into its search query.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookTable;
import king.james.bible.android.model.CChapterFind;

public class SearchChaptersHelper {

    private SearchChaptersHelper() { }

    private static String getCchaptersAppModeTable() {
        return BookTable.Cchapters.NAME;
    }

    public static List<CChapterFind> getCChapterFindList(int mode) {
        List<CChapterFind> listChapters = new ArrayList<>();


        String q =
                "SELECT " +
                        BookTable.Cchapters.COLUMN_ID + "," +
                        BookTable.Cchapters.COLUMN_TITLE + " FROM " +
                        getCchaptersAppModeTable() +
                        " WHERE " +
                        BookTable.Cchapters.COLUMN_PARENT_ID + " = 0";


        // Modes 1 to 3 filter on the mode column, and a mode above 4 is taken as a row id. So mode
        // 2 adds "AND mode = 2", mode 7 adds "AND _id = 7", and 0, 4 or a negative value adds no
        // filter.
        if (mode > 0 && mode < 4) {
            q += " AND " + BookTable.Cchapters.COLUMN_MODE + " = " + mode;
        }
        if (mode > 4) {
            q += " AND " + BookTable.Cchapters.COLUMN_ID + " = " + mode;
        }

        Cursor cursor = BibleDataBase.getInstance().getDb().rawQuery(q, null);
        if (cursor != null) {
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    CChapterFind chapter = new CChapterFind();
                    chapter.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BookTable.Cchapters.COLUMN_ID)));
                    chapter.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(BookTable.Cchapters.COLUMN_TITLE)));
                    listChapters.add(chapter);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }


        // Runs one query per entry, so the cost grows with the number of top-level rows.
        for (int i = 0; i < listChapters.size(); i++) {
            String q2 =
                    "SELECT min(" +
                            BookTable.Cchapters.COLUMN_ID +
                            "),max(" +
                            BookTable.Cchapters.COLUMN_ID +
                            ") FROM " +
                            getCchaptersAppModeTable() +
                            " WHERE " +
                            BookTable.Cchapters.COLUMN_PARENT_ID +
                            " = ";


            Cursor cursor2 = BibleDataBase.getInstance().getDb().rawQuery(q2 + listChapters.get(i).getId(), null);
            // min and max stay 0 when no cursor comes back.
            int min = 0, max = 0;
            if (cursor2 != null) {
                // The min/max aggregate returns a single row, so the loop body runs once. Its
                // columns are looked up by the literal expression text, min(_id) and max(_id).
                if (!cursor2.isClosed() && cursor2.moveToFirst()) {
                    do {
                        min = cursor2.getInt(cursor2.getColumnIndexOrThrow("min(" + BookTable.Cchapters.COLUMN_ID + ")"));
                        max = cursor2.getInt(cursor2.getColumnIndexOrThrow("max(" + BookTable.Cchapters.COLUMN_ID + ")"));
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            }
            listChapters.get(i).setMinSub(min);
            listChapters.get(i).setMaxSub(max);
            listChapters.get(i).setCount(0);

        }
        return listChapters;
    }

}
