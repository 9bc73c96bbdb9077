/*
 * Holds the scores context for one Fuel context and moves it by schedule offset, date, week or
 * conference. Each change notifies listeners, but only when the context's descriptor changes.
 * Until the first change is stored, every read builds a fresh context from the activity's sport.
 * The public mutators and readers are synchronized. Listeners sit in a copy-on-write list and
 * receive copies rather than the held context.
 */
package com.yahoo.mobile.ysports.manager;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.mobile.ysports.data.GameSchedule;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

@ContextSingleton
public class ScoresContextManager extends ScoresContextFactory
{

    /**
     * A separate field from the superclass's private one; setConference uses it to store the
     * user's conference choice.
     */
    private final Lazy<ConferenceManager> confMgr = Lazy.attain(this, ConferenceManager.class);
    /**
     * Attained on first need in getScoresContext rather than at construction.
     */
    private Lazy<SportacularActivity> activity;
    /**
     * Null until increment, decrement or a set method stores a value. getScoresContext covers the
     * null case without assigning this field.
     */
    private ScoresContext scoresContext;

    /**
     * Copy-on-write, so notifyChanged can loop while a callback subscribes or unsubscribes without
     * a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnScoresContextChangedListener> changedListeners = new CopyOnWriteArrayList<>();

    /**
     * True unless the schedule reports this context as the last one with games. When the schedule
     * lookup fails, the dummy schedule gives the answer.
     */
    public boolean hasGamesInFuture(Sport sport, ScoresContext scoresContext)
    {
        final GameSchedule schedule = attainGameSchedule(sport);
        final boolean isLastContext = schedule.isLastContextWithGames(scoresContext);
        return !isLastContext;
    }

    public boolean hasGamesInPast(Sport sport, ScoresContext scoresContext)
    {
        GameSchedule schedule = attainGameSchedule(sport);
        boolean isFirstContext = schedule.isFirstContextWithGames(scoresContext);
        return !isFirstContext;
    }

    /**
     * Compares descriptors with a context built for today's date, so a context on another date or
     * week of the same sport gives false.
     */
    public boolean isTodaysContext(ScoresContext scoresContext)
    {
        boolean out = true;
        try
        {
            final ScoresContext literallyToday = attainNewScoresContextForLiterallyToday(scoresContext.getSport());
            out = literallyToday.equalDescriptor(scoresContext);
        }
        catch (Exception e)
        {
            // If today's context can't be built, the answer falls back to true and the error is
            // logged.
            out = true;
            SLog.e(e);
        }

        return out;
    }

    public boolean hasGame(final Date pickedDate)
    {
        // Checks the schedule of the current sport, not of any sport the caller has in mind.
        return attainGameSchedule(getSport()).hasGame(pickedDate);
    }

    public boolean hasGame(final Integer week)
    {
        // No week check is made; every week reports a game.
        return true;
    }

    public ScoresContext getScoresContextWithGames(ScoresContext ref, int offset)
    {
        GameSchedule gameSchedule = attainGameSchedule(getSport());
        // The offset is applied by the schedule to the manager's current context, and the result
        // is copied with user prefs.
        ScoresContext out = gameSchedule.getScoresContextWithGames(getScoresContext(), offset);
        return copyUserPrefs(out);
    }

    public synchronized ScoresContext getScoresContextCopy()
    {
        return getScoresContext().copy(); // callers get a copy, not the held instance
    }

    private synchronized ScoresContext getScoresContext()
    {

        ScoresContext out = null;
        // The computed context is not stored. Until a mutator assigns scoresContext, each call
        // rebuilds the schedule and the context, and the activity must be reachable every time.
        if (scoresContext == null)
        {
            // Look up the activity lazily on first use
            if (activity == null)
            {
                activity = Lazy.attain(this, SportacularActivity.class);
            }

            final Sport sport = activity.get().getSport();
            out = attainNewScoresContextWithGamesNearestToday(sport);
        }
        else
        {
            out = this.scoresContext;
        }
        return out;
    }

    public synchronized Sport getSport()
    {
        return getScoresContext().getSport();
    }

    public synchronized void increment()
    {
        // The descriptor is saved first, so listeners hear only of real moves. If a step of 1
        // lands on a context with the same descriptor, nothing is sent.
        final String orig = getScoresContext().getDescriptor();
        // This assignment stores the context, and from then on getScoresContext returns it instead
        // of rebuilding.
        scoresContext = getScoresContextWithGames(getScoresContext(), 1);
        if (!getScoresContext().getDescriptor().equals(orig))
        {
            notifyChanged();
        }
    }

    public synchronized void decrement()
    {
        final String orig = getScoresContext().getDescriptor();
        // Same as increment but one step back, with the same descriptor check before notifying.
        scoresContext = getScoresContextWithGames(getScoresContext(), -1);
        if (!getScoresContext().getDescriptor().equals(orig))
        {
            notifyChanged();
        }
    }

    public synchronized void setConference(Long confId)
    {
        final String orig = getScoresContext().getDescriptor();
        scoresContext = getScoresContext().copyWithConf(confId);
        if (!getScoresContext().getDescriptor().equals(orig))
        {
            notifyChanged();
        }
        // The active conference is updated even when the descriptor did not change, so
        // copyUserPrefs picks this conference for contexts built later.
        confMgr.get().setActiveConference(
                scoresContext.getSport(),
                confMgr.get().getConferenceById(confId, getSport(),
                        ConferenceMVO.ConferenceContext.SCORES));
    }

    public synchronized void setDate(Date pickedDate)
    {
        final String orig = getScoresContext().getDescriptor();
        // Dates and weeks are copied onto the held context as given, with no check against the
        // schedule.
        scoresContext = getScoresContext().copyWithDate(pickedDate);
        if (!getScoresContext().getDescriptor().equals(orig))
        {
            notifyChanged();
        }
    }

    public synchronized void setWeek(Integer week)
    {
        final String orig = getScoresContext().getDescriptor();
        scoresContext = getScoresContext().copyWithWeek(week);
        if (!getScoresContext().getDescriptor().equals(orig))
        {
            notifyChanged();
        }
    }

    /**
     * Runs inside the caller's synchronized mutator, so callbacks hold the manager's lock, and
     * getScoresContextCopy re-enters it. Each listener gets its own copy, with immediate set to
     * false.
     */
    private void notifyChanged()
    {
        for (OnScoresContextChangedListener onScoresContextChangedListener : changedListeners)
        {
            onScoresContextChangedListener.onChanged(getScoresContextCopy(), false);
        }
    }

    public void subscribe(OnScoresContextChangedListener cb)
    {
        // The contains check skips a listener that is already subscribed, so each one is called
        // once per change.
        if (!changedListeners.contains(cb))
        {
            changedListeners.add(cb);
        }
    }

    /**
     * Only a newly added listener gets the immediate callback, with immediate set to true. A
     * listener that is already subscribed gets nothing.
     */
    public void subscribeAsap(OnScoresContextChangedListener cb)
    {
        if (!changedListeners.contains(cb))
        {
            changedListeners.add(cb);
            cb.onChanged(getScoresContextCopy(), true);
        }
    }

    public void unsubscribe(OnScoresContextChangedListener cb)
    {
        // A null listener is ignored instead of being passed to remove.
        if (cb != null)
        {
            changedListeners.remove(cb);
        }
    }

    //
    // Subscribers implement this interface
    //
    public interface OnScoresContextChangedListener
    {
        /**
         * immediate is true only for the first call made by subscribeAsap and false for change
         * notifications.
         */
        void onChanged(ScoresContext scoresContext, boolean immediate);
    }

}
