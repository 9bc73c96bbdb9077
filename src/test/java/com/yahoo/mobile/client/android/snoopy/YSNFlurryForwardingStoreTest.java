/*
 * Replaces the Flurry agent's logging with a Robolectric shadow that records each call as a
 * string. The test then sends a standard event and a timed start and end through
 * YSNFlurryForwardingStore and compares the recorded list. com.flurry.android is listed as an
 * instrumented package so that the shadow applies to the agent class. A global parameter set on
 * the store appears in every recorded event's parameters.
 */
package com.yahoo.mobile.client.android.snoopy;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Events routed to the Flurry store reach the analytics agent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = YSNFlurryForwardingStoreTest.ShadowRecordingFlurryAgent.class,
        instrumentedPackages = "com.flurry.android")
public class YSNFlurryForwardingStoreTest {

    /** The agent, keeping each event it is handed as "name params", with "(timed)" or "(end)". */
    @Implements(FlurryAgent.class)
    public static class ShadowRecordingFlurryAgent {
        /**
         * The list is static because the shadowed methods are static; it holds only this test's
         * calls because the class has a single test.
         */
        static final List<String> events = new ArrayList<String>();

        @Implementation
        protected static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
            // Parameters are recorded through the map's toString, so each expected entry must
            // print the same way.
            events.add(eventId + " " + parameters + (timed ? " (timed)" : ""));
        }

        @Implementation
        protected static void endTimedEvent(String eventId, Map<String, String> parameters) {
            events.add(eventId + " " + parameters + " (end)");
        }
    }

    @Test
    public void eventsAndTimedEventsReachTheAgentWithGlobalParameters() {
        YSNFlurryForwardingStore store = new YSNFlurryForwardingStore(RuntimeEnvironment.getApplication(), "key",
                YSNSnoopy.YSNLogLevel.YSNLogLevelNone, YSNSnoopy.YSNEnvironment.DEVELOPMENT, true);
        store.setGlobalParameter("tsrc", "sportacular");
        Map<String, Object> params = new HashMap<String, Object>();
        // An Integer value shows that the store hands the agent string values.
        params.put("pos", 3);

        store.store(new YSNEvent(YSNSnoopy.YSNEventType.STANDARD, "tap", 0, params, null, true));
        // The start is logged with timed set to true, and the end goes through endTimedEvent; with
        // no parameters of their own, both carry only tsrc.
        store.store(new YSNTimedEvent(YSNSnoopy.YSNEventType.TIMED_START, "watch", 0, null, true));
        store.store(new YSNTimedEvent(YSNSnoopy.YSNEventType.TIMED_END, "watch", 0, null, true));

        Map<String, String> tapParams = new HashMap<String, String>();
        tapParams.put("pos", "3");
        tapParams.put("tsrc", "sportacular");
        List<String> expected = new ArrayList<String>();
        // The tap entry merges the event's own pos, now the string "3", with the global tsrc.
        expected.add("tap " + tapParams);
        expected.add("watch {tsrc=sportacular} (timed)");
        expected.add("watch {tsrc=sportacular} (end)");
        // Comparing the whole list checks the order and the count of the calls as well as their
        // content.
        assertEquals(expected, ShadowRecordingFlurryAgent.events);
    }
}
