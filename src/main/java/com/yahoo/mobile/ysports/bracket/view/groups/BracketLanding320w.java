/*
 * Shows the bracket landing screen: a status message and enter-contest button chosen from the
 * bracket phase and the user's contest status, a sign-in module, and a create-pool button. The
 * constructor inflates the layout, wires all three buttons to onClick, and calls updateStatus
 * once. Sign-in reports progress through an optional BusyListener and restarts the activity when
 * login returns an account. The enter button runs contest entry while the contest is open and
 * otherwise creates a bracket, logging in first if needed.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.OnLoginFinishedListener;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupCreateOrRenewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.util.BracketCommonTasksService;
import com.yahoo.mobile.ysports.bracket.util.BracketCreateService;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketLanding320w extends BaseRelativeLayout implements View.OnClickListener {
	/**
	 * Optional; setBusy does nothing until one is set.
	 */
	private BusyListener busyListener;
	
	private Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
    private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<BracketCreateService> bracketCreateService = Lazy.attain(this, BracketCreateService.class);
    private Lazy<BracketCommonTasksService> comonTasks = Lazy.attain(this, BracketCommonTasksService.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    
	private final ScrollView scrollView;
	private final TextView enterContestButton;
	private final TextView createPoolButton;
	private final TextView initialSigninButton;
	private final LinearLayout signinModule;
	private final TextView contestMessage;
	private final ImageView warnIcon;

	private final View phase1and2;

	public BracketLanding320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_landing_320w, this, true);
		scrollView = (ScrollView)findViewById(R.id.bracket_landing_scrollview);
		enterContestButton = (TextView)findViewById(R.id.bracket_landing_enter_contest_button);
		createPoolButton = (TextView)findViewById(R.id.bracket_landing_create_pool_button);
		initialSigninButton = (TextView)findViewById(R.id.bracket_landing_initial_signin_button);
		signinModule = (LinearLayout)findViewById(R.id.bracket_landing_signin_module);
		contestMessage = (TextView)findViewById(R.id.bracket_landing_message);
		warnIcon = (ImageView)findViewById(R.id.bracket_landing_warning_icon);
		
		phase1and2 = findViewById(R.id.bracket_landing_phase1and2_part);

		enterContestButton.setOnClickListener(this);
		createPoolButton.setOnClickListener(this);
		initialSigninButton.setOnClickListener(this);

		
		scrollView.setBackgroundDrawable(imgHelper.get().getDrawableFromResource(R.drawable.bracket_bg_basketball, R.drawable.bracket_background));

		// The message and button text are set right away; updateStatus is public, so it can be
		// called again when the state changes.
		updateStatus();
	}
	
	public void hideSignUpButton() {
		signinModule.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bracket_landing_initial_signin_button: {
				// On an error or a null account the listener clears busy; only a returned account
				// restarts the activity, so the screen redraws for the signed-in user.
				OnLoginFinishedListener loginListener = new OnLoginFinishedListener() {
		            @Override
		            public void onLoginFinished(IAccount account, Exception error) {
		                if(error != null) {
		                	// An error with exactly this message is logged as a user cancel rather
		                	// than shown in a toast.
		                	if (!StrUtl.equals("Login Failed w/ ResultCode: 0", error.getMessage())){
		                		Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
							}else{
								SLog.d("user cancelled login");
							}
		                	BracketLanding320w.this.setBusy(false);
		                	return;
		                }
		                
		                if(account != null) {
		                	SLog.d("vcn login finished with an account");
		                	app.get().restartActivity(activity.get());
		                }else{
		                	BracketLanding320w.this.setBusy(false);
		                }
		            }
		        };
		        
		        // Busy is set before doLogin, so the listener's branches that return without an
		        // account clear it.
		        setBusy(true);
		        auth.get().doLogin(loginListener, true);

			
				break;
			}
			
			case R.id.bracket_landing_enter_contest_button:{
				// While the contest is open the button enters the contest; otherwise it creates a
				// bracket with an empty argument, after a login when the user is signed out.
				if(bracketState.get().isContestOpen()) {
					comonTasks.get().doContestEntry();
				} else {
					if (!auth.get().isLoggedIn()){
						OnLoginFinishedListener loginListener = new OnLoginFinishedListener() {
				            @Override
				            public void onLoginFinished(IAccount account, Exception error) {
				                if(account != null) { // only create the bracket if login produced an account
				                	bracketCreateService.get().createBracket("");
				                }
				            }
				        };
				        auth.get().doLogin(loginListener, true);
					}else{
						bracketCreateService.get().createBracket("");
					}
					
				
					
				}
				
				break;
			}
					

			case R.id.bracket_landing_create_pool_button: {
				BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent createOrRenewGroupIntent = new BracketGroupCreateOrRenewActivity.BracketGroupCreateOrRenewActivityIntent();
				// The cast needs this view to sit in an Activity context, or a ClassCastException
				// is thrown.
				app.get().startActivity((Activity)getContext(), createOrRenewGroupIntent);
				break;
				
			}
		}
	}
	
	public void setBusyListener(BusyListener busyListener) {
		this.busyListener = busyListener;
	}
	
	public void setBusy(boolean busy) {
		if(busyListener != null) {
			busyListener.setBusy(busy);
		}
	}

	
	/**
	 * Starts with the enter-challenge texts and a hidden warning icon, then replaces them by phase
	 * and contest status. For example, an open contest with status INCOMPLETE shows the
	 * pending-verification message, the verify button and the warning icon, while a closed contest
	 * outside PHASE3_PostEdit shows the pick-'em texts.
	 */
	public void updateStatus() {
		int resId = R.string.bracket_enter_challenge_text;
		int buttonTextId = R.string.bracket_enter_challenge_button;
		// The icon is hidden on every call, so it stays visible only while the status is
		// INCOMPLETE.
		warnIcon.setVisibility(View.GONE);
		// After PHASE3_PostEdit the phase 1 and 2 section is hidden and the closed texts win,
		// whatever the user's status.
		if(bracketState.get().getPhase() == BracketState.BracketPhase.PHASE3_PostEdit) {
			phase1and2.setVisibility(View.GONE);
			resId = R.string.bracket_challenge_closed_message;
			buttonTextId = R.string.bracket_challenge_closed;
		} else {
			phase1and2.setVisibility(View.VISIBLE);
			
			if(bracketState.get().isContestOpen()) {
				// The status is looked up for the user id from the auth service.
				switch(bracketState.get().getContestUserStatus(auth.get().getUserId())) {
					case COMPLETE: {
						// should not be able to see this page with a complete bracket
						resId = R.string.bracket_enter_challenge_text;
						buttonTextId = R.string.bracket_enter_challenge_button;
						SLog.e(new IllegalStateException("showing landing page with complete bracket"), "showing landing page with complete bracket");
						break;
					}
					case INCOMPLETE: {
						resId = R.string.bracket_pending_verification;
						buttonTextId = R.string.bracket_verify_button;
						warnIcon.setVisibility(View.VISIBLE);
						break;
					}
					case NOT_STARTED: {
						resId = R.string.bracket_enter_challenge_text;
						buttonTextId = R.string.bracket_enter_challenge_button;
						break;
					}
					default: {
						resId = R.string.bracket_enter_challenge_text;
						buttonTextId = R.string.bracket_enter_challenge_button;
						break;
					}
				}
			} else {
				resId = R.string.bracket_landing_pick_message_closed;
				buttonTextId = R.string.bracket_play_tourney_pick_em;
			}
		}
		contestMessage.setText(resId);
		enterContestButton.setText(buttonTextId);
	}
	
}
