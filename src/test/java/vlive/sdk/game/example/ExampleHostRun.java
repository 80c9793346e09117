/*
 * Runs the example host on a 360 by 740 dp screen with native graphics, then reports the first SDK
 * screen. It prints the fragment's class name and every visible non-empty text in view-tree order,
 * and it saves a PNG of the whole window under target. It asserts nothing; its output is the
 * console text and the image.
 */
package vlive.sdk.game.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vlive.sdk.game.SdkTestBase;
import vlive.sdk.game.constant.PrefConstant;
import vlive.sdk.game.feature.gui.ui.NavigationActivity;

/**
 * The README's start command (not part of the test run): the example host starts the SDK against
 * the API stand-in; prints the SDK screen that shows, with its visible texts, and saves the window
 * as target/example-host.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ExampleHostRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        // A new install: the SDK's own language (Vietnamese), not the tests' English choice.
        app().getSharedPreferences(PrefConstant.PREF_SDK_NAME, 0).edit().remove(PrefConstant.PREF_LOCALE).commit();
        startHost();
        NavigationActivity navigation = openedNavigation();
        System.out.println("SDK screen: " + screen(navigation).getClass().getSimpleName());
        View root = navigation.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what lets draw
        // produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/example-host.png")) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as target/example-host.png");
    }

    private void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
