/*
 * Lists soccer play event types, each bound to one fixed key string, and converts between those
 * keys and the constants when Gson reads or writes JSON. Every key is distinct, so each string
 * maps to at most one constant. isGoal groups the constants that count as a goal. The nested
 * adapter has to be registered with a Gson instance for the key strings to be used instead of the
 * constant names.
 */
package com.yahoo.citizen.vdata.data.soccer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public enum SoccerEventType {
    UNKNOWN("soccer.plays.event_id.0"),
    CAUTION("soccer.plays.event_id.2"),
    CORNER_KICK("soccer.plays.event_id.5"),
    CROSS("soccer.plays.event_id.6"),
    EXPULSION("soccer.plays.event_id.7"),
    FOUL("soccer.plays.event_id.8"),
    FREE_KICK("soccer.plays.event_id.9"),
    GAME_OVER("soccer.plays.event_id.10"),
    GOAL("soccer.plays.event_id.11"),
    HALF_OVER("soccer.plays.event_id.13"),
    OFFSIDE("soccer.plays.event_id.16"),
    PEN_KICK_GOOD("soccer.plays.event_id.17"),
    PEN_KICK_BAD("soccer.plays.event_id.18"),
    SHOT("soccer.plays.event_id.19"),
    SHOT_ON_GOAL("soccer.plays.event_id.20"),
    HALF_START("soccer.plays.event_id.21"),
    SUBSTITUTION("soccer.plays.event_id.22"),
    OWN_GOAL("soccer.plays.event_id.28"),
    SHOOTOUT_GOAL("soccer.plays.event_id.30"),
    SHOOTOUT_SAVE("soccer.plays.event_id.31"),
    SHOOTOUT_MISS("soccer.plays.event_id.41"),
    GOAL_KICK("soccer.plays.event_id.46"),
    THROWIN("soccer.plays.event_id.47"),
    
    ATTEMPT_BLOCKED("soccer.plays.event_id.101"),
    ATTEMPT_SAVED("soccer.plays.event_id.102"),
    END1("soccer.plays.event_id.104"),
    END2("soccer.plays.event_id.105"),
    END3("soccer.plays.event_id.106"),
    END14("soccer.plays.event_id.107"),
    START_DELAY("soccer.plays.event_id.108"),
    FREE_KICK_LOST("soccer.plays.event_id.109"),
    FREE_KICK_WON("soccer.plays.event_id.110"),
    LINE_UP("soccer.plays.event_id.111"),
    MISS("soccer.plays.event_id.113"),
    PEN_WON("soccer.plays.event_id.114"),
    PLAYER_RETIRED("soccer.plays.event_id.115"),
    POST("soccer.plays.event_id.116"),
    POSTPONED("soccer.plays.event_id.117"),
    START("soccer.plays.event_id.118"),
    INJURY_DELAY("soccer.plays.event_id.119"),
    PEN_LOST("soccer.plays.event_id.120"),
    END4("soccer.plays.event_id.121"),
    END5("soccer.plays.event_id.122");
    
    /**
     * Through the adapter, the key string is the only wire form; constant names and ordinal
     * positions never appear in the JSON.
     */
    private final String eventTypeStr;
    
    SoccerEventType(final String eventType) {
        this.eventTypeStr = eventType;
    }
    
    public String getEventType() {
        return eventTypeStr;
    }
    
    /**
     * True for GOAL, PEN_KICK_GOOD, SHOOTOUT_GOAL and OWN_GOAL; PEN_KICK_BAD, SHOOTOUT_SAVE and
     * SHOOTOUT_MISS are not counted as goals here.
     */
    public boolean isGoal() {
        return this.equals(GOAL) || 
                this.equals(PEN_KICK_GOOD) || 
                this.equals(SHOOTOUT_GOAL) || 
                this.equals(OWN_GOAL);
    }
    
    public static class SoccerEventTypeTypeAdapter implements JsonDeserializer<SoccerEventType>, JsonSerializer<SoccerEventType> {
        /**
         * Scans every constant in declaration order and compares its key with the element's string
         * value by exact, case-sensitive equality.
         */
        public SoccerEventType deserialize(final JsonElement obj, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            for ( final SoccerEventType type : SoccerEventType.values()) {
                if (type.eventTypeStr.equals(obj.getAsString())) {
                    return type;
                }
            }
            // A key that matches no constant yields null rather than UNKNOWN, so a field typed
            // SoccerEventType can end up null, and code calling isGoal on it must test for that
            // first.
            return null;
        }

        /**
         * Writes the key string, the same text deserialize matches, so a value that was read in is
         * written back unchanged.
         */
        public JsonElement serialize(final SoccerEventType src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src.eventTypeStr);
        }
    }
}
