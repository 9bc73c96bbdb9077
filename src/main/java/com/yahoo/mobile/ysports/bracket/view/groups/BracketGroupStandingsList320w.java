/*
 * Shows the standings of one bracket group as a ListView. Above the rows is a rebuilt header
 * holding the pool picture, an optional invite button, an optional commissioner note, and the
 * user's own brackets when the group has other members. setInitialData must run before init,
 * because it creates the StaleLoader that init runs. The loader fetches the user's brackets and
 * the group standings together, first from cache and then fresh, and renders each pair through
 * setData. The first successful render outside phase 3 may also show one invite or join-confirm
 * dialog. setDataIsOutOfDate makes the next load skip the cache.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.LoadFromCacheThenGetFreshData;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyContestStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingsVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupInviteFriendsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoColumnHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoCommissionerNoteHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoInviteHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoPictureHeader320w;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.List;

/** A view showing a bracket group standings list. */
public class BracketGroupStandingsList320w extends BaseRelativeLayout implements BusyListener {

    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    
    /**
     * Chooses which dialog, if any, showInviteDialogIfNeeded opens on the first render.
     */
    private BracketGroupStandingsActivity.BracketPoolUserMessage userMessage;

    // UI

    private final ListView standingsList;
    /**
     * Inflated with no parent. It is filled on every render and added to the list once as a
     * non-selectable header.
     */
    private final ViewGroup headerView;
    private final View loadingOverlay;
    
    // State

    private StaleLoader staleLoader;
    /**
     * Becomes true after the first successful render; the loader's isFailureOk reports it.
     */
    private boolean dataIsShown;
    /**
     * While false, loadStaleData refuses cached data and loadFreshData uses getBrackets instead of
     * the stale-allowing call; setData sets it back to true.
     */
    private boolean dataIsValid = true;
    /**
     * Makes sure the invite or join dialog appears at most once for this view instance.
     */
    private boolean dialogHasBeenShown;
    
    /**
     * Tracks whether an optional header section has already been added, so a divider goes only
     * between sections.
     */
    private boolean topItemHasBeenShown = false;

