/*
 * The text field suggests earlier searches from SearchBookHistoryService. The search button or a
 * change of options runs search, which saves the text to the history and starts an asynchronous
 * search tagged with System.nanoTime. Results come back through onFind, which turns the chapters'
 * page ids into list rows and keeps a parallel list of comment ids so a click can open the page.
 * Leaving the view stops the search.
 */
package king.james.bible.android.fragment.book;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import king.james.bible.android.MainActivity;
import king.james.bible.android.R;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.db.book.BookTable;
import king.james.bible.android.db.book.FindAsyncHelper;
import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.model.CChapterFind;
import king.james.bible.android.model.SearchText;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.utils.BiblePreferences;

/**
 * Search: the text, its options and the pages found. The scope radios give the chapter mode to
 * search, 0 for all.
 */
public class ChapterFindFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        FindAsyncHelper.OnFindListener, AdapterView.OnItemClickListener {
    protected final BibleDataBase bibleDB = BibleDataBase.getInstance();
    protected final BiblePreferences preferences = BiblePreferences.getInstance();
    protected RadioGroup searchRadioGroup;
    private AutoCompleteTextView searchEditText;
    private ListView resultListView;
    private ArrayAdapter<String> resultAdapter;
    /**
     * Comment ids in the same order as resultAdapter's rows.
     */
    private final List<Long> resultIds = new ArrayList<>();
    /**
     * Index of the checked scope radio; it stays 0, all chapters, until one is checked.
     */
    private int mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_find, container, false);
        final SearchBookHistoryService history = SearchBookHistoryService.getInstance();
        searchEditText = view.findViewById(R.id.searchEditText);
        searchEditText.setText(history.getLastSearch());
        // This adapter's filter ignores its own items and fills them instead from the history
        // matches for the typed text.
        searchEditText.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        List<String> texts = new ArrayList<>();
                        for (SearchText searchText : history.search(constraint == null ? "" : constraint.toString())) {
                            texts.add(searchText.getText());
                        }
                        FilterResults results = new FilterResults();
                        results.values = texts;
                        results.count = texts.size();
                        return results;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        // publishResults runs on the main thread and replaces the previous
                        // suggestions with the new matches.
                        clear();
                        addAll((List<String>) results.values);
                    }
                };
            }
        });
        view.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchRadioGroup = view.findViewById(R.id.searchRadioGroup);
        // Every child of the group must be a RadioButton, because of the cast.
        for (int i = 0; i < searchRadioGroup.getChildCount(); i++) {
            ((RadioButton) searchRadioGroup.getChildAt(i)).setOnCheckedChangeListener(this);
        }
        CheckBox exactPhraseCheckBox = view.findViewById(R.id.exactPhraseCheckBox);
        exactPhraseCheckBox.setChecked(preferences.isExactPhrase());
        exactPhraseCheckBox.setOnCheckedChangeListener(this);
        resultListView = view.findViewById(R.id.resultListView);
        resultAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        resultListView.setAdapter(resultAdapter);
        resultListView.setOnItemClickListener(this);
        // The listener is static, so this instance replaces whichever screen registered before.
        FindAsyncHelper.setOnFindListener(this);
        postPrepareMode(view);
        return view;
    }

    protected void postPrepareMode(final View view) {
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // A radio switch fires twice, once for the unchecked button and once for the checked one.
        // Only the checked event sets mode, so the third child gives 2, and the unchecked event
        // returns early so the search does not run twice.
        if (buttonView.getId() == R.id.exactPhraseCheckBox) {
            preferences.setExactPhrase(isChecked);
            preferences.save();
        } else if (isChecked) {
            mode = searchRadioGroup.indexOfChild(buttonView);
        } else {
            return;
        }
        checkSearchMode();
    }

    /**
     * Repeats the search with the current options when the field holds a text.
     */
    protected void checkSearchMode() {
        // An empty field runs no search, so changing options before typing only stores them.
        if (searchEditText.getText().length() > 0) {
            search();
        }
    }

    private void search() {
        String text = searchEditText.getText().toString().trim();
        searchEditText.dismissDropDown();
        // Text that yields no search words shows search_too_short and is neither saved to the
        // history nor searched.
        if (SearchItemHelper.getParameters(text, preferences.isExactPhrase(), preferences.isBookSearchTitle()).getSearch().length == 0) {
            Toast.makeText(getActivity(), R.string.search_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        SearchBookHistoryService.getInstance().addSearch(text);
        SearchBookHistoryService.getInstance().save();
        // An empty set means every chapter of the mode; nanoTime gives each request a new id, so a
        // running older search is abandoned.
        bibleDB.getFindCursorItemChapter(Collections.<Long>emptySet(), mode, text,
                preferences.isExactPhrase(), preferences.isBookSearchTitle(), System.nanoTime());
    }

    @Override
    public void onFind(List<CChapterFind> chapters, long unicId) {
        // The empty view is set only once a result arrives, so its text does not show before the
        // first search.
        resultListView.setEmptyView(getView().findViewById(R.id.emptyTextView));
        List<Integer> ids = new ArrayList<>();
        for (CChapterFind chapter : chapters) {
            if (chapter.getChapters() != null) {
                ids.addAll(chapter.getChapters());
            }
        }
        // Both lists are cleared even when nothing matched, which leaves the empty view showing.
        resultIds.clear();
        resultAdapter.clear();
        if (!ids.isEmpty()) {
            Map<Integer, String> chapterNames = bibleDB.getChapterNameMap();
            Cursor cursor = bibleDB.getListItemSearch(ids);
            // The do-while reads the current row before moving, so it relies on the cursor already
            // being on its first row.
            do {
                resultIds.add(cursor.getLong(cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_ID)));
                // Each row reads as the page title, a dash, and the name of its chapter from
                // chapterNames.
                resultAdapter.add(cursor.getString(cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_TITLE)) + " — "
                        + chapterNames.get(cursor.getInt(cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_CHAPTER_ID))));
            } while (cursor.moveToNext());
            cursor.close();
        }
    }

    /**
     * The clicked row's index picks its comment id, and that comment's page position opens in the
     * current mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivity) getActivity()).openPage(preferences.getAppMode(), bibleDB.readCommentPosition(resultIds.get(position)));
    }

    @Override
    public void onDestroyView() {
        bibleDB.stopChapterSearch();
        super.onDestroyView();
    }
}
