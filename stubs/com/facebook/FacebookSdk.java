/*
 * Stand-in for the Facebook SDK, which is not to be had here: starting it does nothing.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Empty here; the real SDK initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
