/*
 * Shows the signed-in user's tournament brackets in a list, or a landing view when the user has no
 * brackets and contest entry is not COMPLETE. refresh() runs the inner loader, which tries cached
 * bracket data and then fresh data, and hands each result to setData. setData picks landing or
 * list, rebuilds the header and footer views from contest state, and refills the inner adapter.
 * The adapter draws each bracket row with phase-dependent text and a reused sub-list of pool rows,
 * and routes row clicks through a list position kept in view tags. dataIsShown and dataIsValid are
 * shared between setData and the loader; they decide whether cache may be read and whether a
 * failed load is acceptable.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.LoadFromCacheThenGetFreshData;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyContestStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingVo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.activity.BracketDetailSettingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateOrRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketPickBracketActivity;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.util.BracketCommonTasksService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.text.ParseException;
import java.util.List;

/**
 * Wraps listview that contains all the user's brackets/pools as well as other footers/headers that are
 * contextually relevant (user can create pool/join bracket or sign up/enter the challenge).
 */
public class BracketUserBracketsList320w extends BaseRelativeLayout implements BusyListener {

    /**
     * Becomes true on the first setData call and is never cleared; the loader's isFailureOk
     * returns it, so a failed load counts as acceptable only once something has been rendered.
     */
    private boolean dataIsShown = false;
    /**
     * Starts true; setDataIsOutOfDate clears it so the next stale load throws
     * NoValidCachedDataException instead of reading cache, and setData sets it back once data
     * arrives.
     */
    private boolean dataIsValid = true;

    /**
     * Copied from the game data in the list branch of showLandingOrBrackets before the adapter is
     * refilled, and read by the adapter's header logic while rows are drawn.
     */
    private boolean hasContestBracket;
    private boolean hasOnlyOneNonContestBracket;

