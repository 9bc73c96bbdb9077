package com.yahoo.yadsdk;

import com.yahoo.yadsdk.util.YAdLog;

/**
 * Determines the type of an ad from the ad response string and the requested ad format.
 */
public class YqlBasicAdResponseParser {

   /**
    * Returns "invalid" when the format is neither banner nor interstitial (case-insensitive), or
    * when no known tag is found. Both raw and XML-escaped ("&lt;") tags are accepted. Null
    * arguments throw.
    */
   public static final String getAdType(String adResponseString, String adFormat){
	   String actualAdType = "invalid";

	   if(adFormat.equalsIgnoreCase("banner")){
		   // && binds tighter than ||, so both url and image tags must appear, either both raw or
		   // both escaped.
		   if(adResponseString.contains("<url") && adResponseString.contains("<image") || adResponseString.contains("&lt;url") && adResponseString.contains("&lt;image")){
			   actualAdType = "adInterax_image_banner";
		   }
		   else if(adResponseString.contains("<custom")){
			   if(adResponseString.contains("http://mi.adinterax.com")){
				   actualAdType = "adInterax_custom_banner";
			   }
			   else if(adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) != -1){
				   actualAdType = "adInterax_custom_banner";
			   }
			   else{
				   actualAdType = "medialets_banner";
			   }
		   }
		   else if(adResponseString.contains("&lt;custom")){
			   if(adResponseString.contains("http://mi.adinterax.com")){
				   actualAdType = "adInterax_custom_banner";
			   }
			   else if(adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) != -1){
				   actualAdType = "adInterax_custom_banner";
			   }
			   else{
				   actualAdType = "medialets_banner";
			   }
		   }
		   else{
			   // invalid banner ad!
			   actualAdType = "invalid";
		   }
	   }
	   else if(adFormat.equalsIgnoreCase("interstitial")){
		   if(adResponseString.contains("<custom") || adResponseString.contains("&lt;custom")){
			   if(adResponseString.contains("http://mi.adinterax.com")){
				   actualAdType = "adInterax_interstitial"; 
			   }
			   else if(adResponseString.indexOf("http://", adResponseString.indexOf("<custom")) != -1){
				   actualAdType = "adInterax_interstitial";
			   }
			   else if(adResponseString.indexOf("http://", adResponseString.indexOf("&lt;custom")) != -1){
				   actualAdType = "adInterax_interstitial";
			   }
			   else{
				   actualAdType = "medialets_interstitial";
			   }
		   }
		   else{
			   actualAdType = "invalid";
		   }
	   }
	   
	   YAdLog.v("yadsdk_log", "The passed adString is of type " + actualAdType, Constants.LogSensitivity.YAHOO_SENSITIVE);
	   return actualAdType;
   }
}
