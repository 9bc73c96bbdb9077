/*
 * Parses the fields shared by applications and sites from one JSON service entry, failing the
 * entry with an EYCException when a required key is missing or the display name is empty. After
 * construction, determineIsFeaturedSetOrder decides once whether the entity is featured for a
 * given client app and may replace the order with the featured position.
 */
package com.yahoo.mobile.client.share.eyc.model;

import android.util.Log;

import com.yahoo.mobile.client.share.eyc.EYCException;

import org.json.JSONObject;

/**
 * The parent of the EYC entity classes (applications and sites)
 */
class AbstractEYCEntity extends JsonParser {

    private String os;
    private String logoUrl;
    private String displayName;
    private String featuredOrder;
    private String featured;
    /**
     * Null until determineIsFeaturedSetOrder reaches a decision; after that, the stored answer is
     * returned for any client app ID.
     */
    private Boolean isFeatured;
    private String urlTitle;
    private String type;
    private String propertyName;
    private String partner;
    private int order;

    public AbstractEYCEntity(final JSONObject json) throws EYCException {
        os = readString(json, "OS");
        // The logo URL is the only optional key here; every other readString call throws when its
        // key is absent.
        logoUrl = readStringOrIgnore(json, "LogoURL");
        displayName = readString(json, "DisplayName");
        featured = readString(json, "IsFeatured");
        urlTitle = readString(json, "URLTitle");
        type = readString(json, "Type");
        propertyName = readString(json, "PropertyName");
        try {
            // A non-numeric Order is only logged, leaving order at 0, but a missing Order key
            // still throws from readString.
            order = Integer.parseInt(readString(json, "Order"));
        } catch (NumberFormatException e) {
            Log.w("YMC - YMCClient", "Expected a number as a string value for key: Order");
        }
        featuredOrder = readString(json, "FeaturedOrder");
        partner = readString(json, "Partner");
        
        // check the values
        if (displayName.length() == 0) {
            throw new EYCException("Empty display name");
        }
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

	public String getPropertyName() {
		return propertyName;
	}

    public String getDisplayName() {
        return displayName;
    }

    public int getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public boolean determineIsFeaturedSetOrder(final String clientAppId) {
        if (clientAppId == null || clientAppId.length() == 0) {
            throw new IllegalArgumentException("A client app ID must be provided");
        }

        if (isFeatured != null)
            return isFeatured;

        if (featured == null || featured.trim().length() == 0 || featuredOrder == null || featuredOrder.trim().length() == 0) {
            isFeatured = false;
            return isFeatured;
        }
        // Substring pre-check only; the split loops below do the exact matching, since contains
        // also matches longer IDs.
        if (!featured.contains(clientAppId) || !featuredOrder.contains(clientAppId)) {
            isFeatured = false;
            return isFeatured;
        }

        boolean appFound = false;

        String[] appIds = featured.split(",");
        for (String id : appIds) {
            if (id.trim().equals(clientAppId)) {
                appFound = true;
                break;
            }
        }

        if (!appFound) {
            isFeatured = false;
            return isFeatured;
        }

        String[] featuredOrderArray = featuredOrder.split(",");

        for (String featuredIdOrder : featuredOrderArray) {
            // Example: for client ID app2 and FeaturedOrder "app1:3, app22:1, app2:5", the entry
            // "app22:1" passes startsWith but fails the equality test on its first part, then
            // "app2:5" sets order to 5 and isFeatured to true.
            if (featuredIdOrder.trim().startsWith(clientAppId)) {
                String[] featuredIdOrderTuple = featuredIdOrder.trim().split(":");
                if (featuredIdOrderTuple.length == 2 && featuredIdOrderTuple[0].trim().equals(clientAppId)) {
                    try {
                        order = Integer.parseInt(featuredIdOrderTuple[1].trim());
                        isFeatured = true;
                        break;
                    } catch (NumberFormatException e) {
                        isFeatured = false;
                        break;
                    }
                }
            }
        }

        // If no entry matched as ID:number, isFeatured is still null, so false is returned without
        // being stored and a later call parses again.
        if (isFeatured != null) {
            return isFeatured;
        } else {
            return false;
        }
    }
}
