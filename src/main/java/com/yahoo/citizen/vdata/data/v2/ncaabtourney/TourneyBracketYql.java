/*
 * Models one bracket entry from a JSON payload whose snake_case keys Gson maps onto the fields.
 * The service's 0/1 integer flags become booleans through isMine and isInContest. equals and
 * hashCode compare the same eight fields and skip bracketImage and ownerProfileImage, so two
 * entries that differ only in images are equal. ToTeamKey projects an entry to its key for
 * function-based collection helpers.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.base.Function;

import java.io.Serializable;

public class TourneyBracketYql extends BaseObject implements Serializable
{
    /**
     * Read from the JSON key "team_key"; ToTeamKey and getBracketKey both return this value.
     */
    @SerializedName( "team_key" )
    private String bracketKey;
    @SerializedName( "team_id" )
    private String id;        // Bracket Id
    /**
     * Integer flag: only exactly 1 makes isInContest true; 0, any other number, or an unset field
     * (default 0) reads as false.
     */
    @SerializedName( "is_in_contest" )
    private int    inContest;
    /**
     * Same 0/1 convention as inContest, read back through isMine; TourneyGroupMembersVo filters a
     * group's brackets on it.
     */
    @SerializedName( "is_owned_by_current_login" )
    private int    isMine;
    private String name;      // Bracket Name
    @SerializedName( "email_address" )
    private String ownerEmailAddress;
    @SerializedName( "user_display_name" )
    private String ownerName;
    @SerializedName( "user_profile_image" )
    private String ownerProfileImage;
    private String url;
    @SerializedName( "team_logo" )
    private String bracketImage;

    public String getBracketKey()
    {
        return bracketKey;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public String getBracketImage()
    {
        return bracketImage;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public String getOwnerProfileImage()
    {
        return ownerProfileImage;
    }

    public String getOwnerEmailAddress()
    {
        return ownerEmailAddress;
    }

    public boolean isMine()
    {
        return isMine == 1;
    }

    public boolean isInContest()
    {
        return inContest == 1;
    }

    @Override
    public String toString()
    {
        // Prints the raw integer flags rather than their boolean forms and leaves out
        // bracketImage.
        return "TourneyBracketYql [teamKey=" + bracketKey + ", id=" + id
                + ", name=" + name + ", ownerName=" + ownerName
                + ", ownerProfileImage=" + ownerProfileImage
                + ", ownerEmailAddress=" + ownerEmailAddress + ", isMine="
                + isMine + ", inContest=" + inContest + ", url=" + url + "]";
    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier fold where null strings contribute 0; it uses exactly the fields
        // equals compares, so equal objects always hash alike. Example: with every string null and
        // both flags 0, the result is 31^8.
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( bracketKey == null ) ? 0 : bracketKey.hashCode() );
        result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );
        result = prime * result + inContest;
        result = prime * result + isMine;
        result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
        result = prime * result + ( ( ownerEmailAddress == null ) ? 0 : ownerEmailAddress.hashCode() );
        result = prime * result + ( ( ownerName == null ) ? 0 : ownerName.hashCode() );
        result = prime * result + ( ( url == null ) ? 0 : url.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a plain TourneyBracketYql, which keeps equals symmetric.
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        TourneyBracketYql other = (TourneyBracketYql)obj;
        // Each string field is compared null-safely: two nulls match, while one null against a
        // value does not.
        if ( bracketKey == null ) {
            if ( other.bracketKey != null ) {
                return false;
            }
        }
        else if ( !bracketKey.equals( other.bracketKey ) ) {
            return false;
        }
        if ( id == null ) {
            if ( other.id != null ) {
                return false;
            }
        }
        else if ( !id.equals( other.id ) ) {
            return false;
        }
        // The flags are compared as raw ints, so 2 and 0 differ here even though isInContest reads
        // both as false.
        if ( inContest != other.inContest ) {
            return false;
        }
        if ( isMine != other.isMine ) {
            return false;
        }
        if ( name == null ) {
            if ( other.name != null ) {
                return false;
            }
        }
        else if ( !name.equals( other.name ) ) {
            return false;
        }
        if ( ownerEmailAddress == null ) {
            if ( other.ownerEmailAddress != null ) {
                return false;
            }
        }
        else if ( !ownerEmailAddress.equals( other.ownerEmailAddress ) ) {
            return false;
        }
        if ( ownerName == null ) {
            if ( other.ownerName != null ) {
                return false;
            }
        }
        else if ( !ownerName.equals( other.ownerName ) ) {
            return false;
        }
        if ( url == null ) {
            if ( other.url != null ) {
                return false;
            }
        }
        else if ( !url.equals( other.url ) ) {
            return false;
        }
        return true;
    }

    /**
     * Function adapter that maps a bracket to its bracketKey; a null bracket in the input throws
     * NullPointerException.
     */
    public static class ToTeamKey implements Function<TourneyBracketYql, String>
    {
        @Override
        public String apply( TourneyBracketYql bracket )
        {
            return bracket.getBracketKey();
        }
    }
}
