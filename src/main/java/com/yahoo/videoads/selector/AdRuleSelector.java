/*
 * Single-method contract that answers, for one ad call's metadata, whether an ad should play.
 */
package com.yahoo.videoads.selector;

import com.yahoo.videoads.sdk.VideoAdCallMetadata;

public interface AdRuleSelector {
	public final static Integer SESSION_TIMEOUT = 4;
	public Boolean isAdOppurtunity(VideoAdCallMetadata videoAdCallMetadata);
}
