// Stand-in for the ad service's SDK (ads are not rebuilt here): it makes no network call, and
// every load reports that no ad is available.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
