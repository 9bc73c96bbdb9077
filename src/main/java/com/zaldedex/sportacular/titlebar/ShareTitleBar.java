/*
 * Title bar for a game screen with a share button. onCreate finds the game title text and the
 * share button, then calls setGame(null) so the bar starts blank with sharing disabled; setGame
 * later fills both from a Game. A click on the share button sends the stored long title and the
 * game URL as plain text through the system chooser.
 */
package com.zaldedex.sportacular.titlebar;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.vdata.data.Game;

public class ShareTitleBar extends SportacularTitleBar {
	private TextView gameText;
	private View share;
	private String title;
	private String url;

    @Inject
	private SportConfigFactory		sportConfigFactory;

    public ShareTitleBar(UIActivity act) {
        super(act, R.layout.titlebar_check_in);
    }

	@Override
	protected void onCreate() {
	    super.onCreate();

		gameText = (TextView) findViewById(R.id.gameTitle);
		share = findViewById(R.id.facebook_checkin);

		setGame(null);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("Check out the %s on Yahoo! Sportacular\n%s", title, url));
                getContext().startActivity(Intent.createChooser(shareIntent, "Share with..."));
			}
		});
	}

	/**
	 * Must run after onCreate, since it writes to the views found there. The formatter of the
	 * game's sport gives a long matchup title for the shared message and a short one for the
	 * displayed text; a null game clears both strings and disables the button.
	 */
	public void setGame(Game game) {
		if (game != null) {
	        SportConfig cfg = sportConfigFactory.getConfig(game.getSport());
	        Formatter fmt = cfg.getCompFactory().getFormatter();

			title = fmt.getTeamMatchupTitleLong(game);
			url = game.getGameUrl();

			gameText.setText(fmt.getTeamMatchupTitle(game));
			share.setEnabled(true);
		} else {
			title = "";
			url = "";

			gameText.setText("");
			share.setEnabled(false);
		}
	}

    @Override
    protected View obtainOverflowView() {
        return vtk().findViewById(R.id.overflow);
    }

    @Override
    protected ProgressBar obtainProgressBar() {
        return vtk().findProgressBarById(R.id.progress_small_title);
    }

    @Override
    protected View obtainBackAction() {
        return vtk().findViewById(R.id.backAction);
    }
}
