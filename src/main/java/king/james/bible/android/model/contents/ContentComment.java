/*
 * A chapter's page count and slider position, as getChapterCommentCount returns them; in the
 * sample book id 12 has count 2.
 */
package king.james.bible.android.model.contents;

public class ContentComment {
    private int count;
    private int sliderPosition;

    public ContentComment(int count, int sliderPosition) {
        this.count = count;
        this.sliderPosition = sliderPosition;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSliderPosition() {
        return sliderPosition;
    }

    public void setSliderPosition(int sliderPosition) {
        this.sliderPosition = sliderPosition;
    }
}
