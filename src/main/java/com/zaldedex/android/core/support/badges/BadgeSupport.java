package com.zaldedex.android.core.support.badges;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.data.entity.Badge;
import com.zaldedex.android.core.lang.YCSBroadcastIntent;
import com.zaldedex.android.core.util.JSUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Provides support for integrating the badge functionality in an {@link IBaseActivity}
 *
 * 
 * 
 */
public class BadgeSupport extends BaseObject {

    /**
     * Every instance listens on this single action, the canonical class name plus ".BADGE_EARNED".
     */
    private static final String BADGE_EARNED_BROADCAST_ID = BadgeSupport.class.getCanonicalName()+".BADGE_EARNED";
    private static final IntentFilter BADGE_EARNED_BROADCAST_FILTER = new IntentFilter(BADGE_EARNED_BROADCAST_ID);

    /**
     * Key under which the earned badges are stored in the broadcast intent
     */
    private static final String KF_earnedBadges = "earnedBadges";

	/**
	 * interface defining delegate that is used as a callback for when a badge
	 * is earned
	 * 
	 * 
	 * 
	 */
	public interface OnEarnedBadgesReceived{
		/**
		 * Notification that a badge has been earned while the {@literal owner}
		 * is registered
		 * 
		 * @param owner
		 *            the activity that owns this badge receiver
		 * @param earnedBadges
         *              The {@link Badge} instances that were just earned.
		 */
        void onReceive(IBaseActivity<? extends CSApplicationBase> owner, List<Badge> earnedBadges);
    }

	private IBaseActivity<? extends CSApplicationBase> bActivity;

	/**
	 * If the value is NOT null, then this instance has already called
	 * registerReceiverForEarnedBadgeBroadcast and needs to unregister itself
	 * via unregisterReceiverForEarnedBadgeBroadcast.
	 */
	private BroadcastReceiver earnedBadgesReceiver;

	/**
	 * constructor
	 */
	public BadgeSupport(IBaseActivity<? extends CSApplicationBase> context){
		bActivity = context;
	}

    /**
     * Called internally if we are earning badges from a server stanza.
     * We broadcast the news, so that registered receivers can catch the broadcast.
     *
     * @param earnedBadges
     *              The {@link Badge} instances that were just earned.
     * @throws Exception
     */
    public static void sendBroadcastForEarnedBadges(List<Badge> earnedBadges) throws Exception{
        BaseLogger.getInstance(BadgeSupport.class).verbose("sendBroadcastForEarnedBadges");
        YCSBroadcastIntent broadcast = new YCSBroadcastIntent(BADGE_EARNED_BROADCAST_ID);

        // Receivers read the list back with this same key in
        // registerReceiverForEarnedBadgeBroadcast.
        broadcast.putJSONSerializables(KF_earnedBadges, earnedBadges);

        // The broadcast is sent through the application instance, so it reaches every registered
        // receiver, whichever activity owns it.
        CSApplicationBase.getInstance_2().sendBroadcast(broadcast.getIntent());
    }


    /**
     * Reads earned badges from the stanza and broadcasts them if there are any.
     *
     * @param externalStanza
     * @return
     *      the earned badges, empty when there are none or reading them failed
     */
    public static List<Badge> interceptEarnedBadges(JSONObject externalStanza){
        try{
            List<Badge> earnedBadges = new ArrayList<Badge>();

            // This fills earnedBadges in place.
            JSUtl.getJSONSerializables(externalStanza, "badgesEarned", earnedBadges, Badge.class);

            // No broadcast is sent when the stanza holds no badges.
            if(earnedBadges.size()>0)
                sendBroadcastForEarnedBadges(earnedBadges);

            return earnedBadges;
        }catch(Exception e){
            // A failure is logged and swallowed, so callers still get a list.
            BaseLogger.getInstance(BadgeSupport.class).error(e);
        }

        // Empty only when parsing or the broadcast failed.
        return Collections.emptyList();
    }


	/**
	 * Used to register this activities {@link BroadcastReceiver} that listens for the presence of earned badges as a broadcast action
	 * 
	 * @param delegate
	 *            the delegate for the owners receiving earned badges
	 * @throws Exception
	 */
	public void registerReceiverForEarnedBadgeBroadcast(final OnEarnedBadgesReceived delegate) throws Exception{
		// While a receiver is registered, a second call does nothing, even if it passes a
		// different delegate.
		if (earnedBadgesReceiver == null){
			log().verbose("registerReceiverForEarnedBadgeBroadcast from " + bActivity.getClass().getCanonicalName());
			if (delegate != null){
				BroadcastReceiver receiver = new BroadcastReceiver() {
					@Override
					public void onReceive(android.content.Context context, Intent intent) {
						try{
							log().verbose("received broadcast for earned badges in " + bActivity.getClass().getCanonicalName());
                            YCSBroadcastIntent bIntent = new YCSBroadcastIntent(intent);
                            // A new list is built for each broadcast. The cast is unchecked.
                            List<Badge> earnedBadges = (List<Badge>) bIntent.getJSONSerializables(KF_earnedBadges, new ArrayList<Badge>(), Badge.class);
                            delegate.onReceive(bActivity, earnedBadges);

						}catch(Exception e){
							// A failure is logged and that broadcast is skipped. The receiver
							// stays registered.
							log().error(e);
						}
					};
				};
				// A non-null value here is what unregisterReceiverForEarnedBadgeBroadcast checks.
				earnedBadgesReceiver = receiver;// set so that we know to unregister our receiver later
                bActivity.getActivity().registerReceiver(receiver, BADGE_EARNED_BROADCAST_FILTER);
			}else{
				// This is thrown only when no receiver is registered yet.
				throw new IllegalStateException("Registered receiver for earned badges broadcast with null OnEarnedBadgesReceived delegate");
			}
		}
	}

	/**
	 * Unregisters the receiver registered by registerReceiverForEarnedBadgeBroadcast, if any
	 * @throws Exception 
	 */
	public void unregisterReceiverForEarnedBadgeBroadcast() throws Exception{
		if (earnedBadgesReceiver != null){
			log().verbose("unregisterReceiverForEarnedBadgeBroadcast " + bActivity.getClass().getCanonicalName());
			bActivity.getActivity().unregisterReceiver(earnedBadgesReceiver);
			// Clearing the field lets a later register call install a new receiver.
			earnedBadgesReceiver = null;
		}
	}
}
