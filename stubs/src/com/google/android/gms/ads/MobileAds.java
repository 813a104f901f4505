/*
 * Plain stand-in for the Google Mobile Ads SDK (ad service), which no registry here serves: only
 * the members the app calls. It loads no ad: every interstitial request ends in no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
