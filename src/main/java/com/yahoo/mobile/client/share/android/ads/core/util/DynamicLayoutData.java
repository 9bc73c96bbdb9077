package com.yahoo.mobile.client.share.android.ads.core.util;

/**
 * Class contains data used for verify the assets and record the status of assets download
 */
public class DynamicLayoutData {
	/*
	 * Download status of the assets
	 */
	public int progress = 1;
	
	/**
	 * Starts null; readers must handle that case.
	 */
	public byte[] data = null;
	
	/*
	 * Download try count
	 */
	public int tryCount = 1;
	
}
