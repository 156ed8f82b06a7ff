// Stand-in for the ad service's ad (the real ad service is not part of this project). It never
// has an ad: a load tells the listener already set that there is no fill (code 3), a() answers
// false and b() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    private AdListener listener;

    public f(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(b_2 request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
