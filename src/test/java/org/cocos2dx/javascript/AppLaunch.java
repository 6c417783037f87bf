/*
 * Builds and resumes AppActivity, then idles the main looper for six seconds so the ad loop can
 * load. For each comma-separated id in the ads property, it calls showAds, idles 300 ms for the
 * callbacks and prints callbackAds. Finally it pauses and stops the activity.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in Robolectric, its Android host here, outside the default test run:
 * mvn -B test -Dtest=AppLaunch -Dads=0,5 -Drobolectric.logging=stdout
 * Then plays the game engine's part: shows each ad id of the ads property and prints its result.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Without the property, the split yields one empty string and no ad is shown; an entry of
        // only spaces is not skipped, and trim then hands parseInt an empty string, which throws.
        for (String id : System.getProperty("ads", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            AdvertisingBox.showAds(Integer.parseInt(id.trim()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            System.out.println("ad " + id + ": callbackAds() = " + AdvertisingBox.callbackAds());
        }
        // Pausing and stopping ends the ad loop (AppStartTest checks this), so no delayed load is
        // left queued.
        game.pause().stop();
    }
}
