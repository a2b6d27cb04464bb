/*
 * Turns rows from Android database cursors into the app's model objects, and reshapes titles for
 * the toolbar. Each create method reads one row at the cursor's current position. It looks up
 * columns by the names in BookTable, so the caller must first move the cursor onto a row, and the
 * query must select those columns. createBookSpanPositionMap then groups spans built this way by
 * their position.
 */
package king.james.bible.android.db.book;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;

public class BookModelBuilder {
    public static final String CHAPTER_TEXT = "Chapter";

    private static final String INTRO_TEXT = "Intro";
    private static final String INTRODUCTION_TEXT = "Introduction";

    private BookModelBuilder() { }

    /**
     * Reads the base comment fields every time. The month, day and day-part fields are filled only
     * in devotional mode, and only through getIntValue, so a query without those columns still
     * yields a comment with them left at 0.
     */
    public static Comment createComment(Cursor cursor) {
        Comment comment = new Comment();

        comment.setId(cursor.getLong(cursor.getColumnIndex(BookTable.Comments.COLUMN_ID)));
        comment.setChapterId(cursor.getLong(cursor.getColumnIndex(BookTable.Comments.COLUMN_CHAPTER_ID)));
        comment.setTitle(cursor.getString(cursor.getColumnIndex(BookTable.Comments.COLUMN_TITLE)));
        comment.setText(cursor.getString(cursor.getColumnIndex(BookTable.Comments.COLUMN_TEXT)));
        comment.setRank(cursor.getInt(cursor.getColumnIndex(BookTable.Comments.COLUMN_RANK)));

        if (BiblePreferences.getInstance().isDevotional()) {
                comment.setMonth(getIntValue(cursor, BookTable.Comments.COLUMN_MONTH));

                comment.setDay(getIntValue(cursor, BookTable.Comments.COLUMN_DAY));

                comment.setDayPart(getIntValue(cursor, BookTable.Comments.COLUMN_DAY_PART));
        }

        return comment;
    }

    /**
     * Returns 0 instead of passing on any exception from the column lookup or the read, which
     * covers a column the cursor does not contain.
     */
    private static int getIntValue(Cursor cursor, String fieldName) {
        int value = 0;
        try {
            value = cursor.getInt(cursor.getColumnIndex(fieldName));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Groups spans by getPosition and keeps input order inside each list: positions 3, 5, 3 give
     * {3: [first, third], 5: [second]}. An empty input gives an empty map.
     */
    public static Map<Integer, List<BookSpan>> createBookSpanPositionMap(List<BookSpan> bookSpanList) {
        Map<Integer, List<BookSpan>> map = new HashMap<>();

        for (BookSpan bookSpan : bookSpanList) {
            if (map.containsKey(bookSpan.getPosition())) {
                map.get(bookSpan.getPosition()).add(bookSpan);
            } else {
                List<BookSpan> list = new ArrayList<>();
                list.add(bookSpan);
                map.put(bookSpan.getPosition(), list);
            }
        }

        return map;
    }

    /**
     * Reads one cchapters row. The cursor must include every column named here, because
     * getColumnIndex returns -1 for a missing column and the read then fails.
     */
    public static CChapter createCchapter(Cursor cursor) {

        CChapter cchapter = new CChapter();

        cchapter.setId(cursor.getLong(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_ID)));
        cchapter.setParentId(cursor.getInt(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_PARENT_ID)));
        cchapter.setTitle(cursor.getString(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_TITLE)));
        cchapter.setShortTitle(cursor.getString(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_SHORT_TITLE)));
        cchapter.setMode(cursor.getInt(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_MODE)));
        cchapter.setRank(cursor.getInt(cursor.getColumnIndex(BookTable.Cchapters.COLUMN_RANK)));

        return cchapter;
    }

    /**
     * Removes every occurrence of Chapter and turns Introduction into a space plus Intro, so
     * "Chapter 12" becomes " 12" and "Introduction" becomes " Intro". The leading space is kept.
     */
    public static String getToolbarTitle(String fullTitle) {
        return fullTitle.replace(CHAPTER_TEXT, "").replace(INTRODUCTION_TEXT, " " + INTRO_TEXT);
    }

    public static BookSpan createBookSpan(Cursor cursor) {
        BookSpan bookSpan = new BookSpan();

        bookSpan.setId(cursor.getLong(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_ID)));
        bookSpan.setChapterId(cursor.getLong(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_CHAPTER_ID)));
        bookSpan.setChapterRootId(cursor.getLong(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_CHAPTER_ROOT_ID)));
        bookSpan.setCommentId(cursor.getLong(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_COMMENT_ID)));
        bookSpan.setPosition(cursor.getInt(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_POSITION)));
        bookSpan.setDate(cursor.getLong(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_DATE)));
        bookSpan.setStartPosition(cursor.getInt(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_START_POSITION)));
        bookSpan.setEndPosition(cursor.getInt(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_END_POSITION)));
        bookSpan.setText(cursor.getString(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_TEXT)));
        // The span type is stored as text and mapped back to an enum constant by
        // BookSpanType.getEnum.
        bookSpan.setBookSpanType(
                BookSpanType.getEnum(cursor.getString(cursor.getColumnIndex(BookTable.BookSpan.COLUMN_TYPE_STR))));

        return bookSpan;
    }
}
