/*
 * Shows one page of the book and lets a long press bookmark, highlight or annotate it.
 * onCreateView builds the views, colours them for day or night, resolves the starting page and
 * hands it to showPage, which every later page change also goes through. showPage records the
 * position, reads the page and its spans from the database, paints the highlights and enables the
 * arrow buttons. The page it reads is kept in comment, and the bookmark, highlight and note
 * actions act on that page. Subclasses can change the mode, the page count and the screens that
 * the contents and find buttons open.
 */
package king.james.bible.android.fragment.book;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import king.james.bible.android.MainActivity;
import king.james.bible.android.R;
import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.model.CChapter;
import king.james.bible.android.model.Comment;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.DevotionalPreferences;

/**
 * The reading screen: one page, its neighbours, and the page's bookmark, highlights and notes.
 */
public class MainBookScreenFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Shared database singleton; page reads and every span write below go through it.
     */
    protected final BibleDataBase bibleDB = BibleDataBase.getInstance();
    protected TextView titleText;
    private TextView pageText;
    private Button previousButton;
    private Button nextButton;
    /**
     * The page last read by showPage; the long-press actions take its id, chapter id and text, so
     * they depend on showPage having run, which onCreateView ensures.
     */
    private Comment comment;
    /**
     * -1 means no page was chosen; onCreateView then picks one, and after that the field tracks
     * the page shown.
     */
    private int position = -1;

    /**
     * The page to open; without one the mode chooses where to open.
     */
    public MainBookScreenFragment setPosition(int position) {
        // Only stores the value, which onCreateView reads; a call made after the view exists does
        // not change the page on screen.
        this.position = position;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_book, container, false);
        titleText = view.findViewById(R.id.titleText);
        pageText = view.findViewById(R.id.pageText);
        previousButton = view.findViewById(R.id.previousButton);
        nextButton = view.findViewById(R.id.nextButton);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.contentsButton).setOnClickListener(this);
        view.findViewById(R.id.findButton).setOnClickListener(this);
        pageText.setOnLongClickListener(this);

        // Colours are read once here, so a change of night mode shows only when the view is built
        // again.
        boolean night = BiblePreferences.getInstance().isNightMode();
        view.setBackgroundColor(getResources().getColor(night ? R.color.night_background : R.color.day_background));
        int textColor = getResources().getColor(night ? R.color.night_text : R.color.day_text);
        titleText.setTextColor(textColor);
        pageText.setTextColor(textColor);

        // Starting page when none was set: 0 in BIBLE mode; in DEVOTIONAL mode today's page if
        // getSermonPagePosition finds one (for example 7), otherwise the saved page, because that
        // lookup returned -1.
        if (position < 0) {
            position = 0;
            if (getAppMode() == BiblePreferences.AppMode.DEVOTIONAL) {
                int sermonPosition = bibleDB.getSermonPagePosition();
                position = sermonPosition >= 0 ? sermonPosition : DevotionalPreferences.getInstance().getCurrentPage();
            }
        }
        showPage(position);
        return view;
    }

    private void showPage(int position) {
        this.position = position;
        // In DEVOTIONAL mode each page shown is saved at once, so a later start with no position
        // set and no page for today reopens it.
        if (getAppMode() == BiblePreferences.AppMode.DEVOTIONAL) {
            DevotionalPreferences.getInstance().setCurrentPage(position);
            DevotionalPreferences.getInstance().save();
        }
        setTitle(position);
        comment = bibleDB.readCommentByPosition(position);
        SpannableString text = new SpannableString(comment.getText());
        // Only spans stored at position 0 are painted: spans from newSpan keep the default
        // position 0, while a bookmark root sits at -1 and is left out of this map.
        List<BookSpan> spans = comment.getBookSpanPositionMap().get(0);
        if (spans != null) {
            for (BookSpan span : spans) {
                if (span.getBookSpanType() == BookSpanType.Highlight) {
                    // The end is capped at the text length, e.g. end 120 on a 100-character page
                    // gives 100.
                    text.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.highlight)),
                            span.getStartPosition(), Math.min(span.getEndPosition(), text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        pageText.setText(text);
        // Previous is off on page 0 and next on the last page, e.g. with 11 pages next is off at
        // position 10; onClick relies on this to keep the position in range.
        previousButton.setEnabled(position > 0);
        nextButton.setEnabled(position < getTotalPagesCount() - 1);
    }

    public void setTitle(int position) {
        // Title of the page's top-level chapter, such as Genesis 1; with no chapter the title is
        // emptied.
        CChapter chapter = bibleDB.readRootParentByPosition(position);
        titleText.setText(chapter == null ? "" : chapter.getToolbarTitle());
    }

    protected int getTotalPagesCount() {
        return bibleDB.getBookTotalPagesCount();
    }

    /**
     * This class always answers BIBLE, so the DEVOTIONAL branches run only in a subclass that
     * returns DEVOTIONAL here.
     */
    protected BiblePreferences.AppMode getAppMode() {
        return BiblePreferences.AppMode.BIBLE;
    }

    protected ContentsBookMainFragment getNewContentsBookMainFragment() {
        return new ContentsBookMainFragment();
    }

    protected ChapterFindFragment getChapterFindFragment() {
        return new ChapterFindFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previousButton:
                // Moves one page; the disabled buttons keep position - 1 and position + 1 inside
                // the book.
                showPage(position - 1);
                break;
            case R.id.nextButton:
                showPage(position + 1);
                break;
            case R.id.contentsButton:
                ((MainActivity) getActivity()).showFragment(getNewContentsBookMainFragment());
                break;
            case R.id.findButton:
                ((MainActivity) getActivity()).showFragment(getChapterFindFragment());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Items are picked by index from R.array.page_actions: 0 toggles the bookmark, 1 adds a
        // highlight, and any other index asks for a note.
        new AlertDialog.Builder(getActivity())
                .setItems(R.array.page_actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            toggleBookmark();
                        } else if (which == 1) {
                            addSpan(BookSpanType.Highlight, null);
                        } else {
                            askNote();
                        }
                    }
                }).show();
        // Returning true consumes the long press.
        return true;
    }

    private void toggleBookmark() {
        // getBookSpanRoot returns the page's root span id, or -1 when it has none, so the same
        // action adds or deletes the bookmark.
        long rootId = bibleDB.getBookSpanRoot(comment.getId());
        if (rootId == -1) {
            BookSpan span = newSpan(BookSpanType.Bookmark, null);
            // Position -1 marks the root, which getBookSpanRoot finds and the page's span map
            // leaves out.
            span.setPosition(-1);
            bibleDB.createBookSpan(span);
        } else {
            bibleDB.deleteBookSpan(rootId, comment.getId());
        }
        // rootId was read before the change, so -1 here means the bookmark was just added.
        Toast.makeText(getActivity(), rootId == -1 ? R.string.bookmark_added : R.string.bookmark_removed, Toast.LENGTH_SHORT).show();
    }

    private void askNote() {
        final EditText noteEditText = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.note)
                .setView(noteEditText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a note of only spaces counts as empty and is not saved.
                        String note = noteEditText.getText().toString().trim();
                        if (!note.isEmpty()) {
                            addSpan(BookSpanType.Note, note);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void addSpan(BookSpanType type, String text) {
        bibleDB.createBookSpan(newSpan(type, text));
        // Showing the same page again reloads its spans so a new highlight appears at once.
        showPage(position);
    }

    /**
     * A span over the whole page, at position 0.
     */
    private BookSpan newSpan(BookSpanType type, String text) {
        BookSpan span = new BookSpan();
        span.setCommentId(comment.getId());
        span.setChapterId(comment.getChapterId());
        // Creation time in milliseconds since the epoch.
        span.setDate(System.currentTimeMillis());
        // Start stays 0 and the end is the text length, so the span covers the whole page, e.g. 0
        // to 250 on a 250-character page; position and chapterRootId keep their default 0.
        span.setEndPosition(comment.getText().length());
        span.setText(text);
        span.setBookSpanType(type);
        return span;
    }
}
