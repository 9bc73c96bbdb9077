/*
 * Shows the phase-three bracket tab to a signed-out user. The view-bracket text opens
 * TourneyBracketActivity with no bracket selected. The bottom header is relabelled with the
 * sign-in string and starts a login through GenericAuthService when tapped. All of this is wired
 * in the constructor, and the class has no render step.
 */
package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class TourneyPhaseThreeSignedOutTabView extends BaseLinearLayout {

    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    private final TextView mBottomButtonText;
    private final TextView mViewBracketButton;

    public TourneyPhaseThreeSignedOutTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TourneyPhaseTwoTabView inflates the same layout. Here bracket_my_brackets_header becomes
        // the sign-in button instead of the fantasy-app button.
        LayoutInflater.from(getContext()).inflate(R.layout.tourney_phase_two_three_tab_view, this, true);
        // Find views
        mBottomButtonText = (TextView) findViewById(R.id.bracket_my_brackets_header);
        mViewBracketButton = (TextView) findViewById(R.id.view_bracket_text);

        // Setup view bracket
        mViewBracketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TourneyBracketActivity.TourneyBracketActivityIntent intent = TourneyBracketActivity.TourneyBracketActivityIntent.newIntent();
                mApp.get().startActivity(mActivity.get(), intent);
            }
        });

        // Setup login button
        mBottomButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Calls doLogin with null and false. Unlike the fantasy-app taps in the other
                // tabs, this call has no exception handling around it.
                mAuth.get().doLogin(null, false);
            }
        });

        String signInString = getResources().getString(R.string.bracket_signin);
        // Replaces whatever text the layout gave the header, so the shared layout reads as a
        // sign-in prompt here.
        mBottomButtonText.setText(signInString);
    }
}
