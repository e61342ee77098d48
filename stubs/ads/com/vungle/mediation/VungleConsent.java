// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent is only noted.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
    }
}
