package gardarel.stateside.noandr;

/**
 * Commands that the framework itself delivers.
 */
public enum Commands {
    /**
     * Delivered to a state that the machine was moved to from a continuation, e.g. when another
     * activity carries on the state of the one that started it.
     */
    CONTINUED
}