    /** Constructor */
    public BracketGroupStandingsList320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_standings_list_320w, this, true);

        standingsList = (ListView) findViewById(R.id.bracket_group_standings_list_320w_brackets);
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.divider_bracket));
        
        loadingOverlay = findViewById(R.id.bracket_group_standings_list_320w_loading);
    }

    /**
     * A separate pre-init method that allows the setting of data that is known prior to running a background load.
     */
    public void setInitialData(final String groupKey, final String groupName,
            BracketGroupStandingsActivity.BracketPoolUserMessage messageToShow) {
        this.userMessage = messageToShow;
        // Failures are reported as acceptable only after some data has been rendered. Before that,
        // isFailureOk returns false.
        staleLoader = new StaleLoader(getContext(), groupKey) {
            @Override
            public boolean isFailureOk() {
                return dataIsShown;
            }
        };
    }

    /** Renders a successful content */
    public void setData(final TourneyGameMvo userBracketsInfo, TourneyGroupStandingsVo standingsInfo) {
        // Both halves of the pair are required. If either is null, the view and its flags stay
        // unchanged.
        if (standingsInfo == null || userBracketsInfo == null) {
            return;
        }

        dataIsValid = true;
        dataIsShown = true;
        
        // The header contents are rebuilt on every render. The same headerView instance stays
        // attached, so it is added to the list only on the first render.
        addHeaderViews(userBracketsInfo, standingsInfo);
        if (standingsList.getHeaderViewsCount() == 0) {
            // Adding the header before setAdapter follows the older ListView rule that headers
            // must be added before an adapter is set. The false makes the header non-selectable.
            standingsList.addHeaderView(headerView, null, false);
        }

        // Populate list
        List<TourneyGroupStandingVo> mutableGroupStandings = Lists.newArrayList(standingsInfo.getStandings());
        BracketGroupStandingsListAdapter adapter = new BracketGroupStandingsListAdapter(getContext(),
                mutableGroupStandings);
        standingsList.setAdapter(adapter);
        
        // Runs after every render, but the dialogHasBeenShown flag limits the dialog to the first
        // one.
        showInviteDialogIfNeeded(standingsInfo);
    }
    
    private void addHeaderViews(final TourneyGameMvo userBracketsInfo, final TourneyGroupStandingsVo standingsInfo) {
        // Clears the previous render's sections. The picture is always added first, then the
        // divider tracker is reset, so no divider goes between the picture and the first optional
        // section. For example, with both the invite and the note, a divider appears only between
        // the invite and the note.
        headerView.removeAllViews();
        //add pool pic if it exists
        headerView.addView(new PoolInfoPictureHeader320w(getContext(), null, standingsInfo.getGroup()));
        resetHeaderDividerState();
        //add invite button
        if (canInvite(standingsInfo)) {
            addHeaderDividerIfNotFirst();
            headerView.addView(new PoolInfoInviteHeader320w(getContext(), null, standingsInfo));
        }
        //add commissioner note
        if (PoolInfoCommissionerNoteHeader320w.isShown(standingsInfo)) {
            addHeaderDividerIfNotFirst();
            headerView.addView(new PoolInfoCommissionerNoteHeader320w(getContext(), null, standingsInfo));
        }
        // MY Brackets header row if other members
        if (standingsInfo.getGroup().getNumTeams() > 0) {
            addHeaderDividerIfNotFirst();
            headerView.addView(new PoolInfoColumnHeader320w(getContext(), null));
            addMyBracketsToHeaderIfOtherUsersInGroup(userBracketsInfo, standingsInfo);
        }
    }

    private void addMyBracketsToHeaderIfOtherUsersInGroup(final TourneyGameMvo userBracketsInfo,
            final TourneyGroupStandingsVo standingsInfo) {
        // User's brackets
        List<TourneyGroupStandingVo> myStandings = getUserGroupStandings(userBracketsInfo, standingsInfo);
        // The user's rows are shown only when the group has more teams than the user owns there.
        // For example, 2 of 5 shows two rows followed by a divider, while 3 of 3 shows nothing.
        // The second argument is true for every row after the first.
        if (myStandings.size() < standingsInfo.getGroup().getNumTeams()) {
            int count = 0;
            for (TourneyGroupStandingVo myStanding : myStandings) {
                BracketGroupStandingsRow320w row = new BracketGroupStandingsRow320w(getContext(), null);
                row.setData(myStanding, count > 0);
                headerView.addView(row);
                if (++count == myStandings.size()) {
                    addDivider();
                }
            }
        }
    }
    
    private void resetHeaderDividerState() {
        topItemHasBeenShown = false;
    }
    
    private void addHeaderDividerIfNotFirst() {
        if (topItemHasBeenShown) {
            addDivider();
        } else {
            topItemHasBeenShown = true;
        }
    }
    
    /**
     * Inflates the double divider directly into headerView through attachToRoot.
     */
    private void addDivider() {
        LayoutInflater.from(getContext()).inflate(R.layout.bracket_double_divider, headerView, true);
    }

    private List<TourneyGroupStandingVo> getUserGroupStandings(final TourneyGameMvo userBracketsInfo,
            final TourneyGroupStandingsVo standingsInfo) {

        // For each of the user's brackets in sorted order, adds one standing for every group entry
        // whose key matches this group. The result is empty if no bracket belongs to the group.
        List<TourneyGroupStandingVo> out = Lists.newArrayList();
        for (TourneyBracketGroupsMvo userBracket : userBracketsInfo.getSortedBrackets()) {
            List<TourneyGroupStandingMvo> groups = userBracket.getGroups();
            for (TourneyGroupStandingMvo userBracketStanding : groups) {
                if (StrUtl.equals(standingsInfo.getGroup().getGroupKey(), userBracketStanding.getGroupKey())) {
                    out.add(new TourneyGroupStandingVo(userBracket, userBracketStanding));
                }
            }
        }
        return out;
    }

    private void showInviteDialogIfNeeded(final TourneyGroupStandingsVo standingsInfo) {

        // Skipped in phase 3. The flag is set before the switch, so even a message with no dialog
        // uses up the single chance.
        if (!bracketState.get().isPhase3() && !dialogHasBeenShown) {
            dialogHasBeenShown = true;
            switch (userMessage) {
                case SHOW_INVITE:
                    showInviteDialog(standingsInfo.getGroup());
                    break;
                case SHOW_JOIN_CONFIRM:
                    showJoinConfirmDialog(standingsInfo);
                    break;
                default:
                    // Nothing to do
                    break;
            }
        }
    }

    private void showJoinConfirmDialog(final TourneyGroupStandingsVo standingsInfo) {
        final String bracketJoinedMessage = getJoinConfirmMessage(standingsInfo);
        new AlertDialog.Builder(getContext())
                .setMessage(bracketJoinedMessage)
                .setTitle(R.string.bracket_join_group_confirmation_title)
                .setCancelable(false)
                .setPositiveButton(com.yahoo.doubleplay.R.string.dismiss_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }
    
    private String getJoinConfirmMessage(final TourneyGroupStandingsVo standingsInfo) {

        // Picks the user's own entries from the group standings using the IsMine predicate.
        final Iterable<TourneyGroupStandingVo> myBrackets = Iterables.filter(standingsInfo.getStandings(),
                new TourneyGroupStandingVo.IsMinePredicate());

        String string;
        // If the user's contest status is not COMPLETE while the contest is open, the
        // no-contest-bracket text is used. Otherwise, exactly one own bracket gives a message
        // naming the group and that bracket, and zero or several give the shorter message naming
        // only the group.
        if ((bracketState.get().getContestUserStatus(auth.get().getUserId()) != TourneyContestStatusYql.UserStatus.COMPLETE)
                && (bracketState.get().isContestOpen())) {
            string = getResources().getString(R.string.bracket_create_created_message_no_contest_bracket);
        }
        else if (Iterables.size(myBrackets) == 1) {
            TourneyGroupStandingVo myBracket = Iterables.get(myBrackets, 0);
            string = getResources().getString(R.string.bracket_join_group_confirmation_message,
                    standingsInfo.getGroup().getName(), myBracket.getBracketName());
        }
        else {
            string = getResources().getString(R.string.bracket_join_group_confirmation_message_lite,
                    standingsInfo.getGroup().getName());
        }
        return string;
    }

    private void showInviteDialog(final TourneyGroupYql group) {
        int bracketCreatedTitle;
        int bracketCreatedMessage;
        int bracketCreatedOk;

        // Uses the same contest-status test as the join message to choose between the
        // no-contest-bracket resource set and the created set. Only the title is formatted with
        // the group name.
        if ((bracketState.get().getContestUserStatus(auth.get().getUserId()) != TourneyContestStatusYql.UserStatus.COMPLETE)
                && (bracketState.get().isContestOpen())) {
            bracketCreatedTitle = R.string.bracket_create_created_title_no_contest_bracket;
            bracketCreatedMessage = R.string.bracket_create_created_message_no_contest_bracket;
            bracketCreatedOk = gardarel.stateside.R.string.ok;
        } else {
            bracketCreatedTitle = R.string.bracket_create_created_title;
            bracketCreatedMessage = R.string.bracket_create_created_message;
            bracketCreatedOk = R.string.bracket_create_created_ok;
        }

        final String dialogTitle = getContext().getString(bracketCreatedTitle, group.getName());
        new AlertDialog.Builder(getContext())
                .setMessage(bracketCreatedMessage)
                .setTitle(dialogTitle)
                .setCancelable(false)
                .setPositiveButton(bracketCreatedOk,
                        new DialogInterface.OnClickListener() {
                            // Dismisses the dialog and then starts the invite-friends activity
                            // with the group's invite URL, name and key.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Start the invite activity
                                final BracketGroupInviteFriendsActivity.BracketGroupInviteFriendsActivityIntent inviteIntent = new BracketGroupInviteFriendsActivity.BracketGroupInviteFriendsActivityIntent(
                                        group.getInviteUrl(), group.getName(), group.getGroupKey());
                                app.get().startActivity(activity.get(), inviteIntent);
                            }
                        })
                .create().show();
    }

    private boolean canInvite(final TourneyGroupStandingsVo standingsInfo) {
        // Returns true only outside phase 3, when the user is the group's commissioner and the
        // invite URL is not empty.
        return bracketState.get().isPhase3() ? false :
               !standingsInfo.getGroup().isCommissioner() ? false :
               !StrUtl.isEmpty(standingsInfo.getGroup().getInviteUrl());
    }

    public void init() {
        // staleLoader exists only after setInitialData, so that call must come first.
        staleLoader.run(this);
    }

    /**
     * Sets busy.
     *
     * @param isBusy whether to show the loading overlay
     */
    @Override
    public void setBusy(boolean isBusy) {
        // Shows the loading overlay while busy and hides it, taking no layout space, otherwise.
        loadingOverlay.setVisibility(isBusy ? VISIBLE : GONE);
    }

    /** Set data is out of date */
    public void setDataIsOutOfDate() {
        // Only sets the flag and starts no load; it affects the next StaleLoader run.
        this.dataIsValid = false;       
    }

    /**
     * A consolidated data model since we have to perform two data fetches that need to be released at the same time.
     */
    public class StaleLoader extends LoadFromCacheThenGetFreshData<Pair<TourneyGameMvo, TourneyGroupStandingsVo>> {

        /**
         * Both fetches use this key, set once from setInitialData.
         */
        private final String groupKey;

        /**
         * Standard constructor.
         */
        public StaleLoader(Context context, String groupKey) {
            super(context);
            this.groupKey = groupKey;
        }

        @Override
        public void render(Pair<TourneyGameMvo, TourneyGroupStandingsVo> data) {
            // First is the user's brackets and second is the group standings, matching the
            // argument order of setData.
            setData(data.getFirst(), data.getSecond());
        }

        @Override
        public CacheAwareWebResponse<Pair<TourneyGameMvo, TourneyGroupStandingsVo>> loadStaleData()
                throws NoValidCachedDataException, Exception {
            
            // Signals that no usable cached data exists while the view's data is marked out of
            // date.
            if (!dataIsValid) {
                throw new NoValidCachedDataException();
            }

            // Both calls pass 300. The combined response takes its etag and stale flag only from
            // the standings response, so the brackets response's metadata is dropped.
            final TourneyGameMvo bracketsInfo = bracketDao.get().getBrackets(Integer.valueOf(300))
                    .getPayload();
            CacheAwareWebResponse<TourneyGroupStandingsVo> standingsResponse = bracketDao.get().getGroupStandings(
                    groupKey, Integer.valueOf(300));
            TourneyGroupStandingsVo standingsInfo = standingsResponse.getPayload();
            final Pair<TourneyGameMvo, TourneyGroupStandingsVo> pair = Pair.newPair(bracketsInfo, standingsInfo);
            return new CacheAwareWebResponse<Pair<TourneyGameMvo, TourneyGroupStandingsVo>>(standingsResponse.getEtag(),
                    pair, standingsResponse.isStale());
        }

        @Override
        public CacheAwareWebResponse<Pair<TourneyGameMvo, TourneyGroupStandingsVo>> loadFreshData() throws Exception {
            TourneyGameMvo bracketsInfo;
            // While the data is valid, stale brackets are allowed. After setDataIsOutOfDate, the
            // plain getBrackets call is used instead.
            if (dataIsValid) {
                bracketsInfo = bracketDao.get().getBracketsAllowStale();
            } else {
                bracketsInfo = bracketDao.get().getBrackets().getPayload();
            }
            CacheAwareWebResponse<TourneyGroupStandingsVo> standingsResponse = bracketDao.get().getGroupStandings(
                    groupKey);
            TourneyGroupStandingsVo standingsInfo = standingsResponse.getPayload();
            final Pair<TourneyGameMvo, TourneyGroupStandingsVo> pair = Pair.newPair(bracketsInfo, standingsInfo);
            // As in loadStaleData, the etag and stale flag come from the standings response alone.
            return new CacheAwareWebResponse<Pair<TourneyGameMvo, TourneyGroupStandingsVo>>(standingsResponse.getEtag(),
                    pair, standingsResponse.isStale());
        }

    }
}
