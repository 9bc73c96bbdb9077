package com.yahoo.uda.yi13n;

import org.json.JSONArray;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds logged events until they are flushed. Events are added to an input queue; a background
 * thread takes them off it and hands each to {@link #sessionizeAndPersist(Event)}.
 */
public abstract class EventBuffer {

    protected final LinkedBlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>();
    protected volatile boolean queueThreadShouldRun = false;
    private Thread queueThread;

    public abstract void startup();

    public abstract void addEvent(Event e);

    public abstract void sessionizeAndPersist(Event event);

    public abstract void drain();

    public abstract void trim();

    public abstract boolean needsToFlush();

    public abstract void prepareToFlush(JSONArray rows, int maxPayloadSize);

    public abstract void cleanup();

    /**
     * Starts the thread that moves events from the input queue into the buffer. It stops once
     * queueThreadShouldRun is false and the next event (a dummy one, at cleanup) arrives.
     */
    protected synchronized void startQueueThread() {
        if (queueThread != null && queueThread.isAlive()) {
            return;
        }
        queueThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (queueThreadShouldRun) {
                    try {
                        Event e = eventQueue.take();
                        if (!queueThreadShouldRun) {
                            break;
                        }
                        if (e.type == Event.EventType.DUMMY) {
                            continue;
                        }
                        e.setSessionContext(SessionManager.getInstance().trackActivity(e));
                        sessionizeAndPersist(e);
                        if (needsToFlush()) {
                            YI13N.getInstance().flush();
                        }
                    } catch (InterruptedException ie) {
                        break;
                    } catch (RuntimeException re) {
                        InternalLogger.log("event dropped: " + re);
                    }
                }
            }
        }, "YI13N-EventBuffer");
        queueThread.setDaemon(true);
        queueThread.start();
    }
}
