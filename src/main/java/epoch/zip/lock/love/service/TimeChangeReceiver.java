/*
 * Wraps a ClockUpdater built from the three lock screen text views and calls its updateTime only
 * for time-tick broadcasts; null intents and other actions are ignored.
 */
package epoch.zip.lock.love.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import epoch.zip.lock.love.utils.ClockUpdater;

/**
 * Refreshes the lock screen clock once a minute, on each ACTION_TIME_TICK.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final ClockUpdater clockUpdater;

    public TimeChangeReceiver(TextView timeView, TextView dateView, TextView amPmView) {
        clockUpdater = new ClockUpdater(timeView, dateView, amPmView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action leaves the views untouched, so the receiver can share
        // a filter with other actions.
        if (intent != null && Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            clockUpdater.updateTime();
        }
    }
}
