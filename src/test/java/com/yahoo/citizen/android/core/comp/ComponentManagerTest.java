/*
 * Part records each lifecycle callback it receives in phases and, when destroyed, saves page 3
 * under a key that is the same for every Part. resumedManager brings a fresh ComponentManager
 * through create, start and resume, so components activated on it must catch up at once. The tests
 * check the callback order, that state saved on destroy reaches a new Part on the next manager,
 * that a destroyed Part reactivated on a stopped manager is replayed up and back down to stop, and
 * that a connectivity change reaches a component held in a nested manager.
 */
package com.yahoo.citizen.android.core.comp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Components as the screens' component manager drives them: a component added late catches up
 * with the screen's state, follows it to the end, and what it saves when destroyed comes back to
 * the same component on the screen's next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {

    /**
     * Records callback names in call order; restored keeps the state onCreate received, which is
     * null when nothing was saved.
     */
    static class Part extends CtrlComponent {
        final List<String> phases = new ArrayList<String>();
        JSONObject restored;

        Part(Context context) { super(context, null); }

        /**
         * Every Part returns an equal key, which is how the second Part finds the state the first
         * one saved.
         */
        @Override protected InstanceStateKey obtainInstanceStateKey() { return new InstanceStateKey(60000L, "k"); }
        @Override protected void onCreate(JSONObject state, long age) { phases.add("create"); restored = state; super.onCreate(state, age); }
        @Override protected void onStart() { phases.add("start"); super.onStart(); }
        @Override protected void onResume() { phases.add("resume"); super.onResume(); }
        @Override protected void onPause() { phases.add("pause"); super.onPause(); }
        @Override protected void onStop() { phases.add("stop"); super.onStop(); }

        @Override
        protected void onDestroy(JSONObject saveState) {
            phases.add("destroy");
            try {
                // JSONObject.put throws the checked JSONException; it is rethrown unchecked so the
                // test fails instead of losing the state quietly.
                saveState.put("page", 3);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Adding the value before calling super means it is already in the object when the
            // base class receives it.
            super.onDestroy(saveState);
        }
    }

    /**
     * Each call builds a new manager over a new FrameLayout, already resumed, so activating a
     * component exercises the catch-up path.
     */
    private ComponentManager resumedManager(Activity activity) {
        ComponentManager mgr = new ComponentManager(activity, new FrameLayout(activity));
        mgr.onCreate();
        mgr.onStart();
        mgr.onResume();
        return mgr;
    }

    @Test
    public void componentFollowsScreenAndKeepsItsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentManager mgr = resumedManager(activity);
        Part part = new Part(activity);
        // On a resumed manager, a single activation runs create, start and resume.
        mgr.activateComponent(part);
        assertEquals(Arrays.asList("create", "start", "resume"), part.phases);
        // First visit: nothing has been saved under the key yet.
        assertNull(part.restored);

        mgr.onPause();
        mgr.onStop();
        // Destroying the manager takes the part down to destroy, which is when page 3 is saved.
        mgr.onDestroy();
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "destroy"), part.phases);

        Part again = new Part(activity);
        // A different manager on the same activity still hands the new Part page 3, so saved state
        // outlives the manager that held the first Part.
        resumedManager(activity).activateComponent(again);
        assertEquals(3, again.restored.getInt("page"));
    }

    @Test
    public void destroyedComponentReusedOnAStoppedScreenPassesThroughPause() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentManager mgr = resumedManager(activity);
        Part part = new Part(activity);
        mgr.activateComponent(part);
        // destroy(part) takes only the part down while the manager stays resumed; the manager is
        // then paused and stopped without it.
        mgr.destroy(part);
        mgr.onPause();
        mgr.onStop();
        // Clearing keeps only the calls caused by reactivation.
        part.phases.clear();
        mgr.activateComponent(part);
        // Reactivated on a stopped manager, the part goes up to resume and straight back down to
        // stop, ending in the manager's own state.
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop"), part.phases);
    }

    /** A connectivity change reaches a component held in another component's own manager. */
    @Test
    public void connectivityChangeReachesNestedComponents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentManager mgr = resumedManager(activity);
        Part outer = new Part(activity);
        mgr.activateComponent(outer);
        final List<Boolean> heard = new ArrayList<Boolean>();
        // The anonymous Part is activated in outer's own manager, not in mgr, so the change can
        // only reach it through outer.
        outer.getCompMgr().activateComponent(new Part(activity) {
            @Override protected void onConnectivityChanged(boolean hasInterwebs) { heard.add(hasInterwebs); super.onConnectivityChanged(hasInterwebs); }
        });
        // Firing the opposite of the current state makes the fired value a real change, whatever
        // connectivity the test environment reports.
        boolean changed = !mgr.hasInterwebs();
        mgr.fireConnectivityChanged(changed);
        // Exactly one call with that value: fired once on the top manager and passed down through
        // outer.
        assertEquals(Arrays.asList(changed), heard);
    }
}
