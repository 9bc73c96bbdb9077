/*
 * Wraps an Android Handler that delivers a small set of message kinds to registered listeners on
 * the handler's thread, skipping any listener whose isPaused returns true at delivery. The
 * sendMessage forms raise a per-kind counter before queuing, SubHandler lowers it after dispatch,
 * and clearing messages resets it, so getQueuedMessages tracks roughly how many counted sends of
 * each kind are pending. REFRESH_LOOP reschedules itself with the suggested refresh interval each
 * time it is handled, then reaches listeners as a refresh. The listener list is guarded by a
 * read/write lock: add and remove take the write lock while dispatch holds the read lock.
 */
package com.yahoo.citizen.android.core.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.util.ConnUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

public final class LCHandler extends BaseObject {

  public enum LCMsg {
    OTHER, REFRESH, REFRESH_LOOP, ERROR_RESULTS
  }

  private static final String messageExceptionKey = "message.exception.key";
  /**
   * Cached once because message.what carries the ordinal and SubHandler maps it back by indexing
   * this array; a what outside 0..3 throws there and is only logged.
   */
  private final static LCMsg[] msgs = LCMsg.values();
  private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
  private final ReadLock rlock = rwLock.readLock();
  private final WriteLock wlock = rwLock.writeLock();
  private final List<LCHandlerListener> listeners = Lists.newArrayList();
  /**
   * One counter per kind, created lazily by attainCount and never removed; a reset sets it back to
   * zero rather than deleting it.
   */
  private final ConcurrentHashMap<LCMsg, AtomicInteger> msgCount = new ConcurrentHashMap<LCMsg, AtomicInteger>();
  /**
   * The no-arg Handler constructor binds to the Looper of the thread that builds this object, so
   * construction needs a thread with a Looper, and every callback runs on that thread.
   */
  private final Handler handler = new SubHandler(this);
  private static final String IS_USER_REFRESH = "IS_USER_REFRESH";
  private static final String TRUE = "TRUE";

  // --------------------------------------------------------------------------------------------------------
  // message counters
  // --------------------------------------------------------------------------------------------------------

  public LCHandler() {
  }

  public LCHandler(LCHandlerListener listener) {
    SLog.v("ADDING LISTENER: %s to %s", listener, this);
    addListener(listener);
  }

  /**
   * Asks the Handler's queue directly, so it ignores the counters and also sees delayed messages
   * sent through sendMessageDelayed.
   */
  public boolean hasMessage(LCMsg msg) {
    return handler.hasMessages(msg.ordinal());
  }

  private AtomicInteger attainCount(LCMsg msg) {
    // putIfAbsent settles a race between two first callers for the same kind: the loser's new
    // counter is dropped and both use the one stored first.
    AtomicInteger counter = msgCount.get(msg);
    if (counter == null) {
      AtomicInteger created = new AtomicInteger(0);
      counter = msgCount.putIfAbsent(msg, created);
      if (counter == null) {
        counter = created;
      }
    }
    return counter;
  }

  private void incCounter(LCMsg msg) {
    attainCount(msg).get();
    attainCount(msg).incrementAndGet();
  }

  private void decCounter(LCMsg msg) {
    attainCount(msg).get();
    attainCount(msg).decrementAndGet();
  }

  private void resetCounter() {
    for (LCMsg msg : LCMsg.values()) {
      resetCounter(msg);
    }
  }

  private void resetCounter(LCMsg msg) {
    attainCount(msg).set(0);
  }

  public int getQueuedMessages(LCMsg msg) {
    // Reads the counter, not the Handler queue; hasMessage looks at the queue itself.
    return attainCount(msg).get();
  }

  public int getQueuedMessages() {
    // Sums all kinds, e.g. two pending REFRESH and one ERROR_RESULTS give 3.
    int out = 0;
    for (LCMsg msg : LCMsg.values()) {
      out += getQueuedMessages(msg);
    }
    return out;
  }

  // --------------------------------------------------------------------------------------------------------
  // message builder
  // --------------------------------------------------------------------------------------------------------
  private Message buildMessage(LCMsg msg) {
    Message out = new Message();
    out.setTarget(handler);
    out.what = msg.ordinal();
    return out;
  }

