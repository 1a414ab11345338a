/*
 * Robolectric tests for the launcher screen: its buttons, the preference defaults it writes, the
 * permission flow behind Start, and the intents each control fires. Every test builds the activity
 * through start(), which runs the full setup and then drains the main looper, so work posted
 * during creation has run before anything is asserted. tap() starts a fresh activity, clicks one
 * view and returns the next activity intent the shadow recorded, so navigation is checked by
 * inspecting intents rather than by opening real screens. Preferences live in the shared
 * application context, so values written by one start() are seen by the next start() in the same
 * test.
 */
package epoch.zip.lock.love.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.PreferenceHelper;
import epoch.zip.lock.love.utils.SystemHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idling after setup lets handlers and posts queued during create and resume run; without it,
     * views or adapters filled later could still look empty when asserted.
     */
    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Each call builds a new activity, so a tap never sees intents left over from an earlier one;
     * it returns null when the click started nothing, which the privacy test relies on.
     */
    private Intent tap(int id) {
        MainActivity a = start();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads the explicit component, so it throws NullPointerException for an implicit intent and
     * suits only intents aimed at a class.
     */
    private String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void opensWithButtonsAndEmptyAdsGrid() {
        MainActivity a = start();
        // isShown also requires every ancestor to be visible, so this proves each control is
        // really on screen, not just that its own flag is set.
        for (int id : new int[]{R.id.btn_Start, R.id.btn_more_apps, R.id.btn_hot_apps, R.id.btn_share,
                R.id.btn_rate_us, R.id.btn_exit_app, R.id.txt_privacypolicy})
            assertTrue(a.findViewById(id).isShown());
        GridView grid = a.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void onCreateSeedsDefaultsButKeepsDateTimeChoice() {
        Context c = RuntimeEnvironment.getApplication();
        // The first start must seed date/time status "on" and set_color as fully opaque
        // 0xFFFFFFFF.
        start();
        assertEquals("on", PreferenceHelper.loadPreferenceString(c, "prf_date_time_status", ""));
        assertEquals(0xFFFFFFFF, PreferenceHelper.loadIntPreference(c, "set_color", 0));
        // Overwriting both values and starting again shows that onCreate leaves values that
        // already exist untouched instead of resetting them.
        PreferenceHelper.savePreferenceString(c, "prf_date_time_status", "off");
        PreferenceHelper.saveIntPreference(c, "set_color", 0xFFFF0000);
        start();
        assertEquals("off", PreferenceHelper.loadPreferenceString(c, "prf_date_time_status", ""));
        assertEquals(0xFFFF0000, PreferenceHelper.loadIntPreference(c, "set_color", 0));
    }

    @Test
    public void keyboardCountsVisibleWhenContentIsOverAHundredPixelsShort() {
        MainActivity a = start();
        View content = a.findViewById(android.R.id.content);
        // Right after setup the content view fills the root view, so the height gap is under the
        // threshold.
        assertFalse(SystemHelper.getInstance(a).isKeyboardVisible(a));
        // Shrinking the content to the root height minus 300 px leaves a 300 px gap, over the 100
        // px threshold, so the helper must now report the keyboard as shown.
        content.layout(0, 0, content.getWidth(), content.getRootView().getHeight() - 300);
        assertTrue(SystemHelper.getInstance(a).isKeyboardVisible(a));
    }

    @Test
    public void startWithPermissionsGrantedOpensSettingsAndAsksOverlay() {
        // With all five runtime permissions granted up front, the Start click skips the permission
        // request entirely.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CALL_PHONE, READ_CONTACTS, READ_PHONE_STATE);
        MainActivity a = start();
        a.findViewById(R.id.btn_Start).performClick();
        // The overlay request is read from the for-result queue, and its data URI must name the
        // app's own package.
        ShadowActivity.IntentForResult overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:epoch.zip.lock.love", overlay.intent.getDataString());
        assertEquals(MainActivity.REQUEST_OVERLAY, overlay.requestCode);
        shadowOf(a).getNextStartedActivity(); // most recent first: the overlay request again
        // The entry after the overlay request is the settings screen, so one click both opens
        // settings and asks for the overlay permission.
        assertEquals(SettingActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
    }

    /** One denied or a cancelled (empty) answer shows the snackbar; all granted opens settings. */
    @Test
    public void permissionAnswersDecideBetweenSettingsAndSnackbar() {
        // Three cases: index 2 denied with -1, an empty array as from a cancelled dialog, and all
        // five granted.
        int[][] answers = {{0, 0, -1, 0, 0}, {}, {0, 0, 0, 0, 0}};
        for (int[] answer : answers) {
            // A fresh activity per case keeps snackbars and recorded intents from one case out of
            // the next.
            MainActivity a = start();
            a.findViewById(R.id.btn_Start).performClick();
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            assertEquals(5, req.requestedPermissions.length);
            // Clearing the queue drops whatever the click itself launched, so next reflects only
            // the permission callback.
            shadowOf(a).clearNextStartedActivities();
            a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, answer);
            shadowOf(Looper.getMainLooper()).idle();
            // Expected result: granted only when five answers came back and index 2, the only
            // entry the cases vary, is 0.
            boolean granted = answer.length == 5 && answer[2] == 0;
            Intent next = shadowOf(a).getNextStartedActivity();
            // A null lookup means no snackbar was attached to the content view.
            TextView bar = a.findViewById(android.R.id.content).findViewById(R.id.snackbar_text);
            if (granted) {
                assertEquals(SettingActivity.class.getName(), target(next));
                assertNull(bar);
            } else {
                assertNull(next);
                assertEquals(a.getString(R.string.runtime_permission_msg), bar.getText().toString());
                ((ViewGroup) bar.getParent()).getChildAt(1).performClick();
                Intent details = shadowOf(a).getNextStartedActivity();
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
                assertEquals("package:epoch.zip.lock.love", details.getDataString());
            }
        }
    }

    @Test
    public void shareSendsChooserWithCreatedViaText() {
        Intent chooser = tap(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as an extra, and its text is compared with the
        // shared constant rather than a literal.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppAssets.CREATED_VIA_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensOwnStorePage() {
        Intent i = tap(R.id.btn_rate_us);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store URI is built from the app's own package id.
        assertEquals("market://details?id=epoch.zip.lock.love", i.getDataString());
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        Intent i = tap(R.id.btn_more_apps);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(AppAssets.DEVELOPER_URL, i.getDataString());
    }

    @Test
    public void hotAppsOpensRecommended() {
        assertEquals(RecommendedActivity.class.getName(), target(tap(R.id.btn_hot_apps)));
    }

    @Test
    public void exitButtonAndBackAskFirst_noStays_yesFinishes() {
        MainActivity a = start();
        a.findViewById(R.id.btn_exit_app).performClick();
        answerExit(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        // Down and up are sent as a pair to mimic a full back press; the same confirm dialog must
        // appear as for the exit button.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        answerExit(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    /**
     * Idling before reading the dialog lets a posted show() run, and idling after the click lets
     * the dismiss run before the dialog is checked closed.
     */
    private void answerExit(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void privacyOpensUrlOnlyWhenOnline() {
        Intent i = tap(R.id.txt_privacypolicy);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_url), i.getDataString());
        // Clearing the active network makes the app look offline, so the same tap must now start
        // nothing and tap() returns null.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.txt_privacypolicy));
    }
}
