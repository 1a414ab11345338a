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
 * Loads the promoted apps for the main screen's grid. If the activity implements AdsListener,
 * it receives the list later on the main thread, never from inside this constructor.
 */
public class AdsController {

    public interface AdsListener {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }

    private final Activity activity;

    public AdsController(Activity activity) {
        this.activity = activity;
        // The callback is posted, so it runs only after the current main-thread task ends; views
        // bound later in the same onCreate are ready by then.
        loadAds();
    }

    /**
     * Posted, so the activity finishes its own setup before the callback runs.
     */
    private void loadAds() {
        // An activity that is not an AdsListener gets no callback at all, not even an empty list.
        if (!(activity instanceof AdsListener)) {
            return;
        }
        final AdsListener listener = (AdsListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity closed before the posted task ran, so views of a gone
                // activity are never bound.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                listener.onAdsLoaded(new ArrayList<AdItem>());
            }
        });
    }

    public void recordClick(String packageName) {
        // No ad server to report the click to.
    }
}
