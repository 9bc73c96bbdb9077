package gardarel.stateside.rt;

import android.util.Log;

import java.util.concurrent.Callable;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.ControlState;

/**
 * Runs one command on a scheduler thread: moves the machine to the target state, lets that state
 * handle the command and routes the result, or the exception, to the result handler.
 */
class CommandRunner<T> implements Callable<T> {

    private final SchedulableMachine machine;
    private final InternalScheduler scheduler;
    private final SchedulerImpl.Feedback feedback;
    private final ASystem system;
    private final ControlState origin;
    private final ControlState target;
    private final Object command;
    private final ResultRouter<T> resultRouter;

    CommandRunner(SchedulableMachine machine, InternalScheduler scheduler, SchedulerImpl.Feedback feedback, ASystem system,
            ControlState origin, ControlState target, Object command, ResultRouter<T> resultRouter) {
        this.machine = machine;
        this.scheduler = scheduler;
        this.feedback = feedback;
        this.system = system;
        this.origin = origin;
        this.target = target;
        this.command = command;
        this.resultRouter = resultRouter;
    }

    Object getCommand() {
        return command;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T call() throws Exception {
        feedback.enterCommand(this);
        try {
            synchronized (machine) {
                // A change of state planned from a state the machine has since left is stale.
                if (origin != null && machine.getCurrentState() != origin) {
                    Log.v("stateside", String.format("Dropping command [%s]: machine left state [%s]", command, origin));
                    return null;
                }
                if (machine.getCurrentState() != target) {
                    machine.commitTransitionTo(target);
                }
            }
            T result = (T) target.handle(command, system);
            if (resultRouter != null) {
                resultRouter.routeToHandler(result);
            }
            return result;
        } catch (Exception e) {
            if (resultRouter != null) {
                resultRouter.routeException(e);
            } else {
                Log.e("stateside", String.format("Command [%s] failed in state [%s]", command, target), e);
            }
            return null;
        } finally {
            feedback.exitCommand(this);
        }
    }
}
