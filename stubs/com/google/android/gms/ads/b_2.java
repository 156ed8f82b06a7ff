// Stand-in for the ad service's request (the real ad service is not part of this project).
package com.google.android.gms.ads;

public final class b_2 {
}
