// Stand-in for the ad service's request builder (the real ad service is not part of this project).
package com.google.android.gms.ads;

public final class d {

    public b_2 a() {
        return new b_2();
    }
}
