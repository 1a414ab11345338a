/*
 * Answers device questions about keyguard security, keyboard visibility and status bar height from
 * a single shared instance. isDeviceSecure and getStatusBarHeight use the context fixed by the
 * first getInstance call, while isKeyboardVisible uses the context passed to it.
 */
package epoch.zip.lock.love.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

public class SystemHelper {

    private static SystemHelper instance = null;
    private Context context = null;

    private SystemHelper() {
        context = null;
    }

    private SystemHelper(Context context) {
        this.context = context;
    }

    public static SystemHelper getInstance(Context context) {
        if (instance == null) {
            if (context != null)
                instance = new SystemHelper(context);
            else
                instance = new SystemHelper();
        }

        return instance;
    }

    public boolean isDeviceSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) context.
                getSystemService(Context.KEYGUARD_SERVICE);
        // True when a PIN, pattern or password is set; false also when the keyguard service is
        // unavailable.
        return keyguardManager != null ? keyguardManager.isKeyguardSecure() : false;
    }

    /**
     * The argument must be an Activity, or the cast throws. Root height minus content height is
     * compared with 100 raw pixels: a 1920-pixel root over 1200-pixel content gives 720, which
     * counts as a visible keyboard.
     */
    public boolean isKeyboardVisible(final Context activityContext) {
        final View contentView = ((Activity) activityContext).getWindow().getDecorView().findViewById(android.R.id.content);
        int height = contentView.getRootView().getHeight() - contentView.getHeight();
        return height > 100;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimension, and the method then
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
