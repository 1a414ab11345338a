// Plain stand-in for the AdMob SDK's AdListener, written for this project; no ad network.
package com.google.android.gms.ads;

/** Callbacks of an ad load; both do nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
