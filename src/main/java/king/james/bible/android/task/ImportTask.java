/*
 * Reads a backup file through ExportImportUtil in the background and writes its records and spans
 * into the Bible database. It can clear existing dates and span data before writing, and reports
 * false only when the file yields no result.
 */
package king.james.bible.android.task;

import android.content.Context;

import java.io.File;

import king.james.bible.android.db.BibleDataBase;
import king.james.bible.android.model.ResultImportBook;
import king.james.bible.android.utils.ExportImportUtil;

public class ImportTask extends BaseTask<String, Void, Boolean> {

    private File file;
    private boolean importCheck;
    private boolean settingCheck;

    public interface OnCallbackHandler extends BaseTask.OnCallbackHandler<Boolean> {

    }

	public ImportTask(Context context, File file, boolean settingCheck, boolean importCheck, BaseTask.OnCallbackHandler<Boolean> onCallbackHandler) {
        super(context, onCallbackHandler);
        this.file = file;
        this.settingCheck = settingCheck;
        this.importCheck = importCheck;
	}

    @Override
    protected Boolean doExecute(String... params) throws Exception {
        BibleDataBase bibleDataBase = BibleDataBase.getInstance();
        // settingCheck is passed through to the reader. A null result stops the task before any
        // database change, so a failed read leaves stored data untouched.
        ResultImportBook result = ExportImportUtil.getInstance().readArray(file, settingCheck);
        if (result == null) {
            return false;
        }
        // When importCheck is set, dates and both kinds of span are deleted first, so the spans
        // written below are not combined with those already stored.
        if (importCheck) {
            bibleDataBase.removeDate();
            bibleDataBase.deleteAllSpanBook();
            bibleDataBase.deleteAllSpanDevotional();
        }
        // An empty record list skips the record update, but spans are still written either way.
        if (!result.getResultRecord().isEmpty()) {
            bibleDataBase.updateRecords(result.getResultRecord());
        }
        bibleDataBase.updateRecordsSpan(result.getResultSpan());

        return true;
    }
}
