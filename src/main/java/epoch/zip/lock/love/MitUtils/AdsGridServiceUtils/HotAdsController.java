package epoch.zip.lock.love.MitUtils.AdsGridServiceUtils;

/*
 * Plain stand-in: the maker's cross-promotion ad server is not rebuilt. "Hot apps" just opens the
 * recommended apps screen.
 */

import android.app.Activity;
import android.content.Intent;

import epoch.zip.lock.love.activity.RecommendedActivity;

/**
 * Opens the recommended apps screen.
 */
public class HotAdsController {

    private final Activity activity;

    public HotAdsController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The activity is the context, so the new screen opens in the same task and needs no
        // NEW_TASK flag.
        activity.startActivity(new Intent(activity, RecommendedActivity.class));
    }
}
