/*
 * Third contents level: a subclass supplies the page titles for the chosen sub-chapter and the
 * mode, and a tap turns the chosen page's id into a book position and opens it.
 */
package king.james.bible.android.fragment.contents;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import king.james.bible.android.fragment.book.ContentsBookMainFragment;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;

/**
 * Contents, third level: the pages of subChapter; choosing one opens it.
 */
public abstract class Contents3Fragment extends ContentsBookMainFragment {
    /**
     * Must line up index for index with the shown titles, because onItemClick picks the page by
     * the tapped row.
     */
    protected List<Comment> mCommentList;
    protected List<String> mComments;

    protected abstract List<String> getItemsList(final int position);

    protected abstract BiblePreferences.AppMode getAppMode();

    @Override
    protected List<String> getItems() {
        // position here is the inherited field, not an item index.
        return getItemsList(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parameter shadows the position field; readCommentPosition maps the page id to its
        // zero-based place in the book.
        getMainActivity().openPage(getAppMode(), bibleDB.readCommentPosition(mCommentList.get(position).getId()));
    }
}
