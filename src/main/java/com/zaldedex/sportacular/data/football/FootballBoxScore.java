/*
 * Holds one football game's box score: both team names, both final scores, and for each side six
 * lists of per-player stat rows (passing, rushing, receiving, kicking, punting, defense), read
 * from and written back to JSON. fromJSON fills every field, handing the inherited buildCollection
 * a factory that yields new, empty stat objects of the right type. toJSON writes the same fields
 * back under the same top-level keys through the inherited buildJSONArray. getPlayerStats bundles
 * one side's six lists into a FootballGameStats that refers to the very same list objects.
 * fromJSON has to run first, or the lists are still null.
 */
package com.zaldedex.sportacular.data.football;

import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.GameStats;
import com.zaldedex.sportacular.data.HasPlayerStats;
import com.zaldedex.sportacular.data.JSONSerializableWithCollections;

import java.util.ArrayList;

import org.json.JSONObject;

public class FootballBoxScore extends JSONSerializableWithCollections implements HasPlayerStats<FootballBoxScore.FootballGameStats> {

    /**
     * Team names default to "" and scores to 0 when their keys are absent from the parsed JSON.
     */
    private String awayTeam;
    private String homeTeam;
    private int awayScore;
    private int homeScore;
    /**
     * The twelve lists stay null until fromJSON assigns them, so every list getter and
     * getPlayerStats return nulls on an object that was never parsed.
     */
    private ArrayList<FootballPassingStat> awayPassingStats;
    private ArrayList<FootballRushingStat> awayRushingStats;
    private ArrayList<FootballReceivingStat> awayReceivingStats;
    private ArrayList<FootballKickingStat> awayKickingStats;
    private ArrayList<FootballPuntingStat> awayPuntingStats;
    private ArrayList<FootballDefenseStat> awayDefenseStats;
    private ArrayList<FootballPassingStat> homePassingStats;
    private ArrayList<FootballRushingStat> homeRushingStats;
    private ArrayList<FootballReceivingStat> homeReceivingStats;
    private ArrayList<FootballKickingStat> homeKickingStats;
    private ArrayList<FootballPuntingStat> homePuntingStats;
    private ArrayList<FootballDefenseStat> homeDefenseStats;

