package gardarel.stateside.noandr;

/**
 * A state of a {@link Machine}. Commands delivered while the machine is in a state are handled by
 * it, one at a time unless the command is {@link Parallel}; the value returned goes to the
 * command's result handler.
 */
public abstract class ControlState {

    /**
     * Handles a command. The default accepts {@link Commands#CONTINUED} with no result and
     * refuses any other command.
     * @param command the command delivered
     * @param system the collaborators of the machine's scope
     * @return the result to route to the command's result handler
     * @throws Exception routed to the result handler's exception callback
     */
    public Object handle(Object command, ASystem system) throws Exception {
        if (command == Commands.CONTINUED) {
            return null;
        }
        throw new UnsupportedOperationException(String.format("State [%s] does not handle command [%s]", getClass().getName(), command));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
