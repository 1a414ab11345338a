// Plain stand-in for the AdMob SDK's AdRequest, written for this project; no ad network.
package com.google.android.gms.ads;

/** An ad request. It carries nothing: no ad is ever fetched. */
public final class AdRequest {

    /** Error code every load reports: there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
