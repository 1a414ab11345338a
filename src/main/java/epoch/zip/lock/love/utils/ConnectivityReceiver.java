package epoch.zip.lock.love.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import epoch.zip.lock.love.LockApplication;

/**
 * Tells whether the device currently has a connected network.
 */
public class ConnectivityReceiver {

    /**
     * False when there is no active network, or when the application has not been created yet.
     */
    public static boolean isOnline() {
        LockApplication application = LockApplication.getInstance();
        if (application == null) {
            return false;
        }
        // The application context is used, so callers need no Context of their own.
        ConnectivityManager cm = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // An active network that is still connecting counts as offline, because isConnected must
        // also be true.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
