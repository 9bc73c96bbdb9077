package com.zaldedex.sportacular.sportcfg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBarContextItem;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.zaldedex.sportacular.component.CompFactory;
import com.zaldedex.sportacular.component.common.ScoresDateSelector;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.sport.ISport;
import com.yahoo.citizen.common.sport.ISportBase;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.ScoresContextType;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertType;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Predicates;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.activity.SportsLandingActivity;
import com.yahoo.mobile.ysports.data.GameSchedule;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A class that centralizes info about the configuration of sports elements in the app
 */
@AppSingleton
@SuppressWarnings("ClassHasNoToStringMethod")
public abstract class SportConfig extends ISportBase {

    //
    // 1. If you have non-late-bound dependencies
    // 2. And your class is intended to be used as a singleton
    // Then, use @AppSingleton annotated Lazy<T> injected dependencies
    //

    protected SportacularActionBarContextItem startItem = null;
    /**
     * Keyed by conference; a null conference is a valid key for the sport-wide list. Lists are
     * built once, on the first request for each key.
     */
    protected Map<ConferenceMVO, List<SportacularActionBarContextItem>> confSportContextItems = Maps.newHashMap();
    /**
     * A concurrent map, so a missing entry can be filled while other threads read.
     */
    protected Map<Sport, List<AlertType>> sportAlertTypeMap = Maps.newConcurrentMap(); // sport alert types
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);

    private CompFactory compFactory = null;

    /**
     * The resource id of the drawable logo
     */
    public abstract int getIconRes();

    /**
     * The id of this sport's sidebar menu entry
     */
    public abstract int getSidebarMenuId();

    public int getSportNameRes() {
        return getSport().getLongNameRes();
    }

    /**
     * scores, standings, or league, depending on the type of sport
     *
     * @return label resource id
     */
    public int getScoresLabel() {
        return R.string.scores_label;
    }

    /**
     * standings or team list, depending on if the sport uses teams
     *
     * @return label resource id
     */
    protected int getTeamLabel() {
        return R.string.standings_label;
    }

    /**
     * news or recap, depending on if its a team sport
     */
    protected int getNewsLabel() {
        return R.string.news_label;
    }

    /**
     * Called by {@link #getSportContextItems(ConferenceMVO)} where if no items found for a conference then initSportContextItems() is called
     * and the values are stored in {@link #confSportContextItems}; in this way each conference is initialized only once.
     *
     * @param sportContextItems to be set for the passed conference
     * @param conf for this list of sport context items
     */
    protected void initSportContextItems(List<SportacularActionBarContextItem> sportContextItems, ConferenceMVO conf) {
        // The entry page item always comes first. The remaining items follow in this fixed order,
        // and that order is the tab order.
        sportContextItems.add(getSportEntryPageContext());

        if (hasNews()) {
            sportContextItems.add(new SportacularActionBarContextItem(5, getSportLabel(getNewsLabel())));
        }
        // These flags are read only once per conference, because the result is cached. A flag
        // change later does not alter an already built list.
        if (isVideoEnabled()) {
            sportContextItems.add(new SportacularActionBarContextItem(23, getSportLabel(R.string.video_label)));
        }
        if (hasFantasy()) {
            sportContextItems.add(new SportacularActionBarContextItem(24, getSportLabel(R.string.fantasy_label)));
        }
        if (getSport().hasTeams()) {
            sportContextItems.add(new SportacularActionBarContextItem(13, getSportLabel(getTeamLabel())));
        }
        if (getSport().hasPlayerStats()) {
            sportContextItems.add(new SportacularActionBarContextItem(18, getSportLabel(R.string.players_label)));
        }
        if (getSport().isGolf() || getSport().isRacing()) {
            sportContextItems.add(new SportacularActionBarContextItem(16, getSportLabel(R.string.leaderboard_label)));
        }
    }

    /**
     * @param conf of interest or null for sport context items
     * @return copy of list of action bar context items for the passed conference
     */
    public final List<SportacularActionBarContextItem> getSportContextItems(ConferenceMVO conf) {
        // The empty list is stored before it is filled. If initSportContextItems throws, that
        // empty list stays cached for this conference.
        List<SportacularActionBarContextItem> sportContextItems = confSportContextItems.get(conf);
        if (sportContextItems == null) {
            sportContextItems = Lists.newArrayList();
            confSportContextItems.put(conf, sportContextItems);
            initSportContextItems(sportContextItems, conf);

        }
        // A copy is returned so that callers can't change the cached list.
        return Lists.newArrayList(sportContextItems);
    }

    /**
     * gets the context item used by default on launch
     */
    public SportacularActionBarContextItem getSportEntryPageContext() {
        // Built once; its label is fixed by the first call. Later changes to getScoresLabel are
        // not reflected.
        if (startItem == null) {
            startItem = new SportacularActionBarContextItem(5000, getConferenceSportLabel(getScoresLabel()));
        }
        return startItem;
    }

    /**
     * @param labelOId string resource id
     * @return label of the string resource
     */
    public String getSportLabel(int labelOId) {
        Sportacular app = Sportacular.getInstance();
        return app.getString(labelOId, "");
    }

    public String getConferenceSportLabel(int labelOId) {
        return getSportLabel(labelOId);
    }

    public SportacularIntent getStartIntent() {
        return new SportsLandingActivity.SportsLandingActivityIntent(getSport());
    }

    /**
     * The icon shown for the sport where sports are picked.
     */
    public int getSelectSportsIcon() {
        return getIconRes();
    }

    public String getLongName() {
        return getSportLabel(getSport().getLongNameRes());
    }

    /**
     * Whether the activity is this sport's root screen, the one getStartIntent opens.
     */
    public boolean isRootActivity(FragmentActivity activity) {
        return activity != null
                && activity.getClass().getCanonicalName().equals(getStartIntent().getIntent().getAction());
    }

    /**
     * Lets the user pick the day whose scores are shown; the picked day goes into the state and
     * the listener is told.
     */
    public void showScoresDatePickerDialog(Context context, final SAState state, ScoresContext scoresContext,
            final ScoresDateSelector.OnStateChangeListener listener) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(state.getScoresContextDate(scoresContext.getDefaultGameDate()));
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, monthOfYear, dayOfMonth);
                state.setScoresContextDate(picked.getTime());
                listener.onStateChange();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    public Class<? extends Context> getGameTabActivityClass() {
        return DefaultGameTabActivity.class;
    }

    /**
     * Get the list of alert types appropriate for GCM / non-GCM
     *
     * @param filterAlerts whether to remove unsupported alert types
     * @return a list of AlertTypes for the sport
     */
    public final List<AlertType> getAlertTypes(boolean gcmEnabled, boolean filterAlerts) {
        // Both branches yield a new list, because getAlertTypes() returns a copy. The removals
        // below therefore never touch the cached list.
        List<AlertType> alertTypes;
        if (gcmEnabled) {
            alertTypes = getAlertTypes();
        } else {
            alertTypes = Lists.newArrayList(
                    Iterables.filter(getAlertTypes(), Predicates.not(AlertType.PREDICATE_requiresGcm)));
        }

        if (filterAlerts) {
            filterAlertTypes(alertTypes);
        }
        return alertTypes;
    }

    /**
     * Create/Get the list of alert for the sport
     *
     * @return a list of AlertTypes for the sport
     */
    private List<AlertType> getAlertTypes() {
        List<AlertType> alertTypes;

        Sport sport = getSport();
        // Only a successful load is cached. After a failure, an empty list is returned and the
        // next call tries the load again.
        if (sportAlertTypeMap.containsKey(sport)) {
            alertTypes = sportAlertTypeMap.get(sport);
        } else {
            alertTypes = Lists.newArrayList();
            try {
                SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
                AlertType alertType;
                for (AlertTypeServer alertTypeServer : sportMvo.getAlertEventTypes()) {
                    alertType = getAlertTypeByServerType(alertTypeServer);
                    // Drops unmatched server types. It also drops matches with a null server alert
                    // type, which occur when alertTypeServer is null.
                    if (alertType != null && alertType.getServerAlertType() != null) {
                        alertTypes.add(alertType);
                    }
                }
                sportAlertTypeMap.put(sport, alertTypes);
            } catch (Exception e) {
                SLog.e(e, "Could not get alert types for %s", sport);
            }
        }

        return Lists.newArrayList(alertTypes);
    }

    // method to eventually all customizing each sport alert types
    private void filterAlertTypes(List<AlertType> alertTypes) {
        // List.remove drops only the first occurrence of each type.
        if (!isVideoEnabled()) {
            alertTypes.remove(AlertType.GAME_RECAP);
        }

        alertTypes.remove(AlertType.BREAKING_NEWS);
    }

    /**
     * @return the ScoresContextType for the sport this class represents
     */
    public ScoresContextType getScoresContextType() {
        return ScoresContextType.DATE;
    }

    /**
     * @return true if the sport being configured is date-based in Schedule
     */
    public boolean isSportDateBased() {
        return (ScoresContextType.DATE == getScoresContextType());
    }

    /**
     * @return true if the sport being configured is week-based in Schedule
     */
    public boolean isSportWeekBased() {
        return (ScoresContextType.WEEK == getScoresContextType());
    }

    public int getNumPeriods() {
        return 0;
    }

    /**
     * Created on first use and reused after that.
     */
    public CompFactory getCompFactory() {
        if (compFactory == null) {
            compFactory = new CompFactory(getSport());
        }

        return compFactory;
    }

    /**
     * Two sports match when their sport ids are equal. A null argument, or any exception while
     * reading ids, is logged and gives false.
     */
    @Override
    public boolean is(ISport sport) {
        boolean result = false;
        try {
            if (sport != null && getSportId() == sport.getSportId()) {
                result = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return result;
    }

    /**
     * Get an AlertType object given an AlertTypeServer object
     *
     * @param alertTypeServer object
     * @return the AlertType object associated with the server object
     */
    public AlertType getAlertTypeByServerType(AlertTypeServer alertTypeServer) {
        // Linear scan of AlertType.values(); the first match wins. Returns null when nothing
        // matches.
        AlertType matchingAlertType = null;
        for (AlertType ptcAlertType : AlertType.values()) {
            if (ptcAlertType.getServerAlertType() == alertTypeServer) {
                matchingAlertType = ptcAlertType;
                break;
            }
        }

        return matchingAlertType;
    }

    /**
     * Gets the number of timeouts for the game; 0 for sports without timeouts.
     */
    public int getTimeouts(GameYVO game) {
        SLog.w("getTimeouts called on a sport that doesn't support it, returning 0");
        return 0;
    }

    /**
     * Gets the string annotation for an alert given the alert type and a context
     *
     * @param alertTypeServer the type of alert we're building a message for. This comes from the server
     * @param context         context used for string retrieval
     * @return the message
     */
    public String getAlertMessage(AlertTypeServer alertTypeServer, Context context) {
        // When no alert type matches, or the lookup throws, the server's own label is used instead
        // of a string resource.
        List<AlertType> alertTypes = getAlertTypes();
        AlertType matchingAlertType = null;
        try {
            matchingAlertType = Iterables.find(alertTypes, new AlertType.PredicateHasServerAlertType(alertTypeServer));
        } catch (Exception e) {
            SLog.e(e, "no alert type for server type %s", alertTypeServer);
        }

        return matchingAlertType != null ? context.getString(matchingAlertType.getLabelRes()) : alertTypeServer.getLabel();
    }

    /**
     * @return the # of wild card teams per conference if the sport has it, -1 otherwise
     */
    public int getNumWildCardTeamsPerConference() {
        return -1;
    }

    /**
     * Falls back to a dummy schedule for this sport if the startup values can't be read. Callers
     * always get a schedule.
     */
    protected GameSchedule newGameSchedule() {
        GameSchedule schedule;
        try {
            SportMVO sportMvo = startupValuesManager.get().getSportMVO(getSport());
            schedule = sportMvo.newGameSchedule();
        } catch (Exception e) {
            SLog.e(e);
            schedule = GameSchedule.newDummyInstance(getSport());
        }
        return schedule;
    }

    /**
     * Follows whatever getSportEntryPageContext returns, so subclasses that override it change the
     * default tab too.
     */
    public int getDefaultTabId() {
        return getSportEntryPageContext().getId();
    }

    public boolean isVideoEnabled() {
        return false;
    }

    public boolean hasFantasy() {
        return false;
    }
}
