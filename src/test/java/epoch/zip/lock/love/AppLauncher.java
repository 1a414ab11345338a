package epoch.zip.lock.love;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import epoch.zip.lock.love.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android launches it (not a test: the name does not end in
 * Test, so "mvn test" skips it). Run with: mvn -q test -Dtest=AppLauncher
 * Takes MainActivity through onResume, runs its main looper for app.seconds (default 2) of
 * simulated time, and writes its window to target/app-screen.png (or app.screenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out before it is drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        System.out.println("[app] started " + activity.getComponentName().flattenToShortString());
        // Looper time is simulated: tasks posted with delays up to app.seconds run here without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("app.seconds", 2)));
        View decor = activity.getWindow().getDecorView();
        // The window size comes from the qualifiers above: 360x640 dp at xhdpi's 2x density is
        // 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("app.screenshot", "target/app-screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[app] screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out.getAbsolutePath());
        // Takes the activity through the rest of its lifecycle so it is torn down before the
        // runner ends.
        controller.pause().stop().destroy();
    }
}
