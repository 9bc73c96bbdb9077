/*
 * Landing screen component that, on creation, attaches and activates four children into their
 * layout slots in turn: the banner, the user's bracket groups list, a sign-in component and the
 * logo, each built with this component's activity.
 */
package com.yahoo.citizen.android.ui.bracket;

import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;

public class BracketLandingComp extends UIViewComponent2 {

    public BracketLandingComp(SportacularActivity context) {
        super(context, R.layout.bracket_group_list_layout);
    }
    
    @Override
    protected void onCreate() {
        super.onCreate();
        
        // Banner
        attachAndActivate(R.id.banner, new BracketBanner(this.getActivity()));
        
        // Bracket Groups
        attachAndActivate(R.id.userBrackets, new BracketGroupsListComp(this.getActivity()));
        
        // Sign in
        attachAndActivate(R.id.signin, new BracketSignInComp(this.getActivity()));
        
        // Y! Logo
        attachAndActivate(R.id.yLogo, new BracketLogo(this.getActivity()));
        
    }

}
