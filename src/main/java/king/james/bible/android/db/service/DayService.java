/*
 * Finds the devotional comment for the current date and time of day. getCurrentDay reads the clock
 * into a month, day and day part, and getQuery selects that date's comment rows. getSermonId runs
 * the query and picks one id from the rows by day part.
 */
package king.james.bible.android.db.service;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import king.james.bible.android.db.book.BookTable;
import king.james.bible.android.model.Comment;
import king.james.bible.android.model.Day;

public class DayService {

    private static final int EVENING_START_HOUR = 15;

    private DayService(){}

    public static Day getCurrentDay () {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int dayPart = 1;
        // Hours from 15 on count as day part 2 and earlier hours as part 1, so hour 16 gives 2 and
        // hour 9 gives 1. Calendar.MONTH is zero-based, hence the +1 below.
        if (cal.get(Calendar.HOUR_OF_DAY) >= EVENING_START_HOUR) {
            dayPart = 2;
        }
        return new Day(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), dayPart);
    }

    /**
     * Filters only by month and day, not by day part, so every row for the date comes back and
     * getSermonId chooses among them.
     */
    public static String getQuery(Day day) {
        return "SELECT " +
                BookTable.Comments.COLUMN_ID + "," + BookTable.Comments.COLUMN_DAY_PART +
                " FROM " + BookTable.Comments.NAME + " WHERE " + BookTable.Comments.COLUMN_MONTH + " = " +
                day.getMonth() + " AND " + BookTable.Comments.COLUMN_DAY + " = " + day.getDay();
    }

    /**
     * Returns -1 when the query throws SQLException or finds no row. A single row is returned
     * whatever its day part. With several rows, the first whose day part matches the current one
     * wins, and 0 is returned when none matches.
     */
    public static long getSermonId(SQLiteDatabase db) {
        long commentId = -1;
        Day day = getCurrentDay();
        String query = getQuery(day);
        List<Comment> currentDay = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    do {
                        long comment_id = cursor.getLong(
                                cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_ID));
                        int day_part = cursor.getInt(
                                cursor.getColumnIndexOrThrow(BookTable.Comments.COLUMN_DAY_PART));
                        Comment currentDevPage = new Comment();
                        currentDevPage.setId(comment_id);
                        currentDevPage.setDayPart(day_part);
                        currentDay.add(currentDevPage);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (SQLException e) {
            return commentId;
        }
        if (currentDay.size() < 1) {
            commentId = -1;
        } else {
            switch (currentDay.size()) {
                case 1:
                    commentId = currentDay.get(0).getId();
                    break;
                default:
                    commentId = 0;
                    for (Comment dPage : currentDay) {
                        if (dPage.getDayPart() == day.getDayPart()) {
                            commentId = dPage.getId();
                            break;
                        }
                    }
                    break;
            }
        }
        return commentId;
    }
}
