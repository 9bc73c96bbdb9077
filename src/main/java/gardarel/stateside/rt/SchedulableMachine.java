package gardarel.stateside.rt;

import gardarel.stateside.noandr.Machine;

/**
 * A machine that the scheduler drives.
 */
interface SchedulableMachine extends Machine {
}
