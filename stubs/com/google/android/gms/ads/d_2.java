// Stand-in: the ad SDK's AdSize under its shrunk names; g is the banner size.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 g = new d_2();

    private d_2() {
    }
}
