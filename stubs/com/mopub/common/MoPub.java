/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.common;

import android.content.Context;

public class MoPub {

    private static boolean sdkInitialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        // Ignores context and configuration, which real MoPub initializes from.
        sdkInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
