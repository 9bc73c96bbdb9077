/*
 * Names the ad providers. toAdSource maps a config string to a constant and returns invalid when
 * the string is empty or names no constant.
 */
package com.zaldedex.android.core.ads;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.util.StrUtl;

public enum AdSource {	
	invalid,
	adsense,
	mobclix
	;
	
	public static AdSource toAdSource(String adCfg) {
		
		AdSource ads = invalid;
		
		try {
			if (!StrUtl.isEmpty(adCfg))
				ads = AdSource.valueOf(adCfg);
			
		} catch (Exception e) {
			BaseLogger.error(AdSource.class, "Invalid AdSource: " + adCfg);
		}
		
		return ads;
	}
}
