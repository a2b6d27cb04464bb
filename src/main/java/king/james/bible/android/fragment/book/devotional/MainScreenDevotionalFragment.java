/*
 * Devotional variant of the main book screen. The page title and page count come from the
 * devotional comment queries, and the devotional contents and search fragments are handed to the
 * base class when it asks for them.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ChapterFindFragment;
import king.james.bible.android.fragment.book.ContentsBookMainFragment;
import king.james.bible.android.fragment.book.MainBookScreenFragment;
import king.james.bible.android.utils.BiblePreferences;

public class MainScreenDevotionalFragment extends MainBookScreenFragment {
    @Override
    public void setTitle(int position) {
        // The title shown is the title of the comment at this page position.
        titleText.setText(bibleDB.readCommentTitleByPosition(position));
    }

    @Override
    protected int getTotalPagesCount() {
        // Sets how many pages the screen can show, taken from the devotional count instead of the
        // Bible one.
        return bibleDB.getDevotionalTotalPagesCount();
    }

    @Override
    protected BiblePreferences.AppMode getAppMode() {
        return BiblePreferences.AppMode.DEVOTIONAL;
    }

    @Override
    protected ContentsBookMainFragment getNewContentsBookMainFragment() {
        return new ContentsDevotionalMainFragment();
    }

    @Override
    protected ChapterFindFragment getChapterFindFragment() {
        return new ChapterFindDevotionalFragment();
    }
}
