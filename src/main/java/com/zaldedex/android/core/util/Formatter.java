/*
 * Turns a TeamRecord into display strings: win-loss totals, rank, ordinal place with division, and
 * a combined record that toRecord builds from those helpers according to the sport's config. Each
 * method returns the caller's emptyStr when the record is null or formatting throws, and the
 * exception is logged. toRecord passes "" or null as the fallback to its helpers, so that it can
 * tell a missing part from a real value.
 */
package com.zaldedex.android.core.util;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CoreSportConfig;
import com.zaldedex.android.core.data.entity.TeamRecord;

public class Formatter extends BaseObject {
	
	
    public String toWinsLosses(TeamRecord teamRecord, String emptyStr) {
        String out = emptyStr;
        if (teamRecord != null) {
            try {
            	// For example, 10 wins and 3 losses give "10 - 3".
            	out = teamRecord.getWins() + " - " + teamRecord.getLosses(); 
            } catch (Exception e) {
                log().error(e);
            }
        }
        return out;        
    }

    public String toWinsLossesTies(TeamRecord teamRecord, String emptyStr) {
        String out = emptyStr;
        if (teamRecord != null) {
            try {
            	out = teamRecord.getWins() + " - " + teamRecord.getLosses() + " - " + teamRecord.getTies();
            } catch (Exception e) {
            	log().error(e);            
            }
        }
        return out;
    }

    public String toRank(TeamRecord teamRecord, String emptyStr) {
        String out = emptyStr;
        if (teamRecord != null) {
            try {
                // A rank of 0 gives "" rather than emptyStr, so toRecord's length check leaves out
                // an unranked team.
                if (teamRecord.getRank() == 0) {
                    out = "";
                } else {
                    out = String.valueOf(teamRecord.getRank());
                }
            } catch (Exception e) {
                log().error(e);
            }
        }
        return out;
    }

    public String toPlace(TeamRecord teamRecord, String emptyStr) {
        String out = emptyStr;
        try {
            if (teamRecord != null) {
            	int intPlace;
            	String place = "";
                // A trailing "T" marks a tie. "3T" gets the prefix "T ", "3" is parsed and becomes
                // "3rd", and the division is then appended. A place that isn't numeric throws, so
                // out keeps emptyStr.
                if (teamRecord.getPlace().endsWith("T")) {
                	place = "T ";
                    intPlace = Integer.valueOf(teamRecord.getPlace().substring(0, teamRecord.getPlace().length() - 1));
                } else {
                    intPlace = Integer.valueOf(teamRecord.getPlace());
                }
                
                place = place + toNth(intPlace);                
                place = place + " " + teamRecord.getDivision();
                
                out  = place;
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    public String toRecord(TeamRecord teamRecord, String emptyStr) {
        String out = emptyStr;
        try {
            if (teamRecord != null) {
            	// A null team or config throws here and is caught, and then emptyStr is returned.
            	CoreSportConfig config = CoreSportUtl.config(teamRecord.getTeam().getSportId());
            	
                StringBuilder sb = new StringBuilder();

                if (config.has3FieldRecord()) {
                    sb.append(toWinsLossesTies(teamRecord, ""));
                } else {
                	sb.append(toWinsLosses(teamRecord, ""));
                }   
                
                if (config.isNCAA()) {
                	// With null as the fallback, a failed rank adds nothing, and a rank of 0 also
                	// adds nothing because it comes back as "".
                	String rank = toRank(teamRecord, null);
                	if (rank != null && rank.length() > 0) {
                		sb.append(" (").append(rank).append(")");
                	}
                } else {
                	// With null as the fallback, a failed place adds no parenthetical. A good
                	// record gives, for example, "10 - 3 (2nd X)", where X is the division.
                	String place = toPlace(teamRecord, null);
                	if (place != null) {
                		sb.append(" (").append(place).append(")");                		
                	}
                }
                
                
                out = sb.toString();
            }
        } catch (Exception e) {
            log().error(e);
        }
        return out;
    }

    public String toNth(int number) {
        String out = null;
        // 11, 12 and 13 take "th" like any other teen
        int tensPlace = number % 100;
        // The values 11 to 13 are routed to case 0 and get "th". So 112 has 12 in its last two
        // digits and gives "112th", while 121 has 21 and gives "121st". Negative numbers give a
        // negative remainder and fall to "th".
        switch (tensPlace >= 11 && tensPlace <= 13 ? 0 : number % 10) {
            case 1:
                out = new StringBuilder(String.valueOf(number)).append("st").toString();
                break;

            case 2:
                out = new StringBuilder(String.valueOf(number)).append("nd").toString();
                break;

            case 3:
                out = new StringBuilder(String.valueOf(number)).append("rd").toString();
                break;

            default:
                out = new StringBuilder(String.valueOf(number)).append("th").toString();
                break;
        }
        return out;
    }
    
    public String minsec(long secondsLeft) {
        // The seconds are split into minutes and zero-padded seconds, so 125 gives "2:05".
        return String.format("%d:%02d", secondsLeft / 60, secondsLeft % 60);
    }
    
    public String toNth(String pn) {
        String out = "";
        try {
            // Text that isn't numeric, and also null, throws NumberFormatException, so "" is
            // returned instead of null.
            int n = Integer.valueOf(pn).intValue();
            out = toNth(n);
        } catch (NumberFormatException e) {
            // leave out empty
        }
        return out;
    }
}
