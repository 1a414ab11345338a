package epoch.zip.lock.love.MitUtils.AdsGridServiceUtils;

/*
 * Plain stand-in: the maker's cross-promotion ad server is not rebuilt. No ads are fetched; the
 * activity is handed an empty list.
 */

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Loads the recommended apps list. If the activity implements AdsGridLoaderListener, it receives
 * the list later on the main thread, so views bound after this constructor are ready by then.
 */
public class AdsGridLoader {

    public interface AdsGridLoaderListener {
        void onAdsLoaded(ArrayList<AdItem> items);
    }

    private final Activity activity;

    public AdsGridLoader(Activity activity) {
        this.activity = activity;
        // Loading starts here, but the result arrives only after the current main-thread task, so
        // the caller may finish binding its views first.
        loadAds();
    }

    private void loadAds() {
        // An activity that is not an AdsGridLoaderListener gets no callback, not even an empty
        // list.
        if (!(activity instanceof AdsGridLoaderListener)) {
            return;
        }
        final AdsGridLoaderListener listener = (AdsGridLoaderListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity closed before the posted task ran, so a gone
                // activity's views are never touched.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                listener.onAdsLoaded(new ArrayList<AdItem>());
            }
        });
    }

    public void registerClick(String url) {
        // No ad server to report the click to.
    }
}
