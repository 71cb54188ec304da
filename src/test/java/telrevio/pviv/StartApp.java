/*
 * A runnable demo rather than a check: it starts the main activity as a device with a fixed
 * android_id, prints which of the six panels is visible, prints the register screen's id text and
 * renders the window into a PNG. It asserts nothing, so it fails only if a step throws.
 */
package telrevio.pviv;

import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import anywheresoftware.b4a.objects.PanelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, playing the device: run with mvn test -Dtest=StartApp.
 * Prints the visible screen and the register screen's device id, and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "9774d56d682e549c");
        main activity = Robolectric.buildActivity(main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String[] screens = {"welcome", "measurement", "pvinfo", "info", "ivchart", "register"};
        for (String screen : screens) {
            // Each panel is found by its field name through reflection, so renaming a _panel field
            // makes getField throw.
            View panel = ((PanelWrapper) main.class.getField("_panel" + screen).get(activity)).getObject();
            if (panel.getVisibility() == View.VISIBLE)
                System.out.println("Visible screen: " + screen);
        }
        System.out.println("Device id shown: " + activity._lblserial.getText());
        View root = activity.getWindow().getDecorView();
        // The NATIVE graphics mode is what makes draw produce real pixels; a window not yet laid
        // out has zero size, and createBitmap would then throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working folder, so target must already exist there, as it
        // does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
