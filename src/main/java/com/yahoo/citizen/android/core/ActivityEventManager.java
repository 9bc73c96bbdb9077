/*
 * Keeps two lists of callbacks, for pause and for back press, that the owning activity fires from
 * its own lifecycle methods. Tasks run in the order they were registered. A task that throws is
 * logged, and the remaining tasks still run.
 */
package com.yahoo.citizen.android.core;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.BaseObject;

import java.util.List;

import roboguice.inject.ContextSingleton;

/**
 * Holds on to tasks that an Activity needs to execute on events like onPause or a back press, and runs them.
 */
@ContextSingleton
public class ActivityEventManager extends BaseObject {
  private List<EventTask> pauseTasks = Lists.newArrayList();
  private List<BackPressTask> backPressTasks = Lists.newArrayList();

  public void onPause() {
    for (EventTask et : pauseTasks) {
      try {
        et.run();
      } catch (Exception e) {
        log().error(e);
      }
    }
  }

  /**
   * Every task runs, even after one has already returned true, and the result is true if any task
   * did. For example, results false, true, false give true.
   */
  public boolean onBackPress() {
    boolean b = false;
    for (BackPressTask t : backPressTasks) {
      try {
        if (t.runBackPress()) b = true;
      } catch (Exception e) {
        log().error(e);
      }
    }

    return b;
  }

  public void doOnBackPress(BackPressTask et) {
    backPressTasks.add(et);
  }

  /**
   * Removes only the first entry equal to the task; a task added twice must be removed twice.
   */
  public void remBackPress(BackPressTask et) {
    backPressTasks.remove(et);
  }

  public void doOnPause(EventTask et) {
    pauseTasks.add(et);
  }

  public void remPause(EventTask et) {
    pauseTasks.remove(et);
  }

}
