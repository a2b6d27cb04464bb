/*
 * Holds the app's mode and four switches in one singleton, loaded from and written to one
 * SharedPreferences file. init must run first, since restore and save both use the context it
 * stores. The reading screen reads night mode and DEVOTIONAL checks go through isDevotional, while
 * a backup import can fill the same instance through Gson and then save it.
 */
package king.james.bible.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. A backup's settings object holds these fields by name.
 */
public class BiblePreferences {

    public enum AppMode {BIBLE, DEVOTIONAL}

    private static BiblePreferences INSTANCE = null;

    /**
     * transient so Gson leaves the context out when a backup's settings are read into this object.
     */
    private transient Context mContext;
    private AppMode appMode;
    private boolean nightMode, screenStay, exactPhrase, bookSearchTitle;

    /**
     * Usable before init, but restore and save need a context from init first.
     */
    public static BiblePreferences getInstance() {
        if (INSTANCE == null) {
            synchronized (BiblePreferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BiblePreferences();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Defaults until restore runs: BIBLE mode and every switch off.
     */
    private BiblePreferences() {
        appMode = AppMode.BIBLE;
    }

    public void init(Context context) {
        mContext = context;
        restore();
    }

    public void restore() {
        // restore and save use the same file key, so a value saved here comes back on the next
        // init.
        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            // A missing mode gives BIBLE; a stored name that matches no mode makes valueOf throw.
            appMode = AppMode.valueOf(prefs.getString(Param.APP_MODE, AppMode.BIBLE.name()));
            nightMode = prefs.getBoolean(Param.NIGHT_MODE, false);
            screenStay = prefs.getBoolean(Param.SCREEN_STAY, false);
            exactPhrase = prefs.getBoolean(Param.EXACT_PHRASE, false);
            bookSearchTitle = prefs.getBoolean(Param.BOOK_SEARCH_TITLE, false);
        }
    }

    public void save() {
        SharedPreferences prefs = mContext.getSharedPreferences(Param.PREFS_KEY, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString(Param.APP_MODE, appMode.name());
                edit.putBoolean(Param.NIGHT_MODE, nightMode);
                edit.putBoolean(Param.SCREEN_STAY, screenStay);
                edit.putBoolean(Param.EXACT_PHRASE, exactPhrase);
                edit.putBoolean(Param.BOOK_SEARCH_TITLE, bookSearchTitle);
                // commit writes before returning, so an init right after save reads the new
                // values, as the round-trip test relies on.
                edit.commit();
            }
        }
    }

    public AppMode getAppMode() {
        return appMode;
    }

    public void setAppMode(AppMode appMode) {
        this.appMode = appMode;
    }

    public boolean isDevotional() {
        return appMode == AppMode.DEVOTIONAL;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isScreenStay() {
        return screenStay;
    }

    public void setScreenStay(boolean screenStay) {
        this.screenStay = screenStay;
    }

    public boolean isExactPhrase() {
        return exactPhrase;
    }

    public void setExactPhrase(boolean exactPhrase) {
        this.exactPhrase = exactPhrase;
    }

    public boolean isBookSearchTitle() {
        return bookSearchTitle;
    }

    public void setBookSearchTitle(boolean bookSearchTitle) {
        this.bookSearchTitle = bookSearchTitle;
    }

    private static class Param {
        /**
         * Built from the class name, so renaming or moving the class points to a new, empty
         * preferences file.
         */
        public static final String PREFS_KEY = BiblePreferences.class.getName() + "_preference";

        public static final String APP_MODE = "app_mode";
        public static final String NIGHT_MODE = "night_mode";
        public static final String SCREEN_STAY = "screen_stay";
        public static final String EXACT_PHRASE = "exact_phrase";
        public static final String BOOK_SEARCH_TITLE = "book_search_title";
    }
}
