// Plain stand-in for the StartApp SDK's Ad, written for this project; no ad network.
package com.startapp.android.publish.adsCommon;

/** An ad, as handed to ad event listeners. */
public class Ad {
}
