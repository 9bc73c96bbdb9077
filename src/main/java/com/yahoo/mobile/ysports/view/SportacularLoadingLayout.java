/*
 * Customizes a flip-style pull-to-refresh loading header. While the user pulls, it swaps the
 * header image through a numbered series of spinner drawables picked by how far the pull has gone.
 * On reset it sets the pull, release and refreshing labels from string resources. The base class
 * is always built with the application object from the injector, not with the context passed in.
 */
package com.yahoo.mobile.ysports.view;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.internal.FlipLoadingLayout;

public class SportacularLoadingLayout extends FlipLoadingLayout {
	/**
	 * Static, so it is read once when the class loads; the injector must already hold the
	 * application by then.
	 */
	private static Application app = FuelInjector.getApp();

    private final int mPullRefreshPadding = -4;
    private final int mPullRefreshImageIndexStart = 0;
    private final int mPullRefreshImageIndexEnd = 9;

    public SportacularLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(app, mode, scrollDirection, attrs);
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // Example: a pull scale of 0.75 gives 7, and minus the padding of 4 gives index 3, so
        // frame 3 is shown; small pulls clamp to 0 and large ones to 9.
        int _scaleOfLayout = (int)(scaleOfLayout * 10);
        int pullRefreshIndex = _scaleOfLayout + mPullRefreshPadding;

        if (pullRefreshIndex < mPullRefreshImageIndexStart) {
            pullRefreshIndex = mPullRefreshImageIndexStart;
        }

        if (pullRefreshIndex > mPullRefreshImageIndexEnd) {
            pullRefreshIndex = mPullRefreshImageIndexEnd;
        }

        try {
            Context context = getContext();
            Resources resources = context.getResources();
            // getIdentifier finds the drawable by name at run time and returns 0 when no such name
            // exists; getDrawable(0) then throws, the catch logs it, and the previous image stays.
            int drawableId = 
                    resources.getIdentifier("icn_stream_uploading_spinner_" + pullRefreshIndex,
                            "drawable", context.getPackageName());
            mHeaderImage.setImageDrawable(resources.getDrawable(drawableId));
        } catch (Exception e) {
            SLog.e(
                    e
                    );
        }
    }

    @Override
    protected int getDefaultDrawableResId() {
        // Frame 8 of the same numbered spinner series.
        return R.drawable.icn_stream_uploading_spinner_8;
    }

    @Override
    protected void resetImpl() {
        try {
            CharSequence PULL_LABEL = getResources().
                    getText(com.yahoo.doubleplay.R.string.dpsdk_pull_to_refresh_pull_label);
            // The same pull text serves both the pull state and the release state.
            setPullLabel(PULL_LABEL);
            setReleaseLabel(PULL_LABEL);

            CharSequence LOADING = getResources().
                    getText(net.hockeyapp.android.R.string.loading);
            setRefreshingLabel(LOADING);

            // If loading either string fails, this base reset is skipped as well, because it runs
            // inside the same try block.
            super.resetImpl();
        } catch (Exception e) {
            SLog.e(
                    e
                    );
        }
    }
}
