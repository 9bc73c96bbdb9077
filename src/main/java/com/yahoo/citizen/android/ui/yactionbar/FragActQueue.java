/*
 * Buffers FragAction callbacks until dequeue supplies the activity, action bar and fragment they
 * need, then runs them in submission order. After that, submit runs each action at once with those
 * same stored references. The dequeued flag decides which of the two paths submit takes, so
 * nothing runs until dequeue has been called.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.support.v4.app.FragmentActivity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Denotes a queue of FragAction to perform when the YActionBar is dequeued
 */
public class FragActQueue {
    
    /**
     * Created lazily on the first submit before dequeue, so it stays null if nothing was submitted
     * early.
     */
    private Queue<FragAction> queue = null;
    private FragmentActivity activity;
    private YActionBarBase actionbar;
    private YActionBarFrag frag;
    private boolean dequeued = false;


    /**
     * Null actions are dropped on both paths, whether buffering or running directly.
     */
    public void submit(FragAction fragAction) {
        if (!dequeued) {
            if (queue == null) {
                queue = new ConcurrentLinkedQueue<FragAction>();
            }
            if (fragAction != null) {
                queue.add(fragAction);
            }
        }
        else {
            if (fragAction != null) {
                fragAction.run(activity, actionbar, frag);
            }
        }
    }

    public void dequeue(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
        this.activity = activity;
        this.actionbar = actionbar;
        this.frag = frag;
        if (queue != null) {
            while (true) {
                // poll returns null once the queue is empty, which ends the loop. Actions run on
                // this thread in FIFO order.
                FragAction pop = queue.poll();
                if (pop != null) {
                    pop.run(activity, actionbar, frag);
                }
                else {
                    break;
                }
            }
        }
        dequeued = true;
    }

    public interface FragAction {
        public void run(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag);
    }

}
