/*
 * Prompts the user to sign in so fantasy data can appear in game details. The sign-in button
 * starts the login flow through the auth service, passing null and false. The view loads no data
 * of its own, so rendering reports success without checking anything.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.mobile.ysports.view.BaseDataRelativeLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

/**
 * Prompts the user to sign in to see fantasy data in game details.
 */

public class FantasyPlayersLoginPrompt320w extends BaseDataRelativeLayout {

    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    private final Button signInButton;
    private final TextView dontShowAgain;

    public FantasyPlayersLoginPrompt320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fantasyplayersloginprompt_320w, this, true);

        signInButton = ((Button)findViewById(R.id.gamedetails_fantasyplayersloginprompt_320w_signinbutton));

        dontShowAgain = ((TextView)findViewById(R.id.gamedetails_fantasyplayersloginprompt_320w_dontshowagain));

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called on every tap, so repeated taps start the login flow again each time.
                auth.get().doLogin(null, false);
            }
        });
    }

    @Override
    protected RenderStatus onRender() {

        // There is no data to load or validate, so this never asks for a retry; the layout
        // inflated in the constructor is shown as it is.
        return RenderStatus.SUCCESS;
    }
}
