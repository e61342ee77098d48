// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent calls are
// accepted and have no effect.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
    }
}
