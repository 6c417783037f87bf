/*
 * Stand-in for the Facebook SDK's app events, which are not to be had here: each event is written
 * as one log line, and nothing leaves the device.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Only logged here; Facebook's logger sends it.
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }
}
