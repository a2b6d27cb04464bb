package king.james.bible.android.view.builder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

public class BibleScrollBuilder {

    /**
     * Static helpers only; no instances.
     */
    private BibleScrollBuilder() { }

    /**
     * Colours the view's vertical scrollbar thumb; older systems keep their own thumb.
     */
    public static void prepareScrollView(View view, int colorRes, Context context) {
        // setVerticalScrollbarThumbDrawable exists only from API 29 (Q), and calling it below that
        // throws NoSuchMethodError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setVerticalScrollbarThumbDrawable(new ColorDrawable(context.getResources().getColor(colorRes)));
        }
    }
}
