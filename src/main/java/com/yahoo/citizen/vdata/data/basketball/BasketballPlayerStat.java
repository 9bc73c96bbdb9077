/*
 * A basketball player's stat line, kept mostly as text, together with a set of StatDef column
 * definitions built on it. Each nested StatDef subclass pairs an abbreviation and a full label
 * from Android string resources with a Function that pulls one display string out of a
 * BasketballPlayerStat. The type parameter T lets subclasses of this stat reuse the same columns.
 * Counting columns give StatDef "0" as their last argument and made-attempt columns give "0-0",
 * which matches the shape of the text their functions produce. Percent and made-attempt getters
 * build display text from the raw fields instead of returning them as stored.
 */
package com.yahoo.citizen.vdata.data.basketball;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Function;

public class BasketballPlayerStat extends PlayerStat {
	/**
	 * games is the one plain int here; the other counts are kept as strings and passed on as text.
	 */
	private int games;
    private String points;
    private String rebounds;
    private String assists;
    private String steals;
    private String turnovers;
    private String blocks;
    /**
     * A nullable Integer, which is the only numeric playing-time value; it reaches display only
     * through getPlayTimeFormatted.
     */
    private Integer playTime;
    private String personalFouls;
    private String fieldGoalsMade;
    private String fieldGoalAttempts;
    private String freeThrowsMade;
    private String freeThrowAttempts;
    private String threePointersMade;
    private String threePointerAttempts;
    private String offRebounds;
    /**
     * totalRebounds is a separate field from rebounds, and the rebounds column reads this one.
     */
    private String totalRebounds;

    /**
     * The three percent fields hold numeric text that their getters parse with Float.valueOf. Null
     * text throws NullPointerException and non-numeric text throws NumberFormatException.
     */
    private String freeThrowPercent;
    private String fieldGoalPercent;
    private String threePointPercent;
    
    public int getGames() {
        return games;
    }

    public String getPoints() {
        return points;
    }

    public String getRebounds() {
        return rebounds;
    }

    public String getAssists() {
        return assists;
    }

    public String getSteals() {
        return steals;
    }

    public String getTurnovers() {
        return turnovers;
    }

    public String getBlocks() {
        return blocks;
    }

    public Integer getPlayTime() {
        return playTime;
    }

    /**
     * Hands the possibly null playTime straight to FunctionsV.timeRemainingString, which decides
     * how to show it.
     */
    public String getPlayTimeFormatted() {
    	return FunctionsV.timeRemainingString(getPlayTime());
    }

    public String getPersonalFouls() {
        return personalFouls;
    }

    public String getFieldGoalsMade() {
        return fieldGoalsMade;
    }
    
    public String getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public String getFreeThrowsMade() {
        return freeThrowsMade;
    }
    
    public String getFreeThrowAttempts() {
        return freeThrowAttempts;
    }

    public String getThreePointersMade() {
        return threePointersMade;
    }
    
    public String getThreePointerAttempts() {
        return threePointerAttempts;
    }

    public String getOffRebounds() {
        return offRebounds;
    }

    public String getTotalRebounds() {
        return totalRebounds;
    }

    /**
     * Parses the text as a float and keeps one decimal with the default locale, so "85.714"
     * becomes "85.7". In a locale with a decimal comma it becomes "85,7".
     */
    public String getFreeThrowPercent() {
        return String.format("%.1f", Float.valueOf(freeThrowPercent));
    }
    
    public String getFieldGoalPercent() {
        return String.format("%.1f", Float.valueOf(fieldGoalPercent));
    }
    
    public String getThreePointPercent() {
        return String.format("%.1f", Float.valueOf(threePointPercent));
    }
    
    /**
     * Joins made and attempted with a hyphen, so made "7" and attempts "15" give "7-15". A null
     * part prints as the word "null".
     */
    public String getFieldGoalsFormatted() {
    	return String.format("%s-%s", getFieldGoalsMade(), getFieldGoalAttempts());
    }
    
    public String getFreeThrowsFormatted() {
    	return String.format("%s-%s", getFreeThrowsMade(), getFreeThrowAttempts());
    }
    
