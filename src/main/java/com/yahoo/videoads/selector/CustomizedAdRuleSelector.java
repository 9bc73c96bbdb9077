/*
 * Ad decision that only says yes for the NFL lmsId. It returns true when the call has no NFL
 * seconds-viewed metric, when the loader session has timed out, or when viewed seconds exceed a
 * free period. Both thresholds come from Configuration.AdParameters.thresholdPeriod under keys
 * formed as "NFL_" plus a metadata key name.
 */
package com.yahoo.videoads.selector;

import com.yahoo.videoads.resources.Configuration;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.MvidParserObject;
import com.yahoo.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.videoads.sdk.VideoAdsSDK;
import com.yahoo.videoads.utils.ScrubUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CustomizedAdRuleSelector implements AdRuleSelector {
	public static final String NFL = "NFL";
	@Override
	public Boolean isAdOppurtunity(VideoAdCallMetadata videoAdCallMetadata) {
		if(MvidParserObject.adKeys != null && MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString()) != null){
			String lmsid = MvidParserObject.adKeys.get(Constants.AdKeys.lmsId.toString());
			if(Configuration.NFL_LMSID.equals(lmsid))
				return NFLAdOppurtunity(videoAdCallMetadata);
		} 		
		return false;
	}

	private Boolean NFLAdOppurtunity(VideoAdCallMetadata videoAdCallMetadata) {
		Calendar currentTimeStamp = new GregorianCalendar();
		Integer secondsNFLContentViewed = null;
		Integer sessionTimeOut = Configuration.AdParameters.thresholdPeriod.get(NFL+"_"+Constants.MetadataKeys.LOADERPERIOD.toString());

		if(videoAdCallMetadata.getViewMetrics().containsKey((Constants.ViewMetrics.SecondsNFLContentViewed).toString())){
			secondsNFLContentViewed = videoAdCallMetadata.getViewMetrics().get(Constants.ViewMetrics.SecondsNFLContentViewed.toString());
		} 

		
		// The null check comes first, so intValue is never reached without a metric. The timeout
		// compares VideoAdsSDK.loaderStart with now against the loader period. The next branch
		// needs a value under the NFL free-period key: with a period of 60, 75 seconds viewed
		// gives an ad and 40 gives none.
		if(secondsNFLContentViewed == null || ScrubUtil.checkIfSessionTimeExpired(VideoAdsSDK.loaderStart, currentTimeStamp, sessionTimeOut))
			return true;
		else if(secondsNFLContentViewed.intValue() > Configuration.AdParameters.thresholdPeriod.get(NFL+"_"+Constants.MetadataKeys.FREEUSERPERIOD.toString()).intValue())
			return true;
		else
			return false;
	}

}
