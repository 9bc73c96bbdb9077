package com.zaldedex.android.core.data.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game read from the data service's JSON takes its status from its period. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void emptyPeriodIsPregame() throws Exception {
        Game game = new Game();
        game.fromJSON(new JSONObject("{\"GameID\": 7, \"Period\": \"\"}"));
        assertEquals("NA", game.getPeriod());
        assertEquals(GameStatus.PREGAME, game.getStatus());
    }
}
