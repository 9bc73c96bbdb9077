package com.yahoo.doubleplay.provider.factory;

import com.yahoo.doubleplay.provider.HttpSaveForLaterClient;
import com.yahoo.doubleplay.provider.SaveForLaterClient;

/**
 * This factory is responsible to get the instance of the
 * {@code SaveForLaterClient} implementation
 */

public class SaveForLaterClientFactory {
	
	/**
	 * One client is created when the class loads and is shared by every caller.
	 */
	private static final SaveForLaterClient client = new HttpSaveForLaterClient();
	
	public static SaveForLaterClient getSaveForLaterClient() {
		return client;
	}

}
