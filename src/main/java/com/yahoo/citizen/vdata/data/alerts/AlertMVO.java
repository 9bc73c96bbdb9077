/*
 * One subscribed alert: an event type label plus its subscription id, which Gson reads from the
 * "SubscriptionID" key.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

import java.util.Random;

/**
 * Generic alert item, base class for alerts
 */
public class AlertMVO extends BaseObject {
	private String eventType;
	@SerializedName("SubscriptionID") private long subscriptionId;

	/**
	 * Copy constructor
	 */
	public AlertMVO(AlertMVO in) {
		eventType = in.getEventType();
		subscriptionId = in.getSubscriptionId();
	}
	
	/**
	 * A locally created alert gets a random id that is never positive. Even when nextLong returns
	 * Long.MIN_VALUE, Math.abs leaves it negative and multiplying by -1 overflows back to
	 * Long.MIN_VALUE.
	 */
	public AlertMVO(String eventType) {
        this.eventType = eventType;

        // use temporary negative "local subscription ID"
        subscriptionId = -1L * Math.abs(new Random().nextLong());
    }
	
	public String getEventType() {
		return eventType;
	}

	public long getSubscriptionId() {
		return subscriptionId;
	}

	@Override
	public String toString() {
		return "AlertMVO [eventType=" + eventType + ", subscriptionId="
				+ subscriptionId + "]";
	}
}
