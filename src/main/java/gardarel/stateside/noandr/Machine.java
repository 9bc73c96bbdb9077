package gardarel.stateside.noandr;

/**
 * A state machine: it is in one {@link ControlState} at a time.
 */
public interface Machine {

    ControlState getCurrentState();

    /**
     * Moves the machine to the given state.
     */
    void commitTransitionTo(ControlState state);

    /**
     * @return the machine's one instance of the given state class, created on first use through
     * its no-argument constructor
     * @throws IllegalArgumentException if the class is no ControlState or cannot be created
     */
    ControlState managed(Class<?> stateType);
}
