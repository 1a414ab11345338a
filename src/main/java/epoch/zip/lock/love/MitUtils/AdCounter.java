package epoch.zip.lock.love.MitUtils;

import android.content.Context;

import epoch.zip.lock.love.utils.PreferenceHelper;

/**
 * Counters shared by the screens that show ads. Every value lives in the default shared
 * preferences, so the counts carry over between screens and app launches.
 */
public class AdCounter {

    /**
     * Number of screen opens after which the cycle count wraps back to 0.
     */
    public static final int CYCLE_LENGTH = 5;

    /**
     * Interstitials shown before the interstitial counter wraps back to 0.
     */
    public static final int INTERSTITIAL_LIMIT = 3;

    /**
     * Plain ads shown before a rewarded video is offered instead.
     */
    public static final int REWARD_LIMIT = 3;

    /**
     * Renaming any of these keys makes its saved count read as the default 0 on the next load,
     * since old values stay under the old name.
     */
    private static final String AD_COUNT_KEY = "prf_ad_count";
    private static final String CYCLE_COUNT_KEY = "prf_ad_cycle_count";
    private static final String INTERSTITIAL_COUNT_KEY = "prf_ad_interstitial_count";
    private static final String REWARD_COUNTER_KEY = "prf_ad_reward_counter";

    /**
     * Total ads shown since the last interstitial.
     */
    public static int getAdCount(Context context) {
        // A count that was never saved reads as 0, so a fresh install starts every counter at the
        // beginning.
        return PreferenceHelper.loadPreferenceInt(context, AD_COUNT_KEY, 0);
    }

    /**
     * Stores the value as given, with no wrapping or bounds check here; callers keep each count
     * within the limits above.
     */
    public static void setAdCount(Context context, int count) {
        PreferenceHelper.savePreferenceInt(context, AD_COUNT_KEY, count);
    }

    /**
     * Position in the current cycle of screen opens, from 0 to CYCLE_LENGTH.
     */
    public static int getCycleCount(Context context) {
        return PreferenceHelper.loadPreferenceInt(context, CYCLE_COUNT_KEY, 0);
    }

    public static void setCycleCount(Context context, int count) {
        PreferenceHelper.savePreferenceInt(context, CYCLE_COUNT_KEY, count);
    }

    /**
     * Interstitials shown since the counter last wrapped.
     */
    public static int getInterstitialCount(Context context) {
        return PreferenceHelper.loadPreferenceInt(context, INTERSTITIAL_COUNT_KEY, 0);
    }

    public static void setInterstitialCount(Context context, int count) {
        PreferenceHelper.savePreferenceInt(context, INTERSTITIAL_COUNT_KEY, count);
    }

    /**
     * Plain ads shown since the last rewarded video.
     */
    public static int getRewardCounter(Context context) {
        // Read together with REWARD_LIMIT: at 3 the next slot offers a rewarded video instead of a
        // plain ad.
        return PreferenceHelper.loadPreferenceInt(context, REWARD_COUNTER_KEY, 0);
    }

    public static void setRewardCounter(Context context, int count) {
        PreferenceHelper.savePreferenceInt(context, REWARD_COUNTER_KEY, count);
    }
}
