/*
 * Devotional version of the book contents list, where each entry is shown by its long name rather
 * than as a numbered chapter. Entries sit in a single column, and picking one opens
 * ContentsDevotional3Fragment for the next level.
 */
package king.james.bible.android.fragment.book.devotional;

import king.james.bible.android.R;
import king.james.bible.android.fragment.book.ContentsBook2Fragment;
import king.james.bible.android.fragment.contents.Contents3Fragment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

/**
 * Devotional contents
 */

public class ContentsDevotional2Fragment extends ContentsBook2Fragment {
    /**
     * Devotional doesn't have "chapters"
     * It has titles
     */
    @Override
    protected String getTitle(final int position) {
        return mChapters.get(position).getLongName();
    }


    @Override
    protected String getItemName(final String longName) {
        // The long name is passed through unchanged as the item label.
        return longName;
    }

    @Override
    protected Contents3Fragment getContents3Fragment() {
        return new ContentsDevotional3Fragment();
    }

    @Override
    protected void prepareGridView() {
        gridview.setNumColumns(1);
        // The title view's width is only known after layout, so the column width is applied after
        // a 500 ms delay; until then the grid keeps its own default width.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridview.setColumnWidth(titleTextView.getMeasuredWidth());
                gridview.invalidate();
            }
        },500);

        // The scroll color follows the night-mode preference each time the grid is prepared.
        int resId = BiblePreferences.getInstance().isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, resId, getActivity());
    }
}
