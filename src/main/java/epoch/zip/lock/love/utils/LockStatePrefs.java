package epoch.zip.lock.love.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock screen state stored in the private "LOCKSCREEN" file; openPrefs must run before any getter
 * or setter.
 */
public class LockStatePrefs {

    public enum StateKey {
        INIT("null");

        private String value;

        private StateKey(String val) {
            this.value = val;
        }

        public String getValue() {
            return this.value;
        }
    }

    private static final String PREFS_NAME = "LOCKSCREEN";
    private static SharedPreferences prefs = null;

    public static void openPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key is first written with its enum default, so later reads find it stored. Before
     * the preferences are opened the enum default is returned.
     */
    public static String getStateValue(StateKey key) {
        if (prefs == null)
            return key.getValue();
        if (prefs.contains(key.name()) == false) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key.toString(), key.getValue());
            editor.commit();
        }

        return prefs.getString(key.toString(), "null");
    }

    /**
     * Does nothing when the preferences have not been opened.
     */
    public static void setStateValue(StateKey key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key.toString(), value);
            editor.commit();
        }
    }

    /**
     * A null key is ignored.
     */
    public static void setFlag(String key, boolean flag) {
        if (key == null)
            return;

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, flag);
            editor.commit();
        }

    }

    /**
     * An absent flag is stored as false before it is read. Before the preferences are opened it
     * reads as false.
     */
    public static boolean getFlag(String key) {
        if (prefs == null)
            return false;
        if (prefs.contains(key) == false) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, false);
            editor.commit();
        }

        return prefs.getBoolean(key, false);
    }

}
