/*
 * Base for activity tests: each test gets a fresh MainActivity, reads text views by id and taps
 * views, letting posted work finish before asserting.
 */
package king.james.bible.android;

import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;

import king.james.bible.android.db.BibleDataBase;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity for each test and taps its views.
 */
public abstract class ActivityTestBase {
    protected final BibleDataBase bibleDB = BibleDataBase.getInstance();
    protected MainActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected String text(int id) {
        // The view must be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // Runs pending main-thread work so the tap's effects are visible.
        shadowOf(getMainLooper()).idle();
    }
}
