/*
 * Holds the fields shared by every bracket group as read by Gson: key, name, type, team count and
 * image address. isClosed compares the type with the string "closed". IsType and ToGroupKey are
 * generic over subclasses, so the same predicate and key function also work on lists of
 * TourneyGroupYql. Equality and hashing cover all five fields.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;

public class TourneyGroupBaseYql extends BaseObject {

    @SerializedName("group_key")
    private String groupKey;
    
    /**
     * This field has no SerializedName, so Gson maps it by its own name, "name"; the same holds
     * for type below.
     */
    private String name;
    
    private String type;
    
    @SerializedName("num_teams")
    private int numTeams;
    
    @SerializedName("image_url")
    private String imageUrl;
    
    /**
     * Any other type value, including null, reads as not closed.
     */
    public boolean isClosed() {
        return StrUtl.equals(this.type, "closed");
    }
    
    public String getGroupKey() {
        return groupKey;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getNumTeams() {
        return numTeams;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    
    @Override
    public String toString() {
        return "BracketGroupBaseYql [groupKey=" + groupKey + ", name=" + name + ", type=" + type + ", numTeams="
                + numTeams + ", imageUrl=" + imageUrl + "]";
    }

    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupKey == null) ? 0 : groupKey.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + numTeams;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyGroupBaseYql other = (TourneyGroupBaseYql) obj;
        if (groupKey == null) {
            if (other.groupKey != null)
                return false;
        } else if (!groupKey.equals(other.groupKey))
            return false;
        if (imageUrl == null) {
            if (other.imageUrl != null)
                return false;
        } else if (!imageUrl.equals(other.imageUrl))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (numTeams != other.numTeams)
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }


    /**
     * Keeps the items whose type matches the type given at construction, with the item's type
     * passed to StrUtl.equals first.
     */
    public static class IsType<T extends TourneyGroupBaseYql> implements Predicate<T> {
    
        private final String type;
        
        public IsType(String type) {
            this.type = type;
        }
        
        @Override
        public boolean apply(T in) {
            return StrUtl.equals(in.getType(), type);
        }
    
    }

    /**
     * Extracts the group key, for example for indexing groups by key.
     */
    public static class ToGroupKey<T extends TourneyGroupBaseYql> implements Function<T, String> {

        @Override
        public String apply(T in) {
            return in.getGroupKey();
        }
       
    }
}
