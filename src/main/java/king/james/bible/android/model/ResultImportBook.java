package king.james.bible.android.model;

import java.util.ArrayList;
import java.util.List;

import king.james.bible.android.utils.BiblePreferences;

/**
 * A backup file as Gson reads it: the BIBLE mode's spans, the DEVOTIONAL mode's spans and the
 * settings.
 */
public class ResultImportBook {
    /**
     * resultRecord holds the BIBLE spans and resultSpan the DEVOTIONAL spans. Each stays an empty
     * list when the file has no such key.
     */
    private List<BookSpan> resultRecord = new ArrayList<>();
    private List<BookSpan> resultSpan = new ArrayList<>();
    /** ExportImportUtil reads this straight into the BiblePreferences instance. */
    private BiblePreferences settings;

    public List<BookSpan> getResultRecord() {
        return resultRecord;
    }

    public List<BookSpan> getResultSpan() {
        return resultSpan;
    }
}
