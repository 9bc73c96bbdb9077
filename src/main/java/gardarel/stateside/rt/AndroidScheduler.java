package gardarel.stateside.rt;

import gardarel.stateside.noandr.ControlState;

/**
 * Delivers commands to the machine of a registry.
 */
public interface AndroidScheduler {

    /**
     * Delivers a command to the machine's current state.
     */
    <T> void deliverCommand(Object command, ResultHandler<T> resultHandler);

    /**
     * Moves the machine to the managed state of the given class and delivers the command there.
     */
    <T> void setStateDeliverCommand(Class<? extends ControlState> cst, Object command, ResultHandler<T> resultHandler);

    /**
     * Moves the machine to the given state and delivers the command there.
     */
    <T> void setStateDeliverCommand(ControlState target, Object command, ResultHandler<T> resultHandler);
}
