// Plain stand-in for the StartApp SDK's VideoListener, written for this project; no ad network.
package com.startapp.android.publish.adsCommon;

/** Told when a rewarded video has been watched to the end. */
public interface VideoListener {

    void onVideoCompleted();
}
