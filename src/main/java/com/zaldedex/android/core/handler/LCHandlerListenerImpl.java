/*
 * Gives every LCHandlerListener callback an empty body and reports never paused, so subclasses
 * override only the callbacks they need.
 */
package com.zaldedex.android.core.handler;

import android.os.Message;

public class LCHandlerListenerImpl implements LCHandlerListener {

    public LCHandlerListenerImpl() {
        super();
    }

    @Override
    public void onStartup(Message message) {}

    @Override
    public void onResume(Message message) {}

    @Override
    public void onPause(Message message) {}

    @Override
    public void onErrorResults(Message message) {}

    @Override
    public void onGettingResults(Message message) {}

    @Override
    public void onHaveResults(Message message) {}

    @Override
    public void onFinishedResults(Message message) {}

    @Override
    public void onMessageRecv(Message message) {}

    @Override
    public void onAction(String action, Message message) {}

    @Override
    public boolean isPaused() {
        // Always false, so LCHandler delivers every message type to instances that keep this.
        return false;
    }
}
