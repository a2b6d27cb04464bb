/*
 * Each request starts its own worker thread and stores its unicId in lastUnicId, which the worker
 * and the main thread both read. A newer request or stopChapterSearch changes that value, so an
 * older worker stops at its next chapter, and any result it already posted is dropped. The
 * listener is static, so whichever screen registered last receives the results.
 */
package king.james.bible.android.db.book;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import king.james.bible.android.db.book.search.SearchChaptersHelper;
import king.james.bible.android.db.book.search.SearchItemHelper;
import king.james.bible.android.db.book.search.SearchModel;
import king.james.bible.android.db.book.search.SearchParameterModel;
import king.james.bible.android.model.CChapterFind;

/**
 * Runs a search on a background thread and posts the searched chapters, with the request's
 * unicId, to the listener on the main thread. Only the latest request is delivered.
 */
public class FindAsyncHelper {
    public interface OnFindListener {
        void onFind(List<CChapterFind> chapters, long unicId);
    }

    private static OnFindListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no request is live; the field is volatile so a write from the caller is seen by
     * running workers.
     */
    private volatile long lastUnicId = -1;

    public static void setOnFindListener(OnFindListener onFindListener) {
        listener = onFindListener;
    }

    void getFindItemChapter(final Set<Long> selectedChapters, final int mode, final String textSearch,
                            final boolean exactPhrase, final boolean searchTitle, final long unicId) {
        lastUnicId = unicId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CChapterFind> found = new ArrayList<>();
                SearchParameterModel parameters = SearchItemHelper.getParameters(textSearch, exactPhrase, searchTitle);
                for (CChapterFind chapter : SearchChaptersHelper.getCChapterFindList(mode)) {
                    if (unicId != lastUnicId) {
                        return;
                    }
                    // An empty selection searches every chapter of the mode.
                    if (selectedChapters.isEmpty() || selectedChapters.contains(chapter.getId())) {
                        found.add(SearchItemHelper.find(new SearchModel(chapter), parameters));
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since a newer request may have arrived
                        // after this result was posted.
                        if (unicId == lastUnicId && listener != null) {
                            listener.onFind(found, unicId);
                        }
                    }
                });
            }
        }).start();
    }

    void stopChapterSearch() {
        lastUnicId = -1;
    }
}
