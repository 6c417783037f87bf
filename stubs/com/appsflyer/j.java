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

public class j {

    private static final j instance = new j();

    private h listener;

    public static j c() {
        return instance;
    }

    /** init */
    public j a(String devKey, h conversionListener, Application application) {
        this.listener = conversionListener;
        return this;
    }

    /** start */
    public void a(Application application) {
    }

    /** registers the conversion listener; the last one given is kept */
    public void a(Context context, h conversionListener) {
        this.listener = conversionListener;
    }

    /** records an in-app event */
    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }

    /** Plays the servers' side: the install's conversion data. */
    public static void sendConversionData(Map<String, String> conversionData) {
        if (instance.listener != null) {
            instance.listener.a(conversionData);
        }
    }

    /** Plays the servers' side: the conversion data could not be had. */
    public static void sendConversionFailure(String error) {
        if (instance.listener != null) {
            instance.listener.a(error);
        }
    }
}
