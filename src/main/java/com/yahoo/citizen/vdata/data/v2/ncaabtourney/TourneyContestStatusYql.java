/*
 * Holds the current user's contest status, mapped by Gson from snake_case JSON keys. Two 0/1
 * integer flags become booleans through isLimitReached and isRegistrationOver. A contest URL and a
 * three-valued user status complete it. equals and hashCode both cover all four fields, so the
 * pair stays consistent.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

public class TourneyContestStatusYql extends BaseObject
{
    /**
     * Only exactly 1 reads as reached; 0, an unset field or any other number reads as false, as
     * does registrationOver below.
     */
    @SerializedName( "is_contest_limit_reached" )
    private int                 limitReached;
    @SerializedName( "is_contest_registration_over" )
    private int                 registrationOver;
    @SerializedName( "contest_url" )
    private String              contestUrl;
    /**
     * Null when absent; hashCode then adds 0 for it and equals treats two nulls as equal.
     */
    @SerializedName( "user_status" )
    private UserStatus          userStatus;

    public boolean isLimitReached()
    {
        return limitReached == 1;
    }

    public boolean isRegistrationOver()
    {
        return registrationOver == 1;
    }

    public String getContestUrl()
    {
        return contestUrl;
    }

    public UserStatus getUserStatus()
    {
        return userStatus;
    }

    @Override
    public String toString()
    {
        return "TourneyContestStatusYql [limitReached=" + limitReached
                + ", registrationOver=" + registrationOver + ", contestUrl="
                + contestUrl + ", userStatus=" + userStatus + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ( ( contestUrl == null ) ? 0 : contestUrl.hashCode() );
        // Raw ints are folded in, so flags 1 and 2 hash differently although both booleans for 2
        // read false.
        result = prime * result + limitReached;
        result = prime * result + registrationOver;
        result = prime * result
                + ( ( userStatus == null ) ? 0 : userStatus.hashCode() );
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
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        TourneyContestStatusYql other = (TourneyContestStatusYql)obj;
        if ( contestUrl == null ) {
            if ( other.contestUrl != null ) {
                return false;
            }
        }
        else if ( !contestUrl.equals( other.contestUrl ) ) {
            return false;
        }
        if ( limitReached != other.limitReached ) {
            return false;
        }
        if ( registrationOver != other.registrationOver ) {
            return false;
        }
        // Enum constants are singletons, so reference comparison matches equals and also handles
        // null on either side.
        if ( userStatus != other.userStatus ) {
            return false;
        }
        return true;
    }

    /**
     * The only values userStatus can hold.
     */
    public static enum UserStatus
    {
        COMPLETE, INCOMPLETE, NOT_STARTED
    }

}
