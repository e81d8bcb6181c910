// Stand-in: the ad SDK's AdSize, with the banner size.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no size, unlike the SDK's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
