/*
 * One entry of a chapter list; the contents lists read its long name, such as Chapter 1, and its
 * id.
 */
package king.james.bible.android.model.chapter;

public class ChapterShortNameAndMode {
    private String shortName;
    private String longName;
    private int mode;
    private long id;

    public ChapterShortNameAndMode(String shortName, String longName, int mode, long id) {
        this.shortName = shortName;
        this.longName = longName;
        this.mode = mode;
        this.id = id;
    }

    public String getLongName() {
        return longName;
    }

    public long getId() {
        return id;
    }
}
