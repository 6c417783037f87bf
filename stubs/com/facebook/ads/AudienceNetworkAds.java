/*
 * Stand-in for Facebook's Audience Network, an ad service not to be had here: starting it does
 * nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Empty here; the real call initializes Audience Network.
     */
    public static void initialize(Context context) {
    }
}
