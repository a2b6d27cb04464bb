/*
 * Finds the side-menu views in the activity, sends every item's clicks to one listener, and on
 * prepareMenuMode sets which items are visible for the current app mode. The constructor needs the
 * activity's layout with these ids already set, since findViewById returns null for ids it cannot
 * find. prepareMenuMode hides everything first, then shows the items for the mode and the ones
 * common to all modes. It finally shows only the switch to the other mode, with night-mode icons
 * and a mode-specific title.
 */
package king.james.bible.android.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import king.james.bible.android.R;
import king.james.bible.android.utils.BiblePreferences;

public class MenuAppModeHolder {
    private View menuBibleItem;
    private View menuDevotionalItem;
    private TextView menuTitle;
    private LinearLayout menuSettings;
    private LinearLayout noAdvertisingBtn;
    private View menuBookmarks;
    private View menuHighlights;
    private View menuNotes;
    private View menuDailyVerses;
    private View menuDailyReading;
    private View menuFeedback;
    private View menuDayNight;
    private View menuReadBible;
    private View menuShare;

    /**
     * The one listener receives clicks from every menu item, including both mode switches, so it
     * must tell them apart by the clicked view.
     */
    public MenuAppModeHolder(final Activity context, final View.OnClickListener listener) {

        menuBibleItem = context.findViewById(R.id.bibleMode);
        menuDevotionalItem = context.findViewById(R.id.devotionalMode);
        menuTitle = context.findViewById(R.id.menu_title);
        menuSettings = context.findViewById(R.id.menu_settings);
        noAdvertisingBtn = context.findViewById(R.id.menu_no_advertising);
        menuBookmarks = context.findViewById(R.id.menu_bookmarks);
        menuHighlights = context.findViewById(R.id.menu_highlights);
        menuNotes = context.findViewById(R.id.menu_notes);
        menuDailyVerses = context.findViewById(R.id.daily_verses);
        menuDailyReading = context.findViewById(R.id.daily_reading);
        menuFeedback = context.findViewById(R.id.menu_feedback);
        menuDayNight = context.findViewById(R.id.menu_day_night);
        menuReadBible = context.findViewById(R.id.read_bible);
        menuShare = context.findViewById(R.id.shareMenu);

        menuBibleItem.setOnClickListener(listener);
        menuDevotionalItem.setOnClickListener(listener);
        menuBookmarks.setOnClickListener(listener);
        menuNotes.setOnClickListener(listener);
        menuHighlights.setOnClickListener(listener);
        menuDailyVerses.setOnClickListener(listener);
        menuDailyReading.setOnClickListener(listener);
        menuFeedback.setOnClickListener(listener);
        menuDayNight.setOnClickListener(listener);
        menuReadBible.setOnClickListener(listener);
        menuShare.setOnClickListener(listener);
        menuSettings.setOnClickListener(listener);
        noAdvertisingBtn.setOnClickListener(listener);
    }

    public void prepareMenuMode() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        // Preferences are reloaded so the mode read below is current; then every item is hidden,
        // so an item stays hidden unless a later line shows it. Daily reading, daily verses and
        // read-bible are not shown again anywhere in this method.
        preferences.restore();
        // clear all
        menuDailyReading.setVisibility(View.GONE);
        menuDailyVerses.setVisibility(View.GONE);
        menuBookmarks.setVisibility(View.GONE);
        menuNotes.setVisibility(View.GONE);
        menuHighlights.setVisibility(View.GONE);
        menuSettings.setVisibility(View.GONE);
        menuDayNight.setVisibility(View.GONE);
        menuFeedback.setVisibility(View.GONE);
        menuShare.setVisibility(View.GONE);
        menuReadBible.setVisibility(View.GONE);
        // show menus
        switch (preferences.getAppMode()) {
            // Both branches end up showing bookmarks, notes, highlights and settings; a mode
            // matching neither case leaves those four hidden.
            case BIBLE:
                menuDailyVerses.setVisibility(View.GONE);
                menuDailyReading.setVisibility(View.GONE);
                menuBookmarks.setVisibility(View.VISIBLE);
                menuNotes.setVisibility(View.VISIBLE);
                menuHighlights.setVisibility(View.VISIBLE);
                menuSettings.setVisibility(View.VISIBLE);
                break;
            case DEVOTIONAL:
                menuBookmarks.setVisibility(View.VISIBLE);
                menuNotes.setVisibility(View.VISIBLE);
                menuHighlights.setVisibility(View.VISIBLE);
                menuSettings.setVisibility(View.VISIBLE);
                break;
        }
        // Day/night, feedback and share are shown whatever the mode.
        menuDayNight.setVisibility(View.VISIBLE);
        menuFeedback.setVisibility(View.VISIBLE);
        menuShare.setVisibility(View.VISIBLE);

        // Runs after the item lists are set, to fix the mode switch entries and the menu title.
        prepareModeMenuMode();

    }

    private void prepareModeMenuMode() {
        BiblePreferences preferences = BiblePreferences.getInstance();
        preferences.restore();

        ImageView menuImageView;
        menuImageView = menuBibleItem.findViewById(R.id.bibleModeImageView);
        // Icons switch to their dark versions in night mode; the labels are fixed strings.
        int imageRes = preferences.isNightMode() ? R.drawable.ic_bible_dark : R.drawable.ic_bible;
        menuImageView.setImageResource(imageRes);

        menuImageView = menuDevotionalItem.findViewById(R.id.devotionalModeImageView);
        imageRes = preferences.isNightMode() ? R.drawable.ic_book_dark : R.drawable.ic_book;
        menuImageView.setImageResource(imageRes);

        TextView menuTextView;
        menuTextView = menuBibleItem.findViewById(R.id.bibleModeTextView);
        menuTextView.setText(R.string.bible_to_bible);

        menuTextView = menuDevotionalItem.findViewById(R.id.devotionalModeTextView);
        menuTextView.setText(R.string.devotional_to_devotional);

        int strId = 0;
        // Only the entry leading to the other mode is shown: in BIBLE mode the devotional entry is
        // visible and the title is app_name, in DEVOTIONAL mode the reverse, with the title
        // devotional.
        switch (preferences.getAppMode()) {
            case BIBLE:
                menuBibleItem.setVisibility(View.GONE);
                menuDevotionalItem.setVisibility(View.VISIBLE);
                strId = R.string.app_name;
                break;
            case DEVOTIONAL:
                menuBibleItem.setVisibility(View.VISIBLE);
                menuDevotionalItem.setVisibility(View.GONE);
                strId = R.string.devotional;
                break;
        }
        menuTitle.setText(strId);
    }
}