    /**
     * Builds a new object on every call, writing scalars first and then one array per list; the
     * key and item-name pairs must match those read in fromJSON or a round trip loses data.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        JSUtl.putString(object, "AwayTeam", this.awayTeam);
        JSUtl.putString(object, "HomeTeam", this.homeTeam);
        JSUtl.putInt(object, "AwayScore", this.awayScore);
        JSUtl.putInt(object, "HomeScore", this.homeScore);
        buildJSONArray(object, this.awayPassingStats, "AwayPassingStats", "FootballPassingStats");
        buildJSONArray(object, this.awayRushingStats, "AwayRushingStats", "FootballRushingStats");
        buildJSONArray(object, this.awayReceivingStats, "AwayReceivingStats", "FootballReceivingStats");
        buildJSONArray(object, this.awayKickingStats, "AwayKickingStats", "FootballKickingStats");
        buildJSONArray(object, this.awayPuntingStats, "AwayPuntingStats", "FootballPuntingStats");
        // Defense lists are stored under "AwayDefensiveStats"/"HomeDefensiveStats" with item name
        // "FootballDefensiveStats", not a "Defense" spelling, and fromJSON reads the same strings.
        buildJSONArray(object, this.awayDefenseStats, "AwayDefensiveStats", "FootballDefensiveStats");
        buildJSONArray(object, this.homePassingStats, "HomePassingStats", "FootballPassingStats");
        buildJSONArray(object, this.homeRushingStats, "HomeRushingStats", "FootballRushingStats");
        buildJSONArray(object, this.homeReceivingStats, "HomeReceivingStats", "FootballReceivingStats");
        buildJSONArray(object, this.homeKickingStats, "HomeKickingStats", "FootballKickingStats");
        buildJSONArray(object, this.homePuntingStats, "HomePuntingStats", "FootballPuntingStats");
        buildJSONArray(object, this.homeDefenseStats, "HomeDefensiveStats", "FootballDefensiveStats");
        return object;
    }

    /**
     * Returns true once all twelve lists are built, or false if any step throws; fields assigned
     * before the failure keep their new values, so a failed parse can leave this object half
     * updated.
     */
    public boolean fromJSON(JSONObject json) {
        try {
            this.awayTeam = JSUtl.getString(json, "AwayTeam", "");
            this.homeTeam = JSUtl.getString(json, "HomeTeam", "");
            // A missing score key yields 0, which the getters cannot tell apart from a real score
            // of zero.
            this.awayScore = JSUtl.getInt(json, "AwayScore", 0);
            this.homeScore = JSUtl.getInt(json, "HomeScore", 0);
            // Each list is freshly allocated before buildCollection fills it, so parsing the same
            // object twice replaces earlier rows instead of appending to them.
            this.awayPassingStats = new ArrayList<>();
            // The anonymous builder is the factory buildCollection uses for each new element;
            // swapping it for another stat class would put rows of the wrong type into this list.
            buildCollection(this.awayPassingStats, json, "AwayPassingStats", "FootballPassingStats", new CollectionItemBuilder<FootballPassingStat>() {
                public FootballPassingStat buildItem() {
                    return new FootballPassingStat();
                }
            });
            this.homePassingStats = new ArrayList<>();
            buildCollection(this.homePassingStats, json, "HomePassingStats", "FootballPassingStats", new CollectionItemBuilder<FootballPassingStat>() {
                public FootballPassingStat buildItem() {
                    return new FootballPassingStat();
                }
            });
            this.awayRushingStats = new ArrayList<>();
            buildCollection(this.awayRushingStats, json, "AwayRushingStats", "FootballRushingStats", new CollectionItemBuilder<FootballRushingStat>() {
                public FootballRushingStat buildItem() {
                    return new FootballRushingStat();
                }
            });
            this.homeRushingStats = new ArrayList<>();
            buildCollection(this.homeRushingStats, json, "HomeRushingStats", "FootballRushingStats", new CollectionItemBuilder<FootballRushingStat>() {
                public FootballRushingStat buildItem() {
                    return new FootballRushingStat();
                }
            });
            this.awayReceivingStats = new ArrayList<>();
            buildCollection(this.awayReceivingStats, json, "AwayReceivingStats", "FootballReceivingStats", new CollectionItemBuilder<FootballReceivingStat>() {
                public FootballReceivingStat buildItem() {
                    return new FootballReceivingStat();
                }
            });
            this.homeReceivingStats = new ArrayList<>();
            buildCollection(this.homeReceivingStats, json, "HomeReceivingStats", "FootballReceivingStats", new CollectionItemBuilder<FootballReceivingStat>() {
                public FootballReceivingStat buildItem() {
                    return new FootballReceivingStat();
                }
            });
            this.awayKickingStats = new ArrayList<>();
            buildCollection(this.awayKickingStats, json, "AwayKickingStats", "FootballKickingStats", new CollectionItemBuilder<FootballKickingStat>() {
                public FootballKickingStat buildItem() {
                    return new FootballKickingStat();
                }
            });
            this.homeKickingStats = new ArrayList<>();
            buildCollection(this.homeKickingStats, json, "HomeKickingStats", "FootballKickingStats", new CollectionItemBuilder<FootballKickingStat>() {
                public FootballKickingStat buildItem() {
                    return new FootballKickingStat();
                }
            });
            this.awayPuntingStats = new ArrayList<>();
            buildCollection(this.awayPuntingStats, json, "AwayPuntingStats", "FootballPuntingStats", new CollectionItemBuilder<FootballPuntingStat>() {
                public FootballPuntingStat buildItem() {
                    return new FootballPuntingStat();
                }
            });
            this.homePuntingStats = new ArrayList<>();
            buildCollection(this.homePuntingStats, json, "HomePuntingStats", "FootballPuntingStats", new CollectionItemBuilder<FootballPuntingStat>() {
                public FootballPuntingStat buildItem() {
                    return new FootballPuntingStat();
                }
            });
            this.awayDefenseStats = new ArrayList<>();
            // Reads the defensive arrays with the same "Defensive" key spelling that toJSON
            // writes.
            buildCollection(this.awayDefenseStats, json, "AwayDefensiveStats", "FootballDefensiveStats", new CollectionItemBuilder<FootballDefenseStat>() {
                public FootballDefenseStat buildItem() {
                    return new FootballDefenseStat();
                }
            });
            this.homeDefenseStats = new ArrayList<>();
            buildCollection(this.homeDefenseStats, json, "HomeDefensiveStats", "FootballDefensiveStats", new CollectionItemBuilder<FootballDefenseStat>() {
                public FootballDefenseStat buildItem() {
                    return new FootballDefenseStat();
                }
            });
            return true;
        } catch (Exception e) {
            log().error( e, "Unable to create NHLBoxScore");
            return false;
        }
    }

    public String getAwayTeam() {
        return this.awayTeam;
    }

    public String getHomeTeam() {
        return this.homeTeam;
    }

    public int getAwayScore() {
        return this.awayScore;
    }

