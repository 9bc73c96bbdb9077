package com.yahoo.mobile.client.share.android.ads.core.util;

import java.net.MalformedURLException;
import java.net.URL;

public class LayoutUrlSecurityFilter {
	// allowed domains
	private static String[] ALLOWED_DOMAINS = new String[] {"assets.cdn.example"};

	/**
	 * Validate the zip file URL for dynamic layout Ad
	 *
	 * @param       URLStr the url to be validate
	 * @return      boolean validation result
	 *
	 */
	public static boolean urlSecurityFilter(String URLStr){
		// Only https with a host exactly equal to an allowed domain passes. The match is
		// case-sensitive and rejects subdomains. Null or malformed input returns false.
		boolean result = false;
		try{
			URL urlFormatted = new URL(URLStr);
			String strProtocol = urlFormatted.getProtocol();
			String strDomain = urlFormatted.getHost();

			// check url protocol
			result = (strProtocol.equals("https"));
			if (result) {
				result = false;
				// check domain
				for (String domain : ALLOWED_DOMAINS){
					if(strDomain.equals(domain)){
						result = true;
						break;
					}
				}
			}

		} catch (MalformedURLException e) {
			result = false;
		}

		return result;
	}
}
