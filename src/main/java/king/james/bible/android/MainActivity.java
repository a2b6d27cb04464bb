/*
 * Hosts every screen in one container: onCreate gives the shared singletons this context, then
 * opens the saved mode's reading screen. Later screens go through openPage, which clears the back
 * stack, or through showFragment, which pushes onto it so Back returns. The side menu's items send
 * their clicks to onClick, because this activity is passed to MenuAppModeHolder as the listener,
 * and each click first hides the panel. Mode changes, night mode and imports all save the
 * preferences and call prepareMenuMode again before the screen is rebuilt.
 */
package king.james.bible.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.fragment.book.MainBookScreenFragment;
import king.james.bible.android.fragment.book.devotional.MainScreenDevotionalFragment;
import king.james.bible.android.holder.MenuAppModeHolder;
import king.james.bible.android.model.BookSpan;
import king.james.bible.android.model.BookSpanType;
import king.james.bible.android.service.PowerManagerService;
import king.james.bible.android.service.SearchBookHistoryService;
import king.james.bible.android.task.BaseTask;
import king.james.bible.android.task.ImportTask;
import king.james.bible.android.utils.BiblePreferences;
import king.james.bible.android.utils.DevotionalPreferences;

/**
 * The only screen: the current mode's reading screen, or the contents or search that it opened,
 * and the side menu, which the action bar's button shows and hides.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private final BiblePreferences preferences = BiblePreferences.getInstance();
    private final BibleDataBase bibleDB = BibleDataBase.getInstance();
    private MenuAppModeHolder menuAppModeHolder;
    private View menuPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every singleton gets its context before setContentView and before any fragment is
        // created, because the reading screen opened below reads the preferences and the database
        // at once.
        preferences.init(this);
        DevotionalPreferences.getInstance().init(this);
        bibleDB.init(this);
        SearchBookHistoryService.getInstance().init(this);
        PowerManagerService.getInstance().init(this);
        setContentView(R.layout.activity_main);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_sort_by_size);
        menuPanel = findViewById(R.id.menuPanel);
        // This activity is both the context and the click listener for the menu items.
        menuAppModeHolder = new MenuAppModeHolder(this, this);
        menuAppModeHolder.prepareMenuMode();
        // A null state means a fresh start; after recreation the fragment manager restores the
        // container's fragment itself, and opening a page here would replace it.
        if (savedInstanceState == null) {
            openPage(preferences.getAppMode(), -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with release in onPause, so the service is started each time the activity returns
        // to the foreground and released when it leaves.
        PowerManagerService.getInstance().start();
    }

    @Override
    protected void onPause() {
        PowerManagerService.getInstance().release();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the menu panel between VISIBLE and GONE; GONE also frees its
            // layout space.
            menuPanel.setVisibility(menuPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the page at position in the mode's reading screen; -1 lets the mode choose the page.
     */
    public void openPage(BiblePreferences.AppMode mode, int position) {
        // DEVOTIONAL gets the devotional subclass; every other mode gets the book screen.
        MainBookScreenFragment fragment = mode == BiblePreferences.AppMode.DEVOTIONAL
                ? new MainScreenDevotionalFragment() : new MainBookScreenFragment();
        // Popping with a null name and INCLUSIVE empties the whole back stack, so contents or
        // search screens pushed by showFragment are dropped and Back no longer returns to them.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment.setPosition(position)).commit();
    }

    public void showFragment(Fragment fragment) {
        // Added to the back stack, so Back undoes the replace and shows the previous screen.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onClick(View view) {
        menuPanel.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.bibleMode:
                setAppMode(BiblePreferences.AppMode.BIBLE);
                break;
            case R.id.devotionalMode:
                setAppMode(BiblePreferences.AppMode.DEVOTIONAL);
                break;
            // Night mode is saved first, then the current fragment is detached and attached again
            // so its view is built anew with the new colours. executePendingTransactions runs the
            // detach at once, so the view is torn down before the attach is committed.
            case R.id.menu_day_night:
                preferences.setNightMode(!preferences.isNightMode());
                preferences.save();
                menuAppModeHolder.prepareMenuMode();
                Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                getFragmentManager().beginTransaction().detach(fragment).commit();
                getFragmentManager().executePendingTransactions();
                getFragmentManager().beginTransaction().attach(fragment).commit();
                break;
            case R.id.menu_bookmarks:
                showSpans(R.string.bookmarks, bibleDB.getAllBookmarks());
                break;
            case R.id.menu_notes:
                showSpans(R.string.notes, bibleDB.getAllNotes());
                break;
            case R.id.menu_highlights:
                showSpans(R.string.highlights, bibleDB.getAllHighlights());
                break;
            case R.id.menu_settings:
                showSettings();
                break;
            case R.id.menu_feedback:
                startChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email))));
                break;
            case R.id.shareMenu:
                // The store link is the store_url format filled with this package name, then put
                // into the share_text format.
                startChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getString(R.string.store_url, getPackageName()))));
                break;
            case R.id.menu_no_advertising:
                startChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url, getPackageName()))));
                break;
        }
    }

    private void startChooser(Intent intent) {
        // A null title gives the system chooser with its default heading, so the user picks the
        // app each time.
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Saves the mode, refreshes the menu and opens the mode's screen at -1, which also clears the
     * back stack.
     */
    private void setAppMode(BiblePreferences.AppMode appMode) {
        preferences.setAppMode(appMode);
        preferences.save();
        menuAppModeHolder.prepareMenuMode();
        openPage(appMode, -1);
    }

    /**
     * Lists the spans, a note by its text and the others by their page's title; choosing one opens
     * its page.
     */
    private void showSpans(int titleRes, final List<BookSpan> spans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titleRes);
        if (spans.isEmpty()) {
            // An empty list shows a message instead of items, so nothing can be chosen.
            builder.setMessage(R.string.empty_list);
        } else {
            // names[i] matches spans.get(i), so the index the dialog returns picks the same span.
            String[] names = new String[spans.size()];
            for (int i = 0; i < names.length; i++) {
                BookSpan span = spans.get(i);
                // Non-note spans are named in two steps: their comment id gives a page position,
                // and that position gives the page title.
                names[i] = span.getBookSpanType() == BookSpanType.Note ? span.getText()
                        : bibleDB.readCommentTitleByPosition(bibleDB.readCommentPosition(span.getCommentId()));
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The page opens in the current mode, at the position of the chosen span's
                    // comment.
                    openPage(preferences.getAppMode(), bibleDB.readCommentPosition(spans.get(which).getCommentId()));
                }
            });
        }
        builder.show();
    }

    /**
     * In the settings dialog, the keep-screen-on switch takes effect as soon as it is toggled, and
     * the import button starts an ImportTask with the typed path and the two checkbox flags.
     */
    private void showSettings() {
        View view = getLayoutInflater().inflate(R.layout.dialog_settings, null);
        CheckBox keepScreenOnCheckBox = view.findViewById(R.id.keepScreenOnCheckBox);
        final EditText importPathEditText = view.findViewById(R.id.importPathEditText);
        final CheckBox settingCheckBox = view.findViewById(R.id.settingCheckBox);
        final CheckBox importCheckBox = view.findViewById(R.id.importCheckBox);
        keepScreenOnCheckBox.setChecked(preferences.isScreenStay());
        keepScreenOnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setScreenStay(isChecked);
                preferences.save();
                // The checked state is saved, then the service is acquired or released at once
                // rather than on the next resume.
                if (isChecked) {
                    PowerManagerService.getInstance().acquire();
                } else {
                    PowerManagerService.getInstance().release();
                }
            }
        });
        // The path field is prefilled with backup.json in the app's files directory; the user may
        // edit it before importing.
        importPathEditText.setText(new File(getFilesDir(), "backup.json").getPath());
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.settings).setView(view).show();
        view.findViewById(R.id.importButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImportTask(MainActivity.this, new File(importPathEditText.getText().toString()),
                        settingCheckBox.isChecked(), importCheckBox.isChecked(), new BaseTask.OnCallbackHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // A false result and an exception both show import_failed and leave the
                        // dialog open for another try.
                        Toast.makeText(MainActivity.this, result ? R.string.import_done : R.string.import_failed, Toast.LENGTH_LONG).show();
                        if (result) {
                            dialog.dismiss();
                            // After a good import the dialog closes, and the menu and the reading
                            // screen are rebuilt from the preferences as they now stand.
                            menuAppModeHolder.prepareMenuMode();
                            openPage(preferences.getAppMode(), -1);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(MainActivity.this, R.string.import_failed, Toast.LENGTH_LONG).show();
                    }
                }).execute();
            }
        });
    }
}
