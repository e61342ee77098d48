// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent calls are
// accepted and have no effect.
package com.ironsource.mediationsdk;

public class IronSource {
    public static void setConsent(boolean consent) {
    }
}
