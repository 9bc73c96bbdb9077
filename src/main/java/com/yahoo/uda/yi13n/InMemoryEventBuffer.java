/*
 * Buffers analytics events in memory. addEvent offers events to the inherited input queue, while
 * sessionizeAndPersist tags each event with a location, adds it to a pending queue and keeps a
 * running byte total. needsToFlush, trim and prepareToFlush compare that total with a byte limit
 * and drop or drain events from the head. Methods touching the pending queue and the total
 * synchronize on the instance, so the total stays equal to the summed sizes of the queued events.
 */
package com.yahoo.uda.yi13n;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;

public class InMemoryEventBuffer extends EventBuffer {
    private static final int DEFAULT_MAX_BYTES = 64*1024;


    private ConcurrentLinkedQueue<Event> pendingFlushQueue = null;
    private int currentSize = 0;
    private YI13N yi13n = null;
    private int maxBufferBytes = 0;

    public void startup(){
        // NOTHING TO DO HERE
    }

    public InMemoryEventBuffer(){
        super();
        yi13n = YI13N.getInstance();
        pendingFlushQueue = new ConcurrentLinkedQueue<Event>();
        queueThreadShouldRun = true;
        startQueueThread();
        // The limit comes from config key membuf_max_bytes and is never below 64 KiB: "1000"
        // becomes 65536, while "100000" stays 100000. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException out of the constructor.
        String maxbuf = yi13n.getConfigValue("membuf_max_bytes");
        if (maxbuf == null) {
            maxBufferBytes = DEFAULT_MAX_BYTES;
        }else{
            maxBufferBytes = Integer.parseInt(maxbuf);
            if (maxBufferBytes < DEFAULT_MAX_BYTES){
                maxBufferBytes = DEFAULT_MAX_BYTES;
            }
        }
    }

    public void addEvent(Event e) {
        // Put on the event input queue
        eventQueue.offer(e);
    }

    public void sessionizeAndPersist(Event event) {
        // Location is added outside the lock; only the queue insert and the size update must
        // happen together.
        LocationTracker.getInstance().annotateLocation(event);
        synchronized (this) {
            pendingFlushQueue.add(event);
            currentSize += event.sizeInBytes();
        }
    }

    public synchronized void drain(){
        eventQueue.clear();
        pendingFlushQueue.clear();
        currentSize = 0;
    }

    public synchronized void trim(){
        if (yi13n.getConsoleLoggingEnabled()) {
            InternalLogger.log("trim called");
        }
        // Drops the oldest events first until the total is at or under the limit; with a limit of
        // 65536 and a total of 70000, head events are removed until it fits.
        while (currentSize > maxBufferBytes){
            Event e = pendingFlushQueue.poll();
            currentSize -= e.sizeInBytes();
	    }
    }

    public synchronized boolean needsToFlush(){
        if (yi13n.getConsoleLoggingEnabled()) {
            InternalLogger.log("We have "+pendingFlushQueue.size()+" events to flush...");
            InternalLogger.log(currentSize+">"+maxBufferBytes);
        }
	    // The comparison is strict, so a total exactly equal to the limit does not need flushing.
	    return currentSize>maxBufferBytes;
    }

    public synchronized void prepareToFlush(JSONArray rows, int maxPayloadSize){
        int bytes = 0;
        while (pendingFlushQueue.size()>0){
            Event e = pendingFlushQueue.poll();
            currentSize -= e.sizeInBytes();
            rows.put(e.toJSONObject());
            bytes += e.sizeInBytes();
            // The event that crosses the limit is still added: with a limit of 100 and events of
            // 60 and 50, both go into rows (110) before the loop stops.
            if (bytes>maxPayloadSize){
                break;
            }
        }
    }


    public void cleanup() {
        // Shutdown the thread
        queueThreadShouldRun = false;
        // Clear the input queue
        eventQueue.clear();
        // The DUMMY event is offered after the clear, so the clear does not remove it.
        addEvent(new Event(Event.EventType.DUMMY, 0L));
        // Clear the pending flush queue
        pendingFlushQueue.clear();
        currentSize=0;
    }
}
