/*
 * Shows a single substitution line: the minute it happened, the player who went off and the player
 * who came on.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameSubstitutionYVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class SoccerFieldSubItemView extends BaseLinearLayout {
    private TextView time;
    private TextView playerOut;
    private TextView playerIn;

    public SoccerFieldSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fieldview_sub_item, this, true);

        time = (TextView) findViewById(R.id.gamedetails_fieldview_sub_item_time);
        playerOut = (TextView) findViewById(R.id.gamedetails_fieldview_sub_item_nameout);
        playerIn = (TextView) findViewById(R.id.gamedetails_fieldview_sub_item_namein);
    }

    /**
     * The event time is divided by 60 with integer division before formatting, so 3725 becomes 62.
     * A null subData throws here, because nothing catches the exception.
     */
    public void setData(SoccerGameSubstitutionYVO subData) {
        time.setText(getResources().getString(R.string.soccer_minutes,
                Integer.toString(subData.getEventTime()/60)));
        playerOut.setText(subData.getOutPlayerName());
        playerIn.setText(subData.getInPlayerName());
    }
}
