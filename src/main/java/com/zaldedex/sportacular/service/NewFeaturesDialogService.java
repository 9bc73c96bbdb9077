package com.zaldedex.sportacular.service;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.NewFeaturesDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.SBuild;

@ContextSingleton
public class NewFeaturesDialogService {

	private final int MIN_VERSIONCODE_TO_SHOW_FEATURES_DOGFOOD = 100221;
	private final int MIN_VERSIONCODE_TO_SHOW_FEATURES_PROD = 189;
	private final boolean HAS_TRANSLATIONS = true;
	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
	private final Lazy<SportacularDao> sDao = Lazy.attain(this, SportacularDao.class);
	private final String TAG_NEW_FEATURES_FRAGMENT = "TAG_NEWFEATURES_DIALOG";

	private NewFeaturesDialogFragment.NewFeaturesDialogData getDialogData() {
		final int imgId = R.drawable.new_features_5_5_0;
	
		return new NewFeaturesDialogFragment.NewFeaturesDialogData(imgId,
				 new int[]{R.string.search_5_5_0,R.string.mlb_fantasy_5_5_0,R.string.player_page_5_5_0});
	}
	
	public boolean init(){
		try {
			if (shouldShowDialog()) {
				final NewFeaturesDialogFragment dialog = new NewFeaturesDialogFragment();
				NewFeaturesDialogFragment.NewFeaturesDialogData data = getDialogData();
				if(data == null)
					return false;
				dialog.setData(data);
				// The tag names the dialog fragment within the activity's fragment manager.
				dialog.show(sActivity.get().getSupportFragmentManager(), TAG_NEW_FEATURES_FRAGMENT);
				return true;
			}
		} catch (Exception e) {
			SLog.e(e);
		}
		// False when the dialog was not shown or showing it failed.
		return false;
	}
	
	private boolean shouldShowDialog(){
		return false;
	}
	
	
	/**
	 * Dogfood app version code will be over 100,000, production will be below then when rolled out
	 * 
	 * @return whether the new features have not been shown yet
	 */
	private boolean hasNewFeatures() throws Exception {
		// The threshold depends on the build type, so release and dogfood builds keep separate
		// thresholds.
		final int versionCode = SBuild.isRelease()?MIN_VERSIONCODE_TO_SHOW_FEATURES_PROD:MIN_VERSIONCODE_TO_SHOW_FEATURES_DOGFOOD;
		final int lastPromptVersionCode = sDao.get().getLastNewFeaturesDialogShownVersionCode();

		// check in case we are doing a re-launch with same code
		// also will prompt if last prompt is at an earlier build
		if (lastPromptVersionCode < versionCode) {
			// Records the threshold, not the installed version code, so this returns true once per
			// threshold. Calling this method marks the features as shown.
			sDao.get().setLastNewFeaturesDialogShownVersionCode(versionCode);
			return true;
		}

		return false;
	}
}
