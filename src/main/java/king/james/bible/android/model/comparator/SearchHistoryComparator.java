/*
 * Orders search history so the latest search comes first.
 */
package king.james.bible.android.model.comparator;

import java.util.Comparator;

import king.james.bible.android.model.SearchText;

/**
 * Newest search first.
 */
public class SearchHistoryComparator implements Comparator<SearchText> {
    @Override
    public int compare(SearchText first, SearchText second) {
        // Arguments are swapped so larger times sort first, e.g. times 9 and 5 give 9 then 5;
        // Long.compare avoids the overflow of subtracting.
        return Long.compare(second.getTime(), first.getTime());
    }
}
