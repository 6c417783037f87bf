/*
 * Starts the real activity in Robolectric and drives AdvertisingBox as the game would, checking
 * its status codes and the analytics lines the SDK classes log. Before each test,
 * launchGameAndLoadAds idles the paused main looper for six seconds so that the ad loop has loaded
 * both ad kinds. idle advances that clock so posted callbacks run. Showing the same kind a second
 * time, before the loop reloads, gives callbackAds 3.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.valmedex.AdNetworkResolver;
import org.valmedex.MoPubAdManager;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingBoxTest {

    @Before
    public void launchGameAndLoadAds() {
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(6000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A null owner reads a static field, as the interstitial field of MoPubAdManager is read.
     */
    private static Object read(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void rewardedVideoPlaysThroughThenNoneIsReady() {
        // Id 0 is the rewarded video: getAdsStyle reports 2 for it, and 1 for id 5, and
        // callbackAds stays 0 until its callbacks run.
        AdvertisingBox.showAds(0);
        assertEquals(0, AdvertisingBox.callbackAds());
        assertEquals(2, AdvertisingBox.getAdsStyle());
        idle(300);
        assertTrue(logged("FirebaseAnalytics", "ad_inner_video_completed"));
        // After the completed video, callbackAds is 1; showing again with no reload gives 3.
        assertEquals(1, AdvertisingBox.callbackAds());

        AdvertisingBox.showAds(0);
        idle(300);
        assertEquals(3, AdvertisingBox.callbackAds());
        assertTrue(AdvertisingBox.isAdsLoadFinish());
    }

    @Test
    public void interstitialShowsWithItsNetworkThenNoneIsReady() throws Exception {
        AdvertisingBox.showAds(5);
        assertEquals(1, AdvertisingBox.getAdsStyle());
        idle(300);
        // The interstitial records GooglePlayServicesInterstitial as its adapter, and the resolver
        // reports that as type=adm in both the show and close events.
        assertTrue(logged("FirebaseAnalytics", "ad_inner_int_show Bundle[{type=adm}]"));
        assertTrue(logged("AppEventsLogger", "ad_inner_int_close Bundle[{type=adm}]"));
        assertEquals(0, AdvertisingBox.callbackAds());

        AdvertisingBox.showAds(5);
        idle(300);
        assertEquals(3, AdvertisingBox.callbackAds());

        // The loop's next load replaces the shown interstitial and destroys it.
        Object shown = read(MoPubAdManager.class, "interstitial", null);
        // Five more seconds reach the loop's next load.
        idle(5000);
        assertNotSame(shown, read(MoPubAdManager.class, "interstitial", null));
        // Destroying clears the listener, so a null listener shows the replaced interstitial was
        // destroyed.
        assertNull(read(MoPubInterstitial.class, "listener", shown));
    }

    @Test
    public void networkIsEmptyWhenReflectionFails() {
        // A null ad makes the reflective lookup fail, which yields an empty name instead of an
        // exception.
        assertEquals("", AdNetworkResolver.resolveNetworkName(null));
    }
}
