// Stand-in for an ad network's consent set-up (ads are not rebuilt here): consent calls are
// accepted and have no effect.
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN
    }
}
