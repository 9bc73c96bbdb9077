/*
 * Asks the server which local-news area matches the device's last known location and, when the
 * answer is usable and differs from the stored one, saves it and announces it. getRequestParams
 * supplies latitude and longitude, handleResponse parses the first result into a
 * DoubleplayLocation, and broadcastLocationChangedEvents checks it, writes SharedStore, posts a
 * sticky LocationChangedEvent and sets the push DMA attribute. isNewLocation reads the same
 * SharedStore keys that setSharedStoreLocationValue writes, so the stored values decide whether
 * the next response counts as new.
 */
package com.yahoo.doubleplay.deferredactions;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.yahoo.doubleplay.io.event.LocationChangedEvent;
import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.doubleplay.manager.DoubleplayLocationManger;
import com.yahoo.doubleplay.manager.PushNotificationManager;
import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.doubleplay.model.content.DoubleplayLocation;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationRequestGenerator extends DeferredRequestGenerator {
	private static final String TAG = "LocationRequestGenerator";

	private Context context;

	public LocationRequestGenerator(Context context) {
		this.context = context;
	}

	@Override
	public String getUri() {
		return DeferredRequest.Resource.FETCH_LOCATION_URI.getResource();
	}

	@Override
	public Map<String, String> getRequestParams() {
		// Without a last known location only device_os is sent; lat and lon are left out.
		Location location = DoubleplayLocationManger.getLastKnownLocation(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_os", String.valueOf(DEVICE_OS_NUM_ANDROID));

		if (location != null) {
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lon", String.valueOf(location.getLongitude()));
		}

		return params;
	}

	@Override
	public BaseModel handleResponse(JSONObject response) {
		if (response != null) {
			// Any parse error, including a missing location or result key, is logged and dropped;
			// the method always returns null.
			try {
				JSONObject locationObj = response.getJSONObject("location");
				if (locationObj != null) {
					JSONArray resultArray = locationObj.getJSONArray("result");
					if (resultArray != null && resultArray.length() > 0) {
						// Only the first result is used.
						JSONObject jsonObject = resultArray.getJSONObject(0);
						DoubleplayLocation location = new DoubleplayLocation();
						location.fillFromJson(jsonObject);
						broadcastLocationChangedEvents(location);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.format("Unable to parse data due to: %s", e.getMessage()));
			}
		}
		return null;
	}

	private void broadcastLocationChangedEvents(DoubleplayLocation location) {
		// The store is written before the event is posted, and the sticky post keeps the event for
		// subscribers that register later.
		if (isValidLocation(location) && isNewLocation(location)) {
			setSharedStoreLocationValue(location.getWoeId(), location.getDmaId(), location.getLocationName());
			EventBus.getDefault().postSticky(new LocationChangedEvent(location));
			PushNotificationManager.getInstance().setDMAAttribute(location.getDmaId());
		}
	}

	private boolean isValidLocation(DoubleplayLocation location) {
		// Requires local news plus a non-blank DMA id and location name; the WOEID is stored but
		// not checked.
		return location.hasLocalNews() && StringUtils.isNotBlank(location.getDmaId()) && StringUtils.isNotBlank(location.getLocationName());
	}

	private boolean isNewLocation(DoubleplayLocation location) {
		String oldLocation = SharedStore.getInstance().getString("key_local_news_location", null);

		String oldDmaId = SharedStore.getInstance().getString("key_local_news_dma_id", null);
		// Counts as new when either stored value is missing or when the DMA id or the name
		// differs; for example, the same DMA id with a new name still triggers an update.
		return (StringUtils.isBlank(oldLocation) || StringUtils.isBlank(oldDmaId) || !oldDmaId.equals(location.getDmaId()) || !oldLocation.equals(location.getLocationName()));
	}

	private void setSharedStoreLocationValue(String woeid, String dmaId, String locationName) {
		SharedStore.getInstance().setString("key_local_news_woe_id", woeid);
		SharedStore.getInstance().setString("key_local_news_dma_id", dmaId);
		SharedStore.getInstance().setString("key_local_news_location", locationName);
	}
}
