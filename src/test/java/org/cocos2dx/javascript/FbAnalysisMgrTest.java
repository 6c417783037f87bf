/*
 * Sends one event through FbAnalysisMgr.trackEvent and checks that both Firebase and Facebook log
 * it exactly once. The integer, string and boolean values must appear, and the Date value must
 * not.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FbAnalysisMgrTest {

    @Test
    public void eventReachesFirebaseAndFacebookWithItsListedValues() {
        Map<String, Object> data = new HashMap<>();
        data.put("level", 7);
        data.put("mode", "daily");
        data.put("won", true);
        // A Date is not among the value types carried over, so it must be dropped rather than
        // turned into text.
        data.put("when", new java.util.Date());
        FbAnalysisMgr.trackEvent(CustomApplicationClass.context, "level_end", data);

        for (String tag : new String[] {"FirebaseAnalytics", "AppEventsLogger"}) {
            List<String> lines = ShadowLog.getLogsForTag(tag).stream()
                    .map(l -> l.msg).filter(m -> m.startsWith("level_end ")).collect(Collectors.toList());
            assertEquals(1, lines.size());
            String line = lines.get(0);
            assertTrue(line, line.contains("level=7") && line.contains("mode=daily") && line.contains("won=true"));
            assertFalse(line, line.contains("when"));
        }
    }
}
