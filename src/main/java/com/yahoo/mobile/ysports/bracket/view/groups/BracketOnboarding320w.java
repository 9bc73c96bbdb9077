/*
 * Offers the user the bracket feature. Get Started makes the tourney the default sport and opens
 * the bracket home screen. No Thanks leaves the default sport as it is and opens that sport's
 * start screen. Both start the next screen through startActivityFinish on the hosting activity.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class BracketOnboarding320w extends BaseRelativeLayout implements View.OnClickListener {
	private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
	private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
	private Lazy<SportConfigFactory> sportConfigFactory = Lazy.attain(this, SportConfigFactory.class);
	private Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
	
	public BracketOnboarding320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_onboarding_320w, this, true);
		
		View getStartedButton = findViewById(R.id.bracket_onboarding_get_started_button);
		View noThanksButton = findViewById(R.id.bracket_onboarding_no_thanks_button);
		
		getStartedButton.setOnClickListener(this);
		noThanksButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bracket_onboarding_get_started_button: {
				// The default sport is saved before the bracket home screen starts.
				sportacularDao.get().setUserDefaultSport(Sport.TOURNEY);
				BracketHomeActivity.BracketHomeActivityIntent bracketIntent = new BracketHomeActivity.BracketHomeActivityIntent();
				app.get().startActivityFinish(activity.get(), bracketIntent);
				break;
			}
			
			case R.id.bracket_onboarding_no_thanks_button: {
				// The stored default sport is read, not changed, and its sport config supplies the
				// start intent.
				Sport oldSport = sportacularDao.get().getDefaultSport();
				SportacularIntent intent = sportConfigFactory.get().getConfig(oldSport).getStartIntent();
				app.get().startActivityFinish(activity.get(), intent);
				break;
			}
		}
	}
}
