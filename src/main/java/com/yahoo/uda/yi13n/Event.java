/*
 * Models one analytics event and its serialization. The constructor fixes the type, space id and a
 * timestamp in seconds, and setSessionContext copies the session fields in. toJSONObject turns the
 * whole event, including the ult maps and link views, into the JSON that toString and sizeInBytes
 * use. Optional fields appear in the JSON only when they are set.
 */
package com.yahoo.uda.yi13n;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * One logged event: its type, space id, name, time in seconds and parameters.
 */
public class Event {

    public enum EventType {
        PAGEVIEW,
        EVENT,
        CLICK,
        LINKVIEWS,
        LIFECYCLE,
        TELEMETRY,
        EXCEPTION,
        DIRECT,
        SESSION_END,
        DUMMY
    }

    /**
     * The user-level parameters of an event: page params, click info and link views.
     */
    public static class ULT {
        public PageParams pp;
        public ClickInfo clickInfo;
        public LinkViews linkViews;
    }

    public final EventType type;
    public final long spaceId;
    /** Seconds since the epoch, as SessionManager compares them. */
    public final int timestamp;
    public String name;
    public boolean firstEventEver;
    public String sessionID;
    public int numSessionsAllTime;
    public final ULT ult = new ULT();

    public Event(EventType type, long spaceId) {
        this.type = type;
        this.spaceId = spaceId;
        // Milliseconds divided by 1000 and truncated to whole seconds, so 5,999 ms gives 5.
        this.timestamp = (int) (System.currentTimeMillis() / 1000L);
    }

    public void setSessionContext(SessionContext ctx) {
        // A null context leaves sessionID null, and toJSONObject then omits both sid and nsess.
        if (ctx != null) {
            sessionID = ctx.sessionID;
            numSessionsAllTime = ctx.numSessionsAllTime;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        // A JSONException stops further keys from being added. The partly filled object is still
        // returned, not null.
        try {
            o.put("type", type.name());
            o.put("spaceid", spaceId);
            o.put("ts", timestamp);
            if (name != null) {
                o.put("name", name);
            }
            if (firstEventEver) {
                o.put("first", true);
            }
            if (sessionID != null) {
                o.put("sid", sessionID);
                o.put("nsess", numSessionsAllTime);
            }
            if (ult.pp != null) {
                o.put("pp", toJSON(ult.pp));
            }
            if (ult.clickInfo != null) {
                o.put("ci", toJSON(ult.clickInfo));
            }
            if (ult.linkViews != null) {
                o.put("lv", ult.linkViews.toJSONArray());
            }
        } catch (JSONException e) {
            InternalLogger.log("event not serialized: " + e);
        }
        return o;
    }

    private static JSONObject toJSON(Map<String, Object> map) throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Entries with a null key are skipped. A null value becomes JSON null, and any other
            // value becomes its String.valueOf text, so an Integer 3 is written as the string "3".
            if (entry.getKey() != null) {
                o.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : String.valueOf(entry.getValue()));
            }
        }
        return o;
    }

    /**
     * @return the size of this event as sent, in bytes
     */
    public int sizeInBytes() {
        // Serializes the whole event again on every call, so the cost grows with its parameters.
        // The result counts UTF-8 bytes, not characters.
        return toJSONObject().toString().getBytes(Charset.forName("UTF-8")).length;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
