/*
 * Checks the database and preference classes against the sample book under Robolectric. setUp
 * gives each test initialised preference and database singletons; the tests then cover page lookup
 * by position and id, chapter titles and lists, span create, update and delete, today's devotional
 * page, search scopes and saving settings. The numbers asserted are facts of the sample book, such
 * as its 11 pages, so changing that data means updating them.
 */
package king.james.bible.android;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookDataBase;
import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.db.service.DayService;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.DevotionalPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer on the shipped schema and sample book.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final BibleDataBase bibleDB = BibleDataBase.getInstance();

    @Before
    public void setUp() {
        // Preferences get their context before the database is opened, so calls that depend on the
        // mode can read it.
        BiblePreferences.getInstance().init(context);
        bibleDB.init(context);
    }

    /**
     * Sets only the fields these tests need; chapter ids, dates and offsets stay 0 and text may be
     * null.
     */
    private static BookSpan span(long commentId, int position, BookSpanType type, String text) {
        BookSpan span = new BookSpan();
        span.setCommentId(commentId);
        span.setPosition(position);
        span.setText(text);
        span.setBookSpanType(type);
        return span;
    }

    @Test
    public void pagesByPositionAndIdCarryTheirSpansButNotTheRoot() {
        // A bookmark root at -1 and a highlight at 0 on page id 3, which sits at position 2 in the
        // sample book.
        bibleDB.createBookSpan(span(3, -1, BookSpanType.Bookmark, null));
        bibleDB.createBookSpan(span(3, 0, BookSpanType.Highlight, null));
        Comment comment = bibleDB.readCommentByPosition(2);
        assertEquals("Genesis 1:4-5", comment.getTitle());
        assertEquals(2, bibleDB.readCommentPosition(comment.getId()));
        // Only the highlight is grouped under key 0; the root at -1 has no key.
        assertEquals(1, comment.getBookSpanPositionMap().get(0).size());
        assertFalse(comment.getBookSpanPositionMap().containsKey(-1));
        assertEquals(11, bibleDB.getBookTotalPagesCount());
        // Reading by id gives the same page as reading by position.
        assertEquals("Genesis 1:4-5", BookDataBase.readCommentById(bibleDB.getDb(), 3).getTitle());
    }

    @Test
    public void rootParentTitleJoinsEveryLevel() {
        // Positions 0 and 1 belong to different top-level chapters, so their titles differ.
        assertEquals("Genesis 1", bibleDB.readRootParentByPosition(1).getToolbarTitle());
        assertEquals("Genesis Intro", bibleDB.readRootParentByPosition(0).getToolbarTitle());
        // The root parent of position 4 is top level, so its parentId is 0.
        assertEquals(0, bibleDB.readRootParentByPosition(4).getParentId());
    }

    @Test
    public void chapterListsAndCommentCounts() {
        assertEquals(4, bibleDB.getChaptersBookList(0).size());
        assertEquals("Chapter 1", bibleDB.getChaptersBookList(1).get(1).getLongName());
        // Chapter lists depend on the mode: id 4 lists months only in DEVOTIONAL mode, and BIBLE
        // is restored before the later checks.
        BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        assertEquals("January", bibleDB.getChaptersBookList(4).get(0).getLongName());
        BiblePreferences.getInstance().setAppMode(BiblePreferences.AppMode.BIBLE);
        // Comment count and slider position for chapter ids 12 and 21 of the sample book.
        assertEquals(2, bibleDB.getChapterCommentCount(12).getCount());
        assertEquals(4, bibleDB.getChapterCommentCount(21).getSliderPosition());
        assertEquals(2, bibleDB.getCommentList(41).size());
    }

    @Test
    public void spansAreCreatedUpdatedDeletedAndListedByType() {
        // A bookmark root on page 2 and a note on page 5.
        bibleDB.createBookSpan(span(2, -1, BookSpanType.Bookmark, null));
        bibleDB.createBookSpan(span(5, 0, BookSpanType.Note, "shepherd"));
        long rootId = bibleDB.getBookSpanRoot(2);
        assertTrue(rootId > 0);
        assertEquals(1, bibleDB.getAllBookmarks().size());
        assertEquals(0, bibleDB.getAllHighlights().size());

        BookSpan note = bibleDB.getAllNotes().get(0);
        note.setText("still waters");
        // updateBookSpan returns the number of rows changed, 1 here.
        assertEquals(1, BookDataBase.updateBookSpan(bibleDB.getDb(), note));
        assertEquals("still waters", BookDataBase.getBookSpan(bibleDB.getDb(), note.getId()).getText());

        // Deleting by root and page id leaves getBookSpanRoot at -1 and removes the row.
        bibleDB.deleteBookSpan(rootId, 2);
        assertEquals(-1, bibleDB.getBookSpanRoot(2));
        assertTrue(bibleDB.getAllBookmarks().isEmpty());
        assertNull(BookDataBase.getBookSpan(bibleDB.getDb(), rootId));

        // A new root gets a new id, which getBookSpanRoot then returns.
        long secondRootId = bibleDB.createBookSpan(span(2, -1, BookSpanType.Bookmark, null));
        assertEquals(secondRootId, bibleDB.getBookSpanRoot(2));
        // Deleting by id list also clears the root.
        BookDataBase.deleteBookSpanByIds(bibleDB.getDb(), Collections.singletonList(secondRootId));
        assertEquals(-1, bibleDB.getBookSpanRoot(2));
        bibleDB.createBookSpan(span(2, -1, BookSpanType.Bookmark, null));
        assertTrue(bibleDB.getBookSpanRoot(2) > 0);
        // removeDate clears the bookmark too.
        bibleDB.removeDate();
        assertEquals(-1, bibleDB.getBookSpanRoot(2));
    }

    @Test
    public void todaysReadingFollowsThePartOfTheDay() {
        SQLiteDatabase db = bibleDB.getDb();
        // With month 0 on every page no page matches today, so the lookup gives -1.
        db.execSQL("UPDATE comments SET m = 0");
        assertEquals(-1, bibleDB.getSermonPagePosition());
        int month = DayService.getCurrentDay().getMonth();
        int day = DayService.getCurrentDay().getDay();
        // Page id 8 set to today's morning is found at position 7.
        db.execSQL("UPDATE comments SET m = ?, d = ?, me = 1 WHERE _id = 8", new Object[]{month, day});
        assertEquals(7, bibleDB.getSermonPagePosition());
        db.execSQL("UPDATE comments SET m = ?, d = ?, me = 2 WHERE _id = 10", new Object[]{month, day});
        // With id 10 set to today's evening, the answer follows the current part of day: 7 in the
        // morning, 9 in the evening.
        assertEquals(DayService.getCurrentDay().getDayPart() == 1 ? 7 : 9, bibleDB.getSermonPagePosition());
    }

    @Test
    public void searchScopesGiveTheSubChapterRanges() {
        // Scope 0 covers all 4 top chapters; scope 1 gives 2, the first spanning sub-chapter ids
        // 11 to 13.
        List<CChapterFind> all = SearchChaptersHelper.getCChapterFindList(0);
        assertEquals(4, all.size());
        List<CChapterFind> oldTestament = SearchChaptersHelper.getCChapterFindList(1);
        assertEquals(2, oldTestament.size());
        assertEquals(11, oldTestament.get(0).getMinSub());
        assertEquals(13, oldTestament.get(0).getMaxSub());
        // Scopes 2 and 3 start at sub id 31 and end at 42 for their first chapters.
        assertEquals(31, SearchChaptersHelper.getCChapterFindList(2).get(0).getMinSub());
        assertEquals(42, SearchChaptersHelper.getCChapterFindList(3).get(0).getMaxSub());
    }

    @Test
    public void preferencesAreSavedAndRestored() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
        preferences.setNightMode(true);
        preferences.setScreenStay(true);
        preferences.setBookSearchTitle(true);
        preferences.save();
        // init restores from the file just saved, so the in-memory values come back from storage;
        // exactPhrase was never set and stays false.
        preferences.init(context);
        assertTrue(preferences.isDevotional() && preferences.isNightMode() && preferences.isScreenStay()
                && preferences.isBookSearchTitle() && !preferences.isExactPhrase());

        DevotionalPreferences devotional = DevotionalPreferences.getInstance();
        devotional.init(context);
        devotional.setCurrentPage(6);
        devotional.save();
        // The in-memory page is changed after saving so restore must reload 6 from storage.
        devotional.setCurrentPage(0);
        devotional.restore();
        assertEquals(6, devotional.getCurrentPage());
    }
}
