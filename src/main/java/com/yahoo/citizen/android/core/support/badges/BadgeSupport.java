package com.yahoo.citizen.android.core.support.badges;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.lang.YCSBroadcastIntent;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.IBaseLogger;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.Badge;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstracts some basic badge awarding functionality out the caller - ex. sending and receiving broadcasts 
 */
public class BadgeSupport extends BaseObject {
	
	/**
	 * Badges awarded after post (usually)
	 */
	private static final String KF_earnedBadges = "earnedBadges";
	
	/**
	 * ID and filter used in sending/receiving
	 */
	private static final String BADGE_EARNED_BROADCAST_ID = BadgeSupport.class.getCanonicalName() + ".BADGE_EARNED";
	private static final IntentFilter BADGE_EARNED_BROADCAST_FILTER = new IntentFilter(BADGE_EARNED_BROADCAST_ID);
	protected static IBaseLogger logger = BaseLogger.getInstance(BadgeSupport.class);
	
	/**
	 * Listens to broadcast for earned badges in an inflight POST - created upon activity display
	 */
	private BroadcastReceiver earnedBadgesReceiver;
	@Inject private Activity activity;
	
	public interface OnEarnedBadgesReceived {
		void onReceive(List<Badge> badges);
	}
	
	/**
	 * Send a broadcast for all the awarded badges
	 * to the view so that they are displayed as sliders 
	 * 
	 * @param earnedBadges Serializable jsonified badges currently awarded usually upon an inflight POST 
	 */
	public static void sendBroadcastForEarnedBadges(final List<Badge> earnedBadges, final CSApplicationBase app) {
		logger.verbose("sendBroadcastForEarnedBadges");
		YCSBroadcastIntent newBrdCst = new YCSBroadcastIntent(BADGE_EARNED_BROADCAST_ID);
		// The list travels under KF_earnedBadges; the receiver reads it back with the same key and
		// Badge type.
		newBrdCst.putJSONSerializables(KF_earnedBadges, earnedBadges);
		
		// Send broadcast from the intent
		app.sendBroadcast(newBrdCst.getIntent());
	}

	/**
	 * Inspects the json for any awarded badges and broadcasts them; errors are logged
	 * @param json
	 */
	@SuppressWarnings("unchecked")
	public static List<Badge> interceptEarnedBadges(JSONObject json, CSApplicationBase app) {
		// Parse or broadcast errors are logged and not rethrown, so a bad response never fails the
		// caller.
		try {
			// Fetch badges earned so far and send
			List<Badge> earnedBadgesOut = Lists.newArrayList(); 
	        // The response uses the key "badgesEarned", which differs from the broadcast extra key
	        // KF_earnedBadges.
	        JSUtl.getJSONSerializables(json, "badgesEarned", earnedBadgesOut, Badge.class);
	        // An empty result sends no broadcast, so receivers only hear about real awards.
	        if(earnedBadgesOut.size() > 0) {
				sendBroadcastForEarnedBadges(earnedBadgesOut, app);
	        }
	        return earnedBadgesOut;
		}
		catch (Exception e) {
			logger.error(e);
		}
		return Collections.<Badge> emptyList();
	}
	
	@SuppressWarnings("unchecked")
	public void registerReceiverForEarnedBadgeBroadcast(final OnEarnedBadgesReceived delegate) throws Exception {
		// Registration happens once; later calls do nothing, even with a different or null
		// delegate, until unregister clears the receiver.
		if (earnedBadgesReceiver == null) {
			log().verbose("registerReceiverForEarnedBadgeBroadcast from " + activity.getClass().getCanonicalName());
			
			
			// A null delegate is rejected only on first registration, before any receiver exists.
			if (delegate == null) {
				throw new IllegalStateException("Registered receiver for earned badges broadcast with null " + OnEarnedBadgesReceived.class.getSimpleName() + " delegate");
			}
			
			// Create the broadcast receiver
			earnedBadgesReceiver = new BroadcastReceiver() {
	            @Override
	            public void onReceive(Context context, Intent intent) {
	            	// Exceptions while decoding the intent are logged so a bad payload cannot
	            	// escape onReceive.
	            	try {
	                    log().verbose("received broadcast for earned badges in " + activity.getClass().getCanonicalName());
	                    YCSBroadcastIntent bIntent = new YCSBroadcastIntent(intent);
	                    delegate.onReceive((List<Badge>) bIntent.getJSONSerializables(KF_earnedBadges, Lists.<Badge>newArrayList(), Badge.class));
	            	}
	            	catch (Exception e) {
	            		log().error(e);
	            	}

	            }
			 };
			 
			 // Register
			 activity.registerReceiver(earnedBadgesReceiver, BADGE_EARNED_BROADCAST_FILTER);
		}
	}
	
	public void unregisterReceiverForEarnedBadgeBroadcast() throws Exception {
		// Safe to call repeatedly; clearing the field allows a later registration to create a new
		// receiver.
		if (earnedBadgesReceiver != null) {
			log().verbose("unregisterReceiverForEarnedBadgeBroadcast " + activity.getClass().getCanonicalName());
			activity.unregisterReceiver(earnedBadgesReceiver);
			earnedBadgesReceiver = null;
		}
	}
	
}
