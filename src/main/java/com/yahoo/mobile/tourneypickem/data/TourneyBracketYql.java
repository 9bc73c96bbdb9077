/*
 * Holds one bracket (team) record as read by Gson, with SerializedName mapping the snake_case JSON
 * keys onto the fields. Only the bracket key, name, logo and contest flag are exposed through
 * getters, while the other fields show up in toString and in equality. Because it is Serializable,
 * it can travel inside the Serializable TourneyPicksYql.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TourneyBracketYql implements Serializable{

    @SerializedName("team_id")
    private String id;
    /**
     * Has no SerializedName, so Gson fills it from a JSON key literally named name; the same holds
     * for url below.
     */
    private String name;
    @SerializedName("user_display_name")
    private String ownerName;
    @SerializedName("user_profile_image")
    private String ownerProfileImage;
    @SerializedName("email_address")
    private String ownerEmailAddress;
    @SerializedName("team_key")
    private String bracketKey;
    /**
     * An int flag from the JSON that no getter reads. It still counts in equals and hashCode.
     */
    @SerializedName("is_owned_by_current_login")
    @SuppressWarnings("unused")
    private int isMine;
    /**
     * isInContest treats only the value 1 as true.
     */
    @SerializedName("is_in_contest")
    private int inContest;

    @SuppressWarnings("unused")
    private String url;
    @SerializedName("team_logo")
    private String bracketImage;


    public String getBracketKey() {
        return bracketKey;
    }

    public String getName() {
        return name;
    }

    public String getBracketImage() {
        return bracketImage;
    }

    /**
     * For example, inContest 1 gives true, while 0, 2 or a missing key (left at 0) gives false.
     */
    public boolean isInContest() {
        return inContest == 1;
    }

    @Override
    public String toString() {
        return "TourneyBracketYql [teamKey=" + bracketKey + ", id=" + id + ", name=" + name + ", ownerName=" + ownerName + ", ownerProfileImage=" + ownerProfileImage + ", ownerEmailAddress=" + ownerEmailAddress + ", isMine=" + isMine + ", inContest=" + inContest + ", url=" + url + ", bracketImage=" + bracketImage + "]";
    }

    @Override
    public int hashCode() {
        // Combines bracketKey, id, inContest, isMine, name, ownerEmailAddress, ownerName and url
        // with the multiplier 31, treating null as 0. ownerProfileImage and bracketImage are left
        // out, which matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bracketKey == null) ? 0 : bracketKey.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + inContest;
        result = prime * result + isMine;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((ownerEmailAddress == null) ? 0 : ownerEmailAddress.hashCode());
        result = prime * result + ((ownerName == null) ? 0 : ownerName.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the same eight fields as hashCode with null-safe checks, so two records that
        // differ only in profile image or logo are equal. Because of the getClass comparison, a
        // subclass instance never equals a base instance.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyBracketYql other = (TourneyBracketYql) obj;
        if (bracketKey == null) {
            if (other.bracketKey != null)
                return false;
        } else if (!bracketKey.equals(other.bracketKey))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (inContest != other.inContest)
            return false;
        if (isMine != other.isMine)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (ownerEmailAddress == null) {
            if (other.ownerEmailAddress != null)
                return false;
        } else if (!ownerEmailAddress.equals(other.ownerEmailAddress))
            return false;
        if (ownerName == null) {
            if (other.ownerName != null)
                return false;
        } else if (!ownerName.equals(other.ownerName))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }
}
