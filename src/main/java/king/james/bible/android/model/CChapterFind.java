package king.james.bible.android.model;

import java.util.List;

/**
 * A top chapter to search: its sub-chapters have ids from minSub to maxSub, and chapters holds the
 * ids of the comments found in them.
 */
public class CChapterFind {
    private long id;
    private String title;
    /**
     * Both ends are inclusive; scope 1's first chapter covers 11 to 13.
     */
    private int minSub;
    private int maxSub;
    private int count;
    /**
     * Integer ids, so these are compared as ints, not longs.
     */
    private List<Integer> chapters;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMinSub() {
        return minSub;
    }

    public void setMinSub(int minSub) {
        this.minSub = minSub;
    }

    public int getMaxSub() {
        return maxSub;
    }

    public void setMaxSub(int maxSub) {
        this.maxSub = maxSub;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getChapters() {
        return chapters;
    }

    public void setChapters(List<Integer> chapters) {
        this.chapters = chapters;
    }
}
