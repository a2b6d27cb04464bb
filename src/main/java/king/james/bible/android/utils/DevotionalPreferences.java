/*
 * Holds the devotional screen's reading position and search options in one shared instance,
 * mirrored to a private SharedPreferences file. init must run before restore or save, because both
 * read mContext. init resets the fields and then calls restore, so stored values override those
 * defaults. Setters change only memory, and nothing reaches storage until save is called.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DevotionalPreferences {

    private static DevotionalPreferences INSTANCE = null;

    private Context mContext;
    private int currentPage;
    private int firstVisibleItemPositionBook;
    private float firstVisibleLinePositionBook;
    private boolean exactPhrase, searchSelectAll, searchTitle;

    /**
     * Creates the instance on first use without a context. Callers must call init before relying
     * on stored values.
     */
    public static DevotionalPreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (DevotionalPreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DevotionalPreferences();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Calling init again replaces the context and reloads everything from storage, dropping any
     * unsaved changes made through the setters.
     */
    public void init(Context context) {
        mContext = context;
        exactPhrase = false;
        searchSelectAll = false;
        currentPage = 0;
        firstVisibleItemPositionBook = 0;
        searchTitle = false;

        // restore falls back to its own defaults, not the zeros set above. For example, with no
        // stored position, firstVisibleItemPositionBook ends as -1, not 0.
        restore();
    }

    public void restore() {
        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            currentPage = prefs.getInt(Param.CURRENT_PAGE, 0);
            // -1 is returned when no position has been saved yet.
            firstVisibleItemPositionBook = prefs.getInt(Param.FIRST_VISIBLE_ITEM_POSITION_BOOK, -1);
            // The field and its accessors say line position, but the value is stored under the
            // offset coefficient key. Both restore and save must keep using the same key.
            firstVisibleLinePositionBook = prefs.getFloat(Param.ITEM_OFFSET_COEFFICIENT_BOOK, 0.f);
            exactPhrase = prefs.getBoolean(Param.EXACT_PHRASE, false);
            searchSelectAll = prefs.getBoolean(Param.SEARCH_SELECT_ALL, false);
            searchTitle = prefs.getBoolean(Param.SEARCH_TITLE, false);
        }
    }

    /**
     * Writes every field in one editor, so a save always stores the full current state, not only
     * the fields that changed.
     */
    public void save() {
        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putInt(Param.CURRENT_PAGE, currentPage);
                edit.putInt(Param.FIRST_VISIBLE_ITEM_POSITION_BOOK, firstVisibleItemPositionBook);
                edit.putFloat(Param.ITEM_OFFSET_COEFFICIENT_BOOK, firstVisibleLinePositionBook);
                edit.putBoolean(Param.EXACT_PHRASE, exactPhrase);
                edit.putBoolean(Param.SEARCH_SELECT_ALL, searchSelectAll);
                edit.putBoolean(Param.SEARCH_TITLE, searchTitle);

                // commit writes synchronously and blocks the calling thread until the file is
                // written.
                edit.commit();
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getFirstVisibleItemPositionBook() {
        return firstVisibleItemPositionBook;
    }

    public void setFirstVisibleItemPositionBook(int firstVisibleItemPositionBook) {
        this.firstVisibleItemPositionBook = firstVisibleItemPositionBook;
    }

    public float getFirstVisibleLinePositionBook() {
        return firstVisibleLinePositionBook;
    }

    public void setFirstVisibleLinePositionBook(float firstVisibleLinePositionBook) {
        this.firstVisibleLinePositionBook = firstVisibleLinePositionBook;
    }

    public boolean isExactPhrase() {
        return exactPhrase;
    }

    public void setExactPhrase(boolean exactPhrase) {
        this.exactPhrase = exactPhrase;
    }

    public boolean isSearchSelectAll() {
        return searchSelectAll;
    }

    public void setSearchSelectAll(boolean searchSelectAll) {
        this.searchSelectAll = searchSelectAll;
    }

    public boolean isSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(boolean searchTitle) {
        this.searchTitle = searchTitle;
    }

    /**
     * Key names for the stored values. PREFS_KEY is built from the class name, so renaming the
     * class or any key string makes restore miss earlier saved values.
     */
    private static class Param {
        public static final String PREFS_KEY = DevotionalPreferences.class.getName() + "_preference";

        public static final String CURRENT_PAGE = "CurrentPage";
        public static final String FIRST_VISIBLE_ITEM_POSITION_BOOK = "firstVisibleItemPositionBook";
        public static final String ITEM_OFFSET_COEFFICIENT_BOOK = "itemOffsetCoefficientBook";
        public static final String EXACT_PHRASE = "exact_phrase";
        public static final String SEARCH_SELECT_ALL = "searchSelectAll";
        public static final String SEARCH_TITLE = "search_title";
    }
}
