/*
 * Decides when to ask the user to rate the app and shows the rating dialog. checkAndShowRate
 * counts calls and records the first-call time in the "apprater" preferences. Once both the call
 * count and the waiting period are reached, it opens the dialog. It passes its own editor to
 * showRateDialog, so the "No, thanks" button can set the flag that makes every later check return
 * at once.
 */
package epoch.zip.lock.love.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static String APP_NAME = "Love Zipper Lock Screen";
    private final static String PACKAGE_NAME = "epoch.zip.lock.love";
    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int MIN_LAUNCH_COUNT = 3;//Min number of launches

    public static void checkAndShowRate(Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences(
                "apprater", 0);
        // Once the user has declined, the method returns before touching the counter, so nothing
        // more is written.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 is the default of the stored value, so it marks the first call; the time saved then is
        // kept for every later check.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= MIN_LAUNCH_COUNT) {
            // The wait is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in int arithmetic.
            // With the first call at time T, a third or later call at T plus three days shows the
            // dialog. It shows again on each such call until the user declines.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(activity, editor);
            }
        }
        // Commits the counter and the first-call time before any button is pressed; a later "No,
        // thanks" then commits a second time through the same editor.
        editor.commit();
    }

    public static void showRateDialog(final Activity activity, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Rate " + APP_NAME);
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(activity);
        tv.setText("If you enjoy using " + APP_NAME + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(8, 0, 8, 10);
        ll.addView(tv);

        Button b1 = new Button(activity);
        b1.setText("Rate " + APP_NAME);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store page for the package through a market URI. The decline flag is
                // not set here, so the dialog can appear again on a later qualifying call.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(activity);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(activity);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
