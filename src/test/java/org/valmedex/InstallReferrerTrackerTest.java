/*
 * Tests InstallReferrerTracker against a Play Store built with Robolectric. playStore installs
 * com.android.vending at a given version and clears the tracker's cached version.
 * playStoreReferrer registers a bindable referrer service that answers with given values. The
 * tests check the logged analytics lines and the organic or non-organic verdict. Version 80837300
 * gets the referrer, while 80837299 is logged as a version failure. The last two tests pin which
 * referrers count as promotion and the order of the sources: debug file, then stored preference,
 * then saved referrer.
 */
package org.valmedex;

import static org.cocos2dx.javascript.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.cocos2dx.javascript.CustomApplicationClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTrackerTest {

    private static Context app() {
        return CustomApplicationClass.context;
    }

    /** Installs the Play Store at that version and forgets the version cached at app start. */
    private static void playStore(int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        info.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(info);
        Field cached = InstallReferrerTracker.class.getDeclaredField("playStoreVersion");
        cached.setAccessible(true);
        // The field is static, so it is set on the class with a null owner.
        cached.set(null, null);
    }

    /** Plays the Play Store's referrer service, which the install-referrer library binds to. */
    private static void playStoreReferrer(String referrer, long clickSeconds, long installBeginSeconds) {
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        // Makes the explicit bind intent resolve to the Play Store's referrer service component.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service), resolved);
        // Any bind to that component gets this binder, so the tracker's request is answered with
        // the three values below.
        shadowOf((Application) app()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                details.putLong("referrer_click_timestamp_seconds", clickSeconds);
                details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
                return details;
            }
        });
    }

    /** The debug file outlives a test: the next app start must not see it. */
    @After
    public void deleteDebugFile() {
        // delete just returns false when the file was never written, so tests that write none are
        // unaffected.
        new File(Environment.getExternalStorageDirectory(), "sdk_debug_param").delete();
    }

    @Test
    public void playStoreReferrerIsStoredAndReported() throws Exception {
        // Exactly 80837300 passes; the next test shows one less fails.
        playStore(80837300);
        playStoreReferrer("utm_source=google&gclid=x&campaignid=7", 100, 200);
        InstallReferrerTracker.trackInstallReferrer(app());
        // The service connection and the tracker's reporting run as main-looper tasks, so idle
        // must run them before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("FirebaseAnalytics", "install_referrer_ok"));
        // Parameter names sorted and joined by ';': utm_source=google&gclid=x&campaignid=7 gives
        // campaignid;gclid;utm_source.
        assertTrue(logged("FirebaseAnalytics", "keys=campaignid;gclid;utm_source"));
        // campaignid=7 has a value, so the install counts as a promotion.
        assertTrue(logged("FirebaseAnalytics", "promotion_yes"));
        assertTrue(InstallReferrerTracker.isNonOrganicInstall());
    }

    @Test
    public void oldPlayStoreIsAVersionFailure() throws Exception {
        playStore(80837299);
        playStoreReferrer("campaignid=7", 1, 2);
        InstallReferrerTracker.trackInstallReferrer(app());
        shadowOf(Looper.getMainLooper()).idle();

        // The failure event carries the installed version, and no referrer is reported.
        assertTrue(logged("FirebaseAnalytics", "install_referrer_fail_version Bundle[{version=80837299}]"));
        assertFalse(logged("FirebaseAnalytics", "install_referrer_ok"));
    }

    @Test
    public void promotionRules() {
        // The whole referrer is decoded before it is split, so an encoded one counts too.
        String[] promotions = {"campaignid=7", "af_siteid=s", "gclid=x&ai=", "pcampaignid=", "gclid%3Dx%26ai%3D"};
        for (String referrer : promotions) {
            // Each save replaces the earlier one, so every check sees only the current referrer.
            InstallReferrerTracker.saveReferrer(referrer);
            assertTrue(referrer, InstallReferrerTracker.isNonOrganicInstall());
        }
        String[] organic = {"gclid=x", "campaignid=&af_siteid=", "utm_source=google", ""};
        for (String referrer : organic) {
            InstallReferrerTracker.saveReferrer(referrer);
            assertFalse(referrer, InstallReferrerTracker.isNonOrganicInstall());
        }
        // The last save was the empty referrer, and it is returned as it is, not the earlier one.
        assertEquals("", InstallReferrerTracker.getSavedReferrer());
    }

    @Test
    public void storedReferrerWinsOverSavedOneAndDebugFileWinsOverBoth() throws Exception {
        InstallReferrerTracker.saveReferrer("campaignid=7");
        // Mode 0 is private; commit writes synchronously, so the next check reads
        // utm_source=google, which is organic and overrides the saved campaignid=7.
        app().getSharedPreferences("install_referrer_state", 0).edit()
                .putString("install_referrer", "utm_source=google").commit();
        assertFalse(InstallReferrerTracker.isNonOrganicInstall());

        // The debug file on external storage holds JSON with an install_referrer key; its
        // pcampaignid=1 is promotional and overrides the organic preference.
        try (FileWriter w = new FileWriter(new File(Environment.getExternalStorageDirectory(), "sdk_debug_param"))) {
            w.write("{\"install_referrer\":\"pcampaignid=1\"}");
        }
        assertTrue(InstallReferrerTracker.isNonOrganicInstall());
    }
}
