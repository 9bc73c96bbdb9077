/*
 * Shows the user's existing brackets in a list so one can be picked to seed a group that is being
 * created, joined or renewed. init stores the destination and the renew fields, sets the
 * instructions and loads the brackets in a background task. On success, populateBracketsList may
 * add a "new bracket" footer, drops brackets that already have the pool limit, and binds the rest
 * through BracketListAdapter. A row tap passes the bracket held in that row's ViewHolder to
 * getDestinationIntentWithBracket, while a footer tap or an empty result goes through
 * getDestinationIntentNoBracket. init must run before any click, because both intent builders
 * switch on destination, which only init sets.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.SportacularVerifyPhoneIntent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketPickBracketActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Iterator;
import java.util.List;

/**
 * List to choose which bracket to seed group with.
 */
public class BracketPickBracket320w extends BaseLinearLayout implements View.OnClickListener {

    /**
     * Per-row holder kept as the row view's tag, so recycled rows skip the findViewById lookups
     * and the row click listener can tell which bracket the row currently shows.
     */
    static class ViewHolder {
        TextView bracketName;
        ImageView bracketImage;
        TourneyBracketGroupsMvo bracketGroups;
    }

    private final ListView bracketList;
    private final TextView instructions;
    /**
     * Written by doInBackground, then read on the UI thread by onPostExecute and
     * populateBracketsList once the load has finished.
     */
    private TourneyGameMvo brackets;

