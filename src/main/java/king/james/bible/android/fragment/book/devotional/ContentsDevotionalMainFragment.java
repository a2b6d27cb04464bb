/*
 * Contents screen for devotional mode; it differs from its base only in opening
 * ContentsDevotional2Fragment as the second level.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.fragment.book.ContentsBook2Fragment;
import king.james.bible.android.fragment.book.ContentsBookMainFragment;

public class ContentsDevotionalMainFragment extends ContentsBookMainFragment {
    @Override
    protected ContentsBook2Fragment getContents2Fragment() {
        return new ContentsDevotional2Fragment();
    }
}
