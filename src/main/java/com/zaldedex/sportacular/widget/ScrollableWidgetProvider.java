/*
 * Shows one game at a time from a per-widget list of games and lets the user step backward and
 * forward through that list with wrap-around. onUpdate redraws every large widget at the index
 * remembered in a private SharedPreferences file. The previous/next buttons send broadcasts
 * carrying the widget id and the shown index, and onReceive routes them to updateToPrevEntry or
 * updateToNextEntry. Both paths end in renderAView, which clamps the index, fills a RemoteViews
 * according to the game's status, rewires every click target with the shown index, saves that
 * index and pushes the views to AppWidgetManager. An empty list shows the loading layout instead.
 */
package com.zaldedex.sportacular.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.util.format.FormatterMLB;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ImmediateGames;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class ScrollableWidgetProvider extends ScoreWidgetProvider {

    /**
     * onReceive matches incoming actions against these two strings, so they must stay identical to
     * the actions buildPendingIntent puts on the button intents.
     */
    private static final String WIDGET_SCORES_PREV_ENTRY_INTENT = "com.zaldedex.sportacular.widget.PREV_ENTRY";    
    private static final String WIDGET_SCORES_NEXT_ENTRY_INTENT = "com.zaldedex.sportacular.widget.NEXT_ENTRY";
    /**
     * Name of the SharedPreferences file that maps each widget id, as a decimal string, to the
     * index of the game it last showed.
     */
    private static final String LARGE_WIDGET_LAST_GAME_INDEX_PREFERENCE = "com.zaldedex.sportacular.ScrollableWidget#lastGameIndex";
    /**
     * onReceive reads the widget id with the literal "appWidgetId", which equals
     * EXTRA_APP_WIDGET_ID's value; changing one without the other breaks button handling.
     */
    private static final String EXTRA_GAME_INDEX = "gameIndex";
    private static final String EXTRA_APP_WIDGET_ID = "appWidgetId";
    
    /**
     * The injected application context supplies resources, the package name, preferences and
     * PendingIntents everywhere, rather than the Context handed to each callback.
     */
    private final Lazy<Application> context = Lazy.attain(FuelInjector.getApp(), Application.class);
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// A partial wake lock keeps the CPU running while a broadcast is handled and the widget
		// redrawn.
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
		
		try {
            wakeLock.acquire();
			// A null action throws inside the try; the catch below logs it and the finally still
			// releases the lock.
			if (intent.getAction().equals(WIDGET_SCORES_PREV_ENTRY_INTENT)) {
				updateToPrevEntry(intent.getExtras().getInt("appWidgetId"), intent.getExtras().getInt(EXTRA_GAME_INDEX));
			
			} else if (intent.getAction().equals(WIDGET_SCORES_NEXT_ENTRY_INTENT)) {
				updateToNextEntry(intent.getExtras().getInt("appWidgetId"), intent.getExtras().getInt(EXTRA_GAME_INDEX));
			
			// XXX intent action should be static, not hardcoded
			} else if ("com.zaldedex.sportacular.widget.LOADING".equals(intent.getAction())) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				showLoadingScreen(appWidgetManager, intent.getExtras().getInt("appWidgetId"));
			
			} else {
				// Any other action, including the platform's own widget broadcasts, goes to the
				// superclass's handling.
				super.onReceive(context, intent);
			}
			
		} catch (Exception e) {
		    SLog.e(e);

		} finally {
		    // isHeld is checked because acquire may not have run if the try failed before or at
		    // it.
		    if (wakeLock != null && wakeLock.isHeld()) {
		        wakeLock.release();
		    }
		}
	}


    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// When the cached games are not at the current API version, nothing is redrawn and each
		// widget keeps its last views.
		if (scoresWidgetManager.get().isCachedGamesCurrentMrestApiVersion()) {
		    // The ids passed in are not used; every large widget known to the manager is redrawn.
		    for(Integer appWidgetId : scoresWidgetManager.get().getAllLargeWidgetIds()) {
		        // A widget with no saved index starts at 0.
		        int index = getLargeWidgetLastGameIndexPreference().getInt(buildWidgetKey(appWidgetId), 0);
		        List<ImmediateGames> teamGames = scoresWidgetManager.get().getGamesForLargeWidget(appWidgetId);
                SLog.d("WIDGET large widget current index = %s, teamGames size = %s", index, teamGames.size());
		        renderAView(appWidgetManager, appWidgetId, teamGames, index, 0);
		    }
		    
		} else {
		    SLog.w("widget scrollable skipping update because cached games were out of date");
		}
	}
 
	protected void updateToPrevEntry(int appWidgetId, int currentGameIndex) {

    	List<ImmediateGames> allGames = scoresWidgetManager.get().getGamesForLargeWidget(appWidgetId);
    	// Steps back with wrap-around: with 4 games, index 0 goes to 3 and index 2 goes to 1. An
    	// empty list gives -1, but renderAView then shows the loading screen before using the
    	// index.
    	int i =  currentGameIndex == 0 ? allGames.size() - 1 : currentGameIndex - 1;
    	
    	renderAView(AppWidgetManager.getInstance(context.get()), appWidgetId, allGames, i, 0);

	}

	protected void updateToNextEntry(int appWidgetId, int currentGameIndex) {
		
    	List<ImmediateGames> allGames = scoresWidgetManager.get().getGamesForLargeWidget(appWidgetId);
    	// Steps forward with wrap-around: with 4 games, index 3 goes to 0 and index 1 goes to 2.
    	int i = currentGameIndex == allGames.size() - 1 ? 0 : currentGameIndex + 1;
    	
    	renderAView(AppWidgetManager.getInstance(context.get()), appWidgetId, allGames, i, 0);

	}

    /** lets the user know information is being pulled back */
	protected void showLoadingScreen(AppWidgetManager appWidgetManager, int appWidgetId) {
		// Tapping the loading text opens the configuration screen, so the user can fix a widget
		// that has nothing to show.
		RemoteViews widget = new RemoteViews(context.get().getPackageName(), R.layout.scrollable_widget_loading);
		widget.setOnClickPendingIntent(R.id.widget_loading_text, buildEditIntent(appWidgetId));
		appWidgetManager.updateAppWidget(appWidgetId, widget);
	}

	/**
	 * updateAttempt counts how many entries with an unknown status have been skipped during one
	 * redraw; external callers pass 0.
	 */
	private void renderAView(AppWidgetManager appWidgetManager, Integer appWidgetId, List<ImmediateGames> teamGames, int gameIndexParam, int updateAttempt) {

		if (teamGames == null || teamGames.isEmpty()) {
			showLoadingScreen(appWidgetManager, appWidgetId);
			return;
		}

		// fail gracefully
		final int gameIndex = Math.min(gameIndexParam, teamGames.size() - 1);

		Resources res = context.get().getResources();
		ImmediateGames allGames = teamGames.get(gameIndex);
		GameMVO game;
		Formatter fmt;
		RemoteViews widget = new RemoteViews(context.get().getPackageName(), R.layout.scrollable_widget);

		// The status decides which game is shown: the current game, the next game with the
		// previous result as a footer, or the previous game with the next game as a footer.
		switch (allGames.getGameInfoStatus()) {
		case CURRENT:

			game = allGames.getCurrentGame();
			fmt = getFormatter(game.getSport());
			SLog.v("Widget %d has a current game: %s", appWidgetId, fmt.getTeamMatchupTitle(game));
			setScores(widget, game, fmt);
			setSportImg(widget, game);
			
			// A started baseball game shows half-inning and inning in the two text slots; any
			// other baseball state shows the period name in the date slot.
			if (game.getSport() == Sport.MLB) {
				if (game.getGameStatus() == GameStatus.STARTED) {
					FormatterMLB fmtMlb = (FormatterMLB) fmt;
					setTextViewText(widget, R.id.widgetDate, fmtMlb.getTopMidBottomEnd(game));
					setTextViewText(widget, R.id.widgetPeriod, fmtMlb.getInning(game, true));
				}
				else {
					setTextViewText(widget, R.id.widgetDate, fmt.getPeriodName(game));
					setTextViewText(widget, R.id.widgetPeriod, "");
				}
				
			} else {
		        // Time remaining is shown only when the sport keeps time and a positive value
		        // exists; otherwise the date slot is blank.
		        boolean hasTimeRemaining = game.getTimeRemaining() != null && game.getTimeRemaining().floatValue() > 0.0F; 
				setTextViewText(widget, R.id.widgetPeriod, fmt.getPeriodName(game));
				setTextViewText(widget, R.id.widgetDate, game.getSport().hasTime() && hasTimeRemaining ? fmt.getTimeRemaining(game) : "");
	            
			}
			
			setNextDateText(widget, null);
			break;

		// An upcoming game hides the score views and shows the start date and time instead.
		case GAME_SOON:
		case NEXT:

			game = allGames.getNextGame();
			fmt = getFormatter(game.getSport());
			if (allGames.getGameInfoStatus() == ImmediateGames.GameInfoStatus.GAME_SOON) {
				SLog.v("Widget %d has a game in next 3 days! Game is %s", appWidgetId, fmt.getTeamMatchupTitle(game));
			} else if (allGames.getGameInfoStatus() == ImmediateGames.GameInfoStatus.NEXT) {
				SLog.v("Widget %d has info for the next game: %s", appWidgetId, fmt.getTeamMatchupTitle(game));
			}
			hideScores(widget);
			setSportImg(widget, game);
			setTextViewText(widget, R.id.widgetDate, fmt.getDateMonthAndDayOnly(game.getStartTime()));
			setTextViewText(widget, R.id.widgetPeriod, fmt.getGameStartTimeOnly(game));

			GameMVO prevGame = allGames.getPreviousGame();
			if (prevGame == null) {
				setNextDateText(widget, null);
			} else {
				String val = String.format("%s %s - %s %s", fmt.getTeam1Name(prevGame), fmt.getTeam1Score(prevGame), fmt.getTeam2Name(prevGame), fmt.getTeam2Score(prevGame));
				String prevDesc = res.getString(R.string.value_and_colon, res.getString(R.string.last), val);

				// A footer over 45 characters is rebuilt with team abbreviations in place of full
				// names.
				if (prevDesc.length() > 45) {
					val = String.format("%s %s - %s %s", fmt.getTeam1Abbrev(prevGame), fmt.getTeam1Score(prevGame), fmt.getTeam2Abbrev(prevGame), fmt.getTeam2Score(prevGame));
					prevDesc = res.getString(R.string.value_and_colon, res.getString(R.string.last), val);
				}
				setNextDateText(widget, prevDesc);
			}
			
			break;

		// A finished game shows its scores, a final label and its date, with the next game, if
		// any, in the footer.
		case PREV_AND_NEXT:
		case PREVIOUS:

			game = allGames.getPreviousGame();
			fmt = getFormatter(game.getSport());
			if (allGames.getGameInfoStatus() == ImmediateGames.GameInfoStatus.PREV_AND_NEXT) {
				SLog.v("Widget %d has previous and next! Game was %s", appWidgetId, fmt.getTeamMatchupTitle(allGames.getPreviousGame()));
			} else if (allGames.getGameInfoStatus() == ImmediateGames.GameInfoStatus.PREVIOUS) {
				SLog.v("Widget %d has only previous game: %s", appWidgetId, fmt.getTeamMatchupTitle(game));
			}
			setScores(widget, game, fmt);
			setSportImg(widget, game);
			setTextViewText(widget, R.id.widgetPeriod, res.getString(R.string.final_label));
			setTextViewText(widget, R.id.widgetDate, fmt.getDateMonthAndDayOnly(game.getStartTime()));

			GameMVO nextGame = allGames.getNextGame();
			if (nextGame == null) {
				setNextDateText(widget, null);
			} else {
				String val = String.format("%s %s", fmt.getStartTimeText(nextGame), fmt.getTeamMatchupTitleLong(nextGame));
				String nextDesc = res.getString(R.string.value_and_colon, res.getString(R.string.next), val);
				
				// A footer over 45 characters falls back to the shorter matchup title.
				if (nextDesc.length() > 45) {
					val = String.format("%s %s", fmt.getStartTimeText(nextGame), fmt.getTeamMatchupTitle(nextGame));
					nextDesc = res.getString(R.string.value_and_colon, res.getString(R.string.next), val);
				}				
				setNextDateText(widget, nextDesc);
			}
			
			break;

		// An unknown status skips to the next index, wrapping at the end. With 3 games, attempts
		// 0, 1 and 2 move on, and attempt 3, back at the starting entry, shows the loading screen,
		// so each entry is tried once.
		default:
			SLog.v("WIDGET Widget %d has unknown info for the current game. Looping to the next one", appWidgetId);
			if (updateAttempt < teamGames.size()) {
				renderAView(appWidgetManager, appWidgetId, teamGames, gameIndex == teamGames.size() - 1 ? 0 : gameIndex + 1, updateAttempt + 1);
				return;
			} else {
				showLoadingScreen(appWidgetManager, appWidgetId);
				return;
			}
		}

		// Shared tail for every status that renders a game: team views, click-through to the game,
		// the edit target and both navigation buttons.
		setTeams(widget, game, fmt, appWidgetId);

		PendingIntent clickThroughIntent = ExternalCalls.buildClickThroughIntent(context.get(), appWidgetId, game.getSport(),
				game.getGameId());
		widget.setOnClickPendingIntent(R.id.gameLayout, clickThroughIntent);
		
		PendingIntent editIntent = buildEditIntent(appWidgetId);
		widget.setOnClickPendingIntent(R.id.widgetEditLayout, editIntent);
		
		// The buttons carry the index just rendered, so the next tap steps relative to what is on
		// screen.
		widget.setOnClickPendingIntent(R.id.widgetNextGame, buildNextPendingIntent(appWidgetId, gameIndex));
		widget.setOnClickPendingIntent(R.id.widgetPreviousGame, buildPrevPendingIntent(appWidgetId, gameIndex));

		// commit saves the index synchronously before the views are pushed, so a later onUpdate
		// reopens the same entry.
		getLargeWidgetLastGameIndexPreference().edit().putInt(buildWidgetKey(appWidgetId), gameIndex).commit();
		
		appWidgetManager.updateAppWidget(appWidgetId, widget);
		
	}

	protected PendingIntent buildEditIntent(int appWidgetId) {
		SportacularIntent intent = new ScrollableWidgetConfigurationActivity.ScrollableWidgetConfigurationIntent(appWidgetId);
		return ExternalCalls.toPendingActivityIntent(context.get(), appWidgetId, intent);
	}
	
	protected PendingIntent buildPrevPendingIntent(int appWidgetId, int gameIndex) {
		return buildPendingIntent(appWidgetId, WIDGET_SCORES_PREV_ENTRY_INTENT, gameIndex);
	}
	
	protected PendingIntent buildNextPendingIntent(int appWidgetId, int gameIndex) {
		return buildPendingIntent(appWidgetId, WIDGET_SCORES_NEXT_ENTRY_INTENT, gameIndex);
	}
	
	private PendingIntent buildPendingIntent(int appWidgetId, String intentString, int gameIndex) {
        Intent nextIntent = new Intent(intentString);
        nextIntent.putExtra(EXTRA_APP_WIDGET_ID, appWidgetId);
        nextIntent.putExtra(EXTRA_GAME_INDEX, gameIndex);
        
        // The widget id is the request code, and the action differs between previous and next, so
        // each widget gets its own pair of PendingIntents; FLAG_UPDATE_CURRENT replaces the stored
        // index on every redraw.
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context.get(), appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        return nextPendingIntent;
	}	
	
	private String buildWidgetKey(int appWidgetId) {
	    return String.valueOf(appWidgetId);
	}
		
	private SharedPreferences getLargeWidgetLastGameIndexPreference() {
	    return context.get().getSharedPreferences(LARGE_WIDGET_LAST_GAME_INDEX_PREFERENCE, Context.MODE_PRIVATE);
	}

}
