/*
 * Receives incoming SMS broadcasts, joins the message's PDU bodies and strips every FLAG
 * substring. If the text then contains any word from a semicolon-separated filter list, it aborts
 * the broadcast and passes the text to the listener given at construction. getIntentFilter builds
 * the matching action filter used to register the receiver.
 */
package com.yahoo.mobile.client.share.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.yahoo.mobile.client.share.util.Util;

public class SMSReceiver extends BroadcastReceiver {
	
	private static final String LOG_TAG = SMSReceiver.class.getSimpleName();
	/**
	 * Split on FILTER_DELIMETER into match words; onReceive tests each one as a case-sensitive
	 * substring.
	 */
	private static String  sSmsFilterString = "yahoo;Yahoo";
	private static String FILTER_DELIMETER  = ";";
	
	public static interface OnSMSCodeReceived{
		public void onSMSCodeReceived(String smsCode);
	}
	
	private OnSMSCodeReceived mSMSListener;
	
	public static IntentFilter getIntentFilter(){
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

		return filter;
	}
	
	public SMSReceiver(OnSMSCodeReceived listener){
		super();
		mSMSListener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent  == null) return;
		
	    String lAction = intent.getAction();
	    if("android.provider.Telephony.SMS_RECEIVED".equals(lAction))  
	    {
	        Bundle bundle = intent.getExtras();
	        try
	        {
	            if(bundle != null){
	            	// A bundle without pdus leaves this null, so the loop throws and the catch
	            	// below logs it.
	            	Object[] pdus = (Object[]) bundle.get("pdus");
	            	// All PDUs are decoded and their bodies joined in order.
	            	StringBuilder lBodyBuilder = new StringBuilder();
	            	for(Object pdu : pdus){
	            		SmsMessage sms = SmsMessage.createFromPdu((byte[])pdu);
	            		if(sms.getMessageBody() != null){
	            			lBodyBuilder.append(sms.getMessageBody());
	            		}
	            	}
	            	String lSMSBody =  lBodyBuilder.toString(); 
	 
	            	// Repeats because one pass can join fragments into a new FLAG, e.g. FLFLAGAG
	            	// becomes FLAG, then empty.
	            	while(lSMSBody.contains("FLAG")){
	            		lSMSBody = lSMSBody.replace("FLAG", "");
	            	}
	            	Log.d(LOG_TAG, "sms text received");
	            	
	            // With an empty filter, no SMS matches and the listener is never called.
	            if(sSmsFilterString != null && !Util.isEmpty(sSmsFilterString)){
	        		String[] filters = sSmsFilterString.split(FILTER_DELIMETER);
	        		for(String filter : filters){
	        			if(lSMSBody.contains(filter)){
	        				// Called only for a matching SMS. It only affects ordered delivery,
	        				// stopping lower-priority receivers.
	        				abortBroadcast();
	        		    	if(mSMSListener != null && !Util.isEmpty(lSMSBody)){
	        		    		mSMSListener.onSMSCodeReceived(lSMSBody);
	        		    	}
	        		    	Log.d(LOG_TAG, "Yahoo SMS received");
	            	        // Only the first matching word triggers the callback.
	            	        break;
	        			}
	        		}
	            }
	            }
	            else
	            {
	                Log.e(LOG_TAG, "there is no sms body received");
	            }
	        }
	        catch (Exception e)
	        {
	            // The failure is only logged; if it happens before abortBroadcast, other receivers
	            // still get the SMS.
	            Log.e(LOG_TAG, "Exception smsReceiver" + e);

	        }
	    }
	}

}
