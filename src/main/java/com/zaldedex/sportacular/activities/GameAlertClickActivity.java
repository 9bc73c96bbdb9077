/*
 * Handles a tap on a game alert: shows the splash layout, moves values stored under legacy extra
 * keys to their current keys, and reads the game JSON from the intent. It then logs which id
 * fields the JSON carries, picks the sport and game id with fallbacks, and opens the game's tab
 * screen while finishing itself.
 */
package com.zaldedex.sportacular.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Map;

import org.json.JSONObject;

/**
 * An Activity which parses in Game alert details and tracks the click before routing to the main app.
 *
 */
public class GameAlertClickActivity extends BaseActivity {
    /**
     * Maps each legacy extra name to the key now used for the same value. It is built once, when
     * the class loads.
     */
    private static Map<String, String> keyMap;
    static {
        Maps.Builder<String, String> builder = Maps.newBuilder();
        builder.put("com.zaldedex.android.core.lang.YCSIntent.JSON", YCSIntent.JSKEY);
        keyMap = builder.build();
    }

    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate splash
        setContentView(getLayoutInflater().inflate(R.layout.splash, null));

        startMainActivity();
    }

    /**
     * Renames old extras, tracks the alert click and opens the game
     */
    private void startMainActivity() {
        // This just converts any extras to the new extras being used
        Intent oIntent = getIntent();
        // Each extra listed in keyMap has its string value moved to the new key. Extras not in the
        // map stay untouched.
        for (String key : oIntent.getExtras().keySet()) {
            String newKey = keyMap.get(key);
            if (StrUtl.isNotEmpty(newKey)) {
                SLog.w("FOUND old key '%s' renaming '%s'", key, newKey);
                String data = oIntent.getStringExtra(key);
                oIntent.removeExtra(key);
                oIntent.putExtra(newKey, data);
            }
        }

        // The game JSON is read only after the renaming, so alerts using the legacy key are found
        // too.
        JSONObject jsonGame = new SportacularIntent(oIntent).getJSONObject("YCSGameIntent.game");

        // Defaults used when the JSON lacks the fields: NFL and an empty game id.
        long sportId = Sport.Y_NFL.getSportId();
        String gameId = "";

        // Track extras
        try {
            // Logs a 1 or 0 for each candidate key. A failure here is logged and does not stop the
            // navigation.
            Map<String, Object> params = Maps.newHashMap();
            trackParamPresence(jsonGame, params, "SportID");
            trackParamPresence(jsonGame, params, "Sport");
            trackParamPresence(jsonGame, params, "CSNID");
            trackParamPresence(jsonGame, params, "GameID");
            trackParamPresence(jsonGame, params, "GameId");
            tracker.get().logEventUserAction("gameAlertClickActivity", params);

        } catch (Exception e) {
            SLog.e(e);
        }

        // The sport id may come as "SportID" or "Sport", so check both

        sportId = JSUtl.getLong(jsonGame, "SportID", sportId);
        // "Sport" is read after "SportID", so it wins when both are present. For example, SportID
        // 1 and Sport 2 give 2.
        sportId = JSUtl.getLong(jsonGame, "Sport", sportId);


        // The first non-empty value among CSNID, GameID and GameId is used. For example, with
        // CSNID absent and GameID "abc", gameId becomes "abc" and GameId is never read.
        if (!StrUtl.isNotEmpty(gameId))
            gameId = JSUtl.getString(jsonGame, "CSNID", gameId);
        if (!StrUtl.isNotEmpty(gameId))
            gameId = JSUtl.getString(jsonGame, "GameID", gameId);
        if (!StrUtl.isNotEmpty(gameId))
            gameId = JSUtl.getString(jsonGame, "GameId", gameId);

        Sport sport = Sport.getSport(sportId);

        // startActivityFinish opens the game screen and also finishes this activity.
        app.get().startActivityFinish(this, new DefaultGameTabActivity.DefaultGameTabIntent(sport, gameId, sportFactory.get()));
    }

    private void trackParamPresence(JSONObject jsonGame, Map<String, Object> params, String jsonKey) {
        String out = JSUtl.getString(jsonGame, jsonKey, null);
        // Records whether the key is present as the string "1" or "0", never the value itself.
        params.put(jsonKey, Integer.toString(out == null ? 0 : 1));
    }

    @Override
    public CSApplicationBase app() {
        return app.get();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
