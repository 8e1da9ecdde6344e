/*
 * Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: init accepts the app
 * id and sets nothing up.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * Ignores returnAds, which enables StartApp return ads.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
