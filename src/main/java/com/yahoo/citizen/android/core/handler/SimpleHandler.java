/*
 * Sends named actions through an Android Handler and hands each one to a single listener's
 * onAction, with the action name and the whole message. sendAction packs "action" and the caller's
 * key/value pairs into the message Bundle; post runs plain Runnables on the same thread.
 */
package com.yahoo.citizen.android.core.handler;

import android.os.Handler;
import android.os.Message;

import com.yahoo.citizen.android.core.util.MsgUtl;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class SimpleHandler extends BaseObject {

	private static final int MSGWHAT_ACTION = 1;

	private final SimpleHandlerListener listener;
	/**
	 * Bound to the constructing thread's Looper; only what 1 reaches the listener, and posted
	 * Runnables run their own code instead of handleMessage.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (MSGWHAT_ACTION == message.what) {
				listener.onAction(MsgUtl.getString(message, "action", ""), message);
			}
		}
	};

	public SimpleHandler(SimpleHandlerListener listener) {
		this.listener = listener;
	}

	public void sendAction(String action, String... keyVals) {
		try {
			Message msg = buildActionMessage(handler, action, keyVals);
			handler.sendMessage(msg);
		} catch (Exception e) {
			SLog.e(e);
		}
	}

	private static Message buildActionMessage(Handler handler, String action, String... keyVals) throws Exception {
		final List<String> tmp = Lists.newArrayList();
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
		// Parity is checked on keyVals alone: ("id", "7") gives action plus id=7, while an odd
		// ("id") leaves the Bundle empty, so onAction receives "". A null keyVals throws here;
		// sendAction logs it and sends nothing.
		if (keyVals.length % 2 == 0) {
			for (int i = 0; i < tmp.size(); i+=2) {			
				out.getData().putString(tmp.get(i), tmp.get(i+1));
			}
		}
		return out;
	}
	
	public void post(Runnable runnable) {
    if (runnable != null) {
      try {
        handler.post(runnable);
      } catch (Exception e) {
        SLog.e(e);
      }
    }
  }
	
	// -------------------------------------------------------------------------
	// Listeners
	// -------------------------------------------------------------------------

	public interface SimpleHandlerListener {
		public void onAction(String action, Message message);
	}
}