    /**
     * Decides which activity receives the choice, and with it the instruction text and which
     * intent constructor is used.
     */
    private BracketPickBracketActivity.AfterPickBracketDestination destination;
    // fields used to renew an existing group
    private String renewGroupKey;
    /**
     * Only RENEW_GROUP intents use these two fields, and they are passed through unchanged whether
     * or not a bracket is picked.
     */
    private String renewGroupName;

    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    /**
     * Requested with a flavor key so the primary-size circle converter is injected; getView uses
     * it to crop owner images into circles.
     */
    private Lazy<ImgHelper.CircleConverter> circleConverter = Lazy
            .attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_PRIMARYSIZE);

    public BracketPickBracket320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the merge layout's children become children of this view and
        // the two findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_create_pick_bracket_320w, this, true);

        bracketList = (ListView) findViewById(R.id.bracket_group_create_pick_bracket_list);
        instructions = (TextView) findViewById(R.id.bracket_group_create_pick_bracket_instructions);
    }

    public void init(final BracketPickBracketActivity.AfterPickBracketDestination destination,
            final String renewGroupKey, final String renewGroupName) {
        instructions.setText(destination.getInstructionsResId());
        this.destination = destination;
        this.renewGroupKey = renewGroupKey;
        this.renewGroupName = renewGroupName;

        // kick off loading of brackets and start spinner
        new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_pick_bracket_loading),
                true) {
            @Override
            protected void doInBackground() throws Exception {
                // Stale data is allowed, so a cached bracket list may be shown instead of a fresh
                // one.
                brackets = bracketWebDao.get().getBracketsAllowStale();
            }

            @Override
            protected void onPostExecute(final Exception exception) {
                // On failure the error goes to BracketUtil.handleError and no list is built.
                if (exception != null) {
                    BracketUtil.handleError(exception, null, activity.get());
                } else if (brackets.getBrackets().isEmpty()) {
                    // no brackets? skip activity by setting no bracket
                    // selected and finish.
                    startCreateGroupActivityWithNoBracketSelectedFinish();
                } else {
                    populateBracketsList();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(final View parent) {
        final int vid = parent.getId();
        switch (vid) {
            // Of the views registered with this listener, only the footer added in
            // populateBracketsList has this id; any other id falls through with no action.
            case R.id.bracket_pick_bracket_new_bracket:
                // start create group activity without a bracket selected
                // but do not finish.
                startCreateGroupActivityWithNoBracketSelectedDontFinish();
                break;
        }
    }

    protected void populateBracketsList() {

        // If fewer than the max brackets per user already, show add bracket option
        if (brackets.getBrackets().size() < bracketState.get().getMaxBracketsPerUser()) {
            final View addBracketOption = LayoutInflater.from(getContext()).inflate(
                    R.layout.bracket_pick_bracket_new_bracket,
                    null);
            addBracketOption.setOnClickListener(this);
            bracketList.addFooterView(addBracketOption);
        }

        // generate list of brackets to choose from sorted by most
        // recent bracket first
        final List<TourneyBracketGroupsMvo> tourneyBrackets = brackets.getSortedBracketsWithoutContestEntries();

        // filter brackets that have max entries
        filterBracketsThatHaveMaxEntries(tourneyBrackets);

        // The adapter wraps the filtered list itself; if every bracket was removed, the list shows
        // only the footer, if there is one.
        final BracketListAdapter adapter = new BracketListAdapter(getContext(), tourneyBrackets);
        bracketList.setAdapter(adapter);
    }

    /** Filters out all brackets that have the max number of pool entries already */
    private void filterBracketsThatHaveMaxEntries(final List<TourneyBracketGroupsMvo> tourneyBrackets) {
        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        final Iterator<TourneyBracketGroupsMvo> iter = tourneyBrackets.iterator();
        while (iter.hasNext()) {
            final TourneyBracketGroupsMvo bracket = iter.next();
            // With a limit of 3 pools per bracket, a bracket in 3 groups is removed and one in 2
            // stays; the limit is read from BracketState again on each pass.
            if (bracket.getGroups().size() >= bracketState.get().getMaxPoolsPerBracket()) {
                iter.remove();
            }
        }
    }

    /**
     * Starts create group activity with no bracket selected and finishes
     * bracket pick activity.
     */
    private void startCreateGroupActivityWithNoBracketSelectedFinish() {
        startDestinationActivityWithNoBracketSelected(true);
    }

    /**
     * Starts create group activity with no bracket selected.
     */
    private void startCreateGroupActivityWithNoBracketSelectedDontFinish() {
        startDestinationActivityWithNoBracketSelected(false);
    }

    /**
     * finish is true only in the empty-list case, so this screen is replaced; after a footer tap
     * it stays on the back stack and Back returns to the list.
     */
    private void startDestinationActivityWithNoBracketSelected(final boolean finish) {
        final YCSIntent intent = getDestinationIntentNoBracket();
        if (finish) {
            app.get().startActivityFinish(activity.get(), intent);
        } else {
            app.get().startActivity(activity.get(), intent);
        }
    }

    /**
     * RENEW_GROUP keeps the group key and name and passes a null bracket key; an unknown
     * destination logs a warning and falls back to the create intent.
     */
    private YCSIntent getDestinationIntentNoBracket() {
        final SportacularVerifyPhoneIntent intent;
        switch (destination) {
            case CREATE_GROUP:
                intent = new BracketGroupCreateActivity.BracketGroupCreateActivityIntent();
                break;
            case JOIN_GROUP:
                intent = new BracketGroupJoinActivity.BracketGroupJoinActivityIntent();
                break;
            case RENEW_GROUP:
                intent = new BracketGroupRenewActivity.BracketGroupRenewActivityIntent(renewGroupKey, renewGroupName,
                        null);
                break;
            default:
                SLog.w("uh, bad destination, going to create bracket by default");
                intent = new BracketGroupCreateActivity.BracketGroupCreateActivityIntent();
                break;
        }
        return intent;
    }

    /**
     * Create and join intents carry the bracket's key, name and owner image, while the renew
     * intent carries the stored group key and name plus only the bracket key.
     */
    private YCSIntent getDestinationIntentWithBracket(final TourneyBracketGroupsMvo bracketGroups) {
        final TourneyBracketYql bracket = bracketGroups.getBracket();
        final SportacularVerifyPhoneIntent intent;
        switch (destination) {
            case CREATE_GROUP:
                intent = new BracketGroupCreateActivity.BracketGroupCreateActivityIntent(bracket.getBracketKey(),
                        bracket.getName(), bracket.getOwnerProfileImage());
                break;
            case JOIN_GROUP:
                intent = new BracketGroupJoinActivity.BracketGroupJoinActivityIntent(bracket.getBracketKey(),
                        bracket.getName(), bracket.getOwnerProfileImage());
                break;
            case RENEW_GROUP:
                intent = new BracketGroupRenewActivity.BracketGroupRenewActivityIntent(renewGroupKey, renewGroupName,
                        bracket.getBracketKey());
                break;
            default:
                SLog.w("uh, bad destination, going to create bracket by default");
                intent = new BracketGroupCreateActivity.BracketGroupCreateActivityIntent();
                break;
        }
        return intent;
    }

    /**
     * Starts the destination activity with the given bracket.
     * 
     * @param bracket the bracket seed
     */
    private void startCreateGroupActivityWithBracketSelected(final TourneyBracketGroupsMvo bracket) {
        // The activity is started without finishing, so Back returns to this list.
        final YCSIntent intent = getDestinationIntentWithBracket(bracket);
        app.get().startActivity(activity.get(), intent);
    }

    /**
     * Generates rows of brackets available to choose from.
     */
    private class BracketListAdapter extends ArrayAdapter<TourneyBracketGroupsMvo> implements View.OnClickListener {
        private final Context context;
        private final List<TourneyBracketGroupsMvo> list;

        public BracketListAdapter(final Context context, final List<TourneyBracketGroupsMvo> list) {
            // The layout passed to super is not used for rows, because getView inflates its own
            // row layout.
            super(context, R.layout.bracket_bracket_group_list_item, list);
            this.context = context;
            this.list = list;
        }

        @Override
        public void onClick(final View v) {
            // The tag was set in getView, and its bracketGroups field is updated on each bind, so
            // a recycled row reports the bracket it shows now.
            final ViewHolder tag = (ViewHolder) v.getTag();
            startCreateGroupActivityWithBracketSelected(tag.bracketGroups);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup root) {
            View rowView = convertView;
            // Only new rows get a holder and this click listener; recycled rows keep both, and
            // only the holder's data is refreshed below.
            if (rowView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.bracket_pick_bracket_list_item, root, false);
                final ViewHolder holder = new ViewHolder();
                holder.bracketName = (TextView) rowView.findViewById(R.id.bracket_pick_bracket_list_item_name);
                holder.bracketImage = (ImageView) rowView.findViewById(R.id.bracket_pick_bracket_list_item_image);
                rowView.setOnClickListener(this);

                rowView.setTag(holder);
            }

            final ViewHolder tag = (ViewHolder) rowView.getTag();
            final TourneyBracketGroupsMvo bracketGroups = list.get(position);
            tag.bracketGroups = bracketGroups;
            tag.bracketName.setText(bracketGroups.getBracket().getName());

            final String profileImageUrl = bracketGroups.getBracket().getOwnerProfileImage();
            // A null URL clears the image; otherwise a recycled row would keep the previous
            // bracket's picture. The load is asynchronous, cached for one day and passed through
            // the circle converter as PNG.
            if (profileImageUrl != null) {
                imgHelper.get().loadBitmapAsync(
                        profileImageUrl,
                        tag.bracketImage,
                        true,
                        ImgHelper.CachePolicy.ONE_DAY,
                        null,
                        circleConverter.get(),
                        Bitmap.CompressFormat.PNG,
                        false,
                        null
                );
            } else {
                tag.bracketImage.setImageDrawable(null);
            }

            return rowView;
        }
    }

}
