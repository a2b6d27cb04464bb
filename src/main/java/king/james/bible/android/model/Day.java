/*
 * A calendar date with its part of day, used to pick today's devotional page.
 */
package king.james.bible.android.model;

public class Day {
    private int month;
    private int day;
    /** 1 = morning, 2 = evening. */
    private int dayPart;

    public Day(int month, int day, int dayPart) {
        this.month = month;
        this.day = day;
        this.dayPart = dayPart;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getDayPart() {
        return dayPart;
    }
}
