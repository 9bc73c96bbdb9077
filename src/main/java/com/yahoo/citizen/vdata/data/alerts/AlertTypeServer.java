/*
 * Lists the alert types the server knows. Each has a display label, a server label used on the
 * wire, and a flag saying whether GCM delivery is required. A static map, built once from all
 * constants, turns a server label back into its type. The Gson adapter writes and reads the server
 * label through that map.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public enum AlertTypeServer
{
    GameStart                   ("GameStart",       "game-status/start"),
    GameEnd                     ("GameEnd",         "game-status/end"),
    GameScoreChange             ("ScoreChange",     "game-status/scoreChange"),
    GamePeriodChange            ("EndPeriod",       "game-status/periodChange"),
    GameRedZone                 ("RedZone",         "game-status/redZone"),
    GameInningChange            ("EndInning",       "game-status/mlb/inningChange"),
    GameInningChange3           ("End3Innings",     "game-status/mlb/inningChange_3"),
    /**
     * Passes the flag explicitly; entries without a third argument default to GCM_NOT_REQUIRED.
     */
    GamePrestart3Hr             ("PreGameReminder", "game-status/prestart_3HR",     GcmRequired.GCM_REQUIRED),
    GameCloseGame               ("CloseGame",       "game-status/closeGame",        GcmRequired.GCM_REQUIRED),
    GameOvertime                ("Overtime",        "game-status/overtime"),
    GameRecap                   ("Recap",           "game-status/recap",            GcmRequired.GCM_REQUIRED),
    GameLineup                  ("Lineup",          "game-status/lineup",           GcmRequired.GCM_REQUIRED),
    BetLineMove                 ("Line Move",       "bet-status/lineMove",          GcmRequired.GCM_REQUIRED),
    BreakingNews                ("Breaking News",   "league/breaking-news",         GcmRequired.GCM_REQUIRED),
    TestAlert                   ("Test Alert",      "test-alert",                   GcmRequired.GCM_REQUIRED),
	TeamNews					("Team News",		"team/breaking-news", 			GcmRequired.GCM_REQUIRED);
    
    final private String label;
    final private String serverLabel;
    final private GcmRequired gcmRequired;

    AlertTypeServer(String label, String serverLabel, GcmRequired gcmRequired)
    {
        this.label = label;
        this.serverLabel = serverLabel;
        this.gcmRequired = gcmRequired;
    }

    AlertTypeServer(String label, String serverLabel)
    {
        this(label, serverLabel, GcmRequired.GCM_NOT_REQUIRED);
    }

    public String getLabel()
    {
        return label;
    }

    public String getServerLabel()
    {
        return serverLabel;
    }
    
    public static AlertTypeServer getAlertTypeFromServerLabel(String serverLabel)
    {
        // Keys are server labels, not display labels. So "game-status/start" gives GameStart,
        // while "GameStart" or any unknown string gives null.
        return serverLabelToType.get(serverLabel);
    }
    
    private static final Map<String, AlertTypeServer> serverLabelToType;
    static {
    	final Map<String, AlertTypeServer> tmp = Maps.newHashMap();
    	for(final AlertTypeServer alertType : values()) {
    		tmp.put(alertType.getServerLabel(), alertType);
    	}
    	serverLabelToType = Collections.unmodifiableMap(tmp);
    }
    
    /**
     * Holds eight types. It leaves out GameRedZone, GamePrestart3Hr, GameRecap, GameLineup and the
     * non-game types.
     */
    public static final Set<AlertTypeServer> GAME_ACTIVE_ALERTS = Sets.newHashSet(GameCloseGame, GameEnd, GameInningChange, GameInningChange3, GameOvertime, GamePeriodChange, GameScoreChange, GameStart);


    private enum GcmRequired { GCM_REQUIRED, GCM_NOT_REQUIRED }

    public boolean isGcmRequired()
    {
        // For example, GameStart was built with the two-argument constructor, so it returns false,
        // while GameRecap returns true.
        return GcmRequired.GCM_REQUIRED == gcmRequired;
    }

    public static class AlertTypeServerTypeAdapter implements JsonDeserializer<AlertTypeServer>, JsonSerializer<AlertTypeServer>
    {
        @Override
        public JsonElement serialize(AlertTypeServer src, Type typeOfSrc, JsonSerializationContext context)
        {
            return new JsonPrimitive(src.getServerLabel());
        }

        @Override
        public AlertTypeServer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            // Returns null rather than throwing when the JSON string is not a known server label.
            return getAlertTypeFromServerLabel(json.getAsString());
        }
    }
}
