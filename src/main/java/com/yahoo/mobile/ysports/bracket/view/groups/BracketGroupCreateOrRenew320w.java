/*
 * A screen that, after loading a user's renewable pools and brackets, either lists old pools to
 * renew or forwards straight on to pool creation. init starts a SimpleProgressTask that fills
 * renewGroups and brackets. If it fails or finds no renewable pools, it opens the create flow and
 * finishes this activity; otherwise setRenewGroups builds one row per pool. The create button and
 * every row ask needToPromptForBracket whether the user must first choose a bracket. That is true
 * only when the user has brackets and no join key was given. The create button leaves this screen
 * open underneath.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketPickBracketActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;

/**
 * A compound-View that shows the screen that decides on Create or Renew
 */
public class BracketGroupCreateOrRenew320w extends BaseLinearLayout implements View.OnClickListener {
    private final LinearLayout createPoolButton;
    private final ViewGroup renewList;
    private final View container;

    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);

    private String joinBracketKey;
    private String joinBracketName;
    private String joinBracketImageUrl;
    /**
     * Both are written in the background task and read afterwards. Until the load finishes,
     * brackets is null, so needToPromptForBracket returns false and an early tap on create goes
     * directly to the create screen.
     */
    private List<TourneyGroupYql> renewGroups;
    private TourneyGameMvo brackets;

    public BracketGroupCreateOrRenew320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_create_or_renew_320w, this, true);
        createPoolButton = (LinearLayout) findViewById(R.id.bracket_create_or_renew_create_button);
        container = findViewById(R.id.bracket_create_or_renew_container);
        renewList = (ViewGroup) findViewById(R.id.bracket_create_or_renew_bracket_list);
        createPoolButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bracket_create_or_renew_create_button:
                this.startCreateGroupOrPickBracketActivityDontFinish();
                break;
        }
    }

    public void init(String joinBracketKey, String joinBracketName, String joinBracketImageUrl) {

        this.joinBracketKey = joinBracketKey;
        this.joinBracketName = joinBracketName;
        this.joinBracketImageUrl = joinBracketImageUrl;
        // Keeps the join values for the intents built later, whether created automatically after
        // loading or by a tap.
        SLog.d("vcn createOrRenew join bracket key is %s", joinBracketKey);

        new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_renew_pool_loading), true) {
            @Override
            protected void doInBackground() throws Exception {

                renewGroups = bracketWebDao.get().getRenewalGroups();
                brackets = bracketWebDao.get().getBracketsAllowStale();
            }

            @Override
            protected void onPostExecute(Exception exception) {
                if (exception != null) {
                    SLog.w(exception, "vcn got error loading renewable pools");
                    // A load error is not shown to the user. The flow moves on to creation as if
                    // there were no pools to renew.
                    startCreateGroupOrPickBracketActivityFinish();
                } else if (renewGroups == null || renewGroups.isEmpty()) {
                    SLog.d("vcn no groups to renew, jump straight to create group");
                    startCreateGroupOrPickBracketActivityFinish();
                } else {
                    setRenewGroups();
                }
            }
        }.execute();

    }

    protected void setRenewGroups() {
        container.setVisibility(View.VISIBLE);
        // Clears earlier rows so that calling this again does not duplicate the list.
        renewList.removeAllViews();
        for (final TourneyGroupYql group : renewGroups) {
            // Inflating with attachToRoot false and then calling addView gives the row layout
            // params from renewList without attaching it twice.
            final View renewItem = activity.get().getLayoutInflater().inflate(R.layout.bracket_bracket_group_list_item, renewList, false);
            renewList.addView(renewItem);
            final View divider = renewItem.findViewById(R.id.bracket_group_list_item_top_divider);
            divider.setVisibility(View.VISIBLE);
            TextView name = (TextView) renewItem.findViewById(R.id.bracket_group_name);
            name.setText(group.getName());
            TextView members = (TextView) renewItem.findViewById(R.id.bracket_group_members);
            members.setText(BracketUtil.getMembersString(getContext(), group.getNumTeams()));

            // Each row carries its own group as a tag, and the shared listener reads the group
            // back from the clicked view's tag.
            renewItem.setTag(group);
            renewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourneyGroupYql group = (TourneyGroupYql) v.getTag();
                    YCSIntent intent;
                    // take them to pick a bracket
                    if (needToPromptForBracket()) {
                        // With a prompt, the renew variant of the bracket picker gets the group;
                        // otherwise the renew screen gets the group plus joinBracketKey, which may
                        // be empty.
                        intent = BracketPickBracketActivity.newRenewPickBracketActivityIntent(group.getGroupKey(), group.getName());
                    } else {
                        intent = new BracketGroupRenewActivity.BracketGroupRenewActivityIntent(group.getGroupKey(), group.getName(), joinBracketKey);
                    }
                    app.get().startActivity(activity.get(), intent);
                }
            });
        }
    }

    private void startCreateGroupOrPickBracketActivityFinish() {
        startCreateGroupOrPickBracketActivity(true);
    }

    private void startCreateGroupOrPickBracketActivityDontFinish() {
        startCreateGroupOrPickBracketActivity(false);
    }

    /**
     * true replaces this activity through startActivityFinish; false starts the next screen on top
     * of it.
     */
    private void startCreateGroupOrPickBracketActivity(boolean finish) {
        YCSIntent intent;
        if (needToPromptForBracket()) {
            intent = BracketPickBracketActivity.newPickBracketActivityIntent(BracketPickBracketActivity.AfterPickBracketDestination.CREATE_GROUP);
        } else {
            intent = new BracketGroupCreateActivity.BracketGroupCreateActivityIntent(joinBracketKey, joinBracketName, joinBracketImageUrl);
        }

        if (finish) {
            app.get().startActivityFinish((Activity) getContext(), intent);
        } else {
            app.get().startActivity((Activity) getContext(), intent);
        }
    }

    /**
     * Example: with 2 brackets loaded and an empty join key the result is true. With a non-empty
     * join key, or with brackets null or empty, it is false.
     */
    private boolean needToPromptForBracket() {
        boolean hasJoinBracket = StrUtl.isNotEmpty(joinBracketKey);
        boolean hasBrackets = (brackets != null && !brackets.getBrackets().isEmpty());
        return hasBrackets && !hasJoinBracket;
    }
}
