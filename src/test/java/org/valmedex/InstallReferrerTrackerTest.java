package org.valmedex;

import static org.cocos2dx.javascript.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.c.a.a.a_2;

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
        cached.set(null, null);
    }

    /** The Play Store's side and the debug file outlive a test: the next app start must not see them. */
    @After
    public void forgetPlayStoreReferrer() {
        a_2.setPlayStoreReferrer(null, 0, 0);
        new File(Environment.getExternalStorageDirectory(), "sdk_debug_param").delete();
    }

    @Test
    public void playStoreReferrerIsStoredAndReported() throws Exception {
        playStore(80837300);
        a_2.setPlayStoreReferrer("utm_source=google&gclid=x&campaignid=7", 100, 200);
        InstallReferrerTracker.trackInstallReferrer(app());

        assertTrue(logged("FirebaseAnalytics", "install_referrer_ok"));
        assertTrue(logged("FirebaseAnalytics", "keys=campaignid;gclid;utm_source"));
        assertTrue(logged("FirebaseAnalytics", "promotion_yes"));
        assertTrue(InstallReferrerTracker.isNonOrganicInstall());
    }

    @Test
    public void oldPlayStoreIsAVersionFailure() throws Exception {
        playStore(80837299);
        a_2.setPlayStoreReferrer("campaignid=7", 1, 2);
        InstallReferrerTracker.trackInstallReferrer(app());

        assertTrue(logged("FirebaseAnalytics", "install_referrer_fail_version Bundle[{version=80837299}]"));
        assertFalse(logged("FirebaseAnalytics", "install_referrer_ok"));
    }

    @Test
    public void promotionRules() {
        // The whole referrer is decoded before it is split, so an encoded one counts too.
        String[] promotions = {"campaignid=7", "af_siteid=s", "gclid=x&ai=", "pcampaignid=", "gclid%3Dx%26ai%3D"};
        for (String referrer : promotions) {
            InstallReferrerTracker.saveReferrer(referrer);
            assertTrue(referrer, InstallReferrerTracker.isNonOrganicInstall());
        }
        String[] organic = {"gclid=x", "campaignid=&af_siteid=", "utm_source=google", ""};
        for (String referrer : organic) {
            InstallReferrerTracker.saveReferrer(referrer);
            assertFalse(referrer, InstallReferrerTracker.isNonOrganicInstall());
        }
        assertEquals("", InstallReferrerTracker.getSavedReferrer());
    }

    @Test
    public void storedReferrerWinsOverSavedOneAndDebugFileWinsOverBoth() throws Exception {
        InstallReferrerTracker.saveReferrer("campaignid=7");
        app().getSharedPreferences("install_referrer_state", 0).edit()
                .putString("install_referrer", "utm_source=google").commit();
        assertFalse(InstallReferrerTracker.isNonOrganicInstall());

        try (FileWriter w = new FileWriter(new File(Environment.getExternalStorageDirectory(), "sdk_debug_param"))) {
            w.write("{\"install_referrer\":\"pcampaignid=1\"}");
        }
        assertTrue(InstallReferrerTracker.isNonOrganicInstall());
    }
}
