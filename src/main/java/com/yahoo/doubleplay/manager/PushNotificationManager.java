package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.yahoo.doubleplay.notifications.IPushNotificationHandler;
import com.yahoo.doubleplay.notifications.PushNotificationHandlerFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.platform.mobile.crt.service.push.RTIPush;
import com.yahoo.platform.mobile.crt.service.push.RTPushConfig;
import com.yahoo.platform.mobile.crt.service.push.RTPushError;
import com.yahoo.platform.mobile.crt.service.push.RTPushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Manager for registering, subscribing, and unsubscribing for GCM Push
 * Notifications.
 * 
 * Must provide at least one valid sender ID in either: - The RTPushService
 * interface (unlikely) - Through the RTPushConfig object when
 * RTPushService#getInstance(Context, RTPushConfig) is called - Through the
 * public-facing init method in this class
 */
public class PushNotificationManager {
	private static final String TAG = PushNotificationManager.class
			.getSimpleName();

	// Singleton
	private static PushNotificationManager instance = null;

	// Push Notification Handlers
	private RTIPush gcmPush = null;
	private String eventType = null;

	private IPushNotificationHandler breakingNewsPushNotificationHandler = null;
	private IPushNotificationHandler topNewsPushNotificationHandler = null;
	private IPushNotificationHandler localNewsPushNotificationHandler = null;
	private IPushNotificationHandler marketingPushNotificationHandler = null;

	// Application Context
	private Context appContext;

	// Keeps track of current subscriptions
	private List<Pair<String, String>> subscriptions = new ArrayList<Pair<String, String>>();

	private PushNotificationManager() {
	}

	public static synchronized PushNotificationManager getInstance() {
		if (instance == null) {
			instance = new PushNotificationManager();
		}
		return instance;
	}

	/**
	 * Configure and initialize the PushNotificationManager
	 * 
	 * Must provide at least one valid sender ID in either: - The RTPushService
	 * interface (unlikely) - Through the RTPushConfig object when
	 * RTPushService#getInstance(Context, RTPushConfig) is called - Through the
	 * senderID argument in this method
	 * 
	 * @param config
	 *            The push configuration
	 * @param eventType
	 *            The event type that all current notifications are sent under
	 * @throws IllegalStateException
	 *             If no event type or no sender ID is provided
	 */
	public void init(Context context, RTIPush pushInterface,
			RTPushConfig config, String eventType, String senderID)
			throws IllegalStateException {
		// The event type is checked before the sender ID, so when both are missing the event type
		// error is the one reported.
		if (StringUtils.isBlank(eventType)) {
			throw new IllegalStateException(
					"Error: must provide valid event type to build RTPushService");
		}

		// Any non-null push interface passes this check without its sender ID being inspected.
		if (!hasValidSenderId(pushInterface, config, senderID)) {
			throw new IllegalStateException(
					"Error: must provide valid sender ID to build RTPushService");
		}

		// Fields are assigned only after both checks pass, so a failed init leaves any earlier
		// configuration in place.
		this.gcmPush = pushInterface;
		this.eventType = eventType;
		this.appContext = context;

		// If no push interface is provided, build one from the configuration
		if (gcmPush == null) {
			// Create the default push configuration if none is provided
			if (config == null) {
				// Reaching here means there is no interface and no config, so hasValidSenderId has
				// already guaranteed a non-blank senderID.
				gcmPush = RTPushService.getInstance(this.appContext,
						getDefaultPushConfig(senderID));
			} else {
				// A supplied config wins; senderID only fills in a sender ID the config lacks. A
				// supplied push interface skips both config and senderID.
				if (StringUtils.isBlank(config.senderID)) {
					config = new RTPushConfig(config.server, senderID, config.logLevel,
							config.ifSaveLog, config.ifAnalytics);
				}
				gcmPush = RTPushService.getInstance(this.appContext, config);
			}
		}

		// Initialize Push Notification Handlers
		breakingNewsPushNotificationHandler = PushNotificationHandlerFactory
				.getBreakingNewsPushNotificationHandler(appContext);
		// Handlers are rebuilt on every init, replacing those from an earlier call.
		topNewsPushNotificationHandler = PushNotificationHandlerFactory
				.getTopNewsPushNotificationHandler(appContext);
		localNewsPushNotificationHandler = PushNotificationHandlerFactory
				.getLocalNewsPushNotificationHandler(appContext);
		marketingPushNotificationHandler = PushNotificationHandlerFactory
				.getMarketingPushNotificationHandler(appContext);
	}

