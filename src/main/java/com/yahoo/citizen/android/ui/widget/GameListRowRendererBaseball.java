/*
 * Specialises the default game row for baseball. Games in progress get a separate layout type that
 * shows the diamond, the inning and the ball-strike-out count. getLayoutType and getItemViewType
 * both go through isShowingDiamond, so the inflated layout and the view type reported to the list
 * agree. setOther fills the diamond-only views after the base rows are set. setGameInfo skips the
 * base class's info fields entirely for in-game rows.
 */
package com.yahoo.citizen.android.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.Colors;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.widget.GameViewPicker.ViewType;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMlbMVO;

/**
 * GameListRowRendererBaseball with its MLB-specific code
 */
public class GameListRowRendererBaseball extends GameListRowRendererDefault {

    public GameListRowRendererBaseball(final LayoutInflater layoutInflater, final ImgHelper imgHelper) {
        super(layoutInflater, imgHelper);
    }

    @Override
    protected ViewType getLayoutType(final GameMVO game) {
        // An in-game row uses the MLB_IN_GAME layout; any other state falls back to the default
        // pre-game or default choice.
        return isShowingDiamond(game) ? ViewType.MLB_IN_GAME : super.getLayoutType(game);
    }

    @Override
    protected void setOther(final GameMVO gameIn, final View v) {
        super.setOther(gameIn, v);
        // The formatter comes from the view's context here, while the base renderer builds its
        // formatter from the application.
        Formatter fmt = getSportFactory().getCompFactory(gameIn.getSport()).getFormatter(v.getContext());
        // The cast requires every game given to this renderer to be a GameMlbMVO; any other type
        // throws, and renderGameView turns that into a failure row.
        GameMlbMVO game = (GameMlbMVO)gameIn;

        // These views are looked up only in the in-game branch. That branch is reached only when
        // getLayoutType picked MLB_IN_GAME, and renderGameView guarantees the view carries that
        // layout tag.
        if (isShowingDiamond(game)) {
            BaseballFieldImageView baseballField = (BaseballFieldImageView)v.findViewById(R.id.baseballField);
            baseballField.setRunners(game.getRunners());
            baseballField.setVisibility(View.VISIBLE);

            TextView inning = (TextView)v.findViewById(R.id.scoresInning);
            // The inning text replaces the period text, which the overridden setGameInfo never
            // writes for in-game rows.
            inning.setText(fmt.getPeriodName(game));

            setBallsStrikesOuts(game, v);
        }
    }

    /**
     * We don't show time remaining for an in-game MLB game.
     */
    @Override
    protected void setGameInfo(final GameMVO game, final View v, final Formatter fmt, final boolean showDate)
        throws Exception {
        // For in-game rows nothing is written to the date, line, record or video fields. The
        // diamond layout shows inning and count instead.
        if (!game.isInGame()) {
            super.setGameInfo(game, v, fmt, showDate);
        }
    }

    /**
     * Set Balls-strikes-outs count for a game.
     */
    private void setBallsStrikesOuts(final GameMlbMVO game, final View v) {
        TextView balls = (TextView)v.findViewById(R.id.scoresBalls);
        TextView strikes = (TextView)v.findViewById(R.id.scoresStrikes);
        TextView outs = (TextView)v.findViewById(R.id.scoresOuts);
        // Colours are reset to white before every fill because rows are recycled; a view left dark
        // gray by an inactive period would otherwise keep that colour.
        balls.setTextColor(Colors.WHITE);
        strikes.setTextColor(Colors.WHITE);
        outs.setTextColor(Colors.WHITE);

        // While the period is inactive (for example between half-innings), all three counts show a
        // dash in dark gray instead of numbers.
        if (game.getPeriodActive()) {
            balls.setText(Formatter.getStringFromIntegerDefaultDash(game.getBalls()));
            strikes.setText(Formatter.getStringFromIntegerDefaultDash(game.getStrikes()));
            outs.setText(Formatter.getStringFromIntegerDefaultDash(game.getOuts()));
        }
        else {
            balls.setText("-");
            strikes.setText("-");
            outs.setText("-");
            balls.setTextColor(Colors.DARK_GRAY);
            strikes.setTextColor(Colors.DARK_GRAY);
            outs.setTextColor(Colors.DARK_GRAY);
        }
    }

    /**
     * The diamond is shown only while the game is in progress.
     */
    protected boolean isShowingDiamond(final GameMVO game) {
        // Subclasses overriding this change both the layout choice and the reported item view
        // type, because both call it.
        return game.isInGame();
    }

    @Override
    public int getItemViewType(GameMVO game) {
        // Keeps the list's view-type code in step with getLayoutType: in-game rows report
        // MLB_IN_GAME, and all other rows report DEFAULT.
        return isShowingDiamond(game) ? ViewType.MLB_IN_GAME.getCode() : ViewType.DEFAULT.getCode();
    }
}
