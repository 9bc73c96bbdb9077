/*
 * Shows the footer for forming groups around a bracket. setJoinBracketInfo stores the bracket's
 * key, name and image URL and chooses which footer to show: the in-contest notice, nothing when
 * the user is at the maximum number of pools, or the create and join buttons. A click on either
 * button starts the matching activity with the stored values through the lazily injected
 * application object. The buttons get their click listener only in the branch where the join
 * footer is shown.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateOrRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinActivity;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketBracketDetailsPreEdit320w extends BaseRelativeLayout implements View.OnClickListener {


	/* injects */

	/* application object */
	private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);

	/* global state of the bracket */
	private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);

	private final View joinBracketFooter;
    private final LinearLayout joinBracketContestFooter;

    private final View createGroupButton;
    private final View joinGroupButton;

    /**
     * These three values are set only by setJoinBracketInfo and read in onClick, so they stay null
     * until it runs.
     */
    private String joinBracketKey;
    private String joinBracketName;
    private String joinBracketImageUrl;

    public BracketBracketDetailsPreEdit320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_details_pre_edit_320w, this, true);
        joinBracketFooter = findViewById(R.id.bracket_details_pre_edit_footer);
        joinBracketContestFooter = (LinearLayout)findViewById(R.id.bracket_details_pre_edit_contest_footer);
        createGroupButton = findViewById(R.id.bracket_create_group_button);
        joinGroupButton = findViewById(R.id.bracket_join_group_button);
    }

    public void setJoinBracketInfo(String bracketKey, String bracketName, String imageUrl, Boolean joinBracketIsInContest) {
    	joinBracketKey = bracketKey;
    	joinBracketName = bracketName;
        joinBracketImageUrl = imageUrl;

        // The flag is a boxed Boolean, so a null value throws a NullPointerException when it is
        // unboxed here.
        if(joinBracketIsInContest){
            /* if they're in contest, show that they can't join. */
            joinBracketContestFooter.setVisibility(VISIBLE);
            joinBracketFooter.setVisibility(GONE);
        } else {
            // A user at the pool limit sees neither footer, so no create or join action is
            // offered.
            if(bracketState.get().isUserAtMaxPools()){
                joinBracketContestFooter.setVisibility(GONE);
                joinBracketFooter.setVisibility(GONE);
            } else {
                // show the join buttons
                joinBracketContestFooter.setVisibility(GONE);
                joinBracketFooter.setVisibility(VISIBLE);

                // Listeners are attached only on this path; calling the method again just sets the
                // same listener again.
                createGroupButton.setOnClickListener(this);
                joinGroupButton.setOnClickListener(this);
            }
        }

    }

	@Override
	public void onClick(final View v) {
		// Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.bracket_create_group_button:
            BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent createOrRenewGroupIntent =
                    new BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent(joinBracketKey, joinBracketName, joinBracketImageUrl);
			// The cast needs the view's context to be an Activity; any other context throws a
			// ClassCastException.
			app.get().startActivity((Activity)getContext(), createOrRenewGroupIntent);
			break;
		case R.id.bracket_join_group_button:
            BracketGroupJoinActivity.BracketGroupJoinActivityIntent joinGroupIntent =
                    new BracketGroupJoinActivity.BracketGroupJoinActivityIntent(joinBracketKey, joinBracketName, joinBracketImageUrl);
			app.get().startActivity((Activity)getContext(), joinGroupIntent);
			break;
		}
	}

}
