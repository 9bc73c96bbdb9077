/*
 * Keeps four task lists, one each for back press, pause, stop and destroy; callers fill them
 * through the doOn and rem methods, and the matching event method runs its tasks in the order they
 * were added. Each run walks a copy of its list, so a task may add or remove tasks, itself
 * included, without breaking the loop. A task that throws is logged and the remaining tasks still
 * run. Back-press results are combined so that one true result is enough to consume the press.
 */
package com.zaldedex.android.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tasks an activity runs on its back press, pause, stop and destroy, and runs them.
 */
public class ActivityEventManager extends BaseObject implements IActivityEvents {
    /**
     * Duplicates are allowed: a task added twice runs twice, and each rem call removes only its
     * first occurrence, matched by equals.
     */
    private final List<BackPressTask> backPressTasks = new ArrayList<BackPressTask>();
    private final List<EventTask> pauseTasks = new ArrayList<EventTask>();
    private final List<EventTask> stopTasks = new ArrayList<EventTask>();
    private final List<EventTask> destroyTasks = new ArrayList<EventTask>();

    /**
     * Every task runs; true if any of them consumed the press. A task that throws is logged and
     * counts as not consuming it.
     */
    public boolean onBackPress() {
        boolean consumed = false;
        // Going on after a task has consumed the press means every registered task still runs;
        // tasks added or removed during the loop take effect only from the next press.
        for (BackPressTask task : new ArrayList<BackPressTask>(backPressTasks)) {
            try {
                if (task.runBackPress()) {
                    consumed = true;
                }
            } catch (Exception e) {
                log().error(e);
            }
        }
        return consumed;
    }

    public void onPause() {
        runAll(pauseTasks);
    }

    public void onStop() {
        runAll(stopTasks);
    }

    public void onDestroy() {
        runAll(destroyTasks);
    }

    private void runAll(List<EventTask> tasks) {
        for (EventTask task : new ArrayList<EventTask>(tasks)) {
            try {
                task.run();
            } catch (Exception e) {
                log().error(e);
            }
        }
    }

    @Override
    public void remBackPress(final BackPressTask bpTask) {
        backPressTasks.remove(bpTask);
    }

    @Override
    public void doOnBackPress(final BackPressTask bpTask) {
        backPressTasks.add(bpTask);
    }

    @Override
    public void remStop(final EventTask et) {
        stopTasks.remove(et);
    }

    @Override
    public void doOnStop(final EventTask et) {
        stopTasks.add(et);
    }

    @Override
    public void remPause(final EventTask et) {
        pauseTasks.remove(et);
    }

    @Override
    public void doOnPause(final EventTask et) {
        pauseTasks.add(et);
    }

    @Override
    public void remDestroy(final EventTask et) {
        destroyTasks.remove(et);
    }

    @Override
    public void doOnDestroy(final EventTask et) {
        destroyTasks.add(et);
    }
}
