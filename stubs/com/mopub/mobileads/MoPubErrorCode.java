/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.mobileads;

/** Why a load or a playback failed; the stand-in never fails. */
public enum MoPubErrorCode {
}
