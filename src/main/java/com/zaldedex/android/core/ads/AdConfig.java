/*
 * Supplies the ad layout resource id and the AdSource that an app uses.
 */
package com.zaldedex.android.core.ads;

public interface AdConfig {
	int getAdLayoutResId();
	AdSource getAdSource();
}
