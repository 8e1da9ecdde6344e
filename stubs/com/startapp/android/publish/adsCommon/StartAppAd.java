/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here. It holds only the
 * members the app calls and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /** Shows no ad. */
    public void showAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Empty, unlike StartApp, which shows an exit ad.
     */
    public void onBackPressed() {
    }

    public static void onBackPressed(Context context) {
    }
}
