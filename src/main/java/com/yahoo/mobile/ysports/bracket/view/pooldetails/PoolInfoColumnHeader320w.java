/*
 * Header bar for the columns of a pool's standings. The constructor inflates a merge layout and
 * finds four child views. When BracketState reports phase 3, it also sets the left and right
 * header text and makes both visible; otherwise they stay as the layout defines them.
 * showQuickenLoans can be called any time after construction to swap the members header for the
 * logo.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class PoolInfoColumnHeader320w extends BaseLinearLayout {
    final private TextView leftHeader;
    final private TextView rightHeader;
    final private View quickenLogo;
    final private View membersHeader;

    // ===============================================================================================
    // Dependency Injections
    // ===============================================================================================
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    // ===============================================================================================

    public PoolInfoColumnHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_column_header, this, true);
        // The merge layout's children are stacked vertically, since the merge root cannot set the
        // orientation of this layout.
        setOrientation(LinearLayout.VERTICAL);
        leftHeader = (TextView) findViewById(R.id.bracket_pool_details_column_header_left);
        rightHeader = (TextView) findViewById(R.id.bracket_pool_details_column_header_right);
        membersHeader = findViewById(R.id.bracket_pool_details_column_header_members);
        quickenLogo = findViewById(R.id.bracket_pool_details_column_header_quicken_logo);
        // The phase is checked once at construction, so a later phase change does not relabel an
        // existing header.
        if (bracketState.get().isPhase3()) {
            leftHeader.setText(R.string.column_header_correct);
            leftHeader.setVisibility(View.VISIBLE);
            rightHeader.setText(R.string.column_header_points_max);
            rightHeader.setVisibility(View.VISIBLE);
        }
    }

    public void showQuickenLoans() {
        quickenLogo.setVisibility(View.VISIBLE);
        membersHeader.setVisibility(View.GONE);
    }
}
