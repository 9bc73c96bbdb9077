package gardarel.stateside.rt;

import gardarel.stateside.noandr.ControlState;

/**
 * The scheduler as the command runners see it.
 */
interface InternalScheduler {

    /**
     * Moves the machine from origin to target and delivers the command there; dropped if the
     * machine has left origin by the time the command runs.
     */
    <T> void changeStateDeliverCommand(ControlState origin, ControlState target, Object command, ResultRouter<T> resultRouter);
}
