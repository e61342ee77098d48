// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent is only noted.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
    }
}
