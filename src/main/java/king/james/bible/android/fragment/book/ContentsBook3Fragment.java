/*
 * Shows a chapter's pages as numbers in five columns, for the BIBLE mode.
 */
package king.james.bible.android.fragment.book;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.fragment.contents.Contents3Fragment;
import king.james.bible.android.utils.BiblePreferences;

/**
 * The pages of a chapter, numbered from 1.
 */
public class ContentsBook3Fragment extends Contents3Fragment {
    @Override
    protected List<String> getItemsList(final int position) {
        // mCommentList keeps the pages in list order, so label i belongs to item i - 1; three
        // pages give 1, 2 and 3.
        mCommentList = bibleDB.getCommentList(subChapter);
        mComments = new ArrayList<>();
        for (int i = 1; i <= mCommentList.size(); i++) {
            mComments.add(String.valueOf(i));
        }
        return mComments;
    }

    @Override
    protected void prepareGridView() {
        gridview.setNumColumns(5);
        super.prepareGridView();
    }

    @Override
    protected BiblePreferences.AppMode getAppMode() {
        return BiblePreferences.AppMode.BIBLE;
    }
}
