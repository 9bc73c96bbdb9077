package com.yahoo.doubleplay.experiments;

/**
 * Work handed to {@link DoublePlayExperimentManager#executeAction(DoublePlayAction)}: it runs on
 * the main thread once telemetry is known to be on.
 */
public interface DoublePlayAction {

    void executeAction();
}
