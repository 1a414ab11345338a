package epoch.zip.lock.love;

import android.app.Application;

/**
 * Application class named in the manifest; keeps its instance so helpers without a context of
 * their own can reach the application context.
 */
public class LockApplication extends Application {

    private static LockApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, service or receiver of the app is created, so those always see
        // a non-null instance.
        instance = this;
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static LockApplication getInstance() {
        return instance;
    }
}