  private Message buildMessage(LCMsg msg, String... keyVals) {
    Message out = new Message();
    out.setTarget(handler);
    out.what = msg.ordinal();
    // Pairs are added only when the count is even and non-zero; ("a", "b", "c") adds nothing, and
    // the message still goes out without data.
    if (keyVals != null && keyVals.length > 0 && keyVals.length % 2 == 0) {
      for (int i = 0; i < keyVals.length; i += 2) {
        out.getData().putString(keyVals[i], keyVals[i + 1]);
      }
    }
    return out;
  }

  private Message appendMessage(Message msg, Exception ex) {
    // Stored as a Serializable under messageExceptionKey, which getExceptionFromMessage reads back
    // on the receiving side.
    msg.getData().putSerializable(messageExceptionKey, ex);
    return msg;
  }

  // --------------------------------------------------------------------------------------------------------
  // handler API
  // --------------------------------------------------------------------------------------------------------

  public final void sendMessage(LCMsg msg) {
    try {
      // The count rises before queuing, so getQueuedMessages already includes this message while
      // it waits.
      incCounter(msg);
      handler.sendEmptyMessage(msg.ordinal());
    } catch (Exception e) {
      SLog.e(e);
    }
  }

  public final void sendMessage(LCMsg msg, String... keyVals) {
    try {
      incCounter(msg);
      handler.sendMessage(buildMessage(msg, keyVals));
    } catch (Exception e) {
      SLog.e(e);
    }
  }

  public final void sendMessage(LCMsg msg, Exception ex) {
    try {
      incCounter(msg);
      handler.sendMessage(appendMessage(buildMessage(msg), ex));
    } catch (Exception e) {
      SLog.e(e);
    }
  }

  public final void sendRefresh() {
    sendMessage(LCMsg.REFRESH);
  }

  public final void sendUserRefresh() {
    // The IS_USER_REFRESH=TRUE pair is what isUserRefresh looks for; a plain sendRefresh carries
    // no data and reads as false.
    sendMessage(LCMsg.REFRESH, IS_USER_REFRESH, TRUE);
  }

