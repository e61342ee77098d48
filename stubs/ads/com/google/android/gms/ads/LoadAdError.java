// Stand-in for the ad service's SDK (ads are not rebuilt here): it makes no network call, and
// every load reports that no ad is available.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
