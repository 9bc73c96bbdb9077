package com.yahoo.uda.yi13n;

/**
 * The session an event belongs to: the count of sessions so far and the current session id.
 */
public class SessionContext {
    public final int numSessionsAllTime;
    public final String sessionID;

    public SessionContext(int numSessionsAllTime, String sessionID) {
        this.numSessionsAllTime = numSessionsAllTime;
        this.sessionID = sessionID;
    }
}
