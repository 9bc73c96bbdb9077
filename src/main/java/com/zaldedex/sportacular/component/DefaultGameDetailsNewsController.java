/*
 * Shows the game's preview or recap article as a clickable module. The constructor picks the title
 * from the game state and inflates a blank layout. render(GameDetails) fills the title and summary
 * from the article that GameDetails chooses, and attaches a click that opens the full article.
 * When there is no article, or rendering throws, the module hides itself.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.news.NewsArticleActivity;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.YahooGameArticle;

/**
 * Displays the news article view for a game (preview or recap)
 * 
 */
public class DefaultGameDetailsNewsController extends ModuleComponent {

    @Inject private SportConfigFactory sportConfigFactory;
    @Inject
    private Sportacular app;
    /**
     * Supplies the sport for the article intent; that sport is taken from the activity's intent,
     * not from the game.
     */
    private final SportacularActivity sActivity;
    private ViewGroup layout;

    public DefaultGameDetailsNewsController(SportacularActivity context, Game game) {
        super(context, null);
        Formatter fmt = sportConfigFactory.getConfig(game.getSport()).getCompFactory().getFormatter();
    	String gameMatchName = fmt.getEventTerm();
    	// The title is fixed here from the state at construction. For example, event term "Game"
    	// gives "Game Preview" before the start and "Game Recap" otherwise, and render does not
    	// change it.
    	if(game.isPreGame()){
    		setTitle(gameMatchName + " Preview");
    	}else{
    		setTitle(gameMatchName + " Recap");
    	}
    	
        this.sActivity = context;
        init();
    }

    private void init() {
        try {
            layout = (ViewGroup) getBActivity().getActivity().getLayoutInflater().inflate(R.layout.default_game_details_news, null);
            // blank out
            ViewTK.setText("", layout, R.id.game_details_news_content, R.id.game_details_news_title);
        } catch (Exception e) {
            log().error(e);
        }
    }

    public void render(GameDetails gameDetails) {
        final YahooGameArticle article;
        try {
            article = gameDetails.getGameArticleBaseOnGameState();
            if (article != null) {
                ViewTK.setText(layout, R.id.game_details_news_title, article.getArticleTitle());
                ViewTK.setText(layout, R.id.game_details_news_content, article.getArticleSummary());

                // open the full article on click
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            app.startActivity(getActivity(), new NewsArticleActivity.NewsArticleIntent(sActivity.getSIntent().getSport(), article));
                        } catch (Exception e) {
                            log().error(e);
                            // A failed launch is logged and also reported to the user with a short
                            // toast.
                            Toast.makeText(getActivity(), "Unable to load article.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                hide(); // hide (this is news module)
            }
        } catch (Exception e) {
            log().error(e);
            hide(); // hide (this is news module)
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
