/*
 * Robolectric tests for the settings screen: the lock switch, the background-colour picker dialog,
 * and the rows that open other screens. Lock state is reached through static fields in
 * LockStatePrefs and LockServiceManager. Before each test those statics are cleared, so they are
 * rebuilt against this test's application rather than one left by an earlier test. Service starts
 * and stops are read from the shadow application's queues, and dialogs are fetched through
 * ShadowAlertDialog after idling the main looper.
 */
package epoch.zip.lock.love.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import epoch.zip.lock.love.R;
import epoch.zip.lock.love.service.LockscreenService;
import epoch.zip.lock.love.utils.LockServiceManager;
import epoch.zip.lock.love.utils.LockStatePrefs;
import epoch.zip.lock.love.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * The shadow application records every started and stopped service, which the lock tests read
     * back in order.
     */
    private final ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

    @Before
    public void resetStatics() {
        // Nulling the cached manager and the prefs handle forces both to be created again for this
        // test.
        ReflectionHelpers.setStaticField(LockServiceManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LockStatePrefs.class, "prefs", null);
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String name(android.content.Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void lockSwitchStoresFlagAndStartsOrStopsService() {
        CompoundButton lock = start().findViewById(R.id.switch_lock);
        // With no stored flag the switch opens unchecked; one click stores true and starts
        // LockscreenService, and a second click stores false and stops it.
        assertFalse(lock.isChecked());
        lock.performClick();
        assertTrue(LockStatePrefs.getFlag(LockServiceManager.EXTRA_IS_LOCK));
        assertEquals(LockscreenService.class.getName(), name(app.getNextStartedService()));
        lock.performClick();
        assertFalse(LockStatePrefs.getFlag(LockServiceManager.EXTRA_IS_LOCK));
        app.getNextStoppedService(); // the view service goes first
        assertEquals(LockscreenService.class.getName(), name(app.getNextStoppedService()));
    }

    /** The stored flag is shown on open without writing it back or starting the service again. */
    @Test
    public void reopeningShowsStoredFlagWithoutTouchingService() {
        // Writes the flag directly into the private "LOCKSCREEN" prefs file, where the switch
        // state is read from.
        c.getSharedPreferences("LOCKSCREEN", 0).edit().putBoolean(LockServiceManager.EXTRA_IS_LOCK, true).commit();
        CompoundButton lock = start().findViewById(R.id.switch_lock);
        assertTrue(lock.isChecked());
        // Both queues are empty, so showing the stored state neither started nor stopped a
        // service.
        assertNull(app.getNextStartedService());
        assertNull(app.getNextStoppedService());
    }

    @Test
    public void bgColourPickerStoresColourAndSwitchesOffImages() {
        // Both image flags start true so the test can see choosing a colour clear them.
        PreferenceHelper.savePreferenceBoolean(c, PreferenceHelper.SET_BG_IMG_KEY, true);
        PreferenceHelper.savePreferenceBoolean(c, PreferenceHelper.GALLERY_IMG_KEY, true);
        SettingActivity a = start();
        // A fresh picker starts on white: OK without a tap stores white, not transparent.
        a.findViewById(R.id.rel_bg_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, PreferenceHelper.loadIntPreference(c, PreferenceHelper.SET_BG_COLOR_KEY, 0));
        a.findViewById(R.id.rel_bg_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Swatches are found by a tag equal to their colour int; clicking the blue one selects it
        // before OK is pressed.
        d.getWindow().getDecorView().findViewWithTag(Color.BLUE).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, PreferenceHelper.loadIntPreference(c, PreferenceHelper.SET_BG_COLOR_KEY, 0));
        // Saving a colour sets the colour flag and turns off both image flags.
        assertTrue(PreferenceHelper.loadPreferenceBoolean(c, PreferenceHelper.BG_COLOR_KEY, false));
        assertFalse(PreferenceHelper.loadPreferenceBoolean(c, PreferenceHelper.SET_BG_IMG_KEY, true));
        assertFalse(PreferenceHelper.loadPreferenceBoolean(c, PreferenceHelper.GALLERY_IMG_KEY, true));
        // Opened again, the picker starts on the saved colour.
        a.findViewById(R.id.rel_bg_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View saved = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewWithTag(Color.BLUE);
        // The stored colour's swatch is marked selected when the picker opens again.
        assertTrue(saved.isSelected());
    }

    @Test
    public void eachRowOpensItsScreenAndBackFinishes() {
        SettingActivity a = start();
        // rows and screens are parallel arrays: the row at each index must open the screen at the
        // same index.
        int[] rows = {R.id.rel_background, R.id.rel_my_photo, R.id.rel_zipper, R.id.rel_pendant,
                R.id.rel_date_time, R.id.rel_name, R.id.rel_photos};
        Class<?>[] screens = {SelectBackgroundActivity.class, SetMyPhotoActivity.class, ZipperPreviewActivity.class,
                PendantPreviewActivity.class, SetDateTimeActivity.class, SetNameActivity.class, SetPhotosActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the entry it returns, so each loop step sees only the
            // intent from its own click.
            assertEquals(screens[i].getName(), name(shadowOf(a).getNextStartedActivity()));
        }
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
