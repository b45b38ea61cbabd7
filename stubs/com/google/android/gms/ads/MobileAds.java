package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's MobileAds (Google Play services are not on these machines): there is no ad
 * service to start, so initialize does nothing.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
