/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesInterstitial {

    public static class GooglePlayServicesMediationSettings implements MediationSettings {

        private final Bundle extras;

        public GooglePlayServicesMediationSettings(Bundle extras) {
            this.extras = extras;
        }
    }
}
