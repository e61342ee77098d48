// Stand-in for the ad service's SDK (ads are not rebuilt here): it makes no network call, and
// every load reports that no ad is available.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(String status);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete("no ads: offline stand-in");
    }
}
