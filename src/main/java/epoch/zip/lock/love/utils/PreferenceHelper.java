/*
 * Wraps the app's default SharedPreferences with typed save and load calls and names the keys that
 * other code stores there. Every method reaches the same default file. That file is separate from
 * the "LOCKSCREEN" and "apprater" files used by LockStatePrefs and AppRater, so equal key names in
 * those files do not collide. Saves use apply: a read in this process sees the new value at once,
 * while the disk write finishes in the background.
 */
package epoch.zip.lock.love.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    public static final String LOCK_STATUS_KEY = "lock_status";
    public static final String SET_PHOTOS_KEY = "set_photos";
    /**
     * Keys are case-sensitive and stored exactly as written, so renaming one leaves any value
     * already saved under the old spelling unreachable.
     */
    public static final String ZIPPER_POS_KEY = "zipperPOS";
    public static final String PENDENT_POS_KEY = "pendentPOS";
    public static final String MY_PHOTO_URI_KEY = "prf_my_photo_uri";
    public static final String DATE_TIME_STATUS_KEY = "prf_date_time_status";

    public static final String SET_COLOR_KEY = "set_color";
    public static final String SET_NAME_COLOR_KEY = "set_name_color";
    public static final String SET_BG_COLOR_KEY = "set_BG_color";

    public static final String NAME_KEY = "Name";
    public static final String DISPLAY_NAME_KEY = "display_name";

    /**
     * Prefix for keys built by appending a suffix. The prefix plus "uri_first" gives
     * "prf_is_set_uri_first", the same string as IS_SET_URI_FIRST_KEY, so a built key and that
     * constant can address one entry.
     */
    public static final String IS_SET_PREFIX = "prf_is_set_";
    public static final String DATE_FONT_NAME_KEY = "datefontName";
    public static final String NAME_FONT_NAME_KEY = "namefontName";
    public static final String SELECTED_URI_FIRST_KEY = "prf_selected_uri_first";
    public static final String IS_SET_URI_FIRST_KEY = "prf_is_set_uri_first";
    public static final String SELECTED_URI_SECOND_KEY = "prf_selected_uri_second";
    public static final String IS_SET_URI_SECOND_KEY = "prf_is_set_uri_second";

    public static final String SELECTED_FRAME_POSITION_KEY = "prf_selected_frame_position";
    public static final String IS_ENABLED_PHOTO_KEY = "prf_isenabled_photo";


    public static final String ZIPPER_IMG_KEY = "prf_zipper_img";
    public static final String PENDANT_IMG_KEY = "prf_pendant_img";
    public static final String BG_IMG_KEY = "prf_bg_img";
    public static final String SET_BG_IMG_KEY = "prf_set_bg_img";

    public static final String GALLERY_IMG_KEY = "prf_gallery_img";

    /**
     * A different key from SET_BG_COLOR_KEY ("set_BG_color"), so the two hold separate entries.
     */
    public static final String BG_COLOR_KEY = "prf_bg_color";

    public static final String VALUE_ON = "on";
    public static final String VALUE_OFF = "off";

    public static void savePreferenceString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns defaultvalue when the key is absent. If the key holds a value of another type,
     * getString throws ClassCastException, so each key must always be saved with a single type.
     */
    public static String loadPreferenceString(Context context, String key, String defaultvalue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, defaultvalue);
    }




    public static void savePreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean loadPreferenceBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getBoolean(key, defaultValue);
    }

    /**
     * savePreferenceInt and saveIntPreference are identical, as are the two int loaders and the
     * two boolean pairs, so a value written by one method of a pair is read by its twin.
     */
    public static void savePreferenceInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int loadPreferenceInt(Context context, String key, int defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getInt(key, defaultValue);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int loadIntPreference(Context context, String key, int defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getInt(key, defaultValue);
    }

    public static void saveBooleanPreference(Context context,String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean loadBooleanPreference(Context context,String key, boolean defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getBoolean(key, defaultValue);
    }



}
