/*
 * Stand-in for the MoPub ads SDK, which is not to be had here: no network, every load is filled
 * at once by a test ad and a shown ad plays through.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /** Holds the adapter that served the ad; the project reads it back by reflection. */
    public class MoPubInterstitialView {

        private String adapterClassName;

        private String a() {
            return adapterClassName;
        }
    }

    private final MoPubInterstitialView view = new MoPubInterstitialView();
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    private MoPubInterstitialView b() {
        return view;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads at once and calls back before returning; real MoPub loads over the network and calls
     * back later.
     */
    public void load() {
        view.adapterClassName = GooglePlayServicesInterstitial.class.getName();
        ready = true;
        if (listener != null) {
            listener.onInterstitialLoaded(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Releases the listener; a destroyed interstitial is no longer ready. */
    public void destroy() {
        listener = null;
        ready = false;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        // Dismissed right after shown; real ads dismiss when the user closes them.
        if (listener != null) {
            listener.onInterstitialShown(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
