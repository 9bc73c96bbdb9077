package com.yahoo.mobile.ysports.analytics;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

@ContextSingleton
public class SpaceTracker {

    /** A stack of current screens (aka pages). */
    private final Stack<ScreenState> screenStack = new Stack<ScreenState>();

    /** Screen states cached by key, so equivalent states are shared. */
    private final Map<String, ScreenState> screenStates = new HashMap<String, ScreenState>();

    /**
     * Push a new screen onto the stack.
     */
    public void pushScreen(ScreenState screen) {
        // There is no null check. A null pushed here is later returned by getCurrentScreen as if
        // the stack were empty.
        screenStack.push(screen);
    }

    public void pushScreen(Sport sport, ScreenSpace space, String... extras) {
        final ScreenState screen = attainScreenState(sport, space, extras);
        pushScreen(screen);
    }

    /**
     * Pop the current screen off the stack.
     * @return The popped screen, or <tt>null</tt> if there is none (an error case).
     */
    public ScreenState popScreen() {
        ScreenState state;
        try {
            // Stack.pop throws EmptyStackException on an empty stack. It is caught and logged, so
            // callers must expect null.
            state = screenStack.pop();
        } catch (Exception e) {
            SLog.e(e);
            state = null;
        }
        return state;
    }

    /**
     * @return The current screen, or <tt>null</tt> if there is none.
     */
    public ScreenState getCurrentScreen() {
        ScreenState state;
        try {
            // The isEmpty check avoids the exception in the normal empty case. The catch only
            // covers anything else.
            state = screenStack.isEmpty() ? null : screenStack.peek();
        } catch (Exception e) {
            SLog.e(e);
            state = null;
        }
        return state;
    }

    /**
     * This method will always return a screen state. It will return a previously-created screen state,
     * if an equivalent was already created. If none was found, it creates a new one.
     */
    public ScreenState attainScreenState(Sport sport, ScreenSpace space, String... extras) {
        // Equal sport, space and extras give the same key and so the same shared instance. Entries
        // are never removed, so the cache grows with each distinct key.
        final String key = ScreenState.toKey(sport, space, extras);
        ScreenState out = screenStates.get(key);
        if (out == null) {
            out = new ScreenState(sport, space, extras);
            screenStates.put(key, out);
        }
        return out;
    }
}
