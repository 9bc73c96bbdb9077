/*
 * Column header for the pool join members list. It inflates the shared pool-details column header
 * layout and then hides that layout's left and right header views, so only its remaining views
 * show.
 */
package com.yahoo.mobile.ysports.bracket.view.pooldetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class PoolJoinMembersColumnHeader320w extends BaseLinearLayout {

  public PoolJoinMembersColumnHeader320w(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater.from(getContext()).inflate(R.layout.merge_pooldetails_column_header, this, true);
    findViewById(R.id.bracket_pool_details_column_header_left).setVisibility(View.GONE);
    findViewById(R.id.bracket_pool_details_column_header_right).setVisibility(View.GONE);
  }
}
