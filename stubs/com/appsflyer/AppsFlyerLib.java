/*
 * Stand-in for the AppsFlyer SDK, whose servers are not to be had here. Events are written as one
 * log line each. The servers' answer comes from sendConversionData or sendConversionFailure, which
 * hand it to the registered conversion listener.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.listener = conversionListener;
        return this;
    }

    /**
     * Does nothing here; AppsFlyer's real startTracking starts reporting the app's sessions.
     */
    public void startTracking(Application application) {
    }

    /** The last listener given is kept. */
    public void registerConversionListener(Context context, AppsFlyerConversionListener conversionListener) {
        this.listener = conversionListener;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logged here; the real SDK sends the event to AppsFlyer.
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }

    /** Plays the servers' side: the install's conversion data. */
    public static void sendConversionData(Map<String, String> conversionData) {
        if (instance.listener != null) {
            instance.listener.onInstallConversionDataLoaded(conversionData);
        }
    }

    /** Plays the servers' side: the conversion data could not be had. */
    public static void sendConversionFailure(String error) {
        if (instance.listener != null) {
            instance.listener.onInstallConversionFailure(error);
        }
    }
}
