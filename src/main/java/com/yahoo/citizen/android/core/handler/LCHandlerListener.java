/*
 * Callbacks that LCHandler calls on its handler thread, one per message kind; an isPaused result
 * of true makes it skip this listener.
 */
package com.yahoo.citizen.android.core.handler;

import android.os.Message;

public interface LCHandlerListener {
  public void onRefresh(Message message);

  public void onErrorResults(Message message);

  public void onMessageRecv(Message message);

  public boolean isPaused();
}
