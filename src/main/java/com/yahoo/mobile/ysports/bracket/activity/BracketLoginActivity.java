/*
 * Serves as the base for screens that need a logged-in user: on each resume it checks login,
 * starts the login flow when needed and finishes the activity if that fails. After login,
 * onLoginComplete may send the user to phone verification when the launching intent asks for it.
 * isPhoneVerified decides this from a per-user cached flag, then a new-account grace window, then
 * a server check. A local broadcast receiver lives from onCreateInit to onDestroyInit and resets
 * the app to the home screen when "resetToHomeActivity" is sent.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.OnLoginFinishedListener;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;

import java.util.Date;
import java.util.TimeZone;

import gardarel.stateside.R;

/**
 * Common login code for any Activity that requires Yahoo auth. The activity will ensure
 * that the user is logged in (popping the signup Activity if need be) then calls
 * onLoginComplete().
 * 
 * To force the user to verify phone, set boolean extra "shouldVerifyPhone" to true in Intent.
 */
public abstract class BracketLoginActivity extends SportacularActivity {
    public static final String SHOULD_VERIFY_PHONE = "shouldVerifyPhone";
    
    /**
     * Registered in onCreateInit and unregistered in onDestroyInit; the same instance must reach
     * both.
     */
    private BroadcastReceiver mReceiver;
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<BracketWebDao> mBracketWebDao = Lazy.attain(this, BracketWebDao.class);

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        SLog.d("registering broadcast receiver");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SLog.d("received broadcast to reset to home activity");
                BracketUtil.resetToHome(app.get(), getActivity());
            }
        };
        
        // Registered with the manager obtained from app.get(); onDestroyInit unregisters it from
        // that same manager.
        LocalBroadcastManager.getInstance(app.get()).registerReceiver(mReceiver,
            new IntentFilter("resetToHomeActivity"));     
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        
        // isAuthRequired returns true, so only the logged-in check lets onLoginComplete run
        // without starting a login.
        if(auth.get().isLoggedIn() || !isAuthRequired()) {
            // Good
            onLoginComplete();
        } else {
            // Not logged in. Reup.
            try {
                OnLoginFinishedListener listener = new OnLoginFinishedListener() {                
                    @Override
                    public void onLoginFinished(IAccount account, Exception exception) {
                        // Needs both a null exception and a non-null account; anything else
                        // finishes the activity.
                        if(exception == null && account != null) {
                            onLoginComplete();
                        } else {
                            // Can't login. Done.
                            Sportacular.finishActivity(BracketLoginActivity.this);
                        }
                    }
                };                
                
                auth.get().doLogin(listener, true);
            } catch(Exception e) {
                // A login call that throws also finishes the activity.
                SLog.e(e, "could not renew Yahoo auth");
                Sportacular.finishActivity(BracketLoginActivity.this);
            }
        }        
    }     
    
    @Override
    public void onDestroyInit() {
        super.onDestroyInit();
        SLog.d("unregistering broadcast receiver");
        LocalBroadcastManager.getInstance(app.get()).unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    /**
     * Whether this screen requires Yahoo user auth.
     */
    private boolean isAuthRequired() {       
     return true;
    }   

    /**
     * Runs after every successful login check, so each resume repeats the phone-verification
     * decision; subclasses that override it choose whether to keep that.
     */
    protected void onLoginComplete() {
        SimpleProgressTask t = new SimpleProgressTask(app.get(), getString(R.string.loading), true) {                
            @Override
            protected void doInBackground() throws Exception {
                // Reads the SHOULD_VERIFY_PHONE extra, which defaults to false when absent.
                final boolean shouldVerifyPhone = BracketLoginActivity.this.getSIntent()
                        .getBoolean(SHOULD_VERIFY_PHONE, false);

                SLog.d("shouldVerifyPhone=" + shouldVerifyPhone);

                // isPhoneVerified may call the server, which is why this check runs inside
                // doInBackground.
                if(shouldVerifyPhone && !isPhoneVerified()) {
                    // Need to verify phone. Start Phone Verification Activity.
                    app.get().startActivity(BracketLoginActivity.this,
                        new BracketPhoneVerificationActivity.BracketPhoneVerificationIntent(getSport()));
                }
            }
        };
        t.execute();
    }

    private boolean isPhoneVerified() throws Exception {
        // A positive cached flag for this user returns at once, skipping the account and server
        // lookups.
        boolean phoneVerified = bracketState.get().isPhoneVerified(auth.get().getUserId());
        if(!phoneVerified) {
            Date memberSince = auth.get().getYahooAccount().getDateOfRegistration();
            if(SBuild.isDebug()) {
                SLog.d("vcn phoneverify member since: %s", memberSince);
                SLog.d("memberSince=" + memberSince);
            }
            
            // A null registration date skips the grace window and goes straight to the server
            // check.
            if(memberSince != null) {
                /* The member since date is offset by the current offset (including DST)
                 * of the default time zone before the new user window is added to it.
                 */
                TimeZone tz = TimeZone.getDefault();
                int timeZoneOffset = tz.getOffset(System.currentTimeMillis());
                                
                long realMemberSince = memberSince.getTime() + timeZoneOffset;
                // Example: with an offset of -18,000,000 ms and a window of 86,400 s, the
                // registration time moves back five hours and then forward 86,400,000 ms, so the
                // account counts as verified until about 19 hours after registration.
                long memberSincePlusOffset = realMemberSince + (bracketState.get().getSecondsAfterMemberSinceToBeNewUser() * 1000);
                
                
                if (SBuild.isDebug()) {
                    SLog.d("phoneverify tz offset: %s", timeZoneOffset);
                    SLog.d("phoneverify real member since: %s", new Date(realMemberSince));
                    SLog.d("phoneverify memberSincePlusOffset=%s", new Date(memberSincePlusOffset));
                    SLog.d("phoneverify currentTime=%s", new Date());
                }

                // An account still inside the window counts as verified without asking the server.
                if(memberSincePlusOffset > System.currentTimeMillis()) {
                    SLog.d("phoneverify after offset, verified!");
                    phoneVerified = true;
                }
            }
            if(!phoneVerified){
                // The server check runs only when neither the cache nor the window gave a positive
                // result.
                phoneVerified = mBracketWebDao.get().isPhoneVerified();
                SLog.d("phoneverify  Checking phone verification on server... and got: %s", phoneVerified);
            }
            if(phoneVerified) {
                // Only positive results are cached, so an unverified user is rechecked on each
                // call.
                bracketState.get().setPhoneVerified(auth.get().getUserId(), true);                
            }
        }
        SLog.d("phoneverify  phoneVerified= %s", phoneVerified);
        return phoneVerified;
    }
}
