/*
 * Checks start-up under Robolectric: the Application the manifest names and its static state, that
 * a resumed activity runs the ad loop, and that stopping the activity ends it. logged, which the
 * other tests share, searches one tag's ShadowLog lines for a substring; that is how the analytics
 * events are observed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    public static boolean logged(String tag, String text) {
        // Matches anywhere in a message, so ad_inner_int_load also matches ad_inner_int_loaded.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void androidCreatesTheApplicationFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplicationClass);
        assertEquals("org.cocos2dx.javascript", app.getPackageName());
        assertEquals(app, CustomApplicationClass.context);
        assertTrue(CustomApplicationClass.isMainProcess(CustomApplicationClass.context));
        // The second comma field must be two integers joined by '*', as in a,1080*1920,b,c; since
        // .* also spans commas, more fields still match.
        assertTrue(CustomApplicationClass.UserInformation.matches(".*,\\d+\\*\\d+,.*,.*"));
    }

    @Test
    public void resumedActivityRunsTheAdLoop() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Six seconds on the paused looper's clock run the delayed loads, and both loaded events
        // must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(logged("FirebaseAnalytics", "ad_inner_int_loaded"));
        assertTrue(logged("FirebaseAnalytics", "ad_inner_video_loaded"));
    }

    @Test
    public void stoppedActivityEndsTheAdLoop() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Stopped straight after start, before any delayed load is due.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // As a prefix this also covers the loaded events, so neither a load nor its result
        // happened.
        assertFalse(logged("FirebaseAnalytics", "ad_inner_int_load"));
        assertFalse(logged("FirebaseAnalytics", "ad_inner_video_load"));
        // Duration.ZERO means nothing remains queued, so the loop did not reschedule itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
