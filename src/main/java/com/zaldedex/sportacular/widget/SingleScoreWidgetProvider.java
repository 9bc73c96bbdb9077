/*
 * Refreshes every single-score home screen widget from cached game data while holding a partial
 * wake lock. onUpdate first checks that the cached games match the current mrest API version and
 * stops if they do not. For each small widget id it asks scoresWidgetManager for that widget's
 * ImmediateGames and passes them to updateGameView. updateGameView picks the current, next or
 * previous game by status, fills a RemoteViews with scores, sport image, period, date and teams,
 * and attaches a click-through intent before pushing the view.
 */
package com.zaldedex.sportacular.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.ImmediateGames;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class SingleScoreWidgetProvider extends ScoreWidgetProvider
{
    /**
     * Used by updateGameView for resources, the package name and the click intent; inside onUpdate
     * the Context parameter shadows this field.
     */
    private final Lazy<Application> context = Lazy.attain(FuelInjector.getApp(), Application.class);

    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the widgets are rebuilt; the lock is
        // tagged with the class's simple name.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
        try
        {
            // Acquired inside the try so that the finally block handles release on every exit
            // path.
            wakeLock.acquire();
            
            // skip the update when the cached games were stored under an older mrest API version
            if (scoresWidgetManager.get().isCachedGamesCurrentMrestApiVersion() == false)
            {
                SLog.w("widget singleScore skipping showing games because cached games were out of date");
                // Returning here still runs the finally block, so the wake lock is released.
                return;
            }
            
            // iterate over all SINGLE SCORE WIDGETS
            final int [] singleScoreIds = scoresWidgetManager.get().getAllSmallWidgetIds();
            // Iterates the ids held by the manager, not the appWidgetIds argument, so every small
            // widget is refreshed on any update.
            for (final int widgetId : singleScoreIds)
            {
                // Each widget has its own try, so a failure is logged and the loop goes on to the
                // next id.
                try
                {
                    // grab the games to show for this widget instance
                    final ImmediateGames gdata = scoresWidgetManager.get().getGamesForSmallWidget(widgetId);
                    
                    // update the view
                    updateGameView(appWidgetManager, widgetId, gdata);
                }
                catch(Exception ex)
                {
                    SLog.w(ex, "failed to update wiget of id: %s", widgetId);
                }
            }
        }
        catch(Exception ex)
        {
            SLog.e(ex);
        }
        finally
        {
            // The isHeld check skips release when acquire never succeeded, since releasing a lock
            // that is not held throws.
            if(wakeLock != null && wakeLock.isHeld())
            {
                wakeLock.release();
            }
        }
	}
	
	private void updateGameView(final AppWidgetManager appWidgetManager, final int widgetId, final ImmediateGames gdata)
	{
        final Resources res = context.get().getResources();
	    RemoteViews v = null;
        GameMVO g = null;
        Formatter gfr = null;        
        
        // The status selects which game fills the view; a null gdata throws here and is caught by
        // the per-widget handler in onUpdate.
        switch (gdata.getGameInfoStatus())
        {
            case CURRENT:
            {
                v = new RemoteViews(context.get().getPackageName(), R.layout.single_score_widget);
                g = gdata.getCurrentGame();
                gfr = getFormatter(g.getSport());
                
                SLog.v("Widget %d has a current game: %s", widgetId, gfr.getTeamMatchupTitle(g));
                setScores(v, g, gfr);
                setSportImg(v, g);
                boolean hasTimeRemaining = (g.getTimeRemaining() != null && g.getTimeRemaining().floatValue() > 0); 
                // The clock shows only for timed sports with positive time remaining; with 0 or
                // null remaining the date slot is set to an empty string, and the null check
                // short-circuits before floatValue.
                boolean displayClock = (g.getSport().hasTime() && hasTimeRemaining);
                v.setTextViewText(R.id.widgetPeriod, gfr.getPeriodName(g));
                v.setTextViewText(R.id.widgetDate, displayClock ? gfr.getTimeRemaining(g) : "");
                break;
            }
            // GAME_SOON and NEXT render the same way from the next game; only the log message
            // differs.
            case GAME_SOON:
            case NEXT:
            {
                v = new RemoteViews(context.get().getPackageName(), R.layout.single_score_widget);
                g = gdata.getNextGame();
                gfr = getFormatter(g.getSport());
                if(gdata.getGameInfoStatus() == ImmediateGames.GameInfoStatus.GAME_SOON)
                {
                    SLog.v("Widget %d has a game in next 3 days! Game was %s", widgetId, gfr.getTeamMatchupTitle(g));                    
                }
                else if(gdata.getGameInfoStatus() == ImmediateGames.GameInfoStatus.NEXT)
                {
                    SLog.v("Widget %d has info for the next game: %s", widgetId, gfr.getTeamMatchupTitle(g));                    
                }
                
                hideScores(v);
                hidePeriod(v);
                setSportImg(v, g);
                // An upcoming game has no score, so the date slot shows month and day and the
                // period slot shows the start time.
                setTextViewText(v, R.id.widgetDate, gfr.getDateMonthAndDayOnly(g.getStartTime()));
                setTextViewText(v, R.id.widgetPeriod, gfr.getGameStartTimeOnly(g));
                break;                
            }
            // PREV_AND_NEXT also renders the previous game, not the next one.
            case PREV_AND_NEXT:
            case PREVIOUS:
            {
                v = new RemoteViews(context.get().getPackageName(), R.layout.single_score_widget);
                g = gdata.getPreviousGame();
                gfr = getFormatter(g.getSport());
                if(gdata.getGameInfoStatus() == ImmediateGames.GameInfoStatus.PREV_AND_NEXT)
                {
                    SLog.v("Widget %d has previous and next! Game was %s", widgetId, gfr.getTeamMatchupTitle(gdata.getPreviousGame()));                    
                }
                else if(gdata.getGameInfoStatus() == ImmediateGames.GameInfoStatus.PREVIOUS)
                {
                    SLog.v("Widget %d has only previous game: %s", widgetId, gfr.getTeamMatchupTitle(g));                    
                }
                setScores(v, g, gfr);
                setSportImg(v, g);
                v.setTextViewText(R.id.widgetPeriod, res.getString(R.string.final_label));
                v.setTextViewText(R.id.widgetDate, gfr.getDateMonthAndDayOnly(g.getStartTime()));
                break;
            }
            default:
            {
                // something went wrong
                SLog.v("WIDGET Widget %d has unknown info!", widgetId);
                // Returning skips setTeams and updateAppWidget, so this widget keeps its previous
                // content.
                return;
            }
        }
        
        // Reached only from the three game branches, each of which has set v, g and gfr.
        setTeams(v, g, gfr, widgetId);
        
        // click through
        v.setOnClickPendingIntent(R.id.widgetParent, 
                                  ExternalCalls.buildClickThroughIntent(context.get(), widgetId, g.getSport(), g.getGameId()));
        
        appWidgetManager.updateAppWidget(widgetId, v);
   }  
}