    public int getHomeScore() {
        return this.homeScore;
    }

    /**
     * Getters hand out the live lists, not copies, so changes made by a caller show up in later
     * toJSON output and in any FootballGameStats built from this object.
     */
    public ArrayList<FootballPassingStat> getAwayPassingStats() {
        return this.awayPassingStats;
    }

    public ArrayList<FootballRushingStat> getAwayRushingStats() {
        return this.awayRushingStats;
    }

    public ArrayList<FootballReceivingStat> getAwayReceivingStats() {
        return this.awayReceivingStats;
    }

    public ArrayList<FootballKickingStat> getAwayKickingStats() {
        return this.awayKickingStats;
    }

    public ArrayList<FootballPuntingStat> getAwayPuntingStats() {
        return this.awayPuntingStats;
    }

    public ArrayList<FootballDefenseStat> getAwayDefenseStats() {
        return this.awayDefenseStats;
    }

    public ArrayList<FootballPassingStat> getHomePassingStats() {
        return this.homePassingStats;
    }

    public ArrayList<FootballRushingStat> getHomeRushingStats() {
        return this.homeRushingStats;
    }

    public ArrayList<FootballReceivingStat> getHomeReceivingStats() {
        return this.homeReceivingStats;
    }

    public ArrayList<FootballKickingStat> getHomeKickingStats() {
        return this.homeKickingStats;
    }

    public ArrayList<FootballPuntingStat> getHomePuntingStats() {
        return this.homePuntingStats;
    }

    public ArrayList<FootballDefenseStat> getHomeDefenseStats() {
        return this.homeDefenseStats;
    }

    /**
     * Any value other than AwayHome.AWAY, including null, selects the home lists; each call builds
     * a new wrapper, but it shares the lists rather than copying them.
     */
    public FootballGameStats getPlayerStats(AwayHome which) {
        return which == AwayHome.AWAY ? new FootballGameStats(this.awayPassingStats, this.awayRushingStats, this.awayReceivingStats, this.awayKickingStats, this.awayPuntingStats, this.awayDefenseStats) : new FootballGameStats(this.homePassingStats, this.homeRushingStats, this.homeReceivingStats, this.homeKickingStats, this.homePuntingStats, this.homeDefenseStats);
    }

    /**
     * An inner (non-static) class, so each instance keeps a reference to the FootballBoxScore that
     * created it.
     */
    public class FootballGameStats implements GameStats {
        private final ArrayList<FootballDefenseStat> defenseStats;
        private final ArrayList<FootballKickingStat> kickingStats;
        private final ArrayList<FootballPassingStat> passingStats;
        private final ArrayList<FootballPuntingStat> puntingStats;
        private final ArrayList<FootballReceivingStat> receivingStats;
        private final ArrayList<FootballRushingStat> rushingStats;

        /**
         * Stores the six references exactly as given, with no copy or null check; the argument
         * order (passing, rushing, receiving, kicking, punting, defense) differs from the field
         * declaration order.
         */
        public FootballGameStats(ArrayList<FootballPassingStat> passingStats, ArrayList<FootballRushingStat> rushingStats, ArrayList<FootballReceivingStat> receivingStats, ArrayList<FootballKickingStat> kickingStats, ArrayList<FootballPuntingStat> puntingStats, ArrayList<FootballDefenseStat> defenseStats) {
            this.passingStats = passingStats;
            this.rushingStats = rushingStats;
            this.receivingStats = receivingStats;
            this.kickingStats = kickingStats;
            this.puntingStats = puntingStats;
            this.defenseStats = defenseStats;
        }

        public ArrayList<FootballPassingStat> getPassingStats() {
            return this.passingStats;
        }

        public ArrayList<FootballRushingStat> getRushingStats() {
            return this.rushingStats;
        }

        public ArrayList<FootballReceivingStat> getReceivingStats() {
            return this.receivingStats;
        }

        public ArrayList<FootballKickingStat> getKickingStats() {
            return this.kickingStats;
        }

        public ArrayList<FootballPuntingStat> getPuntingStats() {
            return this.puntingStats;
        }

        public ArrayList<FootballDefenseStat> getDefenseStats() {
            return this.defenseStats;
        }

        /**
         * True only when all six lists are empty; one passing row alone makes it false, and a null
         * list (an unparsed box score) makes this throw NullPointerException.
         */
        public boolean isEmpty() {
            return this.passingStats.isEmpty() && this.rushingStats.isEmpty() && this.receivingStats.isEmpty() && this.kickingStats.isEmpty() && this.puntingStats.isEmpty() && this.defenseStats.isEmpty();
        }
    }
}
