/*
 * Builds ScoresContext values for a sport and saves the chosen one in SqlPrefs under one key. A
 * new context comes either from the sport's GameSchedule, placed at the games nearest today, or
 * from today's date through ScoresContext.newInstance. Both paths end in copyUserPrefs, which
 * returns a copy and, for NCAA sports, sets the active scores conference on it.
 * saveDefaultScoresContext writes or removes the saved value, and the static reader loads it back
 * with no instance of this class. Each dependency is attained lazily and resolved on its first
 * get().
 */
package com.yahoo.mobile.ysports.manager;

import android.content.Context;

import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.mobile.ysports.data.GameSchedule;

@AppSingleton
public class ScoresContextFactory
{
    /**
     * One key serves the static reader, the save path and the remove path, so renaming it leaves
     * earlier saved contexts unread.
     */
    private static final String KEY_LAST_SCORES_CONTEXT = "lastScoresContext";
    private final Lazy<ConferenceManager> confMgr = Lazy.attain(this, ConferenceManager.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<SqlPrefs> prefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportacularDao> sdao = Lazy.attain(this, SportacularDao.class);

    /**
     * Reads the last saved scores context straight from the prefs, without needing an instance of this class.
     * Returns null if it could not be read.
     */
    public static final ScoresContext getDefaultScoresContextEfficiently(Context ctx)
    {
        final ScoresContext scoresContext;
        try
        {
            // Prefs are attained from the passed Context rather than from an instance field. Any
            // exception here, including one thrown while turning the stored value back into a
            // ScoresContext, is logged and gives null.
            scoresContext = Lazy.attain(ctx, SqlPrefs.class).get().getObject(KEY_LAST_SCORES_CONTEXT, ScoresContext.class);
        }
        catch (Exception e)
        {
            SLog.e(e);
            return null;
        }

        return scoresContext;
    }

    public void saveDefaultScoresContext()
    {
        try
        {
            // Uses the DAO's default sport. The overload catches its own failures, so this outer
            // catch only sees errors from the DAO lookup.
            saveDefaultScoresContext(sdao.get().getDefaultSport());
        }
        catch (Throwable t)
        {
            SLog.e(t, "failed so save scores context");
        }
    }

    public void saveDefaultScoresContext(Sport sport)
    {
        try
        {
            // A context is saved only for pre-fetchable sports. For any other sport the key is
            // removed, so the static reader returns no context rather than one left over from an
            // earlier sport.
            if (Sport.isPreFetchable(sport))
            {
                final SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
                if (sportMvo == null)
                {
                    // The catch below takes this exception, so a missing SportMVO only logs, and
                    // whatever was saved before stays in prefs.
                    throw new IllegalStateException("sportMvo is null in saveDefaultScoresContext");
                }

                SLog.d("ScoresContextFactory.saveDefaultScoresContext");

                // Built from the schedule, so a sport whose schedule lookup fails still saves a
                // context taken from the dummy schedule.
                final ScoresContext scoresContext = attainNewScoresContextWithGamesNearestToday(sport);

                prefs.get().putObject(KEY_LAST_SCORES_CONTEXT, scoresContext);

                SLog.d("ScoresContextFactory.saveDefaultScoresContext - saved %s", scoresContext);
            }
            else
            {
                prefs.get().removeFromUserPrefs(KEY_LAST_SCORES_CONTEXT);
            }
        }
        catch (Throwable t)
        {
            SLog.e(t, "failed so save scores context");
        }
    }

    /**
     * Create a new ScoresContext for the given sport, positioned at the games nearest to today in its schedule.
     */
    public ScoresContext attainNewScoresContextWithGamesNearestToday(Sport sport)
    {
        GameSchedule gameSchedule = attainGameSchedule(sport);
        // The schedule picks the position, and copyUserPrefs then adds the user's conference for
        // NCAA sports.
        ScoresContext scoresContext = gameSchedule.getScoresContextWithGamesNearest();
        return copyUserPrefs(scoresContext);
    }

    /**
     * Create a new ScoresContext for the given sport calculated with today's date.
     */
    public ScoresContext attainNewScoresContextForLiterallyToday(Sport sport) throws Exception
    {
        // Unlike the schedule path, this takes its position from today's date, and an exception
        // from the lookup passes to the caller.
        final SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
        final ScoresContext scoresContext = ScoresContext.newInstance(sport, sportMvo);
        return copyUserPrefs(scoresContext);
    }

    protected ScoresContext copyUserPrefs(ScoresContext scoresContext)
    {
        ScoresContext out;
        // NCAA contexts carry a conference, taken here from the conference manager's active choice
        // for the SCORES context.
        if (scoresContext.getSport().isNCAA())
        {
            ConferenceMVO active = confMgr.get().getActiveConference(scoresContext.getSport(), ConferenceMVO.ConferenceContext.SCORES);
            out = scoresContext.copyWithConf(active.getConferenceId());
        }
        else
        {
            out = scoresContext.copy();
        }
        return out;
    }

    protected GameSchedule attainGameSchedule(Sport sport)
    {
        // If getSportMVO returns null, the call on the next line throws NullPointerException. The
        // catch then swaps in a dummy schedule, so this method always returns a schedule.
        GameSchedule out = null;
        try
        {
            final SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
            out = sportMvo.newGameSchedule();
        }
        catch (Exception e)
        {
            // A null sport is logged as "null" so that building the message cannot throw inside
            // the catch.
            SLog.e(e, "attainGameSchedule failed for sport %s", sport == null ? "null" : sport.getSportacularSymbolModern());
            out = GameSchedule.newDummyInstance(sport);
        }

        return out;
    }
}
