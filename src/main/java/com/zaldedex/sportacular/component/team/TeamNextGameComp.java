/*
 * Shows a team's next game: the matchup title, date and start time. The view stays hidden until
 * render runs with a game set.
 */
package com.zaldedex.sportacular.component.team;

import android.view.View;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;

public class TeamNextGameComp extends TeamGameComp {
    private View layout = null;
    private boolean rendered = false;

    @Inject
    private SportConfigFactory sportConfigFactory;

    public TeamNextGameComp(CoreActivity activity) {
        super(activity);
        layout = getLayoutInflater().inflate(R.layout.teampage_nextgame, null);
        hide();
    }

    @Override
    public View render() throws Exception {
        if (getGame() != null) {
            // The start time uses this formatter, looked up again through this class's own
            // injected factory, while the title uses the base-class formatter that setGame
            // resolved.
            Formatter fmt = sportConfigFactory.getConfig(getGame().getSport()).getCompFactory().getFormatter();
            ViewTK.setText(getFormatter().getTeamMatchupTitleLong(getGame()), layout, R.id.otherTeam);
            ViewTK.setText(DateUtil.toString_EEEMdd(getGame().getStartTime()), layout, R.id.gameDate);
            // The activity is passed in, so start-time formatting can use its context.
            ViewTK.setText(fmt.getGameStartTimeOnly(getGame(), getActivity()), layout, R.id.gameTime);
            rendered = true;
        }
        show();
        return this.getView();
    }

    @Override
    public View getView() {
        return layout;
    }

    /**
     * Like the other game components, it is shown only after a successful render.
     */
    @Override
    public void show() {
        if (rendered)
            super.show();
    }
}
