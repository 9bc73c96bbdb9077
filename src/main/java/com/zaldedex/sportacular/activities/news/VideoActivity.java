/*
 * Shows sport videos: buildContentView inflates a DoublePlayVideo320w as the whole content view,
 * and onCreate renders it for the activity's sport, with the basic context action bar and the
 * sidebar enabled.
 */
package com.zaldedex.sportacular.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.ContextModeBasic;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;

public class VideoActivity extends SportacularActivity {
    private DoublePlayVideo320w mDoublePlay;

    @Override
    public ViewGroup buildContentView() {
        mDoublePlay = (DoublePlayVideo320w) getLayoutInflater().inflate(R.layout.screen_doubleplay_video, null);

        return mDoublePlay;
    }

    @Override
    protected void initActionBar(final SportacularActionBar actionbar) {
        actionbar.setActionMode(new ContextModeBasic(this));
    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mDoublePlay is assigned only in buildContentView, so render has to come after
        // super.onCreate and relies on that view already being built.
        mDoublePlay.render(getSport());
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.VIDEO;
    }

    public static class VideoActivityIntent extends SportacularIntent {
        protected VideoActivityIntent(final Intent intent) {
            super(intent);
        }
        /**
         * Private, so code outside this class builds a new intent through newIntent; the protected
         * constructor wraps an existing Intent.
         */
        private VideoActivityIntent(final Sport sport) {
            super(VideoActivity.class, sport);
        }
        public static VideoActivityIntent newIntent(final Sport sport) {
            return new VideoActivityIntent(sport);
        }
    }
}
