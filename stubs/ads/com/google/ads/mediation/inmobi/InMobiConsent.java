// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent calls are
// accepted and have no effect.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
    }
}
