// Stand-in for the ad service's listener (the real ad service is not part of this project):
// the callbacks the app overrides, all empty.
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
