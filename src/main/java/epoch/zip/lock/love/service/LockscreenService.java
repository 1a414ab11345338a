/*
 * Runs in the background to bring up the app's lock screen whenever the display turns off.
 * onCreate registers a screen-off receiver once. Each start command rebuilds the keyguard lock,
 * disabling the system keyguard only when SystemHelper reports the device is not secure. On
 * screen-off, the receiver stops LockscreenViewService and, if the phone is idle, launches
 * LockscreenActivity in a fresh task. onDestroy unregisters the receiver and re-enables the
 * keyguard.
 */
package epoch.zip.lock.love.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import epoch.zip.lock.love.activity.LockscreenActivity;
import epoch.zip.lock.love.utils.SystemHelper;

public class LockscreenService extends Service {


    private final String tag = "LockscreenService";
    private int startId = 0;
    private Context appContext = null;


    private void registerScreenOffReceiver(boolean isRegister) {

        if (isRegister) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        } else {

            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
        }
    }


    /**
     * ACTION_SCREEN_OFF is the only action in the filter. The view service is stopped on every
     * screen-off, but the activity starts only in CALL_STATE_IDLE, so a ringing or ongoing call
     * gets no lock screen.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (context != null) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                    Intent i = new Intent(appContext, LockscreenViewService.class);
                    stopService(i);

                    boolean isPhoneIdle = false;
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);


                    if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                        isPhoneIdle = true;
                    }

                    if (isPhoneIdle) {
                        startLockscreenActivity();
                    }
                }
            }
        }


    };


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        registerScreenOffReceiver(true);
    }

    /**
     * The screen-off receiver is registered once, in onCreate; each start command refreshes the
     * keyguard.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.startId = startId;
        if (intent == null) {
            Log.d(tag, "LockscreenService onStartCommand intent NOT existed");
        }
        updateKeyguard();
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand with a null intent, which is why that case is only logged.
        return START_STICKY;
    }

    private void updateKeyguard() {

        initKeyguard();
        SystemHelper instanceSystemHelper = SystemHelper.getInstance(appContext);
        if (!instanceSystemHelper.isDeviceSecure()) {
            setKeyguardEnabled(false);
        } else {
            setKeyguardEnabled(true);
        }
    }

    /**
     * A fresh KeyguardManager and lock are fetched on every start, replacing any earlier ones. An
     * earlier lock is re-enabled first, as onDestroy only reaches the newest.
     */
    private void initKeyguard() {

        if (keyguardManager != null) {
            keyguardManager = null;
        }
        keyguardManager = (KeyguardManager) getSystemService(appContext.KEYGUARD_SERVICE);

        if (keyguardManager != null) {
            if (keyguardLock != null) {

                keyguardLock.reenableKeyguard();
                keyguardLock = null;
            }
            keyguardLock = keyguardManager.newKeyguardLock(appContext.KEYGUARD_SERVICE);
        }
    }

    private void setKeyguardEnabled(boolean isEnabled) {

        if (isEnabled) {
            if (keyguardLock != null) {

                keyguardLock.reenableKeyguard();
            }

        } else {
            if (keyguardManager != null) {

                keyguardLock.disableKeyguard();
            }

        }

    }

    @Override
    public void onDestroy() {

        registerScreenOffReceiver(false);
        // Re-enabling here restores the system keyguard that updateKeyguard may have disabled.
        setKeyguardEnabled(true);

    }

    /**
     * NEW_TASK is required to start an activity from a service; CLEAR_TASK with it replaces the
     * activity's existing task, so repeated screen-offs do not stack lock screens.
     */
    private void startLockscreenActivity() {
        Intent intent = new Intent(appContext, LockscreenActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
