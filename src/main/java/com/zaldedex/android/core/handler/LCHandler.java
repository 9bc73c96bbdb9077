/*
 * Runs a lifecycle message bus on an Android Handler tied to the looper of the thread that creates
 * it. Senders enqueue messages whose what field is an LCMsg ordinal, with optional string extras
 * in the data bundle, and handleMessage maps the ordinal back and calls the matching callback on
 * each registered listener. A read/write lock lets dispatch share the listener list while
 * addListener and removeListener change it exclusively. A per-type counter rises when a message is
 * sent and falls after it is dispatched, so getQueuedMessages reports messages not yet handled;
 * the clear methods drop pending messages and zero those counters.
 */
package com.zaldedex.android.core.handler;

import android.os.Handler;
import android.os.Message;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.yahoo.citizen.android.core.util.MsgUtl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class LCHandler extends BaseObject {
    /**
     * Cached once; handleMessage indexes it with message.what, so every what sent to this handler
     * must be a valid LCMsg ordinal.
     */
    private static final LCMsg[] msgs = LCMsg.values();

    /**
     * Dispatch holds the read lock for a whole pass over the listeners, and listener changes take
     * the write lock, so the list never changes mid-iteration.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock rlock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock wlock = rwLock.writeLock();

    private final List<LCHandlerListener> listeners = new ArrayList<LCHandlerListener>();

    /**
     * Sent-but-not-yet-dispatched count per message type; entries are created lazily by
     * attainCount.
     */
    private ConcurrentHashMap<LCMsg, AtomicInteger> msgCount =
            new ConcurrentHashMap<LCHandler.LCMsg, AtomicInteger>();

    /**
     * The no-argument Handler constructor binds to the current thread's looper, so every callback
     * below runs on the thread that constructed this LCHandler.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            rlock.lock();
            try {
                // A what value outside the enum's range throws here and is only logged by the
                // catch below.
                LCMsg msg = msgs[message.what];
                log().verbose("HANDLER: %s calling %s with %s listeners", LCHandler.this, msg.name(),
                        listeners.size());

                switch (msg) {
                    case RESUME:

                        // Null entries, which addListener accepts, are skipped with a warning, as
                        // are listeners reporting paused; the same two checks repeat in every case
                        // except PAUSE.
                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onResume(Msg) for %s", lstnr);
                                lstnr.onResume(message);
                            }
                        }
                        break;
                    case PAUSE:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else {
                                // paused listeners still receive the pause message
                                log().verbose("Calling onPause(Msg) for %s", lstnr);
                                lstnr.onPause(message);
                            }
                        }
                        break;
                    case GETTING_RESULTS:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onGettingResults(Msg) for %s", lstnr);
                                lstnr.onGettingResults(message);
                            }
                        }
                        break;
                    case HAVE_RESULTS:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onHaveResults(Msg) for %s", lstnr);
                                lstnr.onHaveResults(message);
                            }
                        }
                        break;
                    case ERROR_RESULTS:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onErrorResults(Msg) for %s", lstnr);
                                lstnr.onErrorResults(message);
                            }
                        }
                        break;
                    case FINISHED_RESULTS:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onFinishedResults(Msg) for %s", lstnr);
                                lstnr.onFinishedResults(message);
                            }
                        }
                        break;
                    case STARTUP:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onStartup(Msg) for %s", lstnr);
                                lstnr.onStartup(message);
                            }
                        }
                        break;
                    case ACTION:

                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                // Reads the action from the data bundle, where sendAction and
                                // buildActionMessage store it under the key "action".
                                String action = MsgUtl.getString(message, "action", "");
                                log().verbose("Calling onAction( \"%s\", Msg) for %s", action, lstnr);
                                lstnr.onAction(action, message);
                            }
                        }
                        break;
                    default:

                        // OTHER, the only value without its own case, lands here and goes to
                        // onMessageRecv.
                        for (LCHandlerListener lstnr : listeners) {
                            if (lstnr == null) {
                                log().warn("NOT CALLING ACTION! listener is null");

                            } else if (lstnr.isPaused()) {
                                log().warn("NOT CALLING ACTION! its paused [%s]", lstnr);

                            } else {
                                log().verbose("Calling onMessageRecv(Msg) for %s", lstnr);
                                lstnr.onMessageRecv(message);
                            }
                        }
                }

                // Decrements only after the listeners have run, so getQueuedMessages still counts
                // a message while its callbacks execute.
                decCounter(msg);

            } catch (Exception e) {
                log().error(e);

            } finally {
                rlock.unlock();
            }
        }
    };

    public LCHandler() {

    }

    /**
     * Registers the listener right away; more can be added later with addListener.
     */
    public LCHandler(LCHandlerListener listener) {
        log().verbose("ADDING LISTENER: %s to %s", listener, this);
        addListener(listener);
    }

    /**
     * Asks the handler's queue directly, so the answer does not depend on the counters.
     */
    public boolean hasMessage(LCMsg msg) {
        return handler.hasMessages(msg.ordinal());
    }

    /**
     * putIfAbsent followed by a second get means concurrent callers that both saw null still end
     * up sharing the single AtomicInteger that won.
     */
    private AtomicInteger attainCount(LCMsg msg) {
        AtomicInteger out = msgCount.get(msg);
        if (out == null) {
            msgCount.putIfAbsent(msg, new AtomicInteger(0));
            out = msgCount.get(msg);
        }
        return out;
    }

    private void incCounter(LCMsg msg) {
        // before is read separately from the increment, so under concurrent sends it serves
        // logging only and may not equal after minus one.
        int before = attainCount(msg).get();
        int after = attainCount(msg).incrementAndGet();
        log().verbose("COUNT: Incremented %s %s -> %s", msg.name(), before, after);
    }

    private void decCounter(LCMsg msg) {
        int before = attainCount(msg).get();
        int after = attainCount(msg).decrementAndGet();
        log().verbose("COUNT: Decremented %s %s -> %s", msg.name(), before, after);
    }

    @SuppressWarnings("unused")
    private void resetCounter() {
        for (LCMsg msg : LCMsg.values()) {
            resetCounter(msg);
        }
    }

    private void resetCounter(LCMsg msg) {
        attainCount(msg).set(0);
        log().verbose("COUNT: Reset %s", msg.name());
    }

    /**
     * Comes from send and dispatch bookkeeping, not the queue; a delayed message counts from the
     * moment it is scheduled, and a type never sent reads 0.
     */
    public int getQueuedMessages(LCMsg msg) {
        return attainCount(msg).get();
    }

    public int getQueuedMessages() {
        // Sums every type, e.g. two pending ACTION messages and one pending PAUSE give 3.
        int out = 0;
        for (LCMsg msg : LCMsg.values()) {
            out += getQueuedMessages(msg);
        }
        return out;
    }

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

        // Null, empty or odd-length extras give a message with no data at all, e.g.
        // {"k1","v1","k2"} is dropped entirely rather than stored in part.
        if (keyVals == null || keyVals.length <= 0 || keyVals.length % 2 != 0) {
            return out; // no vals
        }

        // Entries alternate key then value: {"a","1","b","2"} stores a=1 and b=2.
        for (int i = 0; i < keyVals.length; i += 2) {
            out.getData().putString(keyVals[i], keyVals[i + 1]);
        }

        return out;
    }

    /**
     * The action pair is put ahead of the extras and the whole array then passes buildMessage's
     * parity check, so an odd extras count, e.g. action "save" with {"id"}, gives length 3 and
     * loses the action too.
     */
    private Message buildActionMessage(String action, String... keyVals) {

        List<String> tmp = new ArrayList<String>();
        tmp.add("action");
        tmp.add(action);

        if (keyVals != null) {
            for (String s : keyVals) {
                tmp.add(s);
            }
        }
        return buildMessage(LCMsg.ACTION, tmp.toArray(new String[] {}));
    }

    private final void sendMessage(Message message) {
        try {
            handler.sendMessage(message);
            // The counter type is recovered from the message's what field.
            incCounter(msgs[message.what]);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public final void sendMessage(LCMsg msg) {
        try {
            // Counting before enqueuing keeps the count from going below zero if the looper thread
            // dispatches the message before this call returns.
            incCounter(msg);
            // An empty message carries no bundle entries, so listeners see no extras.
            handler.sendEmptyMessage(msg.ordinal());
        } catch (Exception e) {
            log().error(e);
        }
    }

    public final void sendMessage(LCMsg msg, String... keyVals) {
        try {
            incCounter(msg);
            handler.sendMessage(buildMessage(msg, keyVals));
        } catch (Exception e) {
            log().error(e);
        }
    }

    public final void sendStartup() {
        sendMessage(LCMsg.STARTUP);
    }

    public final void sendGettingResults() {
        sendMessage(LCMsg.GETTING_RESULTS);
    }

    public final void sendGettingResults(String... keyVals) {
        sendMessage(LCMsg.GETTING_RESULTS, keyVals);
    }

    public final void sendHaveResults() {
        sendMessage(LCMsg.HAVE_RESULTS);
    }

    public final void sendHaveResults(String... keyVals) {
        sendMessage(LCMsg.HAVE_RESULTS, keyVals);
    }

    public final void sendFinishedResults() {
        sendMessage(LCMsg.FINISHED_RESULTS);
    }

    public final void sendFinishedResults(String... keyVals) {
        sendMessage(LCMsg.FINISHED_RESULTS, keyVals);
    }

    public final void sendErrorResults() {
        sendMessage(LCMsg.ERROR_RESULTS);
    }

    public final void sendErrorResults(String... keyVals) {
        sendMessage(LCMsg.ERROR_RESULTS, keyVals);
    }

    public final void sendAction(String action) {
        // Always a two-entry array, so the action is always stored.
        sendMessage(LCMsg.ACTION, "action", action);
    }

    public final void sendAction(String action, String... extras) {
        sendMessage(buildActionMessage(action, extras));
    }

    public final void sendMessageDelayed(LCMsg msg, long millisDelay) {
        try {
            // The count rises now while the message stays pending for millisDelay.
            incCounter(msg);
            handler.sendEmptyMessageDelayed(msg.ordinal(), millisDelay);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public final void sendActionDelayed(long millisDelay, String action, String... extras) {
        try {
            incCounter(LCMsg.ACTION);
            handler.sendMessageDelayed(buildActionMessage(action, extras), millisDelay);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public final void sendActionDelayed(long millisDelay, String action) {
        try {
            incCounter(LCMsg.ACTION);
            // buildActionMessage receives an empty varargs array here, so the action pair alone
            // passes the parity check.
            handler.sendMessageDelayed(buildActionMessage(action), millisDelay);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Null and duplicates are both accepted; a listener added twice is called twice per message,
     * and null entries are skipped at dispatch.
     */
    public final void addListener(LCHandlerListener listener) {
        wlock.lock();
        try {
            listeners.add(listener);

        } catch (Exception e) {
            log().error(e);

        } finally {
            wlock.unlock();
        }
    }

    public final void removeListener(LCHandlerListener listener) {
        wlock.lock();
        try {
            // ArrayList.remove drops only the first equal entry, so a listener added twice must be
            // removed twice.
            listeners.remove(listener);
        } catch (Exception e) {
            log().error(e);
        } finally {
            wlock.unlock();
        }
    }

    // clears out all queued messages except pause messages
    public final void clearAllMessages() {
        log().verbose("CLEARING ALL MESSAGES FOR: %s", this);
        for (LCMsg m : msgs) {
            // Counters are set to zero rather than lowered once per removed message.
            if (!LCMsg.PAUSE.equals(m)) {
                handler.removeMessages(m.ordinal());
                resetCounter(m);
            }
        }
    }

    public final void clearMessages(LCMsg msg) {
        log().verbose("CLEARING %s MESSAGES FOR: %s", msg.name(), this);
        // Only pending messages of this type are removed; one already being dispatched still
        // finishes.
        handler.removeMessages(msg.ordinal());
        resetCounter(msg);
    }

    public final void clearPauseMessages() {
        log().verbose("CLEARING PAUSE MESSAGES FOR: %s", this);
        handler.removeMessages(LCMsg.PAUSE.ordinal());
        resetCounter(LCMsg.PAUSE);
    }

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        try {
            // Runnables share the queue but run through their own run() rather than handleMessage,
            // so they are neither counted nor seen by listeners.
            handler.post(runnable);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void postDelayed(LCHandlerListener listener, Runnable runnable, long delayMillis) {
        if (listener != null) {
            // Nothing is posted for a null listener; the pause state is read only here, so a
            // runnable posted while active still runs if the listener pauses before the delay
            // ends.
            postDelayed(listener.isPaused(), runnable, delayMillis);
        }
    }

    public void postDelayed(IBaseActivity<? extends CSApplicationBase> listener,
            Runnable runnable, long delayMillis) {
        if (listener != null) {
            // Same rule, using the activity's own isPaused().
            postDelayed(listener.isPaused(), runnable, delayMillis);
        }
    }

    private void postDelayed(boolean paused, Runnable runnable, long delayMillis) {
        if (paused) {
            return;
        }

        if (runnable == null) {
            return;
        }

        try {
            handler.postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Ordinals double as Message.what codes and index msgs, so reordering or inserting values
     * changes the code each type is sent under.
     */
    public static enum LCMsg {
        OTHER,
        ACTION,
        STARTUP,
        RESUME,
        PAUSE,
        GETTING_RESULTS,
        HAVE_RESULTS,
        ERROR_RESULTS,
        FINISHED_RESULTS;
    }
}
