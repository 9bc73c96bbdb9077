/*
 * Describes an achievement badge with display text, icon base name, type, category, sponsor and an
 * earned flag, mapped to JSON under keys prefixed with "badge". Instances come from JSON, from the
 * constructors and setters, or from the fixed Monday Night factory. fromJSON and toJSON use the
 * same seven keys, so a written badge reads back with the same values.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import org.json.JSONObject;

public class Badge extends BaseObject implements JSONSerializable {

    private String name;
    private String description;
    private String iconBase;
    private String type;
    /**
     * Starts false, so a badge built without JSON or an explicit setter counts as not earned.
     */
    private boolean earned = false;
    private String sponsor;
    private String category;

    public Badge() {
    }

    public Badge(String name) {
        this.name = name;
    }

    /**
     * Fills every field with fixed values and takes only the earned flag from the caller, so the
     * same badge can be shown as earned or unearned.
     */
    public static Badge newBadgeMondayNightNFL(boolean earned) {
        Badge badge = new Badge();
        badge.setIconBase("mondaynight");
        badge.setName("Monday Night");
        badge.setDescription("You checked in to a Monday Night NFL game! We couldn't think of a more Sportacular way to start your week. ");
        badge.setType("NFL_MNF");
        badge.setSponsor("Sponsored by Yahoo! Sports");
        badge.setCategory("NFL_MNF_CAT");
        badge.setEarned(earned);
        return badge;
    }

    @Override
    public boolean fromJSON(JSONObject json) {
        try {
            // The string fields are passed empty-text defaults rather than null, unlike the race
            // and driver entities.
            setName(JSUtl.getString(json, "badgeName", ""));
            setDescription(JSUtl.getString(json, "badgeDescription", ""));
            setIconBase(JSUtl.getString(json, "badgeIconBase", ""));
            setType(JSUtl.getString(json, "badgeType", ""));
            setEarned(JSUtl.getBoolean(json, "badgeEarned", false));
            setSponsor(JSUtl.getString(json, "badgeSponsor", ""));
            setCategory(JSUtl.getString(json, "badgeCategory", ""));
            // Any record that raises no exception is accepted, because no key is required.
            return true;
        } catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json;
        try {
            json = new JSONObject();
            JSUtl.putString(json, "badgeName", getName());
            JSUtl.putString(json, "badgeDescription", getDescription());
            JSUtl.putString(json, "badgeIconBase", getIconBase());
            JSUtl.putString(json, "badgeType", getType());
            JSUtl.putBoolean(json, "badgeEarned", isEarned());
            JSUtl.putString(json, "badgeSponsor", getSponsor());
            JSUtl.putString(json, "badgeCategory", getCategory());
        } catch (Exception e) {
            log().error(e);
            // On failure a fresh empty object is returned in place of a partly filled one.
            json = new JSONObject();
        }
        return json;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconBase() {
        return iconBase;
    }

    public void setIconBase(String icon) {
        this.iconBase = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEarned() {
        return earned;
    }

    public void setEarned(boolean earned) {
        this.earned = earned;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
