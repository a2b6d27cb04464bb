/*
 * Lists a book's chapters in five columns, each labelled by the trimmed toolbar title built from
 * its long name. A click checks the chapter's page count: a single page opens straight away in the
 * reading screen, and more pages push ContentsBook3Fragment for that chapter.
 */
package king.james.bible.android.fragment.book;

import android.view.View;
import android.widget.AdapterView;

import king.james.bible.android.db.book.BookModelBuilder;
import king.james.bible.android.fragment.contents.Contents3Fragment;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.model.contents.ContentComment;
import king.james.bible.android.utils.BiblePreferences;

/**
 * Contents, second level: the chapters of a book, as numbers.
 */
public class ContentsBook2Fragment extends ContentsBookMainFragment {

    protected String getTitle(final int position) {
        // The next level's title joins this level's title and the chapter's label with a space.
        return title + " " + getItemName(mChapters.get(position).getLongName());
    }

    @Override
    protected String getItemName(final String longName) {
        return BookModelBuilder.getToolbarTitle(longName).trim();
    }

    protected Contents3Fragment getContents3Fragment() {
        return new ContentsBook3Fragment();
    }

    @Override
    protected void prepareGridView() {
        // Columns are set before super applies the scroll styling.
        gridview.setNumColumns(5);
        super.prepareGridView();
    }

    /**
     * A chapter with a single page opens that page at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChapterShortNameAndMode chapter = mChapters.get(position);
        ContentComment contentComment = bibleDB.getChapterCommentCount(chapter.getId());
        if (contentComment.getCount() == 1) {
            getMainActivity().openPage(BiblePreferences.getInstance().getAppMode(), contentComment.getSliderPosition());
        } else {
            // getContents3Fragment gives the next level, which receives the title from getTitle.
            getMainActivity().showFragment(getContents3Fragment().setChapter(chapter.getId(), position, getTitle(position)));
        }
    }
}
