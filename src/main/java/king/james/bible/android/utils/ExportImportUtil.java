package king.james.bible.android.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Type;

import king.james.bible.android.model.ResultImportBook;

/**
 * Reads a backup file, as the README describes it.
 */
public class ExportImportUtil {
    private static ExportImportUtil INSTANCE = null;

    public static ExportImportUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (ExportImportUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ExportImportUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns null when the file is missing or is not a backup. With settingCheck, the file's
     * settings are read straight into BiblePreferences and saved.
     */
    public ResultImportBook readArray(File file, boolean settingCheck) {
        GsonBuilder builder = new GsonBuilder();
        if (settingCheck) {
            // Gson fills the existing singleton in place of a new object. Fields present in the
            // file overwrite the current settings, and absent ones keep their values.
            builder.registerTypeAdapter(BiblePreferences.class, new InstanceCreator<BiblePreferences>() {
                @Override
                public BiblePreferences createInstance(Type type) {
                    return BiblePreferences.getInstance();
                }
            });
        }
        // The reader is closed on every path.
        try (Reader reader = new FileReader(file)) {
            // Without settingCheck, a separate BiblePreferences is built and the app's settings
            // stay as they are. An empty file gives null.
            ResultImportBook result = builder.create().fromJson(reader, ResultImportBook.class);
            // Saved only after the whole file parses. If parsing fails part way, fields already
            // read stay in memory but are not saved.
            if (result != null && settingCheck) {
                BiblePreferences.getInstance().save();
            }
            return result;
        } catch (Exception e) {
            // A missing file, unreadable JSON or a wrong shape all give null.
            return null;
        }
    }
}
