/*
 * Robolectric tests for the screens that pick gallery photos, crop them, and save the cropped file
 * path and flags in default shared preferences. pickAndCrop answers the gallery pick by hand. It
 * then builds the real crop activity from the intent the screen started and feeds its result back,
 * so the whole pick, crop and save path runs without a gallery app. Native graphics mode makes
 * bitmaps real pixels, so cropped files can be decoded and measured. Test images are PNGs written
 * into the app's files directory.
 */
package epoch.zip.lock.love.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.standlib.crop.CropImageActivity;
import epoch.zip.lock.love.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My photo and two photos screens, through the real crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {
    /**
     * This is the same default store the screens write to, so a test can seed it before opening a
     * screen and read it back afterwards.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a solid w×h PNG whose size decides the crop result; for example, 180×400 cropped to
     * 9:16 gives 180×320.
     */
    private static File image(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps {@code id}, answers the gallery pick with {@code f}, runs the crop screen and hands its result back. */
    private static void pickAndCrop(Activity a, int id, File f) {
        a.findViewById(id).performClick();
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Delivering the picked file as the result data is what makes the screen go on to launch
        // the crop activity.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Building the crop activity from the very intent the screen sent runs the crop with the
        // screen's own source and settings; its result code and intent, whether success or error,
        // are then returned as if the system had delivered them.
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        s.receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // Idle so that work the screen posts after receiving the crop result has run before the
        // caller asserts.
        idle();
    }

    private static void assertSize(String path, int w, int h) {
        Bitmap b = BitmapFactory.decodeFile(path);
        // Comparing a single "WxH" string puts both dimensions into one failure message.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    /**
     * Depth-first search for the n-th view with id mask_thumbnail, counting from 0. n is a
     * one-element array so the countdown is shared across recursive calls: with {3}, the first
     * three matches bring it down to 0 and the fourth is returned. Returns null if there are fewer
     * matches.
     */
    private static View nthFrame(View v, int[] n) {
        if (v.getId() == R.id.mask_thumbnail && n[0]-- == 0) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = nthFrame(((ViewGroup) v).getChildAt(i), n);
                if (found != null) return found;
            }
        return null;
    }

    private static void tapFrame(Activity a, int pos) {
        // Searches the whole decor view; if no such frame exists, the null result makes
        // performClick throw.
        nthFrame(a.getWindow().getDecorView(), new int[] {pos}).performClick();
        idle();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void myPhotoIsPickedCroppedNineBySixteenAndStored() throws Exception {
        // Both the background-image flag and the colour flag start true, so the test can see
        // choosing a photo turn them off.
        prefs.edit().putBoolean("prf_set_bg_img", true).putBoolean("prf_bg_color", true).commit();
        SetMyPhotoActivity a = open(SetMyPhotoActivity.class);
        pickAndCrop(a, R.id.btn_setMyPhoto, image("tall.png", 180, 400));
        String path = prefs.getString("prf_my_photo_uri", null);
        // A 9:16 crop at the full 180 px width is 180×16/9 = 320 px tall, which fits inside the
        // 400 px source.
        assertSize(path, 180, 320);
        assertTrue(prefs.getBoolean("prf_gallery_img", false));
        assertFalse(prefs.getBoolean("prf_set_bg_img", true));
        assertFalse(prefs.getBoolean("prf_bg_color", true));
    }

    @Test
    public void twoPhotosCroppedSquareThenFrameAndSwitchStored() throws Exception {
        SetPhotosActivity a = open(SetPhotosActivity.class);
        pickAndCrop(a, R.id.rel_img_first, image("wide.png", 300, 200));
        pickAndCrop(a, R.id.rel_img_second, image("tall.png", 120, 260));
        String first = prefs.getString("prf_selected_uri_first", null);
        String second = prefs.getString("prf_selected_uri_second", null);
        // Square crops take the shorter side: 300×200 gives 200×200 and 120×260 gives 120×120.
        assertSize(first, 200, 200);
        assertSize(second, 120, 120);
        assertTrue(prefs.getBoolean("prf_is_set_uri_first", false));
        assertTrue(prefs.getBoolean("prf_is_set_uri_second", false));
        assertTrue(prefs.getBoolean("prf_isenabled_photo", false));
        // Position 3 is the fourth thumbnail; the tap is accepted because both photos are now set.
        tapFrame(a, 3);
        assertEquals(3, prefs.getInt("prf_selected_frame_position", -1));
        a.findViewById(R.id.switch_setPhotos).performClick();
        assertEquals("on", prefs.getString("set_photos", null));
    }

    @Test
    public void onlySecondPhotoIsShownAgainOnReopen() throws Exception {
        // Only the second slot is filled, and a screen opened afterwards must still load that
        // photo into its image view.
        pickAndCrop(open(SetPhotosActivity.class), R.id.rel_img_second, image("two.png", 100, 100));
        ImageView second = open(SetPhotosActivity.class).findViewById(R.id.imageview_second);
        assertNotNull(second.getDrawable());
    }

    @Test
    public void frameNeedsBothPhotosAndCropErrorsStoreNothing() throws Exception {
        // This file is never written, so the crop activity returns an error result.
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png");
        SetPhotosActivity a = open(SetPhotosActivity.class);
        pickAndCrop(a, R.id.rel_img_first, image("one.png", 100, 100));
        // With only the first photo set, tapping a frame shows a toast and stores no position.
        tapFrame(a, 2);
        assertEquals("Please select both photos from the gallery", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("prf_selected_frame_position"));
        pickAndCrop(a, R.id.rel_img_second, missing);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("prf_selected_uri_second"));
        assertFalse(prefs.contains("prf_is_set_uri_second"));

        SetMyPhotoActivity m = open(SetMyPhotoActivity.class);
        // Resetting toasts makes sure the next assertion comes from this screen's crop, not from
        // the earlier toast with the same text.
        ShadowToast.reset();
        pickAndCrop(m, R.id.btn_setMyPhoto, missing);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // On a crop error, neither the path nor the gallery flag is written.
        assertFalse(prefs.contains("prf_my_photo_uri"));
        assertFalse(prefs.contains("prf_gallery_img"));
    }
}
