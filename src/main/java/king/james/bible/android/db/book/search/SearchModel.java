/*
 * Wraps one chapter so SearchItemHelper.find can search it with the query's parameters.
 */
package king.james.bible.android.db.book.search;

import king.james.bible.android.model.CChapterFind;

public class SearchModel {
    private CChapterFind valueChapter;

    public SearchModel(CChapterFind valueChapter) {
        this.valueChapter = valueChapter;
    }

    public CChapterFind getValueChapter() {
        return valueChapter;
    }
}
