package com.yahoo.yadsdk.events;

import android.content.Context;
import android.os.SystemClock;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.util.HttpHandler;
import com.yahoo.yadsdk.util.YAdLog;
import com.yahoo.yadsdk.util.YNotificationReceiver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * YwaDispatcher class handles the logic associated with sending events to the YWA endpoint.
 */
public class YwaDispatcher extends YDispatcher{
    
    /**
     * Obtain the shared instance through getInstance.
     */
    protected YwaDispatcher() {
        
    }
    
    private static YwaDispatcher mInstance = null;
    
    /**
     * Used for retrieving an instance of the YwaDispatcher when requested.
     * 
     * @return An instance of YwaDispatcher
     */
    protected static YwaDispatcher getInstance() {
        
        // Synchronized so that only one instance is created.
        synchronized (YwaDispatcher.class) {
            if (mInstance == null) {
                YAdLog.i("yadsdk_log", "No instance of YwaDispatcher found. Creating one...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                mInstance = new YwaDispatcher();
            }
        }
        return mInstance;
    }
    
    /**
     * This method initializes the dispatcher: reads the project ids from the configuration and sets up
     * the http context and the YWA mappings.
     *
     * @param eventContext the context from the which the event was triggered.
     * @param dispatcherId the id of the dispatcher which actually dispatches the event.
     * @return true if the initialize call was successful, false otherwise.
     */
    @Override
    protected boolean initialize(Context eventContext, String dispatcherId){
        
        // If base initialization fails, nothing here is set and mIsInitialized is left unchanged.
        if(!super.initialize(eventContext, dispatcherId)){
            return false;
        }
        
        // Only the app project id has its "A" stripped; the common id is used as stored.
        mYCommonProjectId = mConfigurationManager.getConfigurationValue("YWACommonProjectId");
        // The project id has the form A1234567; the leading "A" is dropped.
        mYProjectId = mConfigurationManager.getConfigurationValue("YWAAppProjectId");
        if (mYProjectId.startsWith("A")) {
            mYProjectId = mYProjectId.substring(1);
        }
        
        // Set the parameters that would be used in an event for the YWA events.
        if(mHttpContext == null){
        	mHttpContext = new BasicHttpContext();
        	mCookieStore = new BasicCookieStore();
        	mHttpContext.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
        }
        
        // Values are appended verbatim after "&x=", so "ade" adds "&x=03&ca=1", which is two query
        // parameters. An unmapped event type yields "&x=null".
        if(mEventTypeToYWAEventIdentifier == null){
	        mEventTypeToYWAEventIdentifier = new HashMap<String, String>();
	        mEventTypeToYWAEventIdentifier.put("adc", "02");
	        mEventTypeToYWAEventIdentifier.put("ade", "03&ca=1");
	        mEventTypeToYWAEventIdentifier.put("adi", "04&ca=1");
	        mEventTypeToYWAEventIdentifier.put("adexp", "05&ca=1");
	        mEventTypeToYWAEventIdentifier.put("adlp", "06&ca=1");
	        mEventTypeToYWAEventIdentifier.put("apd", "02");
	        mEventTypeToYWAEventIdentifier.put("apf", "03");
        }
        // Maps the generic event keys to YWA custom fields.
        if(mGenericToYwaKeyMapping == null){
	        mGenericToYwaKeyMapping = new HashMap<String, String>();
	        mGenericToYwaKeyMapping.put("dts", "cf31");
	        mGenericToYwaKeyMapping.put("auth", "cf28");
	        mGenericToYwaKeyMapping.put("srcId", "cf29");
	        mGenericToYwaKeyMapping.put("tarId", "cf30");
	        mGenericToYwaKeyMapping.put("adType", "cf4");
          }
        mIsInitialized = true;
        return mIsInitialized;
    }
        
    /**
     * This method stores the event data object as the current event and submits the dispatch to the YWA endpoint.
     * 
     * @param eventData the event data contains the data required for the event dispatch
     */
    @Override
    protected void sendEvent(Context eventContext, YEventData eventData){
        
        // Initialization is retried on each send until it succeeds.
        if(!mIsInitialized){
            initialize(eventContext, "YwaDispatcher");
        }
        
        YAdLog.v("yadsdk_log", "Received a request for dispatching a YWA event!",
                Constants.LogSensitivity.YAHOO_SENSITIVE);

        // Only one event is held. A newer call replaces any event not yet delivered.
        mCurrentEvent = eventData;
        
        // Delivery happens in deliverEventAndAcknowledge once the dispatch runs.
        submitEventDispatchRunnable();
    }
    
    /**
     * This method is responsible for building the http query and delivering the event to the YWA endpoint.
     * Once the event is sent this will also raise the event acknowledge call to the event manager so that it can
     * send the next event from the queue.
     */
    @Override
    protected synchronized void deliverEventAndAcknowledge() {
        // With no current event or no network, nothing is sent and the dispatcher is marked as
        // waiting for the network.
        if(null != mCurrentEvent && YNotificationReceiver.isNetworkConnectionAvailable(mApplicationContext)) {
                /* the format for the YWA event query is http://a.analytics.yahoo.com/p.pl?a=projectId&x=eventId&cf1=Value1&cf2=Value2 etc*/
                StringBuilder eventQuery = new StringBuilder();
                // With mYProjectId "1234567", an "ade" event starts
                // "a=1234567&x=03&ca=1&cf1=...&cf2=1.5.0&cf3=...", and then one parameter per
                // event data key.
                String projectId = mYProjectId;
                //App download and app filtering events use the common project id
                if(mCurrentEvent.getEventType().equalsIgnoreCase("apd") || 
                		mCurrentEvent.getEventType().equalsIgnoreCase("apf")){
                	projectId = mYCommonProjectId;
                }
                eventQuery.append("a=" + projectId);
                eventQuery.append("&x=" + mEventTypeToYWAEventIdentifier.get(mCurrentEvent.getEventType()));
                eventQuery.append("&cf1=" + mYAppId);
                eventQuery.append("&cf2=1.5.0");
                eventQuery.append("&cf3=" + mDeviceIdHash);
                HashMap<String, String> eventDataMap = mCurrentEvent.getEventDataHashMap();
                Set<String> keys = eventDataMap.keySet();
                for (String key : keys) {
                    String ywaKey = mGenericToYwaKeyMapping.get(key);
                    if (ywaKey == null) {
                        ywaKey = key;
                    }
                    // Values are appended raw. The URI constructor below quotes illegal
                    // characters, but "&" and "=" are legal in a query, so a value containing them
                    // splits into extra parameters.
                    eventQuery.append("&" + ywaKey + "=" + eventDataMap.get(key));
                }
                
                URI eventUri;
                try {
                    eventUri = new URI("http", "a.analytics.yahoo.com", "/p.pl", eventQuery.toString(), null);
                } catch (URISyntaxException e) {
                    YAdLog.e("yadsdk_log", "Unable to create a well-formed URI for the Event dispatching using the given parameters! The event query is " + eventQuery.toString(), 
                            Constants.LogSensitivity.YAHOO_SENSITIVE);
                    // The event stays current and is not acknowledged.
                    return;
                }
                
                YAdLog.i("yadsdk_log", "Dispatching the event : " + eventUri.toASCIIString() + " at " + SystemClock.uptimeMillis(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", mUserAgent);
                
                String eventDispatchResponse = HttpHandler.fetchResponseFromURL(eventUri, mUserAgent, headers, mHttpContext, mApplicationContext, true);
                YAdLog.v("yadsdk_log", "Http response received at " + SystemClock.uptimeMillis() + " and the thread is interrupted: " + Thread.currentThread().isInterrupted(), Constants.LogSensitivity.YAHOO_SENSITIVE);
                // An interrupted thread neither retries nor acknowledges, and the event stays
                // current.
                if(!Thread.currentThread().isInterrupted()) {
                        // A null response with the network down waits for the network. A null
                        // response with the network up sleeps and resubmits. Any response clears
                        // the event and acknowledges it.
                        if(null == eventDispatchResponse && !YNotificationReceiver.isNetworkConnectionAvailable(mApplicationContext)) {
                                YAdLog.w("yadsdk_log", "Unable to send the current event! May be connection is lost. Would retry when the network is available...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                                mIsWaitingForNetwork = true;
                        } else {
                            if(null == eventDispatchResponse){
                                YAdLog.e("yadsdk_log", "Unable to send the current event because of an unknown issue. Would retry after a while...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                                //Sleep for some time and then send the event
                                try {
                                        // This method is synchronized, so the dispatcher's lock is
                                        // held during the 15-second sleep.
                                        TimeUnit.SECONDS.sleep(15L);
                                } catch (InterruptedException e) {
                                        // the event dispatch is submitted again even if the sleep is interrupted.
                                }
                                //submit the event dispatch again.   
                                submitEventDispatchRunnable();
                            } else{
                                YAdLog.i("yadsdk_log", "Event sent with a response " + eventDispatchResponse, Constants.LogSensitivity.YAHOO_SENSITIVE);
                                // Cleared before acknowledging so a later dispatch cannot resend
                                // this event.
                                mCurrentEvent = null;
                                YAdLog.v("yadsdk_log", "Current event is sent successfully! Sending an event acknowledgment...", 
                                        Constants.LogSensitivity.YAHOO_SENSITIVE);
                                mEventManager.acknowledgeEvent();
                            }
                        }                          
                } else {
                        YAdLog.v("yadsdk_log", "The last thread for the YwaDispatcher was interuppted...Exiting Gracefully...", Constants.LogSensitivity.YAHOO_SENSITIVE);
                }
        } else {
            // Covers both a missing event and a missing connection.
            mIsWaitingForNetwork = true;
        }
    }
    
    /**
     * The YWA event identifiers for the event types.
     */
    HashMap<String, String> mEventTypeToYWAEventIdentifier = null;
    
    /**
     * The mapping of the keys from the values that are specified in the event schema.
     */
    HashMap<String, String> mGenericToYwaKeyMapping = null;
    
    /**
     * The project ID that should be used for sending common events.
     */
    private String mYCommonProjectId = null;

    /**
     * The project ID that is used to identify the app on YWA.
     */
    private String mYProjectId = null;
    
    /**
     * The HttpContext that stores the cookies for the http requests done using this dispatcher.
     */
    private HttpContext mHttpContext = null;
    
    /**
     * The cookie store that will be used for storing and easily accessing the cookies
     */
    private CookieStore mCookieStore = null;
    
}
