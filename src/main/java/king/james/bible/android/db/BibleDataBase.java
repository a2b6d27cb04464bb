/*
 * Holds one SQLiteOpenHelper for the whole process behind a lazily created singleton. init must
 * run before any other method, since getDb uses the helper it sets. The first open runs the schema
 * asset statement by statement, and init ends by opening the database to fill BookDataBase's
 * chapter short-name map. Every reader and writer calls getDb again on each call, while the two
 * search methods take no database and go to BookDataBase directly.
 */
package king.james.bible.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;

/**
 * The app's database, book.db, created from assets/book.sql. Each method hands getDb() to the
 * static BookDataBase method of the same name.
 */
public class BibleDataBase {
    private static final String DATABASE_NAME = "book.db";
    private static final String SCHEMA_ASSET = "book.sql";

    private static BibleDataBase INSTANCE = null;

    private SQLiteOpenHelper helper;

    /**
     * The first null check skips the lock once the instance exists; the second, under the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static BibleDataBase getInstance() {
        if (INSTANCE == null) {
            synchronized (BibleDataBase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BibleDataBase();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Calling init again, as each new activity does, closes the old helper before building one on
     * the new context.
     */
    public void init(final Context context) {
        if (helper != null) {
            helper.close();
        }
        // Version 1, so onCreate runs only when book.db does not exist yet, and onUpgrade is not
        // reached while the version stays 1.
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The \A delimiter makes the whole asset one token. It is then cut wherever a
                // semicolon is directly followed by a line feed, so each statement must end that
                // way, and the blank piece after the last one is skipped.
                try (Scanner scanner = new Scanner(context.getAssets().open(SCHEMA_ASSET), "UTF-8")) {
                    for (String sql : scanner.useDelimiter("\\A").next().split(";\n")) {
                        if (!sql.trim().isEmpty()) {
                            db.execSQL(sql);
                        }
                    }
                } catch (IOException e) {
                    // An unreadable asset becomes an SQLException, a runtime exception, so opening
                    // the database fails with the cause attached.
                    throw new SQLException(SCHEMA_ASSET, e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // This first call to getDb opens book.db, creating it from the asset on first launch, and
        // fills the chapter short-name map before any screen reads it.
        BookDataBase.initChapterShortNameMap(getDb());
    }

    /**
     * The span writers close the database they are given, so this opens it again when needed.
     */
    public SQLiteDatabase getDb() {
        return helper.getWritableDatabase();
    }

    public Comment readCommentByPosition(long position) {
        return BookDataBase.readCommentByPosition(getDb(), position);
    }

    public CChapter readRootParentByPosition(long position) {
        return BookDataBase.readRootParentByPosition(getDb(), position);
    }

    public String readCommentTitleByPosition(long position) {
        return BookDataBase.readCommentTitleByPosition(getDb(), position);
    }

    /**
     * Maps a comment id to its page position, the value openPage expects.
     */
    public int readCommentPosition(long id) {
        return BookDataBase.readCommentPosition(getDb(), id);
    }

    public int getBookTotalPagesCount() {
        return BookDataBase.getBookTotalPagesCount(getDb());
    }

    public int getDevotionalTotalPagesCount() {
        return BookDataBase.getDevotionalTotalPagesCount(getDb());
    }

    public int getSermonPagePosition() {
        return BookDataBase.getSermonPagePosition(getDb());
    }

    public long getBookSpanRoot(long commentId) {
        return BookDataBase.getBookSpanRoot(getDb(), commentId);
    }

    public long createBookSpan(BookSpan bookSpan) {
        return BookDataBase.createBookSpan(getDb(), bookSpan);
    }

    public void deleteBookSpan(long id, long commentId) {
        BookDataBase.deleteBookSpan(getDb(), id, commentId);
    }

    public List<BookSpan> getAllBookmarks() {
        return BookDataBase.getAllBookmarks(getDb());
    }

    public List<BookSpan> getAllNotes() {
        return BookDataBase.getAllNotes(getDb());
    }

    public List<BookSpan> getAllHighlights() {
        return BookDataBase.getAllHighlights(getDb());
    }

    public List<ChapterShortNameAndMode> getChaptersBookList(long parent) {
        return BookDataBase.getChaptersBookList(getDb(), parent);
    }

    public ContentComment getChapterCommentCount(long chapterId) {
        return BookDataBase.getChapterCommentCount(getDb(), chapterId);
    }

    public List<Comment> getCommentList(long chapterId) {
        return BookDataBase.getCommentList(getDb(), chapterId);
    }

    /**
     * Passes straight to BookDataBase with no database handle; unicId tags the request.
     */
    public void getFindCursorItemChapter(Set<Long> selectedChapters, int mode, String textSearch,
                                         boolean exactPhrase, boolean searchTitle, long unicId) {
        BookDataBase.getFindCursorItemChapter(selectedChapters, mode, textSearch, exactPhrase, searchTitle, unicId);
    }

    public void stopChapterSearch() {
        BookDataBase.stopChapterSearch();
    }

    public Cursor getListItemSearch(List<Integer> idList) {
        return BookDataBase.getListItemSearch(getDb(), idList);
    }

    public Map<Integer, String> getChapterNameMap() {
        return BookDataBase.getChapterNameMap(getDb());
    }

    /**
     * Removes the user's dated rows, the spans of both modes.
     */
    public void removeDate() {
        BookDataBase.deleteAllBookSpan(getDb());
    }

    public void deleteAllSpanBook() {
        BookDataBase.deleteAllSpanBook(getDb());
    }

    public void deleteAllSpanDevotional() {
        BookDataBase.deleteAllSpanDevotional(getDb());
    }

    /**
     * Writes the records one at a time through createSpanBook, calling getDb for each; an empty
     * list writes nothing.
     */
    public void updateRecords(List<BookSpan> records) {
        for (BookSpan bookSpan : records) {
            BookDataBase.createSpanBook(getDb(), bookSpan);
        }
    }

    /**
     * The devotional counterpart of updateRecords, through createSpanDevotional.
     */
    public void updateRecordsSpan(List<BookSpan> spans) {
        for (BookSpan bookSpan : spans) {
            BookDataBase.createSpanDevotional(getDb(), bookSpan);
        }
    }
}
