/*
 * Walks through reading, the table of contents, the page actions and search in MainActivity under
 * Robolectric, and checks the search query builder on its own. Helpers stand in for a user's taps:
 * picking a grid or list item, long-pressing the page for its action list, writing a note, and
 * typing a search. Search results arrive in the background, so those tests poll with waitUntil,
 * which also drains the main looper. The devotional test edits the comments table directly to
 * control which entry counts as today's reading.
 */
package king.james.bible.android;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.DevotionalPreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading, contents and search, tapped through MainActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends ActivityTestBase {
    /**
     * Clicks the item with no view and id 0, then drains the main looper so the screen the click
     * opens is in place.
     */
    private void choose(int id, int position) {
        ((AdapterView<?>) activity.findViewById(id)).performItemClick(null, position, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Long-pressing the page opens a list dialog. In these tests item 0 toggles a bookmark, 1 adds
     * a highlight and 2 opens the note editor.
     */
    private void pageAction(int item) {
        activity.findViewById(R.id.pageText).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * The note dialog's custom view is the text field itself, and the positive button saves
     * whatever is typed in it.
     */
    private void writeNote(String note) {
        pageAction(2);
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText(note);
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(text);
        click(R.id.searchButton);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper on each
     * pass so results posted from background work get delivered. It returns a final check, so a
     * caller sees false on timeout.
     */
    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private int results() {
        return ((AdapterView<?>) activity.findViewById(R.id.resultListView)).getCount();
    }

    @Test
    public void pagesTurnWithTheirTitles() {
        assertEquals("Genesis Intro", text(R.id.titleText));
        // On the first page there is nothing to go back to, so the previous button is disabled.
        assertFalse(activity.findViewById(R.id.previousButton).isEnabled());
        click(R.id.nextButton);
        assertEquals("Genesis 1", text(R.id.titleText));
        assertTrue(text(R.id.pageText).startsWith("In the beginning God created"));
        click(R.id.previousButton);
        assertEquals("Genesis Intro", text(R.id.titleText));
    }

    @Test
    public void devotionalOpensAtTodaysReadingElseAtTheSavedPage() {
        // Sets m to 0 on every row, so no row matches today's month and the devotional screen
        // opens at its saved page instead of today's reading.
        bibleDB.getDb().execSQL("UPDATE comments SET m = 0");
        click(R.id.devotionalMode);
        click(R.id.nextButton);
        assertEquals("Genesis 1:1-3", text(R.id.titleText));
        assertEquals(1, DevotionalPreferences.getInstance().getCurrentPage());

        // A fresh activity shows the same page, so the devotional page saved above survives a
        // restart.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Genesis 1:1-3", text(R.id.titleText));
        // Adding 0 turns the zero-padded month and day strings from strftime into numbers. This
        // makes row 9 today's entry, and the next start opens it.
        bibleDB.getDb().execSQL("UPDATE comments SET m = strftime('%m', 'now', 'localtime') + 0, "
                + "d = strftime('%d', 'now', 'localtime') + 0 WHERE _id = 9");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("January 1, evening", text(R.id.titleText));
    }

    @Test
    public void bookmarkTogglesAndHighlightAndNoteAreSaved() {
        pageAction(0);
        assertEquals(1, bibleDB.getAllBookmarks().size());
        pageAction(0);
        assertTrue(bibleDB.getAllBookmarks().isEmpty());

        pageAction(1);
        Spanned page = (Spanned) ((TextView) activity.findViewById(R.id.pageText)).getText();
        assertEquals(1, page.getSpans(0, page.length(), BackgroundColorSpan.class).length);

        // A note of spaces only is not stored.
        writeNote("   ");
        assertTrue(bibleDB.getAllNotes().isEmpty());
        writeNote("The first book");
        assertEquals("The first book", bibleDB.getAllNotes().get(0).getText());
    }

    @Test
    public void contentsLeadDownToAPage() {
        click(R.id.contentsButton);
        choose(R.id.gridview, 0);
        assertEquals("Genesis", text(R.id.titleTextView));
        choose(R.id.gridview, 1);
        assertEquals("Genesis 1", text(R.id.titleTextView));
        // Choosing the second cell of the chapter grid opens Genesis 1 at the verse beginning "And
        // God saw the light".
        choose(R.id.gridview, 1);
        assertEquals("Genesis 1", text(R.id.titleText));
        assertTrue(text(R.id.pageText).startsWith("And God saw the light"));

        click(R.id.contentsButton);
        // A second pass through the contents, with cell 1 and then cell 0, ends on Psalms 23.
        choose(R.id.gridview, 1);
        choose(R.id.gridview, 0);
        assertEquals("Psalms 23", text(R.id.titleText));
    }

    @Test
    public void devotionalSearchByContentTitleAndPhrase() throws Exception {
        click(R.id.devotionalMode);
        click(R.id.findButton);
        // A one-letter query is rejected with a toast.
        search("a");
        assertEquals(activity.getString(R.string.search_too_short), ShadowToast.getTextOfLatestToast());

        search("evening");
        assertTrue(waitUntil(() -> results() == 1));
        // The radio choice is saved as a preference and re-runs the search over titles, which
        // finds two entries instead of one.
        click(R.id.titleRadioButton);
        assertTrue(BiblePreferences.getInstance().isBookSearchTitle());
        assertTrue(waitUntil(() -> results() == 2));
        choose(R.id.resultListView, 1);
        assertEquals("December 31, evening", text(R.id.titleText));

        click(R.id.findButton);
        // Reopening search shows the last query.
        assertEquals("evening", text(R.id.searchEditText));
        click(R.id.contentRadioButton);
        search("waters light");
        assertTrue(waitUntil(() -> results() == 1));
        // Words that each match stop matching once they must appear as an exact phrase, so the
        // empty view shows.
        click(R.id.exactPhraseCheckBox);
        assertTrue(waitUntil(() -> activity.findViewById(R.id.emptyTextView).getVisibility() == View.VISIBLE));
        // After these searches, an empty prefix returns two history entries.
        assertEquals(2, SearchBookHistoryService.getInstance().search("").size());
    }

    @Test
    public void searchQueryForWordsPhrasesAndPercent() {
        String words = SearchItemHelper.getParameters("Still waters", false, false).getQuery();
        // Separate words become lowercase LIKE clauses joined with AND.
        assertTrue(words.contains("LIKE \"%still%\" AND  UPPER(text) LIKE \"%waters%\""));
        String phrase = SearchItemHelper.getParameters("Still waters", true, false).getQuery();
        // An exact phrase becomes a single LIKE clause.
        assertTrue(phrase.contains("UPPER(text) LIKE \"%still waters%\" )"));
        // Words of one letter are dropped, so "a b" leaves no search terms.
        assertEquals(0, SearchItemHelper.getParameters("a b", false, false).getSearch().length);
        // A literal % is escaped with a backslash, and the query declares that backslash as the
        // escape character.
        assertTrue(SearchItemHelper.getParameters("50%", false, false).getQuery().contains("\"%50\\%%\" escape '\\'"));
    }
}
