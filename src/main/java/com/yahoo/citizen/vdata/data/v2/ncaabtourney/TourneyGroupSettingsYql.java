/*
 * Holds a group's settings as read from JSON. Gson fills the private fields, and the annotated
 * ones are matched by the key names given. The class has no setters or constructor, so values are
 * read only through the getters. equals and hashCode compare all six fields with null-safe checks,
 * so two instances built from the same data compare equal and can serve as map keys.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class TourneyGroupSettingsYql extends BaseObject {
    /**
     * Annotated fields take their values from the snake_case JSON keys. slogan and password carry
     * no annotation, so Gson matches them by their own field names under its default naming.
     */
    @SerializedName("commissioner_note")
    private String commissionerNote;
    @SerializedName("invite_sharing_tools")
    private String inviteSharingTools;
    /**
     * A primitive int, so it reads 0 rather than null when the key is absent from the JSON.
     */
    @SerializedName("max_teams_per_user")
    private int maxTeamsPerUser;
    private String slogan;
    @SerializedName("team_affiliation")
    private String teamAffiliation;
    private String password;
    
    public String getCommissionerNote() {
        return commissionerNote;
    }

    public String getInviteSharingTools() {
        return inviteSharingTools;
    }

    public int getMaxTeamsPerUser() {
        return maxTeamsPerUser;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTeamAffiliation() {
        return teamAffiliation;
    }

   
    public String getPassword() {
        return password;
    }


    @Override
    public String toString() {
        return "BracketGroupSettingsYql [commissionerNote=" + commissionerNote + ", inviteSharingTools="
                + inviteSharingTools + ", maxTeamsPerUser=" + maxTeamsPerUser + ", slogan=" + slogan
                + ", teamAffiliation=" + teamAffiliation + ", password=" + password + "]";
    }
    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier combination, and a null field adds 0. It hashes the same
        // fields that equals compares, so equal objects always hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((commissionerNote == null) ? 0 : commissionerNote.hashCode());
        result = prime * result + ((inviteSharingTools == null) ? 0 : inviteSharingTools.hashCode());
        result = prime * result + maxTeamsPerUser;
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + ((slogan == null) ? 0 : slogan.hashCode());
        result = prime * result + ((teamAffiliation == null) ? 0 : teamAffiliation.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a plain one, even
        // with the same field values.
        if (getClass() != obj.getClass())
            return false;
        TourneyGroupSettingsYql other = (TourneyGroupSettingsYql) obj;
        if (commissionerNote == null) {
            if (other.commissionerNote != null)
                return false;
        } else if (!commissionerNote.equals(other.commissionerNote))
            return false;
        if (inviteSharingTools == null) {
            if (other.inviteSharingTools != null)
                return false;
        } else if (!inviteSharingTools.equals(other.inviteSharingTools))
            return false;
        if (maxTeamsPerUser != other.maxTeamsPerUser)
            return false;
        if (password == null) {
            if (other.password != null)
                return false;
        } else if (!password.equals(other.password))
            return false;
        if (slogan == null) {
            if (other.slogan != null)
                return false;
        } else if (!slogan.equals(other.slogan))
            return false;
        if (teamAffiliation == null) {
            if (other.teamAffiliation != null)
                return false;
        } else if (!teamAffiliation.equals(other.teamAffiliation))
            return false;
        return true;
    }
}
