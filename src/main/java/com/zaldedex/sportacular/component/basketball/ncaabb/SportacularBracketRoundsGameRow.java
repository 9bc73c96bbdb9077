/*
 * Game row in the bracket rounds view that opens the game detail tabs for a clicked game, using
 * the injected app and sport config.
 */
package com.zaldedex.sportacular.component.basketball.ncaabb;

import com.google.inject.Inject;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.android.ui.bracket.BracketRoundsGameRow;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class SportacularBracketRoundsGameRow extends BracketRoundsGameRow{

    @Inject private Sportacular app;
    @Inject private SportConfigFactory sportConfigFactory;
    
    /**
     * The region, the round and game indices and the row-changed callback all go unchanged to the
     * parent.
     */
    public SportacularBracketRoundsGameRow(UIActivity activity, BracketRegion region, int roundIndex, int gameIndex, Runnable onRowChangedRunnable) {
        super(activity, region, roundIndex, gameIndex, onRowChangedRunnable);
    }

    @Override
    protected void onBracketGameClick(GameMVO game) {
        // The intent is keyed by the game's sport and its csnid; getCsnid() is unboxed with
        // longValue(), so it must be non-null here.
        app.startActivity(getActivity(), new DefaultGameTabActivity.DefaultGameTabIntent(game.getSport(), game.getCsnid().longValue(), sportConfigFactory));
    }
}
