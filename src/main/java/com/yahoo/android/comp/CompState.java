package com.yahoo.android.comp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * States are ordered by stateValue. CREATE and RESTART share 1, and INVALID uses
 * Integer.MAX_VALUE. Only CREATE, RESTART, START and RESUME count as active.
 */
public enum CompState {
    CREATE(1, true),
    RESTART(1, true),
    START(2, true),
    RESUME(3, true),
    PAUSE(4, false),
    STOP(5, false),
    DESTROY(6, false),
    INVALID(Integer.MAX_VALUE, false);

    // maps "FROM.TO" keys to the sequence of states passed through on that transition
    private static final Map<String, List<CompState>> stateMap;

    static {
        // Keys come from key(). For example, key(STOP, RESUME) is "STOP.RESUME" and maps to
        // RESTART, START, RESUME. Each list is shared by every caller of to() and, as an
        // Arrays.asList result, cannot grow or shrink. Pairs not listed, including any from
        // RESTART, yield an empty list.
        final Map<String, List<CompState>> m = new ImmutableMap.Builder<String, List<CompState>>()
                // from INVALID any other state is a valid forward state
                .put(key(INVALID, START), Arrays.asList(CREATE, START))
                .put(key(INVALID, RESUME), Arrays.asList(CREATE, START, RESUME))
                .put(key(INVALID, PAUSE), Arrays.asList(CREATE, START, RESUME, PAUSE))
                .put(key(INVALID, STOP), Arrays.asList(CREATE, START, RESUME, PAUSE, STOP))
                .put(key(INVALID, DESTROY), Arrays.asList(CREATE, START, RESUME, PAUSE, STOP, DESTROY))
                // manage forward transitions
                .put(key(CREATE, START), Arrays.asList(START))
                        // normalized forward transition. We should stop at each event leading up to
                        // the target event
                .put(key(CREATE, RESUME), Arrays.asList(START, RESUME))
                .put(key(CREATE, PAUSE), Arrays.asList(START, RESUME, PAUSE))
                .put(key(CREATE, STOP), Arrays.asList(START, RESUME, PAUSE, STOP))
                .put(key(CREATE, DESTROY), Arrays.asList(START, RESUME, PAUSE, STOP, DESTROY))
                // from START backwards
                .put(key(START, CREATE), Arrays.asList(RESUME, PAUSE, STOP, DESTROY, CREATE))
                // and a laundry list of forward transitions
                .put(key(START, RESUME), Arrays.asList(RESUME))
                .put(key(START, PAUSE), Arrays.asList(RESUME, PAUSE))
                .put(key(START, STOP), Arrays.asList(RESUME, PAUSE, STOP))
                .put(key(START, DESTROY), Arrays.asList(RESUME, PAUSE, STOP, DESTROY))
                        // RESUME backwards to others
                .put(key(RESUME, CREATE), Arrays.asList(PAUSE, STOP, DESTROY, CREATE))
                .put(key(RESUME, START), Arrays.asList(PAUSE, STOP, RESTART, START))
                // RESUME forwards
                .put(key(RESUME, PAUSE), Arrays.asList(PAUSE))
                .put(key(RESUME, STOP), Arrays.asList(PAUSE, STOP))
                .put(key(RESUME, DESTROY), Arrays.asList(PAUSE, STOP, DESTROY))
                        // from pause backwards
                .put(key(PAUSE, CREATE), Arrays.asList(STOP, DESTROY, CREATE))
                .put(key(PAUSE, START), Arrays.asList(STOP, RESTART, START))
                .put(key(PAUSE, RESUME), Arrays.asList(RESUME))
                .put(key(PAUSE, STOP), Arrays.asList(STOP))
                .put(key(PAUSE, DESTROY), Arrays.asList(STOP, DESTROY))
                        // and from STOP backwards
                .put(key(STOP, CREATE), Arrays.asList(DESTROY, CREATE))
                .put(key(STOP, START), Arrays.asList(RESTART, START))
                .put(key(STOP, RESUME), Arrays.asList(RESTART, START, RESUME))
                .put(key(STOP, PAUSE), Arrays.asList(RESTART, START, RESUME, PAUSE))
                .put(key(STOP, DESTROY), Arrays.asList(DESTROY))
                        // and destroy forward
                .put(key(DESTROY, CREATE), Arrays.asList(CREATE))
                .put(key(DESTROY, START), Arrays.asList(CREATE, START))
                .put(key(DESTROY, RESUME), Arrays.asList(CREATE, START, RESUME))
                .put(key(DESTROY, PAUSE), Arrays.asList(CREATE, START, RESUME, PAUSE))
                .put(key(DESTROY, STOP), Arrays.asList(CREATE, START, RESUME, PAUSE, STOP))
                .build(); // end builder

        stateMap = m;
    }

    /**
     * Builds the transition map key for a from/to state pair.
     *
     * @param f from state
     * @param t to state
     * @return the map key
     */
    private static String key(final CompState f, final CompState t) {
        // This relies on the enum's toString, which is not overridden here, giving the constant
        // names.
        return f + "." + t;
    }

    private int stateValue;
    private boolean active;

    CompState(int val, boolean active) {
        this.stateValue = val;
        this.active = active;
    }

    /**
     * This does a semantically correct lookup and will return the correct set of transitional
     * CompStates.
     *
     * @param newState    the target state
     * @param justForward if true, only transitions to a higher state value are returned
     * @return the states passed through, or an empty list if there is no transition
     */
    public List<CompState> to(final CompState newState, final boolean justForward) {
        final List<CompState> out;
        // The order of checks matters. The same state returns an empty list before INVALID is
        // checked, so INVALID to INVALID does not throw. With justForward, RESUME (3) to CREATE
        // (1) is empty, and so is CREATE to RESTART, since both have value 1.
        if (this == newState) {
            out = Collections.emptyList();
        } else if (newState == INVALID) {
            throw new IllegalStateException("Invalid state translation " + this + " to " + newState);
        } else if (justForward && newState.stateValue <= this.stateValue) {
            out = Collections.emptyList();
        } else {
            // The stored list itself is returned, not a copy.
            final List<CompState> list = stateMap.get(key(this, newState));
            if (list != null) {
                out = list;
            } else {
                out = Collections.emptyList();
            }
        }
        return out;
    }

    /**
     * Returns whether this state value is considered an active state
     *
     * @return whether this state is active or not.
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * An implementation that works with Builder below to offer a more fluid initialization. This is
     * *not* a multi thread safe implementation.
     */
    private static class ImmutableMap<K, V> {
        /**
         * build() returns the builder's own HashMap rather than an immutable wrapper. Nothing in
         * this file writes to it after the static initializer.
         */
        static class Builder<K, V> {
            private final Map<K, V> m;

            Builder() {
                m = new HashMap<K, V>();
            }

            Builder<K, V> put(K k, V v) {
                m.put(k, v);
                return this;
            }

            Map<K, V> build() {
                return m;
            }
        }
    }
}
