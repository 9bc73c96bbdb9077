/*
 * Parses a JSON video response and records the extracted ad fields as static state on
 * MvidParserObject. parseAdObject walks videos.result[0] and stores category, duration and id. It
 * then requires adData.result and hands the allocation, the first adList entry and the first
 * ruleGroup entry to the read methods, each of which returns false on a missing part. Optional
 * nflAdData and ad_targeting fields are copied last. Nothing in this parser clears fields stored
 * before a later step fails, so they stay in place after a false return.
 */
package com.yahoo.videoads.sdk;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.utils.YLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MvidResponseParser {

	public Boolean parseAdObject(String mvidResponse){
		if (mvidResponse == null || mvidResponse.length()==0){
			YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: mvidResponse is empty", Constants.LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}
        try {
            // In org.json, invalid JSON or a missing key passed to getJSONObject or getJSONArray
            // throws JSONException, which the catch at the end turns into false.
            JSONObject rootJson = new JSONObject(mvidResponse);
            JSONObject videos = rootJson.getJSONObject("videos");
            if (videos == null) {
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: videos JsonObject  is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }

            JSONArray jsonMainArr = videos.getJSONArray("result");
            if (jsonMainArr == null) {
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: result JsonArray is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            // Only the first video result is read; an empty array throws JSONException and yields
            // false.
            JSONObject result = jsonMainArr.getJSONObject(0);
            
            if (result == null) {
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: result JsonArray get(0) element is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
           
            // These three fields are optional and are stored before the required adData checks
            // run.
            if (result.has("category")){
            	MvidParserObject.setCategory(result.optString("category"));
            }
            if (result.has("duration")){
            	MvidParserObject.setDuration(result.optString("duration"));
            }
            if (result.has("id")){
            	MvidParserObject.setUuid(result.optString("id"));
            }
            if (!result.has("adData")){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adData JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
            JSONObject adData = result.getJSONObject("adData");
            if (adData == null){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adData JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            JSONObject adDataresult = adData.getJSONObject("result");
            if (adDataresult == null){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adData: result JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
            // Allocation is parsed before adList and ruleGroup, so a bad allocation stops the
            // parse before any ad keys or rules are stored.
            JSONObject allocation = adDataresult.getJSONObject("allocation");

            if (!readAllocationJsonObject(allocation)){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: allocation:JsonElement parsing error", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
            JSONArray adList = adDataresult.getJSONArray("adList");
            if (adList == null ){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adList:JsonArray is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
            // Only the first adList entry is used.
            JSONObject adListObject = adList.getJSONObject(0);
            if (adListObject == null){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adList:JsonArray is null", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
            if (!readAdListJsonObject(adListObject)){
            	YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: adList:JsonElement parsing error", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
            }
            
			JSONObject ruleGroup = adDataresult.getJSONObject("ruleGroup");
			if (ruleGroup == null) {
				YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: ruleGroup JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}

			JSONArray ruleGroupArr = ruleGroup.getJSONArray("ruleGroup");
			if (ruleGroupArr == null) {
				YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: ruleGroup JsonArray is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}

			// As with adList, only the first rule group is evaluated.
			JSONObject ruleGroupWithin = ruleGroupArr.getJSONObject(0);
			
			if (!readRuleGroupJsonObject(ruleGroupWithin)){
				YLog.i("videoadsdk_","MvidResponseParser:parseAdObject: ruleGroup:ruleGrouop parsing errorl", Constants.LogSensitivity.YAHOO_SENSITIVE);	
            	return false;
			}
			
			if (result.has("nflAdData")) {
				// nflAdData is read only when present; unlike adData, its absence does not fail
				// the parse.
				JSONObject nflAdData = result.getJSONObject("nflAdData");
				if (nflAdData == null) {
					YLog.i("videoadsdk_", "MvidResponseParser:parseAdObject: nflAdData JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
					return false;
				}

				// optString returns an empty string rather than null for a missing key, so each of
				// the three keys is stored, possibly as an empty string.
				if (nflAdData.optString("contentProvider") != null) {
					MvidParserObject.addNflData("contentProvider",nflAdData.optString("contentProvider"));
				}
				if (nflAdData.optString("origin") != null) {
					MvidParserObject.addNflData("origin",nflAdData.optString("origin"));
				}
				if (nflAdData.optString("channel") != null) {
					MvidParserObject.addNflData("channel",nflAdData.optString("channel"));
				}
			}
			 if (result.has("ad_targeting")){
				 String adtargettingValue = result.getString("ad_targeting");
				 // Takes the text between the first value=" and the first "/>: for <meta
				 // value="sports"/> the indexes are 13 and 19, giving sports. If "/> is absent,
				 // the end index is -1 and the resulting StringIndexOutOfBoundsException returns
				 // false.
				 String value = adtargettingValue.substring(adtargettingValue.indexOf("value=\"")+"value=\"".length(),adtargettingValue.indexOf("\"/>"));
				 MvidParserObject.adTargetting = value;
			 }

		} catch (JSONException je) {
			 // Unexpected shapes, such as a string where an object is expected, also end here.
			 return false;
		} catch (StringIndexOutOfBoundsException se) {
			 return false;
		}

		return true;
	}
	/**
	 * Picks one rule from actionRule2 and stores its name and value on MvidParserObject; any
	 * missing key or exception returns false.
	 */
	public Boolean readRuleGroupJsonObject(JSONObject ruleGroup) {
		try {
			if (ruleGroup == null || !ruleGroup.has("actionRule2")) {
				YLog.i("videoadsdk_","MvidResponseParser:readRuleGroupJsonObject: ruleGroup:ruleGroup JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}
				

			JSONObject actionRule2 = ruleGroup.getJSONObject("actionRule2");
			if (actionRule2 == null || !actionRule2.has("@lengthEnabled") || !actionRule2.has("@minDurEnabled")){
				YLog.i("videoadsdk_","MvidResponseParser:readRuleGroupJsonObject: actionRule2/lengthEnabled/minDurEnabled JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}
			String rule = "";
			// Enabled flags are checked in order: length, then minimum duration, falling back to
			// interval. For example, @lengthEnabled "false" and @minDurEnabled "true" select
			// @minDuration.
			if("true".equals(actionRule2.getString("@lengthEnabled"))){
				rule="@length"; 
			}
			else if("true".equals(actionRule2.getString("@minDurEnabled"))){
				rule="@minDuration"; 
			}
			else {
				rule = "@interval"; 
			}
			
			// All three value keys must be present even though only the selected one is read.
			if (actionRule2 == null || !actionRule2.has("@length") || !actionRule2.has("@minDuration") ||  !actionRule2.has("@interval"))
			{
				YLog.i("videoadsdk_","MvidResponseParser:readRuleGroupJsonObject: length/minDuration/interval JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}
			
			String ruleValue = actionRule2.getString(rule);
		
			// A value whose text is null is rejected just like a Java null.
			if (ruleValue == null || ruleValue.equals("null")){
				YLog.i("videoadsdk_","MvidResponseParser:readRuleGroupJsonObject: ruleValue JsonElement is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			
			}
			// The stored rule name keeps its leading @, such as @interval.
			MvidParserObject.addAdEvaluatedRule(rule,ruleValue);
				
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
/**
 * Requires adXML and key, stores the ad XML, then copies whichever of the seven listed key names
 * exist in the key object.
 */
public Boolean readAdListJsonObject(JSONObject adList) {
		
		try {
			if (adList == null || !adList.has("adXML") ||  !adList.has("key")) 
			{
				YLog.i("videoadsdk_","MvidResponseParser:readAdListJsonObject: adList JsonElement/JsonArray is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}
			String adXML = adList.getString("adXML");
			MvidParserObject.setAdXML(adXML);
			
			JSONObject keyJsonObject = adList.getJSONObject("key");
			
			if (keyJsonObject == null){
				YLog.i("videoadsdk_","MvidResponseParser:readAdListJsonObject: adList KeyValues is null", Constants.LogSensitivity.YAHOO_SENSITIVE);
				return false;
			}
			
			// Absent names are skipped, so the stored keys can be any subset of these seven.
			addAdKeys(keyJsonObject,Constants.AdKeys.pos.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.spaceId.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.tId.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.clipId.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.network.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.revShare.toString());
			addAdKeys(keyJsonObject,Constants.AdKeys.lmsId.toString());
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

/**
 * Copies one key if present; a JSONException here is printed and swallowed, so it never fails the
 * caller.
 */
private void addAdKeys(JSONObject keyJsonObject, String keyValue) {
	if (keyJsonObject.has(keyValue)){
		try {
			MvidParserObject.addAdKeys(keyValue, keyJsonObject.getString(keyValue));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

	/**
	 * Fills settings and network modules, then picks the ad selector: the value of the network
	 * module whose key K has a settings entry SELECTOR.1.NETWORK.K equal to "100".
	 */
	public Boolean readAllocationJsonObject(JSONObject allocation) {

		if (allocation == null) {
			YLog.i("videoadsdk_",
					"MvidResponseParser:readAllocationJsonObject: allocation JsonElement is null",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}
		// Settings are loaded before network modules, and both must succeed before a selector is
		// looked for.
		if (!updateSettings(allocation)) {
			YLog.i("videoadsdk_",
					"MvidResponseParser:readAllocationJsonObject: updatingSettings has an error",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}
		if (!updateNetworkModules(allocation)) {
			YLog.i("videoadsdk_",
					"MvidResponseParser:readAllocationJsonObject: updatingNetworkModules has an error",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}

		String adSelector = null;
		HashMap<String, String> networkModules = MvidParserObject.networkModules;
		Iterator<Map.Entry<String, String>> it = networkModules.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();

			// For example, a module entry "7" -> "netA" with setting SELECTOR.1.NETWORK.7 = "100"
			// selects netA. If several modules match, the last one iterated wins, and HashMap
			// iteration order is unspecified.
			if (MvidParserObject.settings != null && MvidParserObject.settings.containsKey("SELECTOR.1.NETWORK." + pairs.getKey())
					&& "100".equals(MvidParserObject.settings.get("SELECTOR.1.NETWORK."+ pairs.getKey()))) {
				YLog.i("videoadsdk_",
						"MvidResponseParser:readAllocationJsonObject: Current AdSelector is: " + pairs.getValue().toString(),
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				adSelector = pairs.getValue().toString();
			}
		}
		// If no module is at 100, there is no selector and the result is false, even though
		// settings and modules were already stored.
		if (adSelector == null) {
			YLog.i("videoadsdk_",
					"MvidResponseParser:readAllocationJsonObject: allocation: could not determine the adSelector",
					Constants.LogSensitivity.YAHOO_SENSITIVE);
			return false;
		}
		MvidParserObject.setAdSelector(adSelector);
		return true;

	}
	
	private Boolean updateNetworkModules(JSONObject allocation) {
		Boolean isSuccess = false;
		try {
			if (!allocation.has("NetworkModules")) {
				YLog.i("videoadsdk_",
						"MvidResponseParser:updateNetworkModules: allocation: NetworkModules is null",
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				return isSuccess;
			} else {
				JSONArray jsonMainArr = allocation.getJSONArray("NetworkModules");
				if (jsonMainArr == null) {
					return isSuccess;
				}
				for (int i = 0; i < jsonMainArr.length(); i++) {
					JSONObject element = jsonMainArr.getJSONObject(i);
					if (element != null) {
						if (element.has("@id") && element.has("@name")) {
							if (element.getString("@id") != null
									&& element.getString("@name") != null) {
								MvidParserObject.addNetworkModules(element.getString("@id"), element.getString("@name"));
							}
						}
					}
				}
			}

		} catch (Exception E) {
			return false;
		}
		return true;
	}

	private Boolean updateSettings(JSONObject allocation) {
		Boolean isSuccess = false;
		try {
			if (!allocation.has("Settings")) {
				YLog.i("videoadsdk_", 
						"MvidResponseParser:updateSettings: allocation: NetworkModules is null", 
						Constants.LogSensitivity.YAHOO_SENSITIVE);
				return isSuccess;
			} else {
				JSONArray jsonMainArr = allocation.getJSONArray("Settings");
				if (jsonMainArr == null) {
					return isSuccess;
				}
				for (int i = 0; i < jsonMainArr.length(); i++) {
					JSONObject element=jsonMainArr.getJSONObject(i);
					if (element!=null) {
						if (element.has("@value") && element.has("@name")) {
							if(element.getString("@value") != null && element.getString("@name") != null) {
								MvidParserObject.addSettings(element.getString("@name"), element.getString("@value"));
							}
						}
					}
				}
			}

		} catch (Exception E) {
			return false;
		}
		return true;
	}
}
