/*
 * Holds the table and column names for the book database, with one nested class per table, so
 * queries and cursor readers use the same strings. The classes have private constructors and serve
 * only to hold constants.
 */
package king.james.bible.android.db.book;

public class BookTable {

    private BookTable() { }

    public static class BookSpan {

        /**
         * NAME_DEVOTIONAL and NAME hold the same table name, so code that picks either one queries
         * the same table.
         */
        public static final String NAME_DEVOTIONAL = "book_span";
        public static final String NAME = "book_span";

        public static final String COLUMN_CHAPTER_ID = "chapter_id";
        public static final String COLUMN_CHAPTER_ROOT_ID = "chapter_root_id";
        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_POSITION = "position";
        public static final String COLUMN_START_POSITION = "start_position";
        public static final String COLUMN_END_POSITION = "end_position";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_TYPE_STR = "type_str";

        private BookSpan() { }
    }

    public static class Comments {
        public static final String NAME_DEVOTIONAL = "comments";
        public static final String NAME = "comments";

        public static final String COLUMN_CHAPTER_ID = "chapter_id";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_RANK = "rank";
        /**
         * BookModelBuilder reads the month, day and day-part columns only in devotional mode, and
         * DayService filters on them.
         */
        public static final String COLUMN_MONTH = "m";
        public static final String COLUMN_DAY = "d";
        public static final String COLUMN_DAY_PART = "me";

        private Comments() {}
    }

    public static class Cchapters {
        public static final String NAME_DEVOTIONAL = "cchapters";
        public static final String NAME = "cchapters";

        /**
         * A parent id of 0 marks a top-level row. SearchChaptersHelper lists those rows and takes
         * each one's child range from the rows whose parent id equals that top-level id.
         */
        public static final String COLUMN_PARENT_ID = "parent_id";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_SHORT_TITLE = "short_title";
        public static final String COLUMN_MODE = "mode";
        public static final String COLUMN_RANK = "rank";

        private Cchapters() {}
    }

}
