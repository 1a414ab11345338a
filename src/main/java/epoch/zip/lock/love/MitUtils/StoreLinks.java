package epoch.zip.lock.love.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import epoch.zip.lock.love.utils.AppAssets;

/**
 * Opens store pages and web links with ACTION_VIEW intents.
 */
public class StoreLinks {

    private static final String MARKET_DETAILS = "market://details?id=";

    /**
     * Opens the developer's page listing all of their apps.
     */
    public static void openMoreApps(Activity activity) {
        openLink(activity, AppAssets.DEVELOPER_URL);
    }

    /**
     * Opens this app's store page so the user can rate it.
     */
    public static void openRateApp(Activity activity) {
        openApp(activity, AppAssets.PACKAGE_NAME);
    }

    /**
     * Opens the store page of the given package.
     */
    public static void openApp(Activity activity, String packageName) {
        openLink(activity, MARKET_DETAILS + packageName);
    }

    /**
     * Opens the link in whatever app handles it. Nothing happens when no app can.
     */
    public static void openLink(Activity activity, String url) {
        try {
            // url must not be null: Uri.parse throws on null, and only ActivityNotFoundException
            // is caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
