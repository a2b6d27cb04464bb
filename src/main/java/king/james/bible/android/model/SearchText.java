/*
 * One search-history entry: the searched text and the time used to order it, newest first.
 */
package king.james.bible.android.model;

public class SearchText {
    private long time;
    private String text;

    public SearchText(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }
}
