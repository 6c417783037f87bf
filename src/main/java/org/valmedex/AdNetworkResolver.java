/*
 * Turns an interstitial into a short network code. A static table maps mediation adapter class
 * names to codes, and reflection on MoPub's interstitial types fetches the class name to look up.
 */
package org.valmedex;

import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdNetworkResolver {

    /**
     * Keys are fully qualified class names held as strings; the classes themselves are never
     * loaded here, so a missing adapter does not break the table.
     */
    private static Map<String, String> networkByClass = new HashMap<>();

    static {
        try {
            networkByClass.put("com.mopub.mobileads.GooglePlayServicesInterstitial", "adm");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.FacebookInterstitial", "fb");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.AppLovinInterstitial", "apl");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.VungleInterstitial", "vgl");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.UnityInterstitial", "unt");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.TapjoyInterstitial", "tap");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.VerizonInterstitial", "ver");
        } catch (Throwable th) {
        }
        try {
            networkByClass.put("com.mopub.mobileads.FlurryCustomEventInterstitial", "flu");
        } catch (Throwable th) {
        }
    }

    public static String resolveNetworkName(MoPubInterstitial interstitial) {
        String network = "";
        try {
            // Both methods are private, so they are looked up by reflection and made accessible;
            // the first result is cast to MoPubInterstitialView and the second to a String.
            Method moPubInterstitialViewMethod = MoPubInterstitial.class.getDeclaredMethod("b");
            moPubInterstitialViewMethod.setAccessible(true);
            MoPubInterstitial.MoPubInterstitialView moPubInterstitialView = (MoPubInterstitial.MoPubInterstitialView) moPubInterstitialViewMethod.invoke(interstitial);

            Method adClassMethod = MoPubInterstitial.MoPubInterstitialView.class.getDeclaredMethod("a");
            adClassMethod.setAccessible(true);
            String adClass = (String) adClassMethod.invoke(moPubInterstitialView);

            // A class name absent from the table yields null, and any reflection or cast failure
            // is swallowed and leaves the empty string, so callers may get "", null or a code.
            network = networkByClass.get(adClass);
        } catch (Throwable th) {
        }
        return network;
    }
}
