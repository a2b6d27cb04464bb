/*
 * The three kinds of span; getEnum turns a stored name back into a value and throws
 * IllegalArgumentException for an unknown name.
 */
package king.james.bible.android.model;

public enum BookSpanType {
    Bookmark, Note, Highlight;

    public static String[] getHighlights() {
        return new String[]{Highlight.name()};
    }

    public static BookSpanType getEnum(String name) {
        return valueOf(name);
    }
}
