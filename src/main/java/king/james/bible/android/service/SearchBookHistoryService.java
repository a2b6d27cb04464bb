/*
 * Keeps two search histories, one for Bible mode and one for devotional mode, stored as JSON
 * strings in SharedPreferences. Each call picks its list from BiblePreferences.isDevotional().
 * init must run first, since restore and save use mContext. addSearch refreshes a matching entry
 * or appends a new one, and search filters a copy. getLastSearch returns the first entry after
 * sorting, but only once a search was added in the current mode since the process started. save
 * trims each list to 300 entries before writing.
 */
package king.james.bible.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import king.james.bible.android.model.SearchText;
import king.james.bible.android.model.comparator.SearchHistoryComparator;
import king.james.bible.android.utils.BiblePreferences;

/**
 * Book Search service
 */
public class SearchBookHistoryService {
    public static class Param {
        /**
         * The preferences file name is built from the class name, with both history lists stored
         * in that one file.
         */
        public static final String PREFS_KEY = SearchBookHistoryService.class.getName() + "_preference";
        public static final String SEARCH_HISTORY_JSON = "SearchHistoryJson";
        public static final String SEARCH_DEVOTIONAL_HISTORY_JSON = "SearchDevotionalHistoryJson";
    }

    private static SearchBookHistoryService INSTANCE = null;

    private Context mContext;
    private List<SearchText> mSearchHistory;
    private List<SearchText> mSearchDevotionalHistory;

    private boolean showSearch = false;
    private boolean showSearchDevotional = false;

    private SearchBookHistoryService() {
    }

    public static SearchBookHistoryService getInstance() {
        if (INSTANCE == null) {
            synchronized (SearchBookHistoryService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SearchBookHistoryService();
                }
            }
        }
        return INSTANCE;
    }

    public void init(final Context context) {
        mContext = context;
        restore();
    }

    public void restore() {
        final SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            final Type type = new TypeToken<List<SearchText>>() {
            }.getType();
            // The "[]" default makes a missing key restore as an empty list.
            String jsonString = prefs.getString(Param.SEARCH_HISTORY_JSON, "[]");
            mSearchHistory = new Gson().fromJson(jsonString, type);

            jsonString = prefs.getString(Param.SEARCH_DEVOTIONAL_HISTORY_JSON, "[]");
            mSearchDevotionalHistory = new Gson().fromJson(jsonString, type);
        }
    }

    public void save() {
        final SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                // Trimming changes the in-memory lists too, not only what is written.
                checkHistory(mSearchHistory);
                checkHistory(mSearchDevotionalHistory);
                edit.putString(Param.SEARCH_HISTORY_JSON, new Gson().toJson(mSearchHistory));
                edit.putString(Param.SEARCH_DEVOTIONAL_HISTORY_JSON, new Gson().toJson(mSearchDevotionalHistory));
                // commit writes synchronously on the calling thread.
                edit.commit();
            }
        }
    }

    private List<SearchText> getModeHistoryList() {
        final BiblePreferences preferences = BiblePreferences.getInstance();
        return preferences.isDevotional() ? mSearchDevotionalHistory : mSearchHistory;
    }

    private void checkHistory(final List<SearchText> modeHistoryList) {
        // Lists of 300 or fewer keep their current order; only longer ones are sorted and trimmed.
        if (modeHistoryList.size() > 300) {
            prepareToSave(modeHistoryList);
        }
    }

    private void sortHistory(final List<SearchText> modeHistoryList) {
        Collections.sort(modeHistoryList, new SearchHistoryComparator());
    }

    private void prepareToSave(final List<SearchText> modeHistoryList) {
        sortHistory(modeHistoryList);
        final int count = 300;
        final int len = modeHistoryList.size() - count;
        // Removing index 300 len times drops every entry past the first 300 in comparator order;
        // with 305 entries, len is 5 and indices 0 to 299 remain.
        for (int i = 0; i < len; i++) {
            modeHistoryList.remove(count);
        }
    }

    public synchronized List<SearchText> search(String s) {
        final List<SearchText> mList = new ArrayList<SearchText>();
        for (SearchText mSearchText : getModeHistoryList()) {
            // Matching is a case-insensitive substring test, so an empty query matches every
            // entry; results are new SearchText copies, so callers cannot change stored times.
            if (mSearchText.getText().toLowerCase().contains(s.toLowerCase())) {
                mList.add(new SearchText(mSearchText.getTime(), mSearchText.getText()));
            }
        }
        return mList;
    }

    public void addSearch(final String search) {
        final BiblePreferences preferences = BiblePreferences.getInstance();
        // The per-mode flag lets getLastSearch return a value for this mode from now on.
        if (preferences.isDevotional()) {
            showSearchDevotional = true;
        } else {
            showSearch = true;
        }
        for (final SearchText mSearchText : getModeHistoryList()) {
            // A match ignoring case keeps its stored spelling, gets the current time and is saved
            // at once; a new entry is only appended and is written on the next save.
            if (mSearchText.getText().toLowerCase().equals(search.toLowerCase())) {
                mSearchText.setTime(System.currentTimeMillis());
                save();
                return;
            }
        }
        getModeHistoryList().add(new SearchText(System.currentTimeMillis(), search));
    }

    public String getLastSearch() {
        // The show flags live only in memory, so after a restart this returns "" until a search is
        // added in the current mode.
        if (BiblePreferences.getInstance().isDevotional() && !showSearchDevotional) {
            return "";
        }
        if (!BiblePreferences.getInstance().isDevotional() && !showSearch) {
            return "";
        }
        if (getModeHistoryList().size() < 1) {
            return "";
        }
        // Sorts the stored list in place and returns the text of its first entry.
        sortHistory(getModeHistoryList());
        return getModeHistoryList().get(0).getText();
    }
}
