/*
 * A chapter row at any level of the contents tree, linked upward by parentId.
 */
package king.james.bible.android.model;

public class CChapter {
    private long id;
    /**
     * 0 for a top-level chapter, as the root parent of the sample book's position 4 shows.
     */
    private long parentId;
    private String title;
    private String shortTitle;
    private int mode;
    private int rank;
    /**
     * The title shown above a page, such as Genesis 1 or Genesis Intro for the sample book.
     */
    private String toolbarTitle;

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }
}