    public String getThreePointsFormatted() {
    	return String.format("%s-%s", getThreePointersMade(), getThreePointerAttempts());
    }

    @Override
    public String toString() {
		return super.toString();
    }    
    
    /**
     * The minutes column shows getPlayTimeFormatted and, unlike every other column here, passes no
     * extra string to StatDef.
     */
    protected static class MinutesFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public MinutesFunction() {
            super(R.string.minutes_abbrev, R.string.minutes_played, new Function<T, String>() {
                public String apply(T in) {
                    return in.getPlayTimeFormatted();
                }
            });
        }
    }    
    
    /**
     * This counting-column pattern is repeated below for rebounds, assists, steals, turnovers,
     * blocks and fouls. The raw stat text goes through Formatter.getStringFromStringDefaultDash,
     * and "0" is the extra StatDef argument.
     */
    protected static class PointsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public PointsFunction() {
            super(R.string.points_abbrev, R.string.points, new Function<T, String>() {
                public String apply(T in) {                    
                    return Formatter.getStringFromStringDefaultDash(in.getPoints());
                }
            },"0");
        }
    }
    
    /**
     * The offensive-rebound column reads offRebounds under the off_abbrev and off_reb labels.
     */
    protected static class OffensiveReboundsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public OffensiveReboundsFunction() {
            super(R.string.off_abbrev, R.string.off_reb, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getOffRebounds());
                }
            },"0");
        }
    }
    
    /**
     * The rebounds column reads getTotalRebounds, not getRebounds, so the two rebound fields must
     * be kept consistent by whatever fills them.
     */
    protected static class TotalReboundsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public TotalReboundsFunction() {
            super(R.string.reb_abbrev, R.string.rebounds, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getTotalRebounds());
                }
            },"0");
        }
    }
    
    protected static class AssistsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public AssistsFunction() {
            super(R.string.assist_abbrev, R.string.assist, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getAssists());
                }
            },"0");
        }
    }
    
    protected static class StealsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public StealsFunction() {
            super(R.string.steal_abbrev, R.string.steals, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getSteals());
                }
            },"0");
        }
    }
    
    protected static class TurnoversFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public TurnoversFunction() {
            super(R.string.turnovers_abbrev, R.string.turnovers, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getTurnovers());
                }
            },"0");
        }
    }  
    
    protected static class BlocksFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public BlocksFunction() {
            super(R.string.blocks_abbrev, R.string.blocks, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getBlocks());
                }
            },"0");
        }
    }  
    
    /**
     * The fouls column takes its labels from the personal_fouls resources and its value from
     * personalFouls.
     */
    protected static class FoulsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public FoulsFunction() {
            super(R.string.personal_fouls_abbrev, R.string.personal_fouls, new Function<T, String>() {
                public String apply(T in) {
                    return Formatter.getStringFromStringDefaultDash(in.getPersonalFouls());
                }
            },"0");
        }
    }   
    
    /**
     * Made-attempt columns show the joined text from the formatted getters, such as "7-15", and
     * pass "0-0" as the extra StatDef argument.
     */
    protected static class FieldGoalsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public FieldGoalsFunction() {
            super(R.string.field_goals_abbrev, R.string.field_goals, new Function<T, String>() {
                public String apply(T in) {
                    return in.getFieldGoalsFormatted();
                }
            },"0-0");
        }
    }

    /**
     * The free-throws column uses the free_throws_record label and the same made-attempt joining
     * as field goals.
     */
    protected static class FreeThrowsFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public FreeThrowsFunction() {
            super(R.string.free_throws_abbrev, R.string.free_throws_record, new Function<T, String>() {
                public String apply(T in) {
                    return in.getFreeThrowsFormatted();
                }
            },"0-0");
        }
    }
    
    /**
     * The three-pointers column reads getThreePointsFormatted, which joins threePointersMade and
     * threePointerAttempts.
     */
    protected static class ThreePointersFunction<T extends BasketballPlayerStat> extends StatDef<T> {
        public ThreePointersFunction() {
            super(R.string.threes_abbrev, R.string.threes_record, new Function<T, String>() {
                public String apply(T in) {
                    return in.getThreePointsFormatted();
                }
            },"0-0");
        }
    }
}
