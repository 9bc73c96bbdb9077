/*
 * Turns an ad response that carries no usable ad into a YInvalidAd whose retry flag depends on the
 * error code inside it. The string is read with a SAX parser whose handler is told to collect the
 * masyqlerror tag, and the value read back afterwards sets the flag. Any SAX, I/O or parser
 * configuration failure is logged and ends in a null return, so callers get either a YInvalidAd or
 * null.
 */
package com.yahoo.yadsdk.ads;

import com.yahoo.yadsdk.Constants;
import com.yahoo.yadsdk.YSimpleXMLHandler;
import com.yahoo.yadsdk.util.YAdLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class YInvalidAdParser {
	    public YAd parse(String adResponseString) {

	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        Reader adReader = new StringReader(adResponseString);

	        try {
	        	
	            // Do not resolve external entities from the ad response
	            try {
	                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (Exception e) {
	                // the parser doesn't support these features
	            }
	            // Created after the feature calls so the new parser takes whichever of those
	            // settings the factory accepted.
	            SAXParser saxParser = spf.newSAXParser();	            

	            HashMap<String, String> tagsOfInterest = new HashMap<String, String>();
	            // The key names the tag the handler should collect; if getValueForKey later gives
	            // null, the response is treated as retryable below.
	            tagsOfInterest.put("masyqlerror", null);
	            YSimpleXMLHandler yAdResponseDefaultHandler = new YSimpleXMLHandler(tagsOfInterest);
	            
	            saxParser.parse(new InputSource(adReader), yAdResponseDefaultHandler);
	            
	            // Error codes 601, 602 and 604 are not transient; any other response is
	            boolean shouldRetry;
	            String errorCode = yAdResponseDefaultHandler.getValueForKey("masyqlerror");
	            // Example: "602" gives shouldRetry false, while "605" or no error code at all
	            // gives true.
	            if(errorCode != null && (errorCode.equalsIgnoreCase("604") || errorCode.equalsIgnoreCase("602") || 
	            		errorCode.equalsIgnoreCase("601"))){
	            	shouldRetry = false;
	            }
	            else{
	            	shouldRetry = true;
	            }
	            
	            
	            return new YInvalidAd(shouldRetry);
	        } catch (SAXException e) {
	            YAdLog.e("yadsdk_log", "Hit a SAXException while parsing the ad string!", Constants.LogSensitivity.WHOLE_WORLD);
	            e.printStackTrace();
	        } catch (IOException e) {
	        	YAdLog.e("yadsdk_log", "Hit an IOException while parsing the ad string!", Constants.LogSensitivity.WHOLE_WORLD);
	            e.printStackTrace();
	        } catch (ParserConfigurationException e) {
	        	YAdLog.e("yadsdk_log", "Hit a ParserConfigurationException while parsing the ad string!", Constants.LogSensitivity.WHOLE_WORLD);
	            e.printStackTrace();
	        }

	        // Reached only after one of the caught exceptions above, so the caller receives null
	        // instead of an ad.
	        YAdLog.e("yadsdk_log", "Control should never come here in the parser!", Constants.LogSensitivity.YAHOO_SENSITIVE);
	        return null;
	    }
}