    /**
     * Each Lazy resolves its dependency on its first get(); circleConverter is passed to the
     * profile-picture loads in setBracketView.
     */
    private final Lazy<ImgHelper.CircleConverter> circleConverter = Lazy.attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_PRIMARYSIZE);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private final Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private final Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private final Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private final Lazy<BracketCommonTasksService> commonTasks = Lazy.attain(this, BracketCommonTasksService.class);

    /**
     * Found or inflated once in the constructor; headerView and footerView are empty containers
     * whose children are rebuilt on every list render.
     */
    private final ListView bracketsAndGroupsList;
    private final BracketLanding320w landingView;
    private final ViewGroup headerView;
    private final ViewGroup footerView;
    private final BracketGroupListAdapter adapter;
    private final View loadingOverlay;
    private final StaleLoader staleLoader;

    public BracketUserBracketsList320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_groups_list_320w, this, true);

        bracketsAndGroupsList = (ListView) findViewById(R.id.bracket_group_list_320w_brackets);
        landingView = (BracketLanding320w) findViewById(R.id.bracket_group_list_call_to_action);

        // The containers are inflated without a parent and added as list header and footer here,
        // before setAdapter is ever called; older Android ListView throws if addHeaderView comes
        // after setAdapter.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null);
        footerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null);
        bracketsAndGroupsList.addHeaderView(headerView);
        bracketsAndGroupsList.addFooterView(footerView);

        adapter = new BracketGroupListAdapter(getContext());
        loadingOverlay = findViewById(R.id.bracket_groups_list_loading_overlay);

        staleLoader = new StaleLoader(getContext());

        bracketsAndGroupsList.setBackgroundDrawable(imgHelper.get().getDrawableFromResource(R.drawable.bracket_bg_basketball, R.drawable.bracket_background));

    }

    /**
     * Takes effect on the next refresh: loadStaleData then throws, so only the fresh load can
     * render.
     */
    public void setDataIsOutOfDate() {
        this.dataIsValid = false;
    }

    /**
     * Called for both the cached and the fresh result, so one refresh can render twice, each time
     * rebuilding the header, footer and adapter contents.
     */
    public void setData(TourneyGameMvo gameData) {
        remoteLogIfStateIsBad(gameData);

        dataIsShown = true;
        dataIsValid = true;
        showLandingOrBrackets(gameData);
    }

    /**
     * Any exception while reading the brackets or contest status is caught and logged here, so
     * this check alone cannot stop setData from going on to render.
     */
    private void remoteLogIfStateIsBad(TourneyGameMvo gameData) {
        try {
            if(gameData.getBrackets().isEmpty() && gameData.getContestStatus().getUserStatus() == TourneyContestStatusYql.UserStatus.COMPLETE) {
                // A complete status without any brackets is inconsistent, so report it
                SLog.e(new IllegalStateException("no brackets but state complete. this should not happen"));
            }
        } catch (Exception e) {
            SLog.e(e, "could not determine whether bracket stats is illegal");
        }
    }

    /**
     * Landing page only when there are no brackets and the status is not COMPLETE. Example: no
     * brackets and NOT_STARTED gives the landing view; one bracket with any status gives the list;
     * no brackets and COMPLETE also gives the list, showing only header and footer.
     */
    private void showLandingOrBrackets(TourneyGameMvo gameData) {
        boolean showLandingPage = gameData.getBrackets().isEmpty() && gameData.getContestStatus().getUserStatus() != TourneyContestStatusYql.UserStatus.COMPLETE;
        if (showLandingPage) {
            landingView.updateStatus();
            landingView.setVisible();
            bracketsAndGroupsList.setVisibility(View.GONE);

            //handles hiding buttons, etc.
            landingView.hideSignUpButton();
        } else {
            // The list branch runs on every render with the same adapter instance; setListAdapter
            // replaces its contents.
            landingView.setGone();
            bracketsAndGroupsList.setAdapter(adapter);

            renderHeaderAndFooter(gameData);
            bracketsAndGroupsList.setVisibility(VISIBLE);

            // Render the list
            hasContestBracket = gameData.hasContestBracket();
            // Both flags must be set before setListAdapter below, because getView reads them
            // through setUpHeader and showSecondHeader.
            hasOnlyOneNonContestBracket = gameData.hasOnlyOneNonContestBracket();


            List<TourneyBracketGroupsMvo> mutableList = Lists.newArrayList(gameData.getSortedBrackets());
            // The game status is handed over with the list so phase-3 rows can show how many games
            // have ended.
            setListAdapter(mutableList, gameData.getGameStatus());
        }
    }

    /**
     * Clearing both containers first keeps repeated setData calls from stacking duplicate views.
     * The create/join footer, when allowed, is added before the no-more-challenge footer. The
     * header gets at most one view: enter-challenge when the contest is open and the status is
     * NOT_STARTED, verification when open and INCOMPLETE. An open contest with COMPLETE status, or
     * a closed contest, adds the no-more-challenge footer instead.
     */
    private void renderHeaderAndFooter(TourneyGameMvo gameData) {
        headerView.removeAllViews();
        footerView.removeAllViews();

        // The create/join footer's own header is shown only when the user has no brackets outside
        // the contest.
        addCreateJoinFooter(gameData.getSortedBracketsWithoutContestEntries().isEmpty());

        final TourneyContestStatusYql.UserStatus userStatus = gameData.getContestStatus().getUserStatus();
        if (bracketState.get().isContestOpen() && userStatus != TourneyContestStatusYql.UserStatus.COMPLETE) {
            if (userStatus == TourneyContestStatusYql.UserStatus.NOT_STARTED) {
                addEnterChallengeHeader();
            } else if (userStatus == TourneyContestStatusYql.UserStatus.INCOMPLETE){
                addVerificationHeader();
            }
        } else {
            addNoMoreChallengeFooter();
        }
    }

    /**
     * A null list leaves the adapter and its game status untouched. Otherwise items are cleared,
     * the status is set, then items are added: in one addAll on HONEYCOMB and later, one at a time
     * on earlier versions.
     */
    public void setListAdapter(List<TourneyBracketGroupsMvo> bracketList, TourneyGameStatusYql status) {
        if (bracketList != null) {
            adapter.removeAll();
            adapter.setGameStatus(status);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                adapter.addAll(bracketList);
            } else {
                for(TourneyBracketGroupsMvo item : bracketList) {
                    adapter.add(item);
                }
            }
        }
    }

    /**
     * Footer telling the user they're entered into the challenge, or that the challenge is closed
     */
    private void addNoMoreChallengeFooter() {
        // Inflated without a parent because it is added to footerView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bracket_home_list_header_no_more_challenge, null);
        TextView enterChallengeText = (TextView) view.findViewById(R.id.bracket_contest_challenge_text);

        // Reached either for a closed contest or for an open contest with COMPLETE status, so the
        // open case reads as already entered.
        if (bracketState.get().isContestOpen()) {
            enterChallengeText.setText(R.string.entered_into_challenge_text);
        } else {
            enterChallengeText.setText(R.string.bracket_challenge_closed);
        }

        footerView.addView(view);
    }

    /**
     * If the bracket contest is open and the user isn't signed up, we show this preface at the top
     */
    private void addEnterChallengeHeader() {
        // Only added when the contest is open and the user status is NOT_STARTED; the button
        // starts the same contest-entry task as the verification header.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bracket_home_list_header_enter_challenge, null);
        TextView enterChallengeButton = (TextView) view.findViewById(R.id.enter_challenge_button);
        enterChallengeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonTasks.get().doContestEntry();
            }
        });

        headerView.addView(view);
    }

    /**
     * Only added when the contest is open and the user status is INCOMPLETE; its button also calls
     * doContestEntry, so both headers lead into the same entry flow.
     */
    private void addVerificationHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bracket_home_list_header_verification, null);
        TextView verifyButton = (TextView) view.findViewById(R.id.verification_header_verify_button);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonTasks.get().doContestEntry();
            }
        });

        headerView.addView(view);
    }

    /**
     * Show a footer for join and create new pool - just remove header if we have any other user brackets
     * @param showHeader whether to show the header of the footer
     */
    private void addCreateJoinFooter(boolean showHeader) {
        //if we are in phase 3 or the user has reached the pool cap we do not show
        if (bracketState.get().isUserAtMaxPools() || bracketState.get().isPhase3()) {
            // Returning before inflation means no create/join buttons at all in phase 3 or once
            // the user is at the pool cap.
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bracket_home_list_footer_create_join, null);
        View header = view.findViewById(R.id.bracket_create_join_header);
        // showHeader comes from renderHeaderAndFooter and is true only when the user has no
        // non-contest brackets.
        header.setVisibility(showHeader ? View.VISIBLE : View.GONE);

        View createNewPoolButton = view.findViewById(R.id.bracket_create_group_button);
        createNewPoolButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent createOrRenewGroupIntent = new BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent();
                // Activities are started through the application object, with the hosting activity
                // resolved from the lazy lookup at click time.
                app.get().startActivity(activity.get(), createOrRenewGroupIntent);
            }
        });

        View joinNewPoolButton = view.findViewById(R.id.bracket_join_group_button);
        joinNewPoolButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick-bracket screen is opened with JOIN_GROUP as the destination after a
                // bracket is chosen.
                BracketPickBracketActivity.BracketPickBracketActivityIntent intent = BracketPickBracketActivity.newPickBracketActivityIntent(BracketPickBracketActivity.AfterPickBracketDestination.JOIN_GROUP);
                app.get().startActivity(activity.get(), intent);
            }
        });

        footerView.addView(view);
    }

    /**
     * Passes this view as the BusyListener, so the loader can toggle the loading overlay through
     * setBusy.
     */
    public void refresh() {
        staleLoader.run(this);
    }

    @Override
    public void setBusy(boolean flag) {
        // true shows the overlay; false removes it from layout with GONE rather than INVISIBLE.
        loadingOverlay.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * Supplies the hooks of the cache-then-fresh loader; both data hooks go to the same DAO and
     * render forwards every result to setData.
     */
    private class StaleLoader extends LoadFromCacheThenGetFreshData<TourneyGameMvo> {
        public StaleLoader(Context context) {
            super(context);
        }

        @Override
        public void render(TourneyGameMvo data) {
            BracketUserBracketsList320w.this.setData(data);
        }

        @Override
        public CacheAwareWebResponse<TourneyGameMvo> loadStaleData() throws NoValidCachedDataException, Exception {
            // Refusing cache here leaves the fresh load as the only source after
            // setDataIsOutOfDate.
            if (!dataIsValid) {
                throw new NoValidCachedDataException();
            }

            // The stale path calls the getBrackets overload with 1800, while loadFreshData uses
            // the no-argument overload.
            return bracketDao.get().getBrackets(1800);
        }

        @Override
        public CacheAwareWebResponse<TourneyGameMvo> loadFreshData() throws Exception {
            return bracketDao.get().getBrackets();
        }

        @Override
        public boolean isFailureOk() {
            // False until the first setData call, so a failure before anything was rendered is not
            // treated as acceptable.
            return dataIsShown;
        }
    }

    /**
     * Serves as the single click listener for the info area and the settings icon of every row;
     * the row's position is read back from a view tag rather than captured, so recycled rows stay
     * correct.
     */
    private class BracketGroupListAdapter extends SimpleListAdapter<TourneyBracketGroupsMvo> implements OnClickListener {

        /**
         * Set from setListAdapter and read only by the phase-3 branch of setBracketView; may be
         * null, which that branch handles.
         */
        private TourneyGameStatusYql gameStatus;

        public BracketGroupListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = null;
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // A recycled row keeps its holder, its listeners and any pool child views from its
            // earlier bracket; everything below must overwrite or hide them.
            if (convertView != null) {
                row = convertView;
            } else {
                row = inflater.inflate(R.layout.bracket_bracket_list_item, parent, false);
            }

            // The holder is built once per inflated row and stored as the row's tag, so
            // findViewById and listener setup happen once per row view rather than on every bind.
            BracketViewHolder entityHolder = (BracketViewHolder) row.getTag();
            if (entityHolder == null) {
                entityHolder = new BracketViewHolder();
                entityHolder.bracketHeader = (LinearLayout) row.findViewById(R.id.bracket_bracket_list_item_header);
                entityHolder.bracketHeader.setEnabled(false);
                entityHolder.bracketImage = (ImageView) row.findViewById(R.id.bracket_bracket_list_item_picture);
                entityHolder.bracketFirstRowName = (TextView) row.findViewById(R.id.bracket_bracket_list_item_first_row_name);
                entityHolder.bracketSecondRow = (TextView) row.findViewById(R.id.bracket_bracket_list_item_second_row);
                entityHolder.bracketGroups = (ViewGroup) row.findViewById(R.id.bracket_bracket_list_item_group_items);
                entityHolder.bracketInfo = row.findViewById(R.id.bracket_bracket_list_item_bracket_info);
                entityHolder.settingsIcon = (ImageView) row.findViewById(R.id.bracket_bracket_list_item_group_settings_icon);
                entityHolder.bracketHeaderContestImage = (ImageView) row.findViewById(R.id.bracket_bracket_list_item_bdb_picture);
                entityHolder.bracketHeaderText = (TextView) row.findViewById(R.id.bracket_bracket_list_item_header_text);
                entityHolder.bracketInstructions = (TextView) row.findViewById(R.id.bracket_bracket_list_item_bracket_instructions);
                entityHolder.bracketHeaderPickem = (LinearLayout) row.findViewById(R.id.bracket_bracket_list_item_tourney_pickem_header);
                entityHolder.bracketHeaderPickem.setEnabled(false);
                entityHolder.bracketPickemInstructions = (TextView) row.findViewById(R.id.bracket_bracket_list_item_tourney_pickem_header_text);

                // The shared listener is attached once when the holder is created; the position
                // tags it relies on are refreshed on every bind below.
                entityHolder.bracketInfo.setOnClickListener(this);
                entityHolder.settingsIcon.setOnClickListener(this);

                row.setTag(entityHolder);
            }

            final TourneyBracketGroupsMvo bracketGroups = getItem(position);

            // We want to keep track of position for later retrieval
            entityHolder.bracketInfo.setTag(R.id.sportacular_list_position, Integer.valueOf(position));
            entityHolder.settingsIcon.setTag(R.id.sportacular_list_position, Integer.valueOf(position));

            // setBracketView fills the picture, header, second row and instructions; setGroupViews
            // fills the bracket name and the pool sub-rows.
            setBracketView(entityHolder, bracketGroups, position);

            setGroupViews(inflater, entityHolder, bracketGroups, position);

            return row;
        }

        /**
         * Child pool rows of bracketGroups are matched to groups by index and reused; children are
         * never removed, so the container only grows to the largest pool count it has shown.
         * Example: a recycled row with 3 pool children bound to a bracket in 1 pool reuses child 0
         * and hides children 1 and 2.
         */
        private void setGroupViews(LayoutInflater inflater, BracketViewHolder entityHolder,
                final TourneyBracketGroupsMvo bracketGroups, int position) {
            entityHolder.bracketFirstRowName.setText(bracketGroups.getBracket().getName());
            // Now deal with the second row, which contains the pools in which the bracket is a part
            List<TourneyGroupStandingMvo> groups = bracketGroups.getGroups();
            int counter = 0;
            for (final TourneyGroupStandingMvo group : groups) {
                // Use an existing view, if there is one
                GroupViewHolder groupViewHolder = null;
                if (entityHolder.bracketGroups.getChildCount() > counter) {
                    groupViewHolder = (GroupViewHolder) entityHolder.bracketGroups.getChildAt(counter).getTag();
                    // A reused child may have been hidden by an earlier bind with fewer pools, so
                    // it is made visible again.
                    groupViewHolder.row.setVisibility(View.VISIBLE);
                } else {
                    // Inflate view to get the ViewGroup context
                    ViewGroup inflatedGroupLayout = (ViewGroup) inflater.inflate(R.layout.bracket_pool_item, entityHolder.bracketGroups, true);
                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.row = (ViewGroup) inflatedGroupLayout.getChildAt(counter);
                    groupViewHolder.firstRow = (TextView) inflatedGroupLayout.getChildAt(counter).findViewById(R.id.pool_first_row_name);
                    groupViewHolder.secondRow = (TextView) inflatedGroupLayout.getChildAt(counter).findViewById(R.id.pool_second_row);
                    groupViewHolder.row.setTag(groupViewHolder);
                }

                groupViewHolder.firstRow.setText(group.getGroupName());
                // Something special on pool click: go to group standings
                groupViewHolder.row.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent bracketGroupStandingsIntent;
                        bracketGroupStandingsIntent = new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(group.getGroupName(), group.getGroupKey());
                        app.get().startActivity(activity.get(), bracketGroupStandingsIntent);
                    }
                });

                // Phases 1 and 2 show a member count; phase 3 passes the rank, its ordinal suffix
                // and the team count, e.g. rank 2 of 10 gives the arguments 2, stndrdth(2, false)
                // and 10. Other phases leave the second row's text unchanged.
                switch (bracketState.get().getPhase()) {
                case PHASE1_PreEdit:
                case PHASE2_Edit:
                    groupViewHolder.secondRow.setText(BracketUtil.getMembersString(getContext(), group.getNumTeams()));
                    break;
                case PHASE3_PostEdit:
                    groupViewHolder.secondRow.setText(getResources().getString(R.string.bracket_n_of_n_members,
                            group.getRank(), StrUtl.stndrdth(group.getRank(), false),group.getNumTeams()));
                    break;
                default: // Do nothing if loading or whatever
                }

                counter++;
            }
            // Take care of the possible still unutilized views
            for (int i = counter; i < entityHolder.bracketGroups.getChildCount(); ++i) {
                GroupViewHolder groupViewHolder = null;
                groupViewHolder = (GroupViewHolder) entityHolder.bracketGroups.getChildAt(i).getTag();
                groupViewHolder.row.setVisibility(View.GONE);
                groupViewHolder.row.setOnClickListener(null);
            }

        }

        /**
         * Applies the owner's picture, the contest or pick'em header and the phase-specific second
         * row, clearing or hiding parts a recycled row may still carry from its earlier bracket.
         */
        private void setBracketView(BracketViewHolder entityHolder, TourneyBracketGroupsMvo bracketGroups, int position) {
            // Set the picture to that of the user so that the brackets are identifiable
            // If we don't have user picture then we're unable to load into the view (not even default picture)
            final String profileImageUrl = bracketGroups.getBracket().getOwnerProfileImage();
            // With no profile image URL no load is started, so the image view is cleared instead.
            if (StrUtl.isNotEmpty(profileImageUrl)) {
                // Loads the owner's profile picture asynchronously into the row's image view with
                // a one-day cache policy, cropped by the circle converter and stored as PNG.
                imgHelper.get().loadBitmapAsync(profileImageUrl,//
                        entityHolder.bracketImage, //
                        true, //
                        ImgHelper.CachePolicy.ONE_DAY, //
                        null, //
                        circleConverter.get(), Bitmap.CompressFormat.PNG, //
                        false, //
                        null);
            } else {
                // Clearing is needed because a recycled row would otherwise keep the previous
                // bracket's picture.
                entityHolder.bracketImage.setImageDrawable(null);
            }
            // The second row of the bracket info varies depending on the current phase
            // Belonging to pools is taken care of in the pool list for the bracket

            setUpHeader(bracketGroups.getBracket().isInContest(), entityHolder, position);

            // Phase 1 shows a fixed hint with no icon, phase 2 delegates to setPhase2BracketView,
            // phase 3 shows correct picks, and any other phase hides both the second row and the
            // instructions.
            switch (bracketState.get().getPhase()) {
            case PHASE1_PreEdit:
                // No message of completion
                entityHolder.bracketSecondRow.setCompoundDrawables(null, null, null, null);
                entityHolder.bracketInstructions.setVisibility(View.GONE);
                entityHolder.bracketSecondRow.setText(R.string.bracket_pre_selection_sunday_hint);
                break;
            case PHASE2_Edit:
                setPhase2BracketView(entityHolder, bracketGroups);
                break;
            case PHASE3_PostEdit:
                // Example: 20 correct picks with 32 ended games gives the arguments 20 and "32";
                // without a game status the second argument is "?".
                int picksCorrect = bracketGroups.getStatus().getNumCorrectPicks();
                String numPicksPossible = "?";
                if (gameStatus != null) {
                    numPicksPossible = String.valueOf(gameStatus.getNumGamesEnded());
                }
                entityHolder.bracketSecondRow.setText(getResources().getString(R.string.bracket_n_of_n_picks_correct, picksCorrect, numPicksPossible));
                entityHolder.bracketSecondRow.setCompoundDrawables(null, null, null, null);
                entityHolder.bracketInstructions.setVisibility(View.GONE);
                break;
            default:
                entityHolder.bracketSecondRow.setVisibility(View.GONE);
                entityHolder.bracketInstructions.setVisibility(View.GONE);
            }
        }

        /**
         * The warning icon is replaced by the complete icon only when the status reports complete;
         * the instructions line is shown only when getIndividualBracketHeaderText returns a
         * message.
         */
        private void setPhase2BracketView(BracketViewHolder entityHolder, TourneyBracketGroupsMvo bracket) {
            int icon = R.drawable.icon_warning;
            if (bracket.getStatus().isComplete()) {
                icon = R.drawable.icon_complete;
            }
            String headerForEachBracket = getIndividualBracketHeaderText(bracket);
            if (headerForEachBracket != null) {
                entityHolder.bracketInstructions.setVisibility(View.VISIBLE);
                entityHolder.bracketInstructions.setText(headerForEachBracket);
            } else {
                entityHolder.bracketInstructions.setVisibility(View.GONE);
            }

            // Setting the icon with intrinsic bounds also replaces any drawable a recycled row had
            // from another phase.
            entityHolder.bracketSecondRow.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

            // Bracket could be complete other than missing tiebreaker!
            boolean isCompleteButNoTiebreaker = bracket.getStatus().hasAllPicksMade() && !bracket.getStatus().isTiebreakersComplete();

            // Choose string appropriately
            int stringResource = isCompleteButNoTiebreaker ? R.string.bracket_n_of_n_picks_made_no_tiebreaker : R.string.bracket_n_of_n_picks_made;

            // Only the number of picks made is passed; the chosen string alone tells the two cases
            // apart.
            entityHolder.bracketSecondRow.setText(getResources().getString(stringResource, bracket.getStatus().getNumPicksMade()));

        }

        /**
         * A contest bracket after registration closes always gets the locked message, even if
         * complete. Otherwise complete brackets get null, contest brackets the contest deadline
         * and others the tip-off deadline. Any exception, such as a ParseException from date
         * formatting, is logged and leaves null, which hides the instructions line.
         */
        private String getIndividualBracketHeaderText(TourneyBracketGroupsMvo bracketGroups) {
            String message = null;
            try {
                // Is the contest locked already?
                if (bracketGroups.getBracket().isInContest() && bracketState.get().isContestRegistrationOver()) {
                    message = getResources().getString(R.string.bracket_instruction_contest_locked);
                } else {
                    if (bracketGroups.getStatus().isComplete()) {
                        ; // complete brackets get no instructions
                    } else if (bracketGroups.getBracket().isInContest()) {
                        message = getContestDeadlineMessage();
                    } else {
                        message = getRegularDeadlineMessage();
                    }
                }
            } catch (Exception e) {
                SLog.e(e);
            }

            return message;
        }

        private String getRegularDeadlineMessage() throws ParseException {
            // Formats the tourney tip-off time from bracketState; a ParseException propagates to
            // getIndividualBracketHeaderText, which catches it.
            return getResources().getString(R.string.bracket_instruction_regular_deadline, DateUtil.toString_MMMMdhazzz(bracketState.get().getTourneyTipOffTime()));
        }

        private String getContestDeadlineMessage() throws ParseException {
            // Same as the regular message but uses the contest registration close time.
            return getResources().getString(R.string.bracket_instruction_contest_deadline, DateUtil.toString_MMMMdhazzz(bracketState.get().getContestRegClosedTime()));
        }

        /**
         * A contest bracket shows the contest header with its image and hides the pick'em header.
         * The first non-contest bracket shows only the pick'em header, singular when the user has
         * one non-contest bracket and plural otherwise. Every other row hides both headers, which
         * matters because recycled rows may still show them.
         */
        private void setUpHeader(boolean isInContest, BracketViewHolder entityHolder, int position) {
            if (isInContest) {
                entityHolder.bracketHeader.setVisibility(View.VISIBLE);
                entityHolder.bracketHeaderContestImage.setVisibility(View.VISIBLE);
                entityHolder.bracketHeaderText.setText(getResources().getString(R.string.bracket_item_header_billion_dollar_bracket));
                entityHolder.bracketHeaderText.setTextAppearance(getContext(), R.style.secondary_text_medium);
                entityHolder.bracketHeaderPickem.setVisibility(View.GONE);

            } else {
                if (showSecondHeader(isInContest, position)) {
                    entityHolder.bracketHeader.setVisibility(View.GONE);
                    entityHolder.bracketHeaderPickem.setVisibility(View.VISIBLE);
                    if (hasOnlyOneNonContestBracket) {
                        entityHolder.bracketPickemInstructions.setText(getResources().getString(R.string.bracket_item_header_pickem_bracket));
                    } else {
                        entityHolder.bracketPickemInstructions.setText(getResources().getString(R.string.bracket_item_header_pickem_brackets));
                    }
                } else {
                    entityHolder.bracketHeader.setVisibility(View.GONE);
                    entityHolder.bracketHeaderPickem.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Relies on the sorted list placing the contest bracket first when there is one. Example:
         * with a contest bracket the pick'em header goes on position 1; without one it goes on
         * position 0.
         */
        private boolean showSecondHeader(boolean isInContest, int position) {
            // Is this the first non-contest bracket?
            int indexOfFirstNonContestBracket = hasContestBracket ? 1 : 0;
            return !isInContest && position == indexOfFirstNonContestBracket;
        }

        @Override
        public void onClick(View view) {
            // Depending on click on bracket or on edit settings choose the appropriate destination
            // Switch on the id of the view that was clicked
            Integer position = (Integer) view.getTag(R.id.sportacular_list_position);
            // The position comes from the tag set in getView for this row's current bind.
            TourneyBracketGroupsMvo bracketGroups = adapter.getItem(position);
            if (bracketGroups == null) {
                // Shouldn't normally happen
                SLog.w("huh, how can this be null?");
            } else {
                // Only the two views given this listener in getView reach here; any other id falls
                // through without action.
                switch (view.getId()) {
                case R.id.bracket_bracket_list_item_bracket_info:
                    // Opens the bracket with no group attached.
                    commonTasks.get().goToBracket(new TourneyGroupStandingVo(bracketGroups, null));
                    break;
                case R.id.bracket_bracket_list_item_group_settings_icon:
                    // The settings screen gets the bracket's key, name and owner image from the
                    // clicked item.
                    BracketDetailSettingsActivity.BracketDetailSettingsActivityIntent detailSettingsIntent =//
                            new BracketDetailSettingsActivity.BracketDetailSettingsActivityIntent(//
                                    bracketGroups.getBracket().getBracketKey(), //
                                    bracketGroups.getBracket().getName(), //
                                    bracketGroups.getBracket().getOwnerProfileImage());
                    app.get().startActivity(activity.get(), detailSettingsIntent);
                    break;
                }
            }
        }

        /**
         * setListAdapter sets this before adding items, so rows drawn afterwards use the new
         * status.
         */
        public void setGameStatus(TourneyGameStatusYql status) {
            this.gameStatus = status;

        }
    }

    // View holder class to make listview more efficient: recycle thru pool items
    static class BracketViewHolder {
        View createJoinHeader;
        /**
         * Views of one bracket row, found once when the holder is created and reused for each bind
         * of that row view.
         */
        LinearLayout bracketHeader;
        ImageView bracketImage;
        TextView bracketFirstRowName;
        TextView bracketSecondRow;
        ViewGroup bracketGroups;
        View bracketInfo;
        ImageView settingsIcon;

        ImageView bracketHeaderContestImage;
        TextView bracketHeaderText;
        TextView bracketInstructions;

        LinearLayout bracketHeaderPickem;
        TextView bracketPickemInstructions;
    }

    /**
     * Stored as the tag of each pool sub-row, so setGroupViews can reuse a child by index without
     * calling findViewById again.
     */
    static class GroupViewHolder {
        ViewGroup row;
        TextView firstRow;
        TextView secondRow;
    }

    @Override
    protected void onShown(boolean firstTime) {
        // Besides the superclass work, only writes a tracking debug log.
        super.onShown(firstTime);
        SLog.d("TRACK: onShown");
    }

    @Override
    protected void onNotShown(boolean isGone) {
        // Besides the superclass work, only writes a tracking debug log, mirroring onShown.
        super.onNotShown(isGone);
        SLog.d("TRACK: onNotShown");
    }
}
