/*
 * Chooses the ad rule selector from the shared lmsId ad key. The NFL id configured in
 * Configuration gets CustomizedAdRuleSelector, while a missing key map, a missing lmsId or any
 * other id gets GenericAdRuleSelector.
 */
package com.yahoo.videoads.selector;

import com.yahoo.videoads.resources.Configuration;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;

public class AdRuleSelectorFactory {
	public static AdRuleSelector getAdOppurtunitySelector(){
		
		if(MvidParserObject.adKeys == null ||MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString()) == null)
			return new GenericAdRuleSelector();
		else {
			String lmsid = MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString());
			if(lmsid.equals(Configuration.NFL_LMSID)) return new CustomizedAdRuleSelector();
		}
		return new GenericAdRuleSelector();
	}
}
