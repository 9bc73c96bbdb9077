package gardarel.stateside.noandr;

/**
 * What a control state sees of the system around it while handling a command: the collaborators
 * registered for its scope.
 */
public interface ASystem {

    /**
     * @return the collaborator registered under the name, or null
     */
    Object getCollaborator(String name);

    /**
     * @return the collaborator registered under the class name, or null
     */
    <T> T getCollaborator(Class<T> type);
}
