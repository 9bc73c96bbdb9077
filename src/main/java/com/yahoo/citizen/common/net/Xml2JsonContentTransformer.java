/*
 * Parses an XML string with Android's SAX Xml.parse into an X2JParser handler, then hands the
 * collected JSONObject to the subclass's fromJson.
 */
package com.yahoo.citizen.common.net;

import android.util.Xml;

import com.yahoo.citizen.android.core.data.parser.X2JParser;

import org.json.JSONObject;

public abstract class Xml2JsonContentTransformer<T> extends StringContentTransformer<T> {

	@Override
	public T fromString(String in) throws Exception {
        X2JParser parser = new X2JParser();
        Xml.parse(in, parser);
        JSONObject json = parser.getData();
        return fromJson(json);
	}
	
	protected abstract T fromJson(JSONObject json) throws Exception;

}
