/*
 * One page of the book, with its date for the devotional and its spans grouped by position.
 */
package king.james.bible.android.model;

import java.util.List;
import java.util.Map;

/**
 * A page: one row of comments, with its spans by position.
 */
public class Comment {
    private long id;
    private long chapterId;
    private String title;
    private String text;
    /**
     * Order of the page within its chapter.
     */
    private int rank;
    /**
     * Month and day on which the page is read in the devotional; month 0 matches no date.
     */
    private int month;
    private int day;
    /**
     * Part of day, 1 for morning and 2 for evening, compared with Day's dayPart to pick today's
     * page.
     */
    private int dayPart;
    /**
     * Keyed by span position; key 0 holds the whole-page spans and bookmark roots at -1 are not
     * included, so get(0) may return null when a page has none.
     */
    private Map<Integer, List<BookSpan>> bookSpanPositionMap;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayPart() {
        return dayPart;
    }

    public void setDayPart(int dayPart) {
        this.dayPart = dayPart;
    }

    public Map<Integer, List<BookSpan>> getBookSpanPositionMap() {
        return bookSpanPositionMap;
    }

    public void setBookSpanPositionMap(Map<Integer, List<BookSpan>> bookSpanPositionMap) {
        this.bookSpanPositionMap = bookSpanPositionMap;
    }
}
