/*
 * A tappable playoffs banner. It inflates the playoffs link layout into itself and, when tapped
 * anywhere, opens the playoffs screen for the hosting activity's sport.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.PlayoffsActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class PlayoffsLink320w extends BaseRelativeLayout {

    final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    final ImageView mImage;

    public PlayoffsLink320w(Context context, AttributeSet attr) {
        super(context, attr);

        // inflate and find mImage
        mImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.playoffs_link, this, true).findViewById(R.id.playoffs_link_image);

        // go to playoffs view on click
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sport is read from the activity at tap time, not when the view is
                // constructed.
                PlayoffsActivity.PlayoffsActivityIntent intent = PlayoffsActivity.PlayoffsActivityIntent.newIntent(mActivity.get().getSport());
                mApp.get().startActivity(mActivity.get(), intent);
            }
        });
    }
}
