/*
 * Keeps one instance per state class in a map, plus the current state. Every public method
 * synchronizes on the machine, and CommandRunner locks the same object while it checks and commits
 * a transition. The constructor creates InitialState through managed. A commit records the given
 * state as its class's managed instance, so a later managed lookup of that class returns it.
 */
package gardarel.stateside.rt;

import java.util.HashMap;
import java.util.Map;

import gardarel.stateside.noandr.ControlState;

/**
 * The machine of a registry. It starts in an initial state that only accepts continuations.
 */
class StateMachine implements SchedulableMachine {

    /**
     * Declares no handle, so ControlState's default applies and only CONTINUED is accepted.
     */
    static class InitialState extends ControlState {
    }

    /**
     * Keyed by exact runtime class, so a subclass gets its own entry.
     */
    private final Map<Class<?>, ControlState> managedStates = new HashMap<Class<?>, ControlState>();
    private ControlState current;

    StateMachine() {
        current = managed(InitialState.class);
    }

    @Override
    public synchronized ControlState getCurrentState() {
        return current;
    }

    @Override
    public synchronized void commitTransitionTo(ControlState state) {
        if (state == null) {
            throw new NullPointerException("State is null");
        }
        // A state brought in from outside (e.g. a continuation) becomes the managed one of its class.
        managedStates.put(state.getClass(), state);
        current = state;
    }

    @Override
    public synchronized ControlState managed(Class<?> stateType) {
        if (stateType == null) {
            throw new NullPointerException("State type is null");
        }
        if (!ControlState.class.isAssignableFrom(stateType)) {
            throw new IllegalArgumentException(stateType.getName() + " is no ControlState");
        }
        ControlState state = managedStates.get(stateType);
        if (state == null) {
            try {
                // getDeclaredConstructor also finds a private no-argument constructor. A missing
                // constructor, an abstract class or a throwing constructor raises a
                // ReflectiveOperationException, which becomes IllegalArgumentException.
                java.lang.reflect.Constructor<?> c = stateType.getDeclaredConstructor();
                c.setAccessible(true);
                state = (ControlState) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create state " + stateType.getName(), e);
            }
            // Cached, so a second call with the same class returns the same instance.
            managedStates.put(stateType, state);
        }
        return state;
    }
}
