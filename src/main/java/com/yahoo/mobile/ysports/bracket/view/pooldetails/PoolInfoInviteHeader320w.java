/*
 * Invite header above a pool's standings. The two-argument constructor only calls super and
 * inflates nothing. The three-argument constructor inflates the invite layout and wires the button
 * to open the invite-friends activity with the group's invite URL and name. Its context must be an
 * Activity, because the click handler casts it to one.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingsVo;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupInviteFriendsActivity;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class PoolInfoInviteHeader320w extends BaseRelativeLayout {
    
    // ===============================================================================================
    // Dependency Injections
    // ===============================================================================================
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    // ===============================================================================================

    public PoolInfoInviteHeader320w(Context context, AttributeSet attrs) {
        // Nothing is inflated here, so a view built this way has no children and no invite button.
        super(context, attrs);
    }

    public PoolInfoInviteHeader320w(final Context context, AttributeSet attrs, final TourneyGroupStandingsVo standingsInfo) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_invite_header, this, true);
        TextView inviteButton = (TextView) findViewById(R.id.invite_link_button);
        inviteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              // The URL and name are read when the button is clicked, from the standings object
              // held by the listener.
              BracketGroupInviteFriendsActivity.BracketGroupInviteFriendsActivityIntent intent = new BracketGroupInviteFriendsActivity.BracketGroupInviteFriendsActivityIntent(standingsInfo.getGroup().getInviteUrl(), standingsInfo.getGroup().getName());
              app.get().startActivity((Activity) context, intent);
            }
          });
    }
}
