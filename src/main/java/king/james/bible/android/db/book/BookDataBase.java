/*
 * Reads and writes Bible comments, the chapter tree (cchapters) and the spans attached to comments
 * (book_span) through static methods that take the caller's SQLiteDatabase. Comment reads attach
 * the comment's span map, and chapter reads walk the parent_id chain up to the root to build a
 * combined toolbar title. Static state is shared across calls: a cache of root-span ids per
 * comment, two caches of child-chapter lists (one per app mode), and one lazily created search
 * helper. createBookSpan, updateBookSpan, deleteBookSpanByIds and deleteBookSpan close the handle
 * they were given, so a caller must open a new one before the next call.
 */
package king.james.bible.android.db.book;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import king.james.bible.android.db.BaseDataBase;
import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.db.service.DayService;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;
import king.james.bible.android.utils.BiblePreferences;

/**
 * Most readers use the current row of a non-null cursor from rawQuery without moving it first.
 * They rely on rawQuery returning null for no rows and otherwise a cursor already on its first
 * row. getCommentPosition is the only method that calls db.rawQuery directly and moves to the
 * first row itself.
 */
public class BookDataBase extends BaseDataBase {
    /**
     * Maps a comment id to the _id of its root span, which is the row with position -1.
     * deleteBookSpan drops the entry for its comment so a later lookup queries the table again.
     * deleteAllBookSpan and deleteBookSpanByIds empty it along with the rows.
     */
    private static HashMap<Long, Long> listBookSpanRoot = new HashMap<Long, Long>();
    /**
     * Child-chapter lists keyed by parent chapter id, used while isDevotional() is false.
     * getChaptersBookList fills it and initChapterShortNameMap replaces it.
     */
    private static Map<Long, List<ChapterShortNameAndMode>> chapterShortNameMap = new HashMap<Long, List<ChapterShortNameAndMode>>();
    /**
     * Devotional-mode counterpart of chapterShortNameMap. It is filled only while isDevotional()
     * is true, so each mode keeps its own lists.
     */
    private static Map<Long, List<ChapterShortNameAndMode>> chapterDevotionalsShortNameMap = new HashMap<Long, List<ChapterShortNameAndMode>>();
    /**
     * Created on first use by initFindAsyncHelper. After that, the same instance serves every
     * search start and stop.
     */
    private static FindAsyncHelper mFindHelper;

    /**
     * Never instantiated; every member is static.
     */
    private BookDataBase() {}

