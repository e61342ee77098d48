// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent is only noted.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN
    }
}
