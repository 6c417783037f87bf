/*
 * Sends named events with optional parameters to both Firebase Analytics and the Facebook app
 * events logger. Each logger is created lazily from the application context and cached in a static
 * field. A failed creation returns a throwaway NoOpLogger, so that backend is skipped for the
 * current event and creation is tried again on the next one. Parameters become a Bundle at most
 * once per event, and the same Bundle goes to both backends. Failures inside either backend are
 * swallowed, so one cannot stop the other.
 */
package org.valmedex;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Map;

import org.cocos2dx.javascript.CustomApplicationClass;

public class EventLogger {

    private static Object firebaseAnalytics;
    private static Object facebookLogger;

    static public void logEvent(String name) {
        // A null map still yields an empty Bundle, not a null one.
        logEventWithParams(name, null);
    }

    static public void logEventWithParams(String name, Map<String, Object> params) {
        Context context = CustomApplicationClass.context;
        // log to firebase
        Bundle bundle = null;
        Object firebaseAnalytics = getFirebaseAnalytics(context);
        // The NoOpLogger check skips a backend whose creation just failed; without it the cast
        // below would throw.
        if (firebaseAnalytics != null && !(firebaseAnalytics instanceof NoOpLogger)) {
            try {
                FirebaseAnalytics firebaseLogger = (FirebaseAnalytics) firebaseAnalytics;
                bundle = toBundle(params);
                firebaseLogger.logEvent(name, bundle);
            } catch (Throwable th) {
            }
        }
        // log to facebook
        Object facebookLogger = getFacebookLogger(context);
        if (facebookLogger != null && !(facebookLogger instanceof NoOpLogger)) {
            try {
                AppEventsLogger appEventsLogger = (AppEventsLogger) facebookLogger;
                // Reuses the Bundle built for Firebase; it is still null here only when the
                // Firebase branch did not run or threw before building it.
                if (bundle == null) {
                    bundle = toBundle(params);
                }
                appEventsLogger.logEvent(name, bundle);
            } catch (Throwable th) {
            }
        }
    }

    private static Object getFirebaseAnalytics(Context context) {
        if (firebaseAnalytics != null)
            return firebaseAnalytics;
        else {
            try {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                return firebaseAnalytics;
            } catch (Exception e) {
                // Not stored in the field, so the next event calls getInstance again.
                return new NoOpLogger();
            }
        }
    }

    private static Object getFacebookLogger(Context context) {
        if (facebookLogger != null)
            return facebookLogger;
        else {
            try {
                facebookLogger = AppEventsLogger.newLogger(context);
                return facebookLogger;
            } catch (Exception e) {
                return new NoOpLogger();
            }
        }
    }

    /**
     * Copies each entry whose value is a boxed primitive, a String, a primitive or String array,
     * or an ArrayList (stored as a string list); null values and any other type are dropped. The
     * checked types never overlap, so at most one put runs per key. For example {"level": 3,
     * "win": true, "tag": 'x'} gives an int entry and a boolean entry and drops the Character.
     */
    private static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Boolean)
                    bundle.putBoolean(key, (Boolean) value);
                if (value instanceof Byte)
                    bundle.putByte(key, (Byte) value);
                if (value instanceof Short)
                    bundle.putShort(key, (Short) value);
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                }
                if (value instanceof Long)
                    bundle.putLong(key, (Long) value);
                if (value instanceof Float)
                    bundle.putFloat(key, (Float) value);
                if (value instanceof Double)
                    bundle.putDouble(key, (Double) value);
                if (value instanceof String)
                    bundle.putString(key, (String) value);
                if (value instanceof boolean[])
                    bundle.putBooleanArray(key, (boolean[]) value);
                if (value instanceof byte[])
                    bundle.putByteArray(key, (byte[]) value);
                if (value instanceof short[])
                    bundle.putShortArray(key, (short[]) value);
                if (value instanceof int[])
                    bundle.putIntArray(key, (int[]) value);
                if (value instanceof long[])
                    bundle.putLongArray(key, (long[]) value);
                if (value instanceof float[])
                    bundle.putFloatArray(key, (float[]) value);
                if (value instanceof double[])
                    bundle.putDoubleArray(key, (double[]) value);
                if (value instanceof String[])
                    bundle.putStringArray(key, (String[]) value);
                if (value instanceof ArrayList)
                    bundle.putStringArrayList(key, (ArrayList) value);
            }
        }
        return bundle;
    }

    private static class NoOpLogger {

    }

}