    /**
     * OFFSET picks the row at 0-based index position in the order the query returns rows, with no
     * ORDER BY; position 0 gives the first row. Returns null when no row comes back. The span map
     * is built from getSpanList(db, commentId), so the comment's root span is not in it.
     */
    public static Comment readCommentByPosition(SQLiteDatabase db, long position) {
        Comment mComment = null;
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getCommentsAppModeTable() + " LIMIT 1 OFFSET " + position, null);
        if (cursor != null && !cursor.isClosed()) {
            mComment = BookModelBuilder.createComment(cursor);
            if (mComment != null) {
                mComment.setBookSpanPositionMap(BookModelBuilder.createBookSpanPositionMap(getSpanList(db, mComment.getId())));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return mComment;
    }

    /**
     * The position > -1 filter leaves out the root span, which getBookSpanRoot fetches separately.
     * The do-while reads the current row before calling moveToNext, and a null cursor yields an
     * empty list.
     */
    public static List<BookSpan> getSpanList(SQLiteDatabase db, long commentId) {
        List<BookSpan> mBookSpanList = new ArrayList<BookSpan>();
        String[] args = {Long.toString(commentId)};
        String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE comment_id = ? AND position> -1";
        Cursor mCur = rawQuery(db, sql, args);
        if (mCur != null) {
            do {
                mBookSpanList.add(BookModelBuilder.createBookSpan(mCur));
            } while (mCur.moveToNext());
            if (!mCur.isClosed())
                mCur.close();
        }
        return mBookSpanList;
    }

    /**
     * Returns null when no comment is found at that position, or when its chapter id is 0, which
     * marks a comment with no chapter.
     */
    public static CChapter readRootParentByPosition(SQLiteDatabase db, long position) {
        CChapter chapter = null;
        Comment mComment = readCommentByPosition(db, position);
        if (mComment != null && mComment.getChapterId() != 0) {
            chapter = readRootParentByChapterId(db, mComment.getChapterId());
        }
        return chapter;
    }

    /**
     * Returns the top chapter (parent_id 0) with its toolbar title set to the titles of the whole
     * chain, root first. For example, chapter 12 with parent 3, where chapter 3 has parent 0,
     * gives root 3 with title T(3)+T(12), where T is getToolbarTitle. If any chapter in the chain
     * is missing, the result is null.
     */
    public static CChapter readRootParentByChapterId(SQLiteDatabase db, long idChapter) {
        long chapterId = idChapter;
        CChapter mCChapter = null;
        boolean findParent = false;
        String toolbarTitle = "";
        // Walk up the parent chain, prepending each title, until the root chapter is reached
        while (!findParent) {
            Cursor cursor = rawQuery(db, "SELECT * FROM " + getCchaptersAppModeTable() + " WHERE _id = " + chapterId, null);
            if (cursor == null)
                return null;
            mCChapter = BookModelBuilder.createCchapter(cursor);
            cursor.close();
            if (mCChapter != null) {
                chapterId = mCChapter.getParentId();
                // Prepending rather than appending puts the root's part first once the loop
                // reaches the top.
                toolbarTitle = BookModelBuilder.getToolbarTitle(mCChapter.getTitle()) + toolbarTitle;
                if (chapterId == 0) {
                    findParent = true;
                }
            } else {
                return null;
            }
        }
        // Only the returned root carries the built title; the intermediate chapters are dropped.
        mCChapter.setToolbarTitle(toolbarTitle);
        return mCChapter;
    }

    /**
     * A cache hit returns without touching the table. A null cursor gives -1 and caches nothing,
     * so the next call queries again. The _id is read with getInt before being widened to long.
     */
    public static long getBookSpanRoot(SQLiteDatabase db, long commentId) {
        long rootSpanId;
        if (listBookSpanRoot.size() > 0) {
            Long value = listBookSpanRoot.get(commentId);
            if (value != null)
                return value;
        }

        // The root span of a comment is stored with position -1
        String[] args = {Long.toString(commentId)};
        String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE comment_id = ? AND position= -1";
        Cursor mCur = rawQuery(db, sql, args);
        if (mCur == null) {
            rootSpanId = -1;
        } else {
            long parent = mCur.getInt(mCur.getColumnIndexOrThrow("_id"));
            listBookSpanRoot.put(commentId, parent);
            if (!mCur.isClosed())
                mCur.close();
            rootSpanId = parent;
        }
        return rootSpanId;
    }

    /**
     * Counts the comments table, the same table getBookTotalPagesCount counts, so both give the
     * same number.
     */
    public static int getDevotionalTotalPagesCount(SQLiteDatabase db) {
        return getTableRecordsCount(db, "comments");
    }

    public static int getBookTotalPagesCount(SQLiteDatabase db) {
        return getTableRecordsCount(db, "comments");
    }

    /**
     * tableName goes into the SQL text as is; the callers in this class only pass the constant
     * "comments".
     */
    private static int getTableRecordsCount(SQLiteDatabase db, String tableName) {
        int count = 0;
        Cursor cursor = rawQuery(db, "SELECT COUNT (*) FROM " + tableName, null);
        if (cursor != null) {
            count = cursor.getInt(0);
            if (!cursor.isClosed()) cursor.close();
        }
        return count;
    }

    /**
     * createSpanBook and createSpanDevotional both insert into book_span, whatever the current
     * mode.
     */
    public static long createSpanBook(SQLiteDatabase db, BookSpan bookSpan) {
        return createBookSpan(db, bookSpan, "book_span");
    }

    public static long createSpanDevotional(SQLiteDatabase db, BookSpan bookSpan) {
        return createBookSpan(db, bookSpan, "book_span");
    }

    public static long createBookSpan(SQLiteDatabase db, BookSpan bookSpan) {
        return createBookSpan(db, bookSpan, getBookSpanAppModeTable());
    }

    /**
     * The span receives the new row id, which Android's insert sets to -1 on failure. The handle
     * is closed afterwards, including when the insert fails.
     */
    public static long createBookSpan(SQLiteDatabase db, BookSpan bookSpan, String bookSpanAppModeTable) {
        long id = db.insert(bookSpanAppModeTable, null, getBookSpanContentValues(bookSpan));
        db.close();
        bookSpan.setId(id);
        return id;
    }

    /**
     * Both modes resolve to book_span, so callers get the same table either way.
     */
    private static String getBookSpanAppModeTable() {
        if (BiblePreferences.getInstance().isDevotional())
            return "book_span";
        return "book_span";
    }

    /**
     * The type is stored as its enum name(); the type queries below match against type_str.
     */
    private static ContentValues getBookSpanContentValues(BookSpan bookSpan) {
        ContentValues values = new ContentValues();
        values.put("comment_id", bookSpan.getCommentId());
        values.put("chapter_id", bookSpan.getChapterId());
        values.put("chapter_root_id", bookSpan.getChapterRootId());
        values.put("position", bookSpan.getPosition());
        values.put("date", bookSpan.getDate());
        values.put("start_position", bookSpan.getStartPosition());
        values.put("end_position", bookSpan.getEndPosition());
        values.put("text", bookSpan.getText());
        values.put("type_str", bookSpan.getBookSpanType().name());
        return values;
    }

    /**
     * db.update returns the number of rows changed, not an id: 0 when no row has that _id. The
     * handle is closed afterwards.
     */
    public static long updateBookSpan(SQLiteDatabase db, BookSpan bookSpan) {
        long id = db.update(getBookSpanAppModeTable(), getBookSpanContentValues(bookSpan), "_id = ?",
                new String[]{String.valueOf(bookSpan.getId())});
        db.close();
        return id;
    }

    /**
     * Deletes every span whose _id is in ids, as a single parameterized statement. Closes db
     * afterwards and empties the root-span cache, as the ids do not tell which comments lost theirs.
     */
    public static void deleteBookSpanByIds(SQLiteDatabase db, Collection<Long> ids) {
        String[] selectionArgs = new String[ids.size()];
        int item = 0;
        for (Long id : ids) {
            selectionArgs[item++] = id.toString();
        }
        // The placeholder count comes from ids.size(), matching the length of selectionArgs built
        // above.
        db.delete(getBookSpanAppModeTable(), "_id IN (" + makeMultipleRestriction(ids.size()) + ")", selectionArgs);
        db.close();
        listBookSpanRoot.clear();
    }

    /**
     * Builds a list of placeholders; count 3 gives ",?,?,?", and removing the first comma leaves
     * "?,?,?". A count of 0 returns the empty string.
     */
    protected static String makeMultipleRestriction(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(",").append("?");
        return sb.toString().replaceFirst(",", "");
    }

    /**
     * Only the cache entry for commentId is dropped, so commentId must be the comment that owns
     * span id for the cache to keep matching the table.
     */
    public static void deleteBookSpan(SQLiteDatabase db, long id, long commentId) {
        db.delete(getBookSpanAppModeTable(), "_id = ?", new String[]{String.valueOf(id)});
        db.close();
        listBookSpanRoot.remove(commentId);
    }

    /**
     * Returns null when no span has that _id.
     */
    public static BookSpan getBookSpan(SQLiteDatabase db, long id) {
        String[] args = {Long.toString(id)};
        String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE _id = ?";
        Cursor mCur = rawQuery(db, sql, args);
        BookSpan span;
        if (mCur == null) {
            span = null;
        } else {
            span = BookModelBuilder.createBookSpan(mCur);
            if (!mCur.isClosed())
                mCur.close();
        }
        return span;
    }

    /**
     * Same steps as readCommentByPosition, but the row is chosen by _id, which is concatenated
     * into the SQL as a number.
     */
    public static Comment readCommentById(SQLiteDatabase db, long id) {
        Comment mComment = null;
        Cursor cursor = rawQuery(db, "SELECT * FROM " + getCommentsAppModeTable() + " WHERE _id = " + id, null);
        if (cursor != null && !cursor.isClosed()) {
            mComment = BookModelBuilder.createComment(cursor);
            if (mComment != null) {
                mComment.setBookSpanPositionMap(BookModelBuilder.createBookSpanPositionMap(getSpanList(db, mComment.getId())));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return mComment;
    }

    /**
     * Counts the comments with a smaller _id, giving a 0-based index. With ids 5, 8 and 9, id 9
     * gives 2, the OFFSET readCommentByPosition needs to reach that row.
     */
    public static int readCommentPosition(SQLiteDatabase db, long id) {
        int count = 0;
        Cursor cursor = rawQuery(db, "SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE _id < " + id, null);
        if (cursor != null) {
            count = cursor.getInt(0);
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Both modes resolve to the comments table.
     */
    private static String getCommentsAppModeTable() {
        if (BiblePreferences.getInstance().isDevotional())
            return "comments";
        return "comments";
    }

    /**
     * Both modes resolve to the cchapters table.
     */
    private static String getCchaptersAppModeTable() {
        if (BiblePreferences.getInstance().isDevotional())
            return "cchapters";
        return "cchapters";
    }

    public static List<BookSpan> getAllHighlights(SQLiteDatabase db) {
        return getListBookSpan(db, BookSpanType.getHighlights());
    }

    /**
     * Binds one placeholder per type string. An empty array makes makePlaceholders throw before
     * any query runs.
     */
    private static List<BookSpan> getListBookSpan(SQLiteDatabase db, String[] bookSpanTypes) {
        List<BookSpan> mBookSpanList = new ArrayList<BookSpan>();
        String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE type_str IN (" + makePlaceholders(bookSpanTypes.length) + ")";
        Cursor mCur = rawQuery(db, sql, bookSpanTypes);
        if (mCur != null) {
            do {
                mBookSpanList.add(BookModelBuilder.createBookSpan(mCur));
            } while (mCur.moveToNext());
            if (!mCur.isClosed())
                mCur.close();
        }
        return mBookSpanList;
    }

    /**
     * len 3 starts from "?" and appends ",?" twice, giving "?,?,?". The buffer capacity len*2-1
     * matches that length exactly.
     */
    private static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    public static List<BookSpan> getAllBookmarks(SQLiteDatabase db) {
        return getListBookSpan(db, BookSpanType.Bookmark);
    }

    /**
     * The argument is the type's string form ("" + bookSpanType), matched against type_str.
     */
    private static List<BookSpan> getListBookSpan(SQLiteDatabase db, BookSpanType bookSpanType) {
        List<BookSpan> mBookSpanList = new ArrayList<BookSpan>();
        String[] args = {"" + bookSpanType};
        String sql = "SELECT * FROM " + getBookSpanAppModeTable() + " WHERE type_str = ?";
        Cursor mCur = rawQuery(db, sql, args);
        if (mCur != null) {
            do {
                mBookSpanList.add(BookModelBuilder.createBookSpan(mCur));
            } while (mCur.moveToNext());
            if (!mCur.isClosed())
                mCur.close();
        }
        return mBookSpanList;
    }

    public static List<BookSpan> getAllNotes(SQLiteDatabase db) {
        return getListBookSpan(db, BookSpanType.Note);
    }

    /**
     * Checks the cache for the current mode first. On a hit, the cached list object itself is
     * returned, so a caller that changes it changes later results too.
     */
    public static List<ChapterShortNameAndMode> getChaptersBookList(SQLiteDatabase db, long parent) {
        if (BiblePreferences.getInstance().isDevotional()) {
            if (chapterDevotionalsShortNameMap.containsKey(parent))
                return chapterDevotionalsShortNameMap.get(parent);
        } else {
            if (chapterShortNameMap.containsKey(parent))
                return chapterShortNameMap.get(parent);
        }
        List<ChapterShortNameAndMode> list = new ArrayList<ChapterShortNameAndMode>();
        Cursor cursor = getChaptersBookListCursor(db, parent);
        // A null cursor returns a fresh empty list that is not cached, so the next call for the
        // same parent queries again.
        if (cursor == null)
            return list;
        do {
            String shortTitle = cursor.getString(cursor.getColumnIndexOrThrow("short_title"));
            String longTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            int mode = cursor.getInt(cursor.getColumnIndexOrThrow("mode"));
            // _id is read as int and stored in ChapterShortNameAndMode as such.
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            list.add(new ChapterShortNameAndMode(shortTitle, longTitle, mode, id));
        } while (cursor.moveToNext());
        if (!cursor.isClosed())
            cursor.close();
        // The mode is read again here, so the list goes into whichever cache matches the mode at
        // the time of storing.
        if (BiblePreferences.getInstance().isDevotional()) {
            chapterDevotionalsShortNameMap.put(parent, list);
        } else {
            chapterShortNameMap.put(parent, list);
        }
        return list;
    }

    /**
     * Replaces both caches and then loads only the top-level list (parent 0), and only for the
     * current mode.
     */
    public static void initChapterShortNameMap(SQLiteDatabase db) {
        chapterShortNameMap = new HashMap<Long, List<ChapterShortNameAndMode>>();
        chapterDevotionalsShortNameMap = new HashMap<Long, List<ChapterShortNameAndMode>>();
        BookDataBase.getChaptersBookList(db, 0);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor getChaptersBookListCursor(SQLiteDatabase db, long parent) {
        String[] args = {Long.toString(parent)};
        String sql = "SELECT * FROM " + getCchaptersAppModeTable() + " WHERE parent_id = ?";
        return rawQuery(db, sql, args);
    }

    /**
     * Returns null when the count query yields no cursor. The slider position is set only when the
     * chapter has exactly one comment.
     */
    public static ContentComment getChapterCommentCount(SQLiteDatabase db, long chapterId) {
        String[] args = {Long.toString(chapterId)};
        String sql = "SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ?";
        Cursor cursor = rawQuery(db, sql, args);
        if (cursor == null)
            return null;
        ContentComment contentComment = new ContentComment(0, 0);
        int count = cursor.getInt(0);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        contentComment.setCount(count);
        if (count == 1) {
            // With one comment, its id is turned into its 0-based index among all comments; for
            // example, an id with 40 smaller ids gives slider position 40.
            long firstCommentId = getFirstCommentId(db, chapterId);
            contentComment.setSliderPosition(BookDataBase.readCommentPosition(db, firstCommentId));
        }
        return contentComment;
    }

    /**
     * LIMIT 1 with no ORDER BY takes whichever matching row the query returns first; 0 means no
     * comment in the chapter.
     */
    public static long getFirstCommentId(SQLiteDatabase db, long chapterId) {
        String[] args = {Long.toString(chapterId)};
        String sql = "SELECT _id FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ? LIMIT 1";
        Cursor cursor = rawQuery(db, sql, args);
        long id;
        if (cursor == null) {
            id = 0;
        } else {
            id = cursor.getLong(cursor.getColumnIndex("_id"));
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Unlike readCommentById, no span map is attached, and rows the builder returns as null are
     * skipped.
     */
    public static List<Comment> getCommentList(SQLiteDatabase db, long chapterId) {
        String[] args = {Long.toString(chapterId)};
        String sql = "SELECT * FROM " + getCommentsAppModeTable() + " WHERE chapter_id = ?";
        List<Comment> mCommentList = new ArrayList<Comment>();
        Cursor cursor = rawQuery(db, sql, args);
        if (cursor == null || cursor.isClosed())
            return mCommentList;
        do {
            Comment comment = BookModelBuilder.createComment(cursor);
            if (comment != null) {
                mCommentList.add(comment);
            }
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return mCommentList;
    }

    /**
     * deleteAllSpanBook and deleteAllSpanDevotional both empty book_span.
     */
    public static void deleteAllSpanBook(SQLiteDatabase db) {
        deleteAllBookSpan(db, "book_span");
    }

    public static void deleteAllSpanDevotional(SQLiteDatabase db) {
        deleteAllBookSpan(db, "book_span");
    }

    public static void deleteAllBookSpan(SQLiteDatabase db) {
        deleteAllBookSpan(db, getBookSpanAppModeTable());
    }

    /**
     * Leaves the handle open, unlike the single-span writes, and clears the whole root-span cache
     * because every root row is gone.
     */
    public static void deleteAllBookSpan(SQLiteDatabase db, String bookSpanAppModeTable) {
        db.execSQL("DELETE FROM " + bookSpanAppModeTable);
        listBookSpanRoot.clear();
    }

    /**
     * Passes a String, so this calls getSpanList(db, String), which returns every row, not the
     * per-comment getSpanList(db, long).
     */
    public static List<BookSpan> getSpanListBook(SQLiteDatabase db) {
        return getSpanList(db, "book_span");
    }

    public static List<BookSpan> getSpanListDevotional(SQLiteDatabase db) {
        return getSpanList(db, "book_span");
    }

    public static List<BookSpan> getSpanList(SQLiteDatabase db) {
        return getSpanList(db, getBookSpanAppModeTable());
    }

    /**
     * Returns every span of every comment, root spans (position -1) included.
     */
    public static List<BookSpan> getSpanList(SQLiteDatabase db, String bookSpanAppModeTable) {
        String[] args = new String[]{};
        String sql = "SELECT * FROM " + bookSpanAppModeTable;
        List<BookSpan> mBookSpanList = new ArrayList<BookSpan>();
        Cursor mCur = rawQuery(db, sql, args);
        if (mCur != null) {
            do {
                mBookSpanList.add(BookModelBuilder.createBookSpan(mCur));
            } while (mCur.moveToNext());
            if (!mCur.isClosed())
                mCur.close();
        }
        return mBookSpanList;
    }

    public static List<CChapterFind> getCChapterFindList(int mode) {
        return SearchChaptersHelper.getCChapterFindList(mode);
    }

    /**
     * Starts the search through the shared helper and returns nothing. The selection, mode, search
     * text, flags and unicId are all passed on unchanged.
     */
    public static void getFindCursorItemChapter(Set<Long> selectedChapters, int mode,
                                                String textSearch,
                                                boolean exactPhrase, boolean searchTitle,
                                                long unicId) {
        initFindAsyncHelper();
        mFindHelper.getFindItemChapter(selectedChapters, mode, textSearch, exactPhrase,
                searchTitle, unicId);
    }

    /**
     * The caller must close the returned cursor. An empty idList makes makePlaceholders throw a
     * RuntimeException.
     */
    public static Cursor getListItemSearch(SQLiteDatabase db, List<Integer> idList) {
        String[] ids = new String[idList.size()];
        for (int i = 0; i < idList.size(); i++) {
            ids[i] = String.valueOf(idList.get(i));
        }
        String query = "SELECT _id, " +
                "chapter_id, " +
                "title" +
                " FROM " + getCommentsAppModeTable() +
                " WHERE _id IN (" +
                makePlaceholders(ids.length) +
                ")";
        return rawQuery(db, query, ids);
    }

    /**
     * Reads cchapters by name, whatever the mode, and maps every chapter _id to its title.
     */
    public static Map<Integer, String> getChapterNameMap(SQLiteDatabase db) {
        String sql = "SELECT * FROM cchapters";
        Map<Integer, String> mNameMap = new HashMap<Integer, String>();

        Cursor cursor = rawQuery(db, sql, null);
        if (cursor != null) {
            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                mNameMap.put(id, name);
            } while (cursor.moveToNext());
            if (!cursor.isClosed())
                cursor.close();
        }

        return mNameMap;
    }

    /**
     * The helper is created if needed, so a stop before any search still has an instance to call.
     */
    public static void stopChapterSearch() {
        initFindAsyncHelper();
        mFindHelper.stopChapterSearch();
    }

    private static void initFindAsyncHelper() {
        if (mFindHelper == null)
            mFindHelper = new FindAsyncHelper();
    }

    /**
     * Reads the comments table by name, whatever the mode. Any exception while reading the title
     * leaves the empty string as the result.
     */
    public static String readCommentTitleByPosition(SQLiteDatabase db, long position) {
        String title = "";
        Cursor cursor = rawQuery(db, "SELECT * FROM comments LIMIT 1 OFFSET " + position, null);
        if (cursor != null) {
            try {
                title = cursor.getString(cursor.getColumnIndex("title"));
            } catch (Exception e) {
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return title;
    }

    /**
     * getCommentPosition is 1-based, so subtracting 1 gives a 0-based page. A negative sermon id
     * makes getCommentPosition return 0, and this method then returns -1.
     */
    public static int getSermonPagePosition(SQLiteDatabase db) {
        return BookDataBase.getCommentPosition(db, DayService.getSermonId(db)) - 1;
    }

    /**
     * Counts comments with _id up to and including id, giving a 1-based position. With ids 5, 8
     * and 9, id 8 gives 2. A negative id skips the query and returns 0.
     */
    public static int getCommentPosition(SQLiteDatabase db, long id) {
        int count = 0;
        if (id >= 0) {
            Cursor cursor = db.rawQuery("SELECT COUNT (*) FROM " + getCommentsAppModeTable() + " WHERE _id <= " + id, null);
            if (cursor != null) {
                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        }
        return count;
    }
}
