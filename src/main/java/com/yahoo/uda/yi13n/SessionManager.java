/*
 * Tracks analytics sessions on Android through a lazily created singleton whose counters persist
 * in a private SharedPreferences file. trackActivity takes each event, records the first visit
 * once, and starts a new session whenever the gap since the last tracked event exceeds
 * SESSION_TIMEOUT. Starting a session increments and persists the all-time session count. Each
 * call returns a SessionContext holding that count and the current session id. The activity
 * counter and the sessionNeeded flag are plain fields that no other member here reads.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

// Thread safety: Synchronize on the instance
// of this class.
final public class SessionManager {
    
    /**
     * Compared against the difference of two event timestamps, so it is in the same units as
     * Event.timestamp.
     */
    protected static final int SESSION_TIMEOUT = 1800;
    /**
     * Sentinel for "no timestamp"; stored as lastEventTimestamp, it makes the next gap check
     * measure against -1.
     */
    private static final int SESSION_NO_TIMESTAMP = -1;
    private static final String PREFS_FILE = "yi13n_ywa_session_data";
    private static final String KEY_FIRST_VISIT = "fv";
    public static final String KEY_NUM_SESSIONS_ALL_TIME = "total_sessions";
    
    private static SessionManager _instance = null;
    private boolean sessionNeeded = false;
    private int activeActivitiesCount = 0;

    private SharedPreferences sharedPrefs = null;   
    
    
	protected String currentSessionID = null;
    protected int lastEventTimestamp = SESSION_NO_TIMESTAMP;
    protected int firstVisitTimestamp = SESSION_NO_TIMESTAMP;
    protected int numSessionsAllTime = 0;
    
    /**
     * Most recent PAGEVIEW event, used to log a screenview when a later non-pageview event opens a
     * new session.
     */
    private Event lastScreenviewEvent = null;        
       
    public int getFirstVisitTimestamp() {
		return firstVisitTimestamp;
	}
	
	public Event getLastScreenviewEvent() {
		return lastScreenviewEvent;
	}
       
    /**
     * Reads the preferences through YI13N's parentActivity, so YI13N must be set up before the
     * first getInstance call; stored values are loaded only when preferences are obtained.
     */
    private SessionManager() {
    	YI13N instance = YI13N.getInstance();
    	sharedPrefs =      		 
       		 instance.parentActivity.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    	
       if (sharedPrefs != null) {
          initValues();
       }
   }
    
    /**
     * The session id is the current wall-clock time in milliseconds, as a string.
     */
    private String makeSessionIdentifier() {

    	return String.valueOf(System.currentTimeMillis());
    }
    
    /**
     * Returns null for a null event; otherwise returns the context after the event has been
     * applied.
     */
    public synchronized SessionContext trackActivity(Event e) {    
    	SessionContext out = null;
        if(e != null) {
            int curTimestamp = e.timestamp;
           
            // On the first event ever, this stores the first-visit timestamp and the current
            // count, makes an id, and resets lastEventTimestamp so the gap check below measures
            // against -1.
            if(firstVisitTimestamp == SESSION_NO_TIMESTAMP){
                e.firstEventEver = true;
                firstVisitTimestamp = curTimestamp;	                
                
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt(KEY_FIRST_VISIT, firstVisitTimestamp);		            
                editor.putInt(KEY_NUM_SESSIONS_ALL_TIME, numSessionsAllTime);              
                editor.commit();
                
    	        lastEventTimestamp = SESSION_NO_TIMESTAMP;
    	        currentSessionID = makeSessionIdentifier();
                lastScreenviewEvent = null;
            }
                
            switch(e.type) {
                // PAGEVIEW records itself, then falls through to the shared gap check.
                case PAGEVIEW:
                	lastScreenviewEvent = e;
                case EVENT:
                case CLICK:
                case LINKVIEWS:                	
    	            // Example: with lastEventTimestamp at -1, a timestamp of 1800 gives a gap of
    	            // 1801 and opens a session; a timestamp of 2000 after a last event at 500
    	            // gives a gap of 1500 and keeps the current one.
    	            if(curTimestamp - lastEventTimestamp > SESSION_TIMEOUT) {

                        // Logs a screenview built from this event and the last pageview before the
                        // new session replaces the id.
                        if(e.type != Event.EventType.PAGEVIEW &&
                           lastScreenviewEvent != null) {
                            Log.v("YI13N", "About to call logScreenviewUsingEventAndLastScreenview");
                            YI13N.getInstance().logScreenviewUsingEventAndLastScreenview(e, lastScreenviewEvent);
                        }

    	                currentSessionID = newSession();                               
    	            }
    	            lastEventTimestamp = curTimestamp;
                    break;
    	            
                case SESSION_END:
                	// The next tracked event is measured against -1, so it opens a new session
                	// unless its timestamp is below 1800.
                	lastEventTimestamp = SESSION_NO_TIMESTAMP;
                	break;
                case DUMMY:
                    // Updates the timestamp without the gap check, which extends the current
                    // session.
                    lastEventTimestamp = curTimestamp;
                    break;
                default:
                    break;
            }
            out = new SessionContext(numSessionsAllTime, currentSessionID);            	   
        }
        
        return out;
    }
    
    public SessionContext getCurrentSessionContext() {
    	return new SessionContext(numSessionsAllTime, currentSessionID);
    }
    
    /**
     * Increments and persists the count before generating the new id.
     */
    private String newSession() {
    	numSessionsAllTime++;
    	commitInt(KEY_NUM_SESSIONS_ALL_TIME, numSessionsAllTime);
    	
    	return makeSessionIdentifier();
    }
        
    /**
     * Missing keys default to no first visit and zero sessions.
     */
    private void initValues() {
    	firstVisitTimestamp = sharedPrefs.getInt(KEY_FIRST_VISIT, SESSION_NO_TIMESTAMP);
    	numSessionsAllTime = sharedPrefs.getInt(KEY_NUM_SESSIONS_ALL_TIME, 0);
    }
    
    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    synchronized public static SessionManager getInstance() {
        if(_instance == null) {
            _instance = new SessionManager();                    
        }
        
        return _instance;
    }
    
    private void commitInt(String key, int val) {
	   SharedPreferences.Editor editor = sharedPrefs.edit();
	   editor.putInt(key, val);
	   editor.commit();
	}
    
    public boolean getSessionNeeded() {
        return sessionNeeded;
    }
    
    public void incActivityCount() {
        activeActivitiesCount++;
    }
    
    public void decActivityCount() {
        activeActivitiesCount--;
    }
    
    public int getActivityCount() {
        return activeActivitiesCount;
    }
    
    public void setSessionNeeded(boolean needed) {
        sessionNeeded = needed;
    }
}
