/*
 * A runnable start-up check and screenshot tool rather than an assertion test. Its one test walks
 * four screens in order: the Bible start screen, its side menu, devotional mode and the devotional
 * menu. After each step show lets posted work finish, prints the window title and every visible
 * non-empty text, then draws the whole window into a PNG.
 */
package king.james.bible.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: launches MainActivity, prints what the screen
 * shows, opens the side menu and switches to the devotional as a user would, and writes
 * target/start-*.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Exit code 0 when the run succeeded and 1 otherwise, so scripts can check it.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "bible");
        // The toolbar home item opens the side menu.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        show(activity, "menu");
        // Switches mode through the menu's devotional entry, the way a user would.
        activity.findViewById(R.id.devotionalMode).performClick();
        show(activity, "devotional");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        show(activity, "devotional-menu");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        // Lets pending work finish so the screen is complete before it is printed and drawn.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getTitle());
        print(decor);
        // Sized to the window; NATIVE graphics mode makes draw render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so only readable content is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
