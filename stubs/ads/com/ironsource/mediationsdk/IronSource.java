// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent is only noted.
package com.ironsource.mediationsdk;

public class IronSource {
    public static void setConsent(boolean consent) {
    }
}
