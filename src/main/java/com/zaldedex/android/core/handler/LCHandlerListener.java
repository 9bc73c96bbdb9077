/*
 * Callbacks LCHandler invokes, one per message type, on its looper thread; isPaused() is checked
 * at each dispatch, and a listener reporting true receives only onPause.
 */
package com.zaldedex.android.core.handler;

import android.os.Message;

public interface LCHandlerListener {
    public boolean isPaused();

    public void onStartup(Message message);

    public void onResume(Message message);

    public void onPause(Message message);

    public void onErrorResults(Message message);

    public void onGettingResults(Message message);

    public void onHaveResults(Message message);

    public void onFinishedResults(Message message);

    public void onMessageRecv(Message message);

    public void onAction(String action, Message message);
}
