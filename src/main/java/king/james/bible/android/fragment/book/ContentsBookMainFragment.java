/*
 * setChapter must be called before the view is built; without it subChapter stays 0 and title
 * stays null, which lists the children of 0 under the layout's own title. getItems loads mChapters
 * and the labels in the same order, so a grid position indexes mChapters directly. A click pushes
 * the next level through showFragment, so Back returns here. The subclasses change the labels, the
 * column count and what a click opens.
 */
package king.james.bible.android.fragment.book;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.MainActivity;
import king.james.bible.android.R;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.chapter.ChapterShortNameAndMode;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.view.builder.BibleScrollBuilder;

/**
 * Contents: the children of subChapter (the top chapters here) in a grid under a title. The
 * deeper levels extend it.
 */
public class ContentsBookMainFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected final BibleDataBase bibleDB = BibleDataBase.getInstance();
    protected GridView gridview;
    protected TextView titleTextView;
    /**
     * Filled by getItems; onItemClick relies on its order matching the grid's.
     */
    protected List<ChapterShortNameAndMode> mChapters;
    protected long subChapter;
    protected int position;
    protected String title;

    /**
     * The chapter to list, its index on the level above, and the title to show.
     */
    public ContentsBookMainFragment setChapter(long subChapter, int position, String title) {
        this.subChapter = subChapter;
        this.position = position;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contents, container, false);
        titleTextView = view.findViewById(R.id.titleTextView);
        gridview = view.findViewById(R.id.gridview);
        // A null title keeps whatever the layout shows.
        if (title != null) {
            titleTextView.setText(title);
        }
        // getItems runs here, so the data is read again each time the view is built.
        gridview.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_contents, getItems()));
        gridview.setOnItemClickListener(this);
        prepareGridView();
        return view;
    }

    protected List<String> getItems() {
        mChapters = bibleDB.getChaptersBookList(subChapter);
        List<String> items = new ArrayList<>();
        for (ChapterShortNameAndMode chapter : mChapters) {
            items.add(getItemName(chapter.getLongName()));
        }
        return items;
    }

    protected String getItemName(final String longName) {
        return longName;
    }

    protected void prepareGridView() {
        // The scroll colour follows night mode as it stands when the view is built.
        int resId = BiblePreferences.getInstance().isNightMode() ? R.color.night_scroll_color : R.color.day_scroll_color;
        BibleScrollBuilder.prepareScrollView(gridview, resId, getActivity());
    }

    protected ContentsBook2Fragment getContents2Fragment() {
        return new ContentsBook2Fragment();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChapterShortNameAndMode chapter = mChapters.get(position);
        // The chapter's long name becomes the next level's title, and position records the
        // chapter's index here.
        getMainActivity().showFragment(getContents2Fragment().setChapter(chapter.getId(), position, chapter.getLongName()));
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
