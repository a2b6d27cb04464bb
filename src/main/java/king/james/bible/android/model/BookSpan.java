/*
 * One bookmark, note or highlight, tied to a page by commentId and to its chapter by chapterId;
 * fields are plain values with no checks.
 */
package king.james.bible.android.model;

/**
 * A bookmark, note or highlight on a comment; one row of book_span, and one entry of a backup.
 */
public class BookSpan {
    private long id;
    private long chapterId;
    private long chapterRootId;
    private long commentId;
    /**
     * -1 marks a bookmark root; spans created on the reading screen keep 0, which is the key they
     * are grouped under on a page.
     */
    private int position;
    /**
     * Milliseconds since the epoch when the reading screen creates the span.
     */
    private long date;
    /**
     * Character offsets into the page text; on the reading screen the span runs from 0 to the text
     * length.
     */
    private int startPosition;
    private int endPosition;
    /**
     * The note's words; null for bookmarks and highlights made on the reading screen.
     */
    private String text;
    private BookSpanType bookSpanType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterRootId() {
        return chapterRootId;
    }

    public void setChapterRootId(long chapterRootId) {
        this.chapterRootId = chapterRootId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BookSpanType getBookSpanType() {
        return bookSpanType;
    }

    public void setBookSpanType(BookSpanType bookSpanType) {
        this.bookSpanType = bookSpanType;
    }
}
