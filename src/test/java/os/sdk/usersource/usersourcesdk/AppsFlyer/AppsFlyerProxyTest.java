/*
 * Drives AppsFlyerProxy through AppsFlyerLib's static senders, which reach the listener the proxy
 * registered at app start. Each result must be logged by myAppsFlyer and reported as an AppsFlyer
 * event prefixed with quizmania. Organic data must stay uncached while non-organic data is cached.
 * Once data is cached, a failure is answered with that data and status 1.
 */
package os.sdk.usersource.usersourcesdk.AppsFlyer;

import static org.cocos2dx.javascript.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.CustomApplicationClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import os.sdk.usersource.usersourcesdk.util.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerProxyTest {

    private static Map<String, String> data(String status) {
        Map<String, String> data = new HashMap<>();
        data.put("af_status", status);
        data.put("media_source", "ads_network");
        data.put("campaign", "spring");
        return data;
    }

    @Test
    public void conversionReachesTheAppAndNonOrganicDataIsCached() {
        // Before anything is cached, the failure reaches myAppsFlyer unchanged, and the event
        // carries the error under af_fail.
        AppsFlyerLib.sendConversionFailure("timeout");
        assertTrue(logged("myAppsFlyer", "failure--->timeout"));
        assertTrue(logged("AppsFlyer", "quizmania_af_fail {af_fail=timeout}"));

        AppsFlyerLib.sendConversionData(data("Organic"));
        assertTrue(logged("myAppsFlyer", "status--->0"));
        assertTrue(logged("AppsFlyer", "quizmania_af_succ"));
        // Organic data is reported with status 0 but leaves the cache unready.
        assertFalse(CacheStore.isCacheReady(CustomApplicationClass.context));

        AppsFlyerLib.sendConversionData(data("Non-organic"));
        assertTrue(logged("myAppsFlyer", "status--->1"));
        // The cache holds the same three keys and values that were sent.
        assertEquals(data("Non-organic"), CacheStore.getCacheHashMapData(CustomApplicationClass.context));

        // Cleared so the checks below see only what this failure produced.
        ShadowLog.clear();
        AppsFlyerLib.sendConversionFailure("timeout");
        assertTrue(logged("myAppsFlyer", "success--->" + CacheStore.getCacheHashMapData(CustomApplicationClass.context)));
        assertTrue(logged("myAppsFlyer", "status--->1"));
        // Matched as a prefix, so no failure line of any kind was logged.
        assertFalse(logged("myAppsFlyer", "failure--->"));
        assertTrue(logged("AppsFlyer", "quizmania_af_fail"));
    }

    @Test
    public void emptyDataDoesNothing() {
        // An empty map reaches neither the listener nor the event log.
        AppsFlyerLib.sendConversionData(new HashMap<>());
        assertTrue(ShadowLog.getLogsForTag("myAppsFlyer").isEmpty());
        // _af_ would match both quizmania_af_succ and quizmania_af_fail.
        assertFalse(logged("AppsFlyer", "_af_"));
    }
}
