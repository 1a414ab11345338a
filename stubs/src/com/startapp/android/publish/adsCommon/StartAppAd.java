// Plain stand-in for the StartApp SDK's StartAppAd, written for this project; no ad network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An ad that never loads: each load reports onFailedToReceiveAd(this) later on the main thread,
 * and showing does nothing.
 */
public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    /** Turns off the splash ad at app start; there is no ad network, so there is none. */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        reportNoAd(listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        reportNoAd(listener);
    }

    /** No video is ever played, so the listener is never called and not kept. */
    public void setVideoListener(VideoListener listener) {
    }

    /** Shows the loaded ad. None ever loads, so nothing is shown and this returns false. */
    public boolean showAd() {
        return false;
    }

    private void reportNoAd(final AdEventListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }
}
