/*
 * Drives the side menu of MainActivity under Robolectric and checks what each entry changes: the
 * app mode, day/night styling, the bookmark and note lists, the keep-screen-on wake lock, the JSON
 * import, and the outgoing feedback, share and store intents. Small helpers wrap the repeated
 * steps: opening the settings dialog, reading an icon's resource id, and capturing a sent intent.
 * The import helper makes the background import finish before it returns, so each test can assert
 * straight after a tap. Every test starts from the activity, preferences and database that the
 * base class supplies.
 */
package king.james.bible.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import king.james.bible.android.fragment.book.devotional.MainScreenDevotionalFragment;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.utils.BiblePreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu's entries, the settings dialog and the import, tapped through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ActivityTestBase {
    /**
     * A backup with one bookmark record, one note span and two settings. The import test counts
     * bookmarks and reads the note text from it, and night mode together with the devotional app
     * mode show whether the settings were applied.
     */
    private static final String BACKUP = "{\"resultRecord\": [{\"commentId\": 5, \"position\": -1, \"date\": 1,"
            + " \"bookSpanType\": \"Bookmark\"}], \"resultSpan\": [{\"commentId\": 8, \"position\": 0, \"date\": 2,"
            + " \"text\": \"new year\", \"bookSpanType\": \"Note\"}], \"settings\": {\"appMode\": \"DEVOTIONAL\","
            + " \"nightMode\": true}}";

    /**
     * Returns the drawable resource id the image view was inflated from, so a swapped icon can be
     * compared by id rather than by bitmap.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the entry and returns the intent carried in EXTRA_INTENT of the next activity the menu
     * started, which is where the feedback, share and store intents are read from.
     */
    private Intent sent(int id) {
        click(id);
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The settings dialog is taken as the newest alert dialog, so nothing else may open a dialog
     * between the tap and this read.
     */
    private AlertDialog settings() {
        click(R.id.menu_settings);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills the dialog's path field and both check boxes before pressing import. The tests only
     * ever pass both boxes unticked or both ticked.
     */
    private void importBackup(String path, boolean settingCheck, boolean importCheck) {
        AlertDialog dialog = settings();
        ((EditText) dialog.findViewById(R.id.importPathEditText)).setText(path);
        ((CheckBox) dialog.findViewById(R.id.settingCheckBox)).setChecked(settingCheck);
        ((CheckBox) dialog.findViewById(R.id.importCheckBox)).setChecked(importCheck);
        // Runs the import AsyncTask inline on the calling thread, so its work is done by the time
        // the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dialog.findViewById(R.id.importButton).performClick();
        // Drains work posted to the main looper, such as the result toast and any screen refresh,
        // before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void modeSwitchChangesTheMenuAndTheReadingScreen() {
        assertEquals("Bible", text(R.id.menu_title));
        click(R.id.devotionalMode);
        assertEquals("Devotional", text(R.id.menu_title));
        // The devotional fragment replaces the reading fragment in the container, so the title
        // switches from the Bible intro to the devotional intro.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof MainScreenDevotionalFragment);
        assertEquals("Genesis, introduction", text(R.id.titleText));
        // Only the switch to the other mode stays visible, so here the Bible entry shows and the
        // devotional entry is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bibleMode).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.devotionalMode).getVisibility());
        click(R.id.bibleMode);
        assertEquals("Bible", text(R.id.menu_title));
        assertEquals("Genesis Intro", text(R.id.titleText));
    }

    @Test
    public void dayNightSwapsIconsAndPageColours() {
        assertEquals(R.drawable.ic_book, icon(R.id.devotionalModeImageView));
        click(R.id.menu_day_night);
        assertEquals(R.drawable.ic_book_dark, icon(R.id.devotionalModeImageView));
        // Night mode recolours the page text as well as the menu icons.
        assertEquals(activity.getColor(R.color.night_text), ((TextView) activity.findViewById(R.id.pageText)).getCurrentTextColor());
        click(R.id.menu_day_night);
        assertEquals(R.drawable.ic_book, icon(R.id.devotionalModeImageView));
    }

    @Test
    public void spanListsOpenTheirPageOrSayTheyAreEmpty() {
        click(R.id.menu_bookmarks);
        // With no bookmarks stored, the list is replaced by a dialog whose message is the
        // empty-list string.
        assertEquals(activity.getString(R.string.empty_list), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        BookSpan note = new BookSpan();
        note.setCommentId(6);
        note.setText("The Word");
        note.setBookSpanType(BookSpanType.Note);
        // Writes the note straight into the database, so the notes list has exactly one item to
        // show.
        bibleDB.createBookSpan(note);
        click(R.id.menu_notes);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The Word", shadowOf(dialog).getItems()[0].toString());
        // Picking the note opens its page, and the idle lets the page switch finish before the
        // title is read.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("John 1", text(R.id.titleText));
    }

    @Test
    public void keepScreenOnHoldsAWakeLock() {
        CheckBox keepScreenOn = settings().findViewById(R.id.keepScreenOnCheckBox);
        // Each tap flips both the stored preference and the wake lock, so a second tap must
        // release the lock.
        keepScreenOn.performClick();
        assertTrue(BiblePreferences.getInstance().isScreenStay());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        keepScreenOn.performClick();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void importMergesOrReplacesSpansAndAppliesSettings() throws Exception {
        File backup = new File(activity.getFilesDir(), "backup.json");
        Files.write(backup.toPath(), BACKUP.getBytes(StandardCharsets.UTF_8));
        // Both boxes unticked: the one bookmark is added but night mode stays off, so the settings
        // are left alone.
        importBackup(backup.getPath(), false, false);
        assertEquals(activity.getString(R.string.import_done), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bibleDB.getAllBookmarks().size());
        assertFalse(BiblePreferences.getInstance().isNightMode());

        importBackup(backup.getPath(), false, false);
        // A second merge adds the same bookmark again rather than skipping it, giving two.
        assertEquals(2, bibleDB.getAllBookmarks().size());
        // Both boxes ticked: the earlier bookmarks are replaced, leaving one, and the night and
        // devotional settings are applied.
        importBackup(backup.getPath(), true, true);
        assertEquals(1, bibleDB.getAllBookmarks().size());
        assertEquals("new year", bibleDB.getAllNotes().get(0).getText());
        assertTrue(BiblePreferences.getInstance().isNightMode());
        assertEquals("Devotional", text(R.id.menu_title));

        // A path with no file behind it reports failure and leaves the stored bookmarks as they
        // were.
        importBackup(new File(activity.getFilesDir(), "missing.json").getPath(), true, true);
        assertEquals(activity.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bibleDB.getAllBookmarks().size());
    }

    @Test
    public void feedbackShareAndNoAdvertisingSendTheirIntents() {
        Intent feedback = sent(R.id.menu_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), feedback.getDataString());
        Intent share = sent(R.id.shareMenu);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=king.james.bible.android"));
        assertEquals("market://details?id=king.james.bible.android", sent(R.id.menu_no_advertising).getDataString());
    }
}
