/*
 * Fetches small away and home team logos for a game through ImgHelper, logging failures.
 */
package com.zaldedex.android.core.util;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.entity.Game;

public class BGImgHelper extends BaseObject {
	
	private ImgHelper ih;
	
	public BGImgHelper(ImgHelper imgHelper) {
		ih = imgHelper;
	}
	
	public void attainTeamLogoSmallForWidget(Game g) {
		// One try covers both calls, so a failure on the away logo skips the home logo.
		try {
			ih.attainTeamBitmap(ImgHelper.ImgSize.SM, g.getSportId(), g.getAwayTeamCSNID());
			ih.attainTeamBitmap(ImgHelper.ImgSize.SM, g.getSportId(), g.getHomeTeamCSNID());
		} catch (Exception x) {
			log().error(x);
		}
	}
}