	/**
	 * Subscribe for breaking news
	 */
	public final void subscribeBreakingNews() {
		try {
			// The IllegalStateException from verifyInit is caught below. Calling before init only
			// logs, and nothing reaches the caller.
			verifyInit();
			subscribeTopicGCMPushNotificaton(breakingNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to subscribe to breaking news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Unsubscribe from breaking news
	 */
	public final void unsubscribeBreakingNews() {
		try {
			verifyInit();
			unubscribeTopicGCMPushNotification(breakingNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to unsubscribe from breaking news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Subscribe for top news
	 */
	public final void subscribeTopNews() {
		try {
			verifyInit();
			subscribeTopicGCMPushNotificaton(topNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to subscribe to top news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Unsubscribe from top news
	 */
	public final void unsubscribeTopNews() {
		try {
			verifyInit();
			unubscribeTopicGCMPushNotification(topNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to unsubscribe from top news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Subscribe for local news
	 */
	public final void subscribeLocalNews() {
		try {
			verifyInit();
			subscribeTopicGCMPushNotificaton(localNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to subscribe to local news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Unsubscribe from local news
	 */
	public final void unsubscribeLocalNews() {
		try {
			verifyInit();
			unubscribeTopicGCMPushNotification(localNewsPushNotificationHandler
					.getSubscriptionTopic());
		} catch (IllegalStateException e) {
			Log.e(TAG,
					"Exception thrown trying to unsubscribe from local news push notifications");
			e.printStackTrace();
		}
	}

	/**
	 * Subscribe to the given topic if needed.
	 * 
	 * @param eventTopic
	 *            The topic to subscribe for
	 */
	private final void subscribeTopicGCMPushNotificaton(final String eventTopic) {
		// gcmPush cannot be null after verifyInit, but a handler may return a null topic. That
		// case returns quietly.
		if (gcmPush == null || eventType == null || eventTopic == null) {
			return;
		}

		// The list holds only subscriptions the server confirmed. A subscribe still in flight is
		// not seen, so a second call sends another request.
		if (!subscriptionExists(eventType, eventTopic)) {
			subcribeTopic(eventTopic);
		}
	}
	
	/**
	 *  RTPush Subscribe Topic for the given eventTopic to the server
	 */
	private final void subcribeTopic(final String eventTopic) {
		gcmPush.subscribe(new RTIPush.TopicSubscription(eventType, eventTopic),
				new RTIPush.ISubResult() {
					@Override
					public void onCompleted(RTPushError error) {
						if (error == RTPushError.ERR_OK) {
							Log.d(TAG, "Subscription success");
							// A topic is recorded only on ERR_OK. A failure leaves the list
							// unchanged, so the next call retries.
							addSubscription(eventType, eventTopic);
						} else {
							Log.d(TAG, "Subscription failure");
						}
					}
				});
	}

	/**
	 * Unsubscribe from the given topic.
	 * 
	 * @param eventTopic
	 *            The topic to unsubscribe from
	 */
	private final void unubscribeTopicGCMPushNotification(
			final String eventTopic) {
		if (gcmPush == null || eventType == null || eventTopic == null) {
			return;
		}

		// Unlike subscribe, this is sent whether or not the topic is in the local list.
		gcmPush.unsubscribe(new RTIPush.TopicSubscription(eventType,
				eventTopic), new RTIPush.ISubResult() {
			@Override
			public void onCompleted(RTPushError error) {
				if (error == RTPushError.ERR_OK) {
					Log.d(TAG, "Unsubscription success");
					// This removes every matching pair, including duplicates left by overlapping
					// subscribe calls.
					removeSubscription(eventType, eventTopic);
				} else {
					Log.d(TAG, "Unsubscription failure");
				}
			}
		});
	}

	/**
	 * Verifies that a sender ID is available, either through the push
	 * interface, the push config object or the given sender ID.
	 * 
	 * @param pushInterface
	 *            The RTPush interface
	 * @param config
	 *            The RTPush configuration object
	 * @param senderID
	 *            The GCM sender ID
	 * @return True if the sender ID exists, false otherwise.
	 */
	public static final boolean hasValidSenderId(RTIPush pushInterface,
			RTPushConfig config, String senderID) {

		// The config's sender ID is read only when config is non-null. Otherwise the method falls
		// through to the senderID argument.
		final boolean senderIdExists = (pushInterface != null)
				|| ((config != null && StringUtils.isNotBlank(config.senderID)) || StringUtils
						.isNotBlank(senderID));

		return senderIdExists;
	}

	/**
	 * Returns if the PushNotificationManager has been properly initialized
	 */
	public boolean isInitialized() {
		// The breaking news handler is set last-but-three in init and serves as the marker that
		// init completed.
		return gcmPush != null && breakingNewsPushNotificationHandler != null;
	}

	/**
	 * Verifies that this PushNotificationManager has been properly initialized,
	 * otherwise throw an {@link IllegalStateException}.
	 * 
	 * @throws IllegalStateException
	 *             If the push notification manager is not yet initialized.
	 */
	private void verifyInit() {
		if (!isInitialized()) {
			throw new IllegalStateException(
					"PushNotifcationManager not initialized before use");
		}
	}

	/**
	 * Creates a default configuration with the given sender ID.
	 * 
	 * @param senderID
	 */
	private RTPushConfig getDefaultPushConfig(final String senderID) {
		return new RTPushConfig(RTPushConfig.MessagingServer.GCM_Product,
				senderID, RTPushConfig.LogLevel.NONE, false, true);
	}

	/**
	 * Handle notification based on id received
	 * 
	 * @param info
	 */
	private void handleNotificationSuccess(JSONObject info) {
		// The first handler whose notification ID key is present wins, in the order breaking, top,
		// local, marketing. A payload matching several handlers reaches only the first. One
		// matching none is dropped. info must be non-null.
		if (breakingNewsPushNotificationHandler != null
				&& info.has(breakingNewsPushNotificationHandler
						.getNotificationId())) {
			Log.d(TAG,
					"Successfully received GCM push notificaiton for topic: "
							+ breakingNewsPushNotificationHandler
									.getSubscriptionTopic());
			breakingNewsPushNotificationHandler.onNotificationReceived(info);
		} else if (topNewsPushNotificationHandler != null
				&& info.has(topNewsPushNotificationHandler.getNotificationId())) {
			Log.d(TAG,
					"Successfully received GCM push notificaiton for topic: "
							+ topNewsPushNotificationHandler
									.getSubscriptionTopic());
			topNewsPushNotificationHandler.onNotificationReceived(info);
		} else if (localNewsPushNotificationHandler != null
				&& info.has(localNewsPushNotificationHandler
						.getNotificationId())) {
			Log.d(TAG,
					"Successfully received GCM push notificaiton for topic: "
							+ localNewsPushNotificationHandler
									.getSubscriptionTopic());
			localNewsPushNotificationHandler.onNotificationReceived(info);
		} else if (marketingPushNotificationHandler != null
				&& info.has(marketingPushNotificationHandler
						.getNotificationId())) {
			Log.d(TAG,
					"Successfully received GCM push notificaiton for marketing: "
							+ marketingPushNotificationHandler
									.getSubscriptionTopic());
			marketingPushNotificationHandler.onNotificationReceived(info);
		}
	}

	/**
	 * Adds a subscription (eventType, subscriptionTopic) pair to the Array of subscriptions.
	 * 
	 * @param eventType 		Push notification event type.
	 * @param subscriptionTopic The topic to subscribe to.
	 */
	private void addSubscription(String eventType, String subscriptionTopic) {
		subscriptions.add(new Pair<String, String>(eventType,
				subscriptionTopic));
	}
	
	/**
	 * Removes a subscription (eventType, subscriptionTopic) pair from the Array of subscriptions.
	 * 
	 * @param eventType 		Push notification event type.
	 * @param subscriptionTopic The topic to unsubscribe from.
	 */
	private void removeSubscription(String eventType,
			String subscriptionTopic) {
		if (subscriptions != null && !subscriptions.isEmpty()) {
			Iterator<Pair<String, String>> subsIter = subscriptions.iterator();
			while (subsIter.hasNext()) {
				Pair<String, String> sub = subsIter.next();
				// equals is called on the arguments, so both must be non-null. Callers pass the
				// already null-checked eventType and topic.
				if (eventType.equals(sub.first)
						&& subscriptionTopic.equals(sub.second)) {
					subsIter.remove();
				}
			}
		}
	}

	/**
	 * Returns true if the (eventType, subscriptionTopic) pair exists in the subscriptions array. Returns false
	 * otherwise.
	 * 
	 * @param eventType 		Push notification event type.
	 * @param subscriptionTopic The topic to check in the subscriptions array.
	 */
	private boolean subscriptionExists(String eventType,
			String subscriptionTopic) {
		boolean exists = false;
		for (Pair<String, String> sub : subscriptions) {
			if (eventType.equals(sub.first)
					&& subscriptionTopic.equals(sub.second)) {
				return true;
			}
		}
		return exists;
	}

	/**
	 * Returns whether Google Play Services are available, necessary for push
	 * notifications.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean googlePlayServicesAvailable(Context context) {

		boolean isDeviceCompatibleWithPushNotifications = false;
		
		// A null context yields false rather than throwing.
		if (context != null){
			
			int result = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);

			// Every status other than SUCCESS counts as unavailable, including ones the user could
			// resolve by updating Play Services.
			isDeviceCompatibleWithPushNotifications = result == ConnectionResult.SUCCESS;
			
		}
		
		return isDeviceCompatibleWithPushNotifications;
	}

	/**
	 * Call only after init, because gcmPush is dereferenced here without a null check.
	 */
	public void watchNotification() {
		RTIPush.INotifyListener notifyListener = new RTIPush.INotifyListener() {
			@Override
			public void onNotify(String eventType, String subscribedTopic,
					JSONObject msgPayload) {

				// The eventType and subscribedTopic arguments are ignored. Routing depends only on
				// keys in the payload.
				handleNotificationSuccess(msgPayload);

			}

			@Override
			public void onFailure(RTPushError e) {
				Log.e(TAG, "Error while sending notification");
			}
		};

		gcmPush.watchNotifications(null, notifyListener);
	}
	
	/**
	 * Set the DMA ID attribute for the device.
	 * @param dmaId The user's DMA ID.
	 */
	public void setDMAAttribute(String dmaId) {
		// This is a no-op before init. The result callback ignores errors, so a failed update is
		// neither reported nor retried.
		if (gcmPush != null) {
			Map<String, String> attributesMap = new HashMap<String, String>();
			attributesMap.put("home_dma", dmaId);
			this.gcmPush.setApplicationAttributes(attributesMap,
					new RTIPush.ISubResult() {

						@Override
						public void onCompleted(RTPushError taskError) {
						}
					});
		}
	}
}
