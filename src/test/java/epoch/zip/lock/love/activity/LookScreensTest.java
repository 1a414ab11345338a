/*
 * Drives the look settings screens under Robolectric: each test builds an activity, clicks views
 * or picks rows and colours in the latest dialog, then reads back what was written to the default
 * shared preferences. The helpers run the main looper after each action, so posted work and dialog
 * dismissals finish before the asserts. The static bitmap cache is reset before every test, so its
 * size checks start from an empty list.
 */
package epoch.zip.lock.love.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.AppAssets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Background, zipper, pendant, date & time and name screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookScreensTest {
    /**
     * The tests seed values here and read the screens' writes back directly by key.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void resetCache() {
        // The cache is static and outlives a test, so without a fresh list one test's loaded
        // backgrounds would change another's size check.
        AppAssets.bitmapCache = new ArrayList<>();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including posted callbacks and dialog
        // dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup takes the activity through create, start and resume; idling afterwards lets its
        // posted work run too.
        T a = Robolectric.buildActivity(type).setup().get();
        idle();
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first walk that collects every view carrying the id, in layout order. The thumbnails
     * repeat one id, and findViewById would return only the first of them.
     */
    private static List<View> find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /**
     * Clicks row pos of the ListView in the latest dialog, using a row view built by the adapter.
     * The assert requires the screen to close the dialog once a row is chosen.
     */
    private static void pickRow(int listId, int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
        assertFalse(d.isShowing());
    }

    private static void pickRedAndOk() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The colour picker swatch is found by its tag, the boxed Color.RED, then OK confirms the
        // choice.
        d.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void backgroundGridLoadsSixteenAndTapStoresChoice() {
        // Running AsyncTask work inline makes the background load finish during setup, so the grid
        // already holds all 16 bitmaps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both competing flags start as true, so the asserts below show that the tap clears them.
        prefs.edit().putBoolean("prf_gallery_img", true).putBoolean("prf_bg_color", true).commit();
        SelectBackgroundActivity a = open(SelectBackgroundActivity.class);
        GridView grid = a.findViewById(R.id.gvBackground);
        assertEquals(16, grid.getAdapter().getCount());
        for (int i = 0; i < 16; i++)
            assertNotNull("bg " + i, ((BitmapDrawable) ((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable()).getBitmap());
        // A null view works here; position 6 ends up in prf_bg_img and the screen finishes.
        grid.performItemClick(null, 6, 6);
        assertEquals(6, prefs.getInt("prf_bg_img", -1));
        assertTrue(prefs.getBoolean("prf_set_bg_img", false));
        assertFalse(prefs.getBoolean("prf_gallery_img", true));
        assertFalse(prefs.getBoolean("prf_bg_color", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingDuringFirstLoadClosesItsDialog() {
        List<Runnable> pending = new ArrayList<>();
        // Queuing the AsyncTask work instead of running it keeps the first load unfinished while
        // the activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<SelectBackgroundActivity> c = Robolectric.buildActivity(SelectBackgroundActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        c.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // The queued load runs after destroy without crashing and still fills the shared cache
        // with all 16 backgrounds.
        pending.forEach(Runnable::run);
        idle();
        assertEquals(16, AppAssets.bitmapCache.size());
    }

    private void tapFifth(Class<? extends Activity> type, int thumbId, String key) {
        Activity a = open(type);
        find(a.getWindow().getDecorView(), thumbId, new ArrayList<>()).get(4).performClick();
        // getAll keeps the stored type, so this passes only if the position was saved as an
        // Integer; a String or a Long would fail.
        assertEquals(4, prefs.getAll().get(key));
        assertTrue(a.isFinishing());
    }

    @Test
    public void zipperTapStoresIntPosition() {
        tapFifth(ZipperPreviewActivity.class, R.id.zip_thumbnail, "prf_zipper_img");
    }

    @Test
    public void pendantTapStoresIntPosition() {
        tapFifth(PendantPreviewActivity.class, R.id.pendant_thumbnail, "prf_pendant_img");
    }

    @Test
    public void dateTimeSwitchFontAndColour() {
        SetDateTimeActivity a = open(SetDateTimeActivity.class);
        click(a, R.id.switch_Datesetting);
        // Each click on the switch flips the stored status string between "on" and "off".
        assertEquals("on", prefs.getString("prf_date_time_status", null));
        click(a, R.id.switch_Datesetting);
        assertEquals("off", prefs.getString("prf_date_time_status", null));
        click(a, R.id.rel_DateTimeFont);
        pickRow(R.id.lvFont, 3);
        // The date font is stored as its row index, 3.
        assertEquals(3, prefs.getInt("datefontName", -1));
        click(a, R.id.rel_SetColor);
        pickRedAndOk();
        assertEquals(Color.RED, prefs.getInt("set_color", 0));
    }

    @Test
    public void nameDialogSwitchFontColourAndReopen() {
        SetNameActivity a = open(SetNameActivity.class);
        click(a, R.id.rel_SetName);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_displayName)).setText("Alice");
        d.findViewById(R.id.dialogbtnok).performClick();
        idle();
        assertEquals("Alice", prefs.getString("display_name", null));
        assertEquals("Alice", ((TextView) a.findViewById(R.id.txt_Name)).getText().toString());
        click(a, R.id.switch_NameSetting);
        assertEquals("on", prefs.getString("prf_is_set_", null));
        click(a, R.id.rel_SetNameFont);
        pickRow(R.id.lvNameFont, 4);
        // Unlike the date font, the name font is stored as the path string from FONT_PATHS, not as
        // an index.
        assertEquals(AppAssets.FONT_PATHS[4], prefs.getString("namefontName", null));
        click(a, R.id.rel_SetNameColor);
        pickRedAndOk();
        assertEquals(Color.RED, prefs.getInt("set_name_color", 0));
        // A new instance shows "Alice" as well, so the name is read back from preferences rather
        // than kept in the first activity.
        SetNameActivity again = open(SetNameActivity.class);
        assertEquals("Alice", ((TextView) again.findViewById(R.id.txt_Name)).getText().toString());
    }

    @Test
    public void emptyNameStoresDefaultName() {
        prefs.edit().putString("display_name", "Bob").commit();
        SetNameActivity a = open(SetNameActivity.class);
        click(a, R.id.rel_SetName);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edit = d.findViewById(R.id.edt_displayName);
        // The dialog is seeded with the saved name, Bob.
        assertEquals("Bob", edit.getText().toString());
        edit.setText("");
        d.findViewById(R.id.dialogbtnok).performClick();
        idle();
        // An empty entry is saved as the default "Name", not as an empty string.
        assertEquals("Name", prefs.getString("display_name", null));
    }
}
