package king.james.bible.android.db.book.search;

/**
 * A search query, with the sub-chapter range left as placeholders, and the words it looks for.
 */
public class SearchParameterModel {
    private String query;
    private String[] search;

    public SearchParameterModel(String query, String[] search) {
        this.query = query;
        this.search = search;
    }

    public String getQuery() {
        return query;
    }

    /**
     * ChapterFindFragment treats an empty array as a text too short to search, and searches
     * nothing.
     */
    public String[] getSearch() {
        return search;
    }
}
