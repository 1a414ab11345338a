// Plain stand-in for the StartApp SDK's StartAppSDK, written for this project; no ad network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** SDK set-up; there is no network to set up, so this does nothing. */
public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
