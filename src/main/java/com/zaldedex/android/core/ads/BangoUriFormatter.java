package com.zaldedex.android.core.ads;

import java.net.URI;

/**
 * Takes in a URI and appends to it the device info required to count.
 */
public final class BangoUriFormatter {
	
	private BangoUriFormatter() {
		
	}
	
	
	/**
	 * Test a URI for the pattern that indicates it is a Bango URI.
	 * @param uri
	 * @return
	 */
	public static final boolean isBangoURI(URI uri) {
				
		boolean retval = false;
		
		try {
			
			if (uri != null) {
				String uriStr = uri.toString();
				
				if (!isEmpty(uriStr)) {
					// Only these two prefixes match. https and other hosts return false.
					if ((uriStr.startsWith("http://bango.net")) || (uriStr.startsWith("bango.net"))) {
						retval = true;
					}					
				}
			}					
			
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		return retval;
	}
	
	
	/**
	 * Append the needed device info onto a URI and return the new URI.
	 * 
	 * @param uri
	 * @param deviceId
	 * @param app
	 * @param spaceId
	 * @return
	 */
	public static final URI appendBangoParams(URI uri, String deviceId, String app, String spaceId) {
		
		// Null is returned for a null uri, or when the built string is not a valid URI.
		URI retval = null;
		
		try {
			
			if (uri != null) {
				
				String uriStr = uri.toString();	
				// A blank device id leaves out the b_i parameter entirely.
				String deviceIdStr = isEmpty(deviceId) ? "" : "&b_i=" + deviceId;
				
				// %% gives a literal %2F, an encoded slash. For app "A" and spaceId "9" this
				// appends "&referrer=%2FA%2F9". Parameters start with &, so the uri is expected to
				// already carry a query.
				uriStr = String.format("%s%s&referrer=%%2F%s%%2F%s", uriStr, deviceIdStr,app, spaceId);
				
				retval = new URI(uriStr);				
			}				
			
		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		
		return retval;
	}
	
	
	
	private static final boolean isEmpty(String toTest) {
		return (toTest == null) || (toTest.trim().length() == 0);
	}
}
