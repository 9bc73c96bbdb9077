/*
 * Base splash view. It inflates the shared splash layout into itself and has SplashStadiumHelper
 * set the splash image, so subclass constructors find the logo views already in place.
 */
package com.yahoo.mobile.ysports.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.service.SplashStadiumHelper;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class SplashView extends BaseRelativeLayout {

    private final Lazy<SplashStadiumHelper> mSplashStadiumHelper = Lazy.attain(this, SplashStadiumHelper.class);

    public SplashView(Context context, AttributeSet attr) {
        super(context, attr);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_splash_view, this, true);
        mSplashStadiumHelper.get().setSplashPageImage(this);
    }
}
