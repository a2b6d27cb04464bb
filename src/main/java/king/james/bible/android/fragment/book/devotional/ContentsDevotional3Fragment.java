/*
 * Second-level devotional list: it loads the comments stored under the current subChapter and
 * shows their titles in a single-column grid. Both the Comment list and the matching title list
 * are kept in inherited fields. A title's position therefore also indexes its Comment.
 */
package king.james.bible.android.fragment.book.devotional;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.R;
import king.james.bible.android.fragment.book.ContentsBook3Fragment;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

/**
 * Devotional contents titles list fragment
 */
public class ContentsDevotional3Fragment extends ContentsBook3Fragment {
    @Override
    protected List<String> getItemsList(final int position) {
        // The position argument is not used; the list depends only on subChapter.
        mCommentList = bibleDB.getCommentList(subChapter);
        mComments = getItemStringList(mCommentList);
        return mComments;
    }


    /**
     * Keeps the input order, so index i of the result is the title of commentsItems at index i; an
     * empty input gives an empty list.
     */
    private List<String> getItemStringList(final List<Comment> commentsItems) {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < commentsItems.size(); i++) {
            items.add(commentsItems.get(i).getTitle());
        }
        return items;
    }


    @Override
    protected void prepareGridView() {
        gridview.setNumColumns(1);
        // Column width waits 500 ms for the title view to be measured, as in the contents
        // fragment.
        titleTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridview.setColumnWidth(titleTextView.getMeasuredWidth());
                gridview.invalidate();
            }
        },500);
        int resId = BiblePreferences.getInstance().isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, resId, getActivity());
    }

    @Override
    protected BiblePreferences.AppMode getAppMode() {
        // Tells the base class this list belongs to devotional mode.
        return BiblePreferences.AppMode.DEVOTIONAL;
    }
}
