/*
 * Adapts the shared chapter search screen to devotional mode by hiding the general search radio
 * group and showing a panel with title and content radio buttons. The button checked at start
 * comes from the stored book-search-title preference. Both buttons report back to this fragment,
 * which writes the choice, or the exact-phrase flag, to preferences, saves them and then re-runs
 * the mode check.
 */
package king.james.bible.android.fragment.book.devotional;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import king.james.bible.android.R;
import king.james.bible.android.fragment.book.ChapterFindFragment;

public class ChapterFindDevotionalFragment extends ChapterFindFragment {
    private RadioButton titleRadioButton;
    private RadioButton contentRadioButton;

    @Override
    protected void postPrepareMode(final View view) {
        // search
        searchRadioGroup.setVisibility(View.GONE);
        // devotional
        View devotionalPanel = view.findViewById(R.id.devotionalPanel);
        devotionalPanel.setVisibility(View.VISIBLE);
        contentRadioButton = view.findViewById(R.id.contentRadioButton);
        titleRadioButton = view.findViewById(R.id.titleRadioButton);
        if (preferences.isBookSearchTitle()) {
            titleRadioButton.setChecked(true);
        } else {
            contentRadioButton.setChecked(true);
        }
        // Listeners are attached only after the initial check is set, so that setChecked call is
        // not reported back here as a user change.
        contentRadioButton.setOnCheckedChangeListener(this);
        titleRadioButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.contentRadioButton:
                // Switching radio buttons also fires an unchecked event for the other button; only
                // the checked event writes, so the flag is set once per switch.
                if (isChecked) {
                    preferences.setBookSearchTitle(false);
                }
                break;
            case R.id.titleRadioButton:
                if (isChecked) {
                    preferences.setBookSearchTitle(true);
                }
                break;
            case R.id.exactPhraseCheckBox:
                preferences.setExactPhrase(isChecked);
                break;
        }
        // Saving and re-checking the mode run for every id, including ones no case matches.
        preferences.save();
        checkSearchMode();
    }
}
