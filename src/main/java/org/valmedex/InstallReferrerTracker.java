/*
 * Fetches the Play install referrer, stores it in private shared preferences and logs whether the
 * install looks promoted. trackInstallReferrer first checks the installed Play Store version code,
 * then queries the referrer service only while no referrer is stored. A successful reply is saved,
 * reported with its sorted query keys, and classified. Classification prefers the stored referrer,
 * where a JSON file on external storage overrides the preference, and otherwise uses a separately
 * saved "referrer" string; it decodes the chosen string into name and value pairs and checks them
 * for campaign keys.
 */
package org.valmedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.javascript.CustomApplicationClass;
import org.json.JSONObject;

/**
 * Reads the Play install referrer, stores it and reports whether the install came from a promotion.
 */

public class InstallReferrerTracker {

    /**
     * Looked up once per process and reused; a failed lookup caches -1, which is below the
     * threshold, so every later call reports a version failure and returns.
     */
    private static Integer playStoreVersion;

    public static void trackInstallReferrer(Context context) {
        final Context appContext = context.getApplicationContext();

        if (playStoreVersion == null) {
            playStoreVersion = getVersionCode(appContext, "com.android.vending");
        }
        // Stops before any referrer client is created when the code is under this fixed minimum;
        // the code itself is sent as the event's version parameter.
        if (playStoreVersion < 80837300) {
            reportVersionFail(appContext, Integer.toString(playStoreVersion));
            return;
        }

        String referrer = getStoredReferrer(appContext);
        // Once a referrer is stored in preferences, or the debug file supplies one, no new query
        // is made.
        if (TextUtils.isEmpty(referrer)) {
            try {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(appContext).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }

                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        // Only OK is handled. Other codes store nothing, so the next call
                        // queries again.
                        switch (responseCode) {
                            case InstallReferrerResponse.OK:
                                try {
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    if (response != null) {
                                        // Saved before classifying, so isNonOrganicInstall below
                                        // reads the fresh referrer from preferences unless the
                                        // debug file overrides it.
                                        saveReferrerDetails(appContext, response);
                                        reportReferrerOk(appContext, response.getInstallReferrer());
                                        if (isNonOrganicInstall())
                                            EventLogger.logEvent("promotion_yes");
                                        else
                                            EventLogger.logEvent("promotion_no");
                                    } else {
                                        reportReferrerFail(appContext, "empty");
                                    }

                                } catch (Exception e) {
                                    reportReferrerFail(appContext, e.getMessage());
                                }
                                break;
                        }
                        // Ended for every code and after an exception, so no binding stays open.
                        referrerClient.endConnection();
                    }
                });
            } catch (Exception e) {
                // Reached when building the client or starting the connection throws right away;
                // nothing is stored, so the next call tries again.
                reportReferrerFail(appContext, e.getMessage());
            }
        }
    }

    public static boolean isNonOrganicInstall() {
        return isPromotionReferrer(getStoredReferrer(CustomApplicationClass.context), getSavedReferrer());
    }

    private static int getVersionCode(Context context, String packageName) {
        int version = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Uses a different key from saveReferrerDetails, so this value is only consulted when no
     * install referrer is stored.
     */
    public static void saveReferrer(String referrer) {
        Context context = CustomApplicationClass.context;
        getPrefs(context).edit().putString("referrer", referrer).apply();
    }

    private static void saveReferrerDetails(Context context, ReferrerDetails details) {
        if (details != null) {
            getPrefs(context).edit()
                    .putString("install_referrer", details.getInstallReferrer())
                    .putLong("referrer_click_timestamp_seconds", details.getReferrerClickTimestampSeconds() * 1000L)
                    .putLong("install_begin_timestamp_seconds", details.getInstallBeginTimestampSeconds() * 1000L)
                    .apply();
        }
    }

    /**
     * Reads in 1 KB chunks until read returns 0 or less, then decodes all bytes at once, so a
     * multi-byte character split across chunks still decodes; a null stream gives null.
     */
    private static String readStream(InputStream in, String charsetName) throws Exception {
        if (in != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            return new String(bos.toByteArray(), charsetName);
        }
        return null;
    }

    private static String readFile(File file, String charsetName) throws Exception {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in, charsetName);
        } finally {
            in.close();
        }
    }

    /**
     * A JSON file named sdk_debug_param in the external storage root, when present and parseable,
     * supplies values that take precedence; any read or parse error counts as no file.
     */
    private static JSONObject loadDebugParams() {
        try {
            File paramsFile = new File(Environment.getExternalStorageDirectory(), "sdk_debug_param");
            if (paramsFile.exists()) {
                String paramsStr = readFile(paramsFile, "utf-8");
                return new JSONObject(paramsStr);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static String optStringOrNull(JSONObject json, String name) {
        // optString returns an empty string for a missing key, and callers treat that like null
        // through TextUtils.isEmpty.
        return json == null ? null : json.optString(name);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("install_referrer_state", Context.MODE_PRIVATE);
    }

    private static String getStoredReferrer(Context context) {
        try {
            // from debug params
            String referrer = optStringOrNull(loadDebugParams(), "install_referrer");
            if (TextUtils.isEmpty(referrer)) {
                // from pref
                referrer = getPrefs(context).getString("install_referrer", null);
            }
            return referrer;
        } catch (Throwable th) {
            return null;
        }
    }

    public static String getSavedReferrer() {
        Context context = CustomApplicationClass.context;
        return getPrefs(context).getString("referrer", "");
    }

    /**
     * Splits on & and then on =, URL-decoding each name and value. Only the text between the first
     * and second = is kept: "a=1=2&b&=3" gives {a:"1", b:""} and skips the nameless pair. A
     * repeated name keeps its last value but its first position. A decoding error ends parsing and
     * returns the pairs collected so far.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> nvps = new LinkedHashMap<String, String>();
        try {
            query = query != null ? query.trim() : null;
            if (query != null && !query.isEmpty()) {
                String[] nvpsArr = query.split("&");
                for (String nvp : nvpsArr) {
                    String[] pair = nvp.split("=");
                    String name = pair.length > 0 ? pair[0] : null;
                    String value = pair.length > 1 ? pair[1] : null;
                    if (name == null || name.isEmpty())
                        continue;
                    name = URLDecoder.decode(name, "utf-8");
                    if (value != null) {
                        value = URLDecoder.decode(value, "utf-8");
                        nvps.put(name, value);
                    } else {
                        nvps.put(name, "");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nvps;
    }

    /**
     * True for a non-empty map with a non-empty campaignid or af_siteid, or with at least two of
     * the keys campaignid, ai, gclid and campaigntype (counted even when empty), or with a
     * pcampaignid key. Example: "gclid=x&ai=" has two counted keys and is promotional;
     * "campaignid=" alone is empty and counts one, so it is not.
     */
    private static boolean isPromotionParams(Map<String, String> params) {
        return params != null && params.size() > 0
                && (!(TextUtils.isEmpty(params.get("campaignid")) && TextUtils.isEmpty(params.get("af_siteid")))
                || (params.containsKey("campaignid") ? 1 : 0)
                + (params.containsKey("ai") ? 1 : 0)
                + (params.containsKey("gclid") ? 1 : 0)
                + (params.containsKey("campaigntype") ? 1 : 0) >= 2
                || params.containsKey("pcampaignid"));
    }

    /**
     * Decodes the whole string first, so an encoded referrer using %3D and %26 splits correctly;
     * parseQuery then decodes each part again. If this first decode fails, the raw string is
     * parsed instead.
     */
    private static Map<String, String> parseEncodedQuery(String query) {
        try {
            query = URLDecoder.decode(query, "utf-8");
        } catch (Exception e) {
        }
        return parseQuery(query);
    }

    /**
     * The stored install referrer wins whenever it is non-empty; the saved string is used only
     * otherwise.
     */
    private static boolean isPromotionReferrer(String referrer, String savedReferrer) {
        return !TextUtils.isEmpty(referrer)
                ? isPromotionParams(parseEncodedQuery(referrer))
                : isPromotionParams(parseEncodedQuery(savedReferrer));
    }

    private static void reportReferrerOk(Context context, String referrer) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("install_referrer", referrer);
            // A TreeMap sorts the keys before they are joined with semicolons; for example
            // "utm_source=x&utm_medium=y" reports "utm_medium;utm_source".
            params.put("keys", join(new TreeMap(parseEncodedQuery(referrer)).keySet().iterator(), ";"));
            EventLogger.logEventWithParams("install_referrer_ok", params);
        } catch (Throwable th) {
        }
    }

    private static void reportReferrerFail(Context context, String reason) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("reason", reason);
            EventLogger.logEventWithParams("install_referrer_fail", params);
        } catch (Throwable th) {
        }
    }

    private static void reportVersionFail(Context context, String version) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("version", version);
            EventLogger.logEventWithParams("install_referrer_fail_version", params);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns "" for no tokens, the single token for one, and otherwise every token's toString
     * with the separator between neighbours.
     */
    private static String join(Iterator<?> tokens, String seperator) {
        if (!tokens.hasNext()) {
            return "";
        }

        String firstToken = tokens.next().toString();
        if (!tokens.hasNext()) {
            return firstToken;
        }

        StringBuilder sb = new StringBuilder(64).append(firstToken);
        while (tokens.hasNext()) {
            sb.append(seperator).append(tokens.next());
        }
        return sb.toString();
    }

}
