/*
 * Shows a single button that signs the user in or out through UIYahooAuthProvider. A click logs
 * out when auth is present and opens sign-in otherwise. The label is recomputed from the same
 * check on resume and on refresh, so it shows the result of a sign-in or logout once the component
 * resumes or refreshes.
 */
package com.yahoo.citizen.android.ui.bracket;

import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.login.UIYahooAuthProvider;

public class BracketSignInComp extends UIViewComponent2 {
    
    @Inject
    private UIYahooAuthProvider yauth;

    public BracketSignInComp(SportacularActivity activity) {
        super(activity, R.layout.bracket_signin_button);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        
        TextView signInBtn = vtk().findTextViewById(R.id.ui_login_yahoologin_yahoobtn);
        // The click only starts the auth action and leaves the label unchanged until onResume or
        // onRefresh runs.
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yauth.isYahooAuthPresent()) {
                    yauth.doLogout();
                } else {
                    yauth.showSignIn();
                }
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        forceRefresh();
    }
    
    @Override
    protected void onRefresh() {
        super.onRefresh();
        forceRefresh();
    }
    
    /**
     * The button text is the only thing that changes; "Sign Out" while auth is present and "Sign
     * In" otherwise.
     */
    private void forceRefresh() {
        if(yauth.isYahooAuthPresent()) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }
    }
    
    private void showLoggedInState() {
        TextView signInBtn = vtk().findTextViewById(R.id.ui_login_yahoologin_yahoobtn);
        signInBtn.setText("Sign Out");
    }

    private void showLoggedOutState() {
        TextView signInBtn = vtk().findTextViewById(R.id.ui_login_yahoologin_yahoobtn);
        signInBtn.setText("Sign In");
    }    
}
