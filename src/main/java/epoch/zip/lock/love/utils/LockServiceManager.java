/*
 * Starts and stops the lock screen's background services through a single shared instance. The
 * first call to getInstance fixes the context for the life of the process, and the context passed
 * to any later call is ignored.
 */
package epoch.zip.lock.love.utils;

import android.content.Context;
import android.content.Intent;

import epoch.zip.lock.love.service.LockscreenService;
import epoch.zip.lock.love.service.LockscreenViewService;

public class LockServiceManager {

    public final static String EXTRA_IS_LOCK = "ISLOCK";
    public final static String EXTRA_SOFT_KEY = "ISSOFTKEY";

    private static LockServiceManager instance = null;
    private Context context = null;

    private LockServiceManager() {
        context = null;
    }

    private LockServiceManager(Context context) {
        this.context = context;
    }

    /**
     * The first call must pass a non-null context, because start and stop use the stored context
     * and no later call can replace it.
     */
    public static LockServiceManager getInstance(Context context) {
        if (instance == null) {
            if (context != null)
                instance = new LockServiceManager(context);
            else
                instance = new LockServiceManager();
        }

        return instance;
    }

    public void startLockScreen() {
        // Opens LockStatePrefs before the service starts, so reads there come from the stored file
        // instead of the enum defaults.
        LockStatePrefs.openPrefs(context);
        Intent serviceIntent = new Intent(context, LockscreenService.class);
        context.startService(serviceIntent);
    }

    public void stopLockScreen() {
        Intent serviceViewIntent = new Intent(context, LockscreenViewService.class);
        context.stopService(serviceViewIntent);
        Intent serviceIntent = new Intent(context, LockscreenService.class);
        context.stopService(serviceIntent);
    }

}
