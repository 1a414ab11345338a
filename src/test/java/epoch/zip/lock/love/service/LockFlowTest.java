/*
 * Robolectric tests for the lock flow, from turning the lock on to unlocking. screenOff() stores
 * the lock flag, starts LockscreenService through LockServiceManager, and sends SCREEN_OFF. It
 * then follows the chain that starts: LockscreenActivity, which must finish at once, then
 * LockscreenViewService, whose private lockView is the overlay the tests inspect. Tests seed
 * default preferences before screenOff, and call onStartCommand again to make a running overlay
 * reload them. The fixed 360×640 dp xhdpi screen is 720×1280 px, which gives the pixel coordinates
 * used for touches and samples. Static singletons are reset before each test so no state carries
 * over.
 */
package epoch.zip.lock.love.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import epoch.zip.lock.love.MitUtils.assets.BitmapLoader;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.activity.LockscreenActivity;
import epoch.zip.lock.love.utils.LockServiceManager;
import epoch.zip.lock.love.utils.LockStatePrefs;
import epoch.zip.lock.love.utils.SystemHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One editor is kept for the whole test; each chain of puts ends in commit(), which writes
     * straight to the store the services read.
     */
    private final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
    /**
     * Expected colours are taken from the bundled zipper, pendant and background assets by index
     * rather than hard-coded.
     */
    private final BitmapLoader assets = new BitmapLoader(app);

    @Before
    public void reset() {
        ReflectionHelpers.setStaticField(LockServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(SystemHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LockStatePrefs.class, "prefs", null);
    }

    /** Lock on, LockscreenService running, screen goes off: the overlay service LockscreenActivity started, or null. */
    private LockscreenViewService screenOff() {
        // Prefs must be opened before setFlag, because reset() cleared the static prefs handle.
        LockStatePrefs.openPrefs(app);
        LockStatePrefs.setFlag(LockServiceManager.EXTRA_IS_LOCK, true);
        LockServiceManager.getInstance(app).startLockScreen();
        // Robolectric only records the start, so the recorded intent is used to build and run the
        // service.
        Robolectric.buildService(LockscreenService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent activity = shadowOf(app).getNextStartedActivity();
        // No started activity means the lock screen was skipped, as during a call.
        if (activity == null) return null;
        assertEquals(LockscreenActivity.class.getName(), activity.getComponent().getClassName());
        // LockscreenActivity must finish during create, and the next queued service must be the
        // overlay service.
        assertTrue(Robolectric.buildActivity(LockscreenActivity.class, activity).create().get().isFinishing());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenViewService.class.getName(), service.getComponent().getClassName());
        return Robolectric.buildService(LockscreenViewService.class, service).create().startCommand(0, 1).get();
    }

    private static View lock(LockscreenViewService s) {
        // lockView is private and read by reflection, so renaming that field breaks these tests.
        return ReflectionHelpers.getField(s, "lockView");
    }

    private static Bitmap bmp(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /** Colour of an asset's solid shape: the first opaque pixel down its centre column (plus 2 px inside). */
    private static int colour(Bitmap b) {
        // Walks down the middle column past fully transparent pixels (value 0), then samples 2 px
        // further in to avoid the blended edge; getPixel throws if the whole column is
        // transparent.
        int y = 0;
        while (b.getPixel(b.getWidth() / 2, y) == 0) y++;
        return b.getPixel(b.getWidth() / 2, y + 2);
    }

    /**
     * True when each of the four 8-bit channels (shifts 0, 8, 16, 24) differs by at most 16. For
     * example, 0xFF102030 against 0xFF1F2030 differs by 15 in one channel and passes.
     */
    private static boolean near(int a, int b) {
        for (int s = 0; s < 32; s += 8)
            if (Math.abs((a >> s & 255) - (b >> s & 255)) > 16) return false;
        return true;
    }

    private int background(LockscreenViewService s) {
        // (360, 640) is the centre of the 720×1280 px screen.
        return bmp(lock(s).findViewById(R.id.imageViewBackground)).getPixel(360, 640);
    }

    private static void touch(LockscreenViewService s, View zipper, int action, int x, int y) {
        // Calls the service's touch handler directly with a new event; idling afterwards lets
        // posted redraws run before pixels are read.
        s.onTouch(zipper, MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 40×40 solid PNG named after the colour in hex, so different colours get different
     * files, and returns its path for storing in a photo preference.
     */
    private String png(int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        File f = new File(app.getFilesDir(), Integer.toHexString(colour) + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void screenOffShowsOverlayWithStoredSettings() throws Exception {
        // Seeds every overlay setting at once: the clock on with a colour, a name with a colour
        // and font, two photos, and zipper, pendant and background indexes.
        prefs.putString("prf_date_time_status", "on").putInt("set_color", 0xFF112233)
                .putString("prf_is_set_", "on").putString("display_name", "Ann").putInt("set_name_color", 0xFF445566)
                .putString("namefontName", "fonts/style2.ttf")
                .putString("set_photos", "on").putString("prf_selected_uri_first", png(0xFFFF0000))
                .putString("prf_selected_uri_second", png(0xFF0000FF))
                .putInt("prf_zipper_img", 3).putInt("prf_pendant_img", 2).putInt("prf_bg_img", 2).commit();
        View lock = lock(screenOff());
        assertTrue(lock.isAttachedToWindow());
        for (int id : new int[] {R.id.tv_time, R.id.tv_date, R.id.tv_ampm}) {
            TextView t = lock.findViewById(id);
            assertFalse(t.getText().toString().isEmpty());
            assertEquals(0xFF112233, t.getCurrentTextColor());
        }
        TextView name = lock.findViewById(R.id.txtviewSetName);
        assertEquals("Ann", name.getText().toString());
        assertEquals(0xFF445566, name.getCurrentTextColor());
        Bitmap first = bmp(lock.findViewById(R.id.imageview_first_service));
        Bitmap second = bmp(lock.findViewById(R.id.imageview_second_service));
        // The photo centres must match the stored images exactly.
        assertEquals(0xFFFF0000, first.getPixel(first.getWidth() / 2, first.getHeight() / 2));
        assertEquals(0xFF0000FF, second.getPixel(second.getWidth() / 2, second.getHeight() / 2));
        Bitmap zipper = bmp(lock.findViewById(R.id.imageViewZipper));
        // Zipper and pendant are drawn into the one zipper bitmap: the sample at y 30 must match
        // zipper asset 3, and the sample at y 200 must match pendant asset 2.
        assertEquals(colour(assets.loadZipper(3)), zipper.getPixel(360, 30));
        assertEquals(colour(assets.loadPendant(2)), zipper.getPixel(360, 200));
        Bitmap bg = assets.loadBackground(2);
        // The background is compared with near() because drawing it at screen size may shift the
        // centre pixel slightly.
        assertTrue(near(bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2),
                bmp(lock.findViewById(R.id.imageViewBackground)).getPixel(360, 640)));
    }

    @Test
    public void timeTickUpdatesClock() {
        prefs.putString("prf_date_time_status", "on").commit();
        LockscreenViewService s = screenOff();
        View lock = lock(s);
        TextView time = lock.findViewById(R.id.tv_time);
        TextView date = lock.findViewById(R.id.tv_date);
        // Blanking both fields first proves that the tick broadcast itself rewrote them.
        time.setText("x");
        date.setText("x");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The time must be h:mm or hh:mm, without seconds.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d"));
        assertNotEquals("x", date.getText().toString());
        // A second start command must not register another tick receiver; exactly one must remain.
        s.onStartCommand(null, 0, 2);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }

    @Test
    public void pullPastSixtyPercentUnlocks() {
        LockscreenViewService s = screenOff();
        View lock = lock(s);
        View zipper = lock.findViewById(R.id.imageViewZipper);
        // Grab the zipper at its top, then drag to 430 and 830 px; 830 of 1280 is about 65%, past
        // the 60% the test requires.
        touch(s, zipper, MotionEvent.ACTION_DOWN, 360, 30);
        touch(s, zipper, MotionEvent.ACTION_MOVE, 360, 430);
        touch(s, zipper, MotionEvent.ACTION_MOVE, 360, 830);
        touch(s, zipper, MotionEvent.ACTION_UP, 360, 830);
        // Unlocking detaches the overlay, and the service stops itself with start id 1, the one
        // screenOff used.
        assertFalse(lock.isAttachedToWindow());
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(1, shadowOf(s).getStopSelfId());
    }

    /** Keyguard locks as the platform keeps them: the keyguard is off while any one lock disabled it. */
    @Implements(KeyguardManager.KeyguardLock.class)
    public static class PerLockShadow {
        /**
         * Disabled locks are tracked by lock object, so two locks disabled and one re-enabled
         * still leaves one entry and the keyguard counts as off.
         */
        static final Set<Object> disabled = new HashSet<>();
        /**
         * The real KeyguardLock behind this shadow, used as the set key.
         */
        @RealObject KeyguardManager.KeyguardLock lock;

        @Implementation
        protected void disableKeyguard() {
            disabled.add(lock);
        }

        @Implementation
        protected void reenableKeyguard() {
            disabled.remove(lock);
        }
    }

    @Test
    @Config(shadows = PerLockShadow.class)
    public void secondStartThenStopLeavesNoKeyguardDisabled() {
        // The first start must disable the keyguard through exactly one lock.
        ServiceController<LockscreenService> c = Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        assertEquals(1, PerLockShadow.disabled.size());
        // A second start followed by destroy must leave no lock holding the keyguard off.
        c.startCommand(0, 2).destroy();
        assertTrue(PerLockShadow.disabled.isEmpty());
    }

    @Test
    public void lockStateReadsBeforePrefsOpenGiveDefaults() {
        // The prefs handle was cleared and never reopened, so getFlag gives false and
        // getStateValue gives the string "null".
        assertFalse(LockStatePrefs.getFlag(LockServiceManager.EXTRA_IS_LOCK));
        assertEquals("null", LockStatePrefs.getStateValue(LockStatePrefs.StateKey.INIT));
    }

    @Test
    public void zipperGrabbedOnlyOnOpaquePixelAndShortPullSnapsBack() {
        LockscreenViewService s = screenOff();
        View lock = lock(s);
        View zipper = lock.findViewById(R.id.imageViewZipper);
        // x 100 misses the zipper's opaque pixels, so even a long drag must not unlock.
        touch(s, zipper, MotionEvent.ACTION_DOWN, 100, 30);
        touch(s, zipper, MotionEvent.ACTION_MOVE, 100, 900);
        touch(s, zipper, MotionEvent.ACTION_UP, 100, 900);
        assertTrue(lock.isAttachedToWindow());

        touch(s, zipper, MotionEvent.ACTION_DOWN, 360, 30);
        touch(s, zipper, MotionEvent.ACTION_MOVE, 360, 330);
        // During a 300 px pull the zipper bitmap has content at y 330. After the short release
        // that pixel is transparent again, and the top is redrawn from default zipper asset 0.
        assertNotEquals(0, bmp(zipper).getPixel(360, 330));
        touch(s, zipper, MotionEvent.ACTION_UP, 360, 330);
        assertTrue(lock.isAttachedToWindow());
        assertEquals(0, bmp(zipper).getPixel(360, 330));
        assertEquals(colour(assets.loadZipper(0)), bmp(zipper).getPixel(360, 30));
    }

    @Test
    public void noLockScreenDuringCall() {
        // With the call state off-hook, no lock activity starts and screenOff returns null.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(screenOff());
    }

    @Test
    public void galleryPhotoBeatsColourBeatsBundledBackground() throws Exception {
        // All three background sources are set; each restart switches one off to step down the
        // priority from gallery photo to colour to bundled image 2.
        prefs.putBoolean("prf_gallery_img", true).putString("prf_my_photo_uri", png(0xFF0000FF))
                .putBoolean("prf_bg_color", true).putInt("set_BG_color", 0xFF00FF00).putInt("prf_bg_img", 2).commit();
        LockscreenViewService s = screenOff();
        assertEquals(0xFF0000FF, background(s));
        prefs.putBoolean("prf_gallery_img", false).commit();
        // A new start command with the next start id makes the running service read the
        // preferences again.
        s.onStartCommand(null, 0, 2);
        assertEquals(0xFF00FF00, background(s));
        prefs.putBoolean("prf_bg_color", false).commit();
        s.onStartCommand(null, 0, 3);
        Bitmap bg = assets.loadBackground(2);
        assertTrue(near(bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2), background(s)));
    }
}
