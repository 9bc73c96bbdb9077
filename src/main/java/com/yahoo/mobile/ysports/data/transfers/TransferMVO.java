/*
 * Holds one player transfer or rumor record: player identity and position, the source and
 * destination team and league, the season period, a certainty, and display strings for fee, type
 * and certainty. No code in the class assigns its private fields, so they can only be filled
 * reflectively, for example by a JSON parser. Every getter returns its stored value unchanged
 * except getDate, which unwraps the date wrapper. Any field may be null when the source data lacks
 * it.
 */
package com.yahoo.mobile.ysports.data.transfers;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;

import java.util.Date;

public class TransferMVO extends BaseObject {
      
    /**
     * Boxed Integer, so a missing id stays null rather than 0; callers that unbox it must check
     * for null first.
     */
    private Integer transferId;
    
    /**
     * Kept as a wrapper and turned into a Date only by getDate.
     */
    private JsonDateFullMVO date;    
    private String playerId;
    private String playerFirstName;
    private String playerLastName;
    private String playerDisplayName;
    private String playerPositionAbbr;
    private String playerPosition;    
    private String fromTeamId;
    private String fromTeamName;
    private String fromLeagueId;
    private String toTeamId;
    private String toTeamName;
    private String toLeagueId;
    private String seasonPeriod;
    private String sentiment;
    /**
     * Holds the parsed enum value, while certaintyDisplay holds separate text to show; nothing
     * here derives one from the other.
     */
    private Certainty certainty;
    private String certaintyDisplay;
    private String typeDisplay;
    private String feeDisplay;
    private String source;
    
    
    public enum Certainty {
        CERTAIN,
        LIKELY,
        UNLIKELY,
        CONFIRMED,
        IMPOSSIBLE,
        RUMOR,
    }
    
    
    /**
     * Returns the same field as getTransferId, so both getters give the identical value.
     */
    public Integer getTransactionId() {
        return transferId;
    }
    
    
    /**
     * Returns null when the date wrapper is absent; otherwise it delegates to the wrapper's own
     * conversion.
     */
    public Date getDate() {
        return (date != null ) ? date.getDate() : null;
    }
        
    public String getPlayerId() {
        return playerId;
    }
    
    public String getPlayerFirstName() {
        return playerFirstName;
    }
    
    public String getPlayerLastName() {
        return playerLastName;
    }
    
    public String getPlayerDisplayName() {
        return playerDisplayName;
    }
    
    public String getPlayerPositionAbbr() {
        return playerPositionAbbr;
    }
    
    public String getPlayerPosition() {
        return playerPosition;
    }
    
    public String getFromTeamId() {
        return fromTeamId;
    }
    
    public String getFromTeamName() {
        return fromTeamName;
    }
    
    public String getToTeamId() {
        return toTeamId;
    }    
    
    public String getToTeamName() {
        return toTeamName;
    }
    
    public Integer getTransferId() {
        return transferId;
    }
    
    public String getFromLeagueId() {
        return fromLeagueId;
    }
    
    public String getToLeagueId() {
        return toLeagueId;
    }
    
    public String getSeasonPeriod() {
        return seasonPeriod;
    }
    
    public String getSentiment() {
        return sentiment;
    }
    
    public Certainty getCertainty() {
        return certainty;
    }
    
    public String getCertaintyDisplay() {
        return certaintyDisplay;
    }
    
    public String getTypeDisplay() {
        return typeDisplay;
    }
    
    public String getFeeDisplay() {
        return feeDisplay;
    }
    
    public String getSource() {
        return source;
    }
    
    @Override
    public String toString() {
        // Lists every field for logging; the date appears through its wrapper's own toString
        // rather than as a Date.
        return "TransferMVO [transferId=" + transferId + ", date=" + date + ", playerId="
                + playerId + ", playerFirstName=" + playerFirstName + ", playerLastName="
                + playerLastName + ", playerDisplayName=" + playerDisplayName
                + ", playerPositionAbbr=" + playerPositionAbbr + ", playerPosition="
                + playerPosition + ", fromTeamId=" + fromTeamId + ", fromTeamName=" + fromTeamName
                + ", fromLeagueId=" + fromLeagueId + ", toTeamId=" + toTeamId + ", toTeamName="
                + toTeamName + ", toLeagueId=" + toLeagueId + ", seasonPeriod=" + seasonPeriod
                + ", sentiment=" + sentiment + ", certainty=" + certainty + ", certaintyDisplay="
                + certaintyDisplay + ", typeDisplay=" + typeDisplay + ", feeDisplay="
                + feeDisplay + ", source=" + source + "]";
    }
    
    
}