  /**
   * @return returns true if this message indicates that the user manually asked for a refresh 
   */
  public final boolean isUserRefresh(Message msg) {
    try {
      if (msg != null && msg.getData() != null) {
        return TRUE.equals(msg.getData().getString(IS_USER_REFRESH));
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return false;
  }

  public final void clearRefreshLoop() {
    clearMessages(LCMsg.REFRESH_LOOP);
  }

  public final void scheduleRefreshLoop() {
    // Dropping pending loop messages and zeroing their counter first means repeated calls leave
    // one pending REFRESH_LOOP instead of stacking several.
    clearMessages(LCMsg.REFRESH_LOOP);
    sendMessageDelayed(LCMsg.REFRESH_LOOP, ConnUtil.getRefreshIntervalSuggested());
  }

  public final void sendErrorResults() {
    sendMessage(LCMsg.ERROR_RESULTS);
  }

  public final void sendErrorResults(Exception e) {
    sendMessage(LCMsg.ERROR_RESULTS, e);
  }

  public static final Exception getExceptionFromMessage(Message msg) {
    try {
      // Returns null when the message, its Bundle or the entry is missing; a non-Exception value
      // under the key fails the cast, is logged, and also gives null.
      if (msg != null) {
        final Bundle bundle = msg.getData();
        if (bundle != null) {
          final Exception ex = (Exception) bundle.getSerializable(messageExceptionKey);
          if (ex != null) {
            return ex;
          }
        }
      }
    } catch (Exception e) {
      SLog.e(e);
    }
    return null;
  }

  public final void sendErrorResults(String... keyVals) {
    sendMessage(LCMsg.ERROR_RESULTS, keyVals);
  }

  public final void sendMessageDelayed(LCMsg msg, long millisDelay) {
    // Unlike sendMessage, this does not touch the counter.
    handler.sendEmptyMessageDelayed(msg.ordinal(), millisDelay);
  }

  // --------------------------------------------------------------------------------------------------------
  // listener API
  // --------------------------------------------------------------------------------------------------------
  public final void addListener(LCHandlerListener listener) {
    wlock.lock();
    try {
      // A plain list add, so the same listener registered twice gets every callback twice;
      // removeListener drops one occurrence per call.
      listeners.add(listener);
    } catch (Exception e) {
      SLog.e(e);
    } finally {
      wlock.unlock();
    }
  }

  public final void removeListener(LCHandlerListener listener) {
    wlock.lock();
    try {
      listeners.remove(listener);
    } catch (Exception e) {
      SLog.e(e);
    } finally {
      wlock.unlock();
    }
  }

  // --------------------------------------------------------------------------------------------------------
  // handler API
  // --------------------------------------------------------------------------------------------------------
  public final void clearAllMessages() {
    // Removes pending messages of every kind, including a delayed REFRESH_LOOP, and zeroes all
    // counters, which stops the refresh loop until scheduleRefreshLoop is called again.
    for (LCMsg msg : msgs) {
      handler.removeMessages(msg.ordinal());
      resetCounter(msg);
    }
  }

  public final void clearMessages(LCMsg msg) {
    handler.removeMessages(msg.ordinal());
    resetCounter(msg);
  }

  public void post(Runnable runnable) {
    // Null runnables are ignored; others run on the handler's thread without touching counters or
    // listeners.
    if (runnable != null) {
      try {
        handler.post(runnable);
      } catch (Exception e) {
        SLog.e(e);
      }
    }
  }

  public void postDelayed(LCHandlerListener listener, Runnable runnable, long delayMillis) {
    // Nothing is posted when the listener is null or paused at call time; the pause state is not
    // checked again when the runnable runs.
    if (listener != null) {
      postDelayed(listener.isPaused(), runnable, delayMillis);
    }
  }

  public void postDelayed(BaseActivity bActivity, Runnable runnable, long delayMillis) {
    if (bActivity != null) {
      postDelayed(bActivity.isPaused(), runnable, delayMillis);
    }
  }

  private void postDelayed(boolean paused, Runnable runnable, long delayMillis) {
    if (!paused && runnable != null) {
      try {
        handler.postDelayed(runnable, delayMillis);
      } catch (Exception e) {
        SLog.e(e);
      }
    }
  }

  // --------------------------------------------------------------------------------------------------------
  // impl class
  // --------------------------------------------------------------------------------------------------------
  private static final class SubHandler extends Handler {
    /**
     * Holds the owning LCHandler so the handler thread can reach its listeners, lock and counters.
     */
    private final LCHandler handler;

    public SubHandler(LCHandler handler) {
      this.handler = handler;
    }

    /**
     * Dispatch runs under the read lock, so add and remove calls from other threads wait until the
     * whole listener loop finishes.
     */
    @Override
    public void handleMessage(Message message) {
      List<LCHandlerListener> listeners = handler.listeners;
      ReadLock rlock = handler.rlock;
      rlock.lock();
      try {
        final LCMsg msg = msgs[message.what];
        switch (msg) {

        // REFRESH_LOOP also fires refresh - thus, allow fall through
        case REFRESH_LOOP:
          // Rescheduling clears any other pending REFRESH_LOOP and zeroes its counter; the missing
          // break then lets the same message reach onRefresh.
          handler.scheduleRefreshLoop();
        case REFRESH:
          for (LCHandlerListener listener : listeners) {
            if (listener != null && !listener.isPaused()) {
              listener.onRefresh(message);
            }
          }
          break;

        case ERROR_RESULTS:
          for (LCHandlerListener listener : listeners) {
            if (listener != null && !listener.isPaused()) {
              listener.onErrorResults(message);
            }
          }
          break;

        // Reached only by OTHER, which listeners receive through onMessageRecv.
        default:
          // send other messages
          for (LCHandlerListener listener : listeners) {
            if (listener != null && !listener.isPaused()) {
              listener.onMessageRecv(message);
            }
          }
          break;
        }

        // manage (REFRESH_LOOP was already reset to zero by the reschedule above)
        if (msg != LCMsg.REFRESH_LOOP) {
          handler.decCounter(msg);
        }
      } catch (Exception e) {
        SLog.e(e);
      } finally {
        rlock.unlock();
      }
    }
  }
}
