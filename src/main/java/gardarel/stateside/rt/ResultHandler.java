package gardarel.stateside.rt;

/**
 * Receives, on the main thread, what became of a delivered command.
 */
public interface ResultHandler<T> {

    void handleResult(T result);

    void handleProgress(float progress);

    void handleException(Exception e);
}
