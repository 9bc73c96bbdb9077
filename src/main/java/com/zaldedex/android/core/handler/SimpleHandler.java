/*
 * Sends string actions with optional key/value extras through an Android Handler bound to the
 * creating thread's looper, and delivers each to a single listener's onAction on that thread.
 * sendAction builds a message tagged MSGWHAT_ACTION with its bundle, and handleMessage passes only
 * messages with that tag on. post runs plain Runnables on the same queue.
 */
package com.zaldedex.android.core.handler;

import android.os.Handler;
import android.os.Message;

import com.zaldedex.android.core.BaseObject;
import com.yahoo.citizen.android.core.util.MsgUtl;

import java.util.ArrayList;
import java.util.List;

public class SimpleHandler extends BaseObject {
    private static final int MSGWHAT_ACTION = 1;

    private SimpleHandlerListener listener;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (MSGWHAT_ACTION == message.what) {
                String action = MsgUtl.getString(message, "action", "");
                listener.onAction(action, message);
            }
        }
    };

    public SimpleHandler(SimpleHandlerListener listener) {
        this.listener = listener;
    }

    public void sendAction(String action, String... extras) {
        try {
            Message msg = buildActionMessage(handler, action, extras);
            // Failures while building or sending are logged here rather than thrown to the caller.
            handler.sendMessage(msg);
        } catch (Exception e) {
            log().error(e);
        }
    }

    private static Message buildActionMessage(Handler handler, String action, String... keyVals)
            throws Exception {
        List<String> tmp = new ArrayList<String>();
        tmp.add("action");
        tmp.add(action);

        if (keyVals != null) {
            for (String s : keyVals) {
                tmp.add(s);
            }
        }

        Message out = new Message();
        out.setTarget(handler);
        out.what = MSGWHAT_ACTION;

        // The parity test looks at the extras alone; tmp holds two more entries, so it is even
        // exactly when they are. With an odd count, e.g. extras {"id"}, nothing goes into the
        // bundle, not even the action.
        if (keyVals.length % 2 == 0) {
            for (int i = 0; i < tmp.size(); i += 2) {
                out.getData().putString(tmp.get(i), tmp.get(i + 1));
            }
        }
        return out;
    }

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        try {
            handler.post(runnable);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public interface SimpleHandlerListener {
        public void onAction(String action, Message message);
    }
}
