/*
 * Builds and runs the comment search for one chapter range. getParameters turns the user's text
 * into a SQL query over the comments table, with two placeholders for the chapter-id bounds. find
 * fills those placeholders from a chapter entry's child range, runs the query and stores the
 * matching comment ids on that entry.
 */
package king.james.bible.android.db.book.search;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookTable;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.utils.BiblePreferences;

public class SearchItemHelper {
    /**
     * These placeholders are left in the query by getParameters and replaced with numbers in find.
     */
    public static final String CHAPTER_MIN_SUB = "$ChapterMinSub";
    public static final String CHAPTER_MAX_SUB = "$ChapterMaxSub";

    public static CChapterFind find(SearchModel searchModel, SearchParameterModel searchParameterModel) {
        CChapterFind chapterFind = searchModel.getValueChapter();
        String query = searchParameterModel
                .getQuery()
                .replace(CHAPTER_MIN_SUB, chapterFind.getMinSub() + "")
                .replace(CHAPTER_MAX_SUB, chapterFind.getMaxSub() + "");

        Cursor cursor = BibleDataBase.getInstance().getDb().rawQuery(query, null);
        List<Integer> listSubChapter;
        if (cursor != null) {
            listSubChapter = new ArrayList<>();
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    int comment_id = cursor.getInt(cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_ID));
                    listSubChapter.add(comment_id);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // The entry's chapter list is replaced only when a cursor came back, and it may be
            // empty when nothing matched.
            chapterFind.setChapters(listSubChapter);
        }
        return chapterFind;
    }


    private static String getCommentsAppModeTable() {
        return BookTable.Comments.NAME;
    }

    public static SearchParameterModel getParameters(String textSearch, boolean exactPhrase, boolean searchTitle) {
        // Double quotes are doubled because each word goes inside a double-quoted LIKE pattern.
        // Percent signs are backslash-escaped so that they match literally.
        textSearch = textSearch.replace("\"", "\"\"").replace("%", "\\%");
        String[] wordsSearch;
        if (exactPhrase) {
            wordsSearch = new String[]{textSearch.toLowerCase()};
        } else
            wordsSearch = textSearch.toLowerCase().split(" ");
        String desiredTable = BookTable.Comments.COLUMN_TEXT;
        if (BiblePreferences.getInstance().isDevotional() && searchTitle) {
            desiredTable = BookTable.Comments.COLUMN_TITLE;
        }


        String query = "SELECT " + BookTable.Comments.COLUMN_ID + " FROM " + getCommentsAppModeTable() + " WHERE (";
        List<String> searchList = new ArrayList<>();
        for (int i = 0; i < wordsSearch.length; ++i) {
            // Words of one character and a bare escaped percent are skipped, so they add no
            // condition and are left out of the returned search list.
            if (wordsSearch[i].length() > 1 && !wordsSearch[i].equals("\\%")) {
                // join only after a condition was already added
                if (!searchList.isEmpty()) {
                    query += " AND ";
                }
                String q = "";
                if (wordsSearch[i].contains("\\%")) q = " escape '\\'";
                searchList.add(wordsSearch[i]);
                // For "50% off" with exactPhrase false, the words are 50\% and off, giving
                // UPPER(text) LIKE "%50\%%" escape '\' AND UPPER(text) LIKE "%off%".
                query += " UPPER(" + desiredTable + ") LIKE \"%" + wordsSearch[i] + "%\"" + q;
            }
        }

        query += " ) AND " + " (" + BookTable.Comments.COLUMN_CHAPTER_ID + " >= " + CHAPTER_MIN_SUB +
                " AND " + BookTable.Comments.COLUMN_CHAPTER_ID + " <= " + CHAPTER_MAX_SUB + ")";

        String[] search = new String[searchList.size()];
        return new SearchParameterModel(query, searchList.toArray(search));
    }
}
