/*
 * Generic ad decision driven by the rule map in MvidParserObject.evaluatedRule. With no rule it
 * returns false; otherwise it tries the @length, @minDuration and @interval rules in that order
 * and returns true on the first one met. Rule values are strings parsed as integers. Viewed
 * seconds and clip counts come from the call's view metrics, and the content duration comes from
 * MvidParserObject.
 */
package com.yahoo.videoads.selector;

import com.yahoo.videoads.resources.Configuration;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.utils.AdUtil;

public class GenericAdRuleSelector implements AdRuleSelector {
	public static  AdUtil adUtil = new AdUtil();

	@Override
	public Boolean isAdOppurtunity(VideoAdCallMetadata videoAdCallMetadata){

		if(MvidParserObject.evaluatedRule == null || MvidParserObject.evaluatedRule.isEmpty())
			return false;
		else {

			if(MvidParserObject.evaluatedRule.get("@length") != null){
				Integer length = stringToInteger(MvidParserObject.evaluatedRule.get("@length"));
				Integer secondsContentViewed = null;
				if(videoAdCallMetadata.getViewMetrics().containsKey((Constants.ViewMetrics.SecondsContentViewed).toString())){
					secondsContentViewed = videoAdCallMetadata.getViewMetrics().get(Constants.ViewMetrics.SecondsContentViewed.toString());
				} 

				// A missing seconds metric counts as met. For example, @length "30" gives true at
				// 45 seconds viewed, but at 30 it falls through to the next rule.
				if(secondsContentViewed == null || secondsContentViewed.intValue() > length.intValue())
					return true;
			} 

			if(MvidParserObject.evaluatedRule.get("@minDuration") != null){
				Integer length = stringToInteger(MvidParserObject.evaluatedRule.get("@minDuration"));
				// A null or zero duration skips this rule instead of comparing.
				if(MvidParserObject.duration != null && MvidParserObject.duration != 0){
					if(MvidParserObject.duration > length.intValue())
						return true;
				}
			} 

			if(MvidParserObject.evaluatedRule.get("@interval") != null) {
				Integer interval = stringToInteger(MvidParserObject.evaluatedRule.get("@interval"));
				if(interval.intValue() == 1) 
					return true;
				// The count stays 0 for an lmsId other than the Vevo or Warner ids, so then only
				// an interval of 0 or less is met.
				Integer numOfClips = 0;
				String lmsid = adUtil.getAdDetails(Constants.AdKeys.lmsId.toString());
				if(Configuration.VEVO_LMSID.equals(lmsid) &&videoAdCallMetadata.getViewMetrics().containsKey((Constants.ViewMetrics.NumOfVevoClips).toString()) ){
					numOfClips = videoAdCallMetadata.getViewMetrics().get(Constants.ViewMetrics.NumOfVevoClips.toString());
				}
				if(Configuration.WARNER_LMSID.equals(lmsid) &&videoAdCallMetadata.getViewMetrics().containsKey((Constants.ViewMetrics.NumOfWarnerClips).toString()) ){
					numOfClips = videoAdCallMetadata.getViewMetrics().get(Constants.ViewMetrics.NumOfWarnerClips.toString());
				}
				// For example, interval 3 with 2 Vevo clips gives 2 >= 3, which is false, so the
				// method ends with false. A null stored count counts as met.
				if(numOfClips == null || numOfClips.intValue() >= interval.intValue()) 
					return true;
			}
		}
		return false;
	}

	/**
	 * Integer.parseInt throws NumberFormatException on a non-numeric rule value, and nothing in
	 * this class catches it.
	 */
	private Integer stringToInteger(String str){
		Integer length = Integer.parseInt(str);
		return length;
	}

}
