/*
 * Wraps a web-service call with a map of request parameters and a database cache keyed by method
 * name and serialized parameters. Parameters are added with putParam or replaced as a whole with
 * setParams. The two requestCached methods only read the cache. sendRequestInline reads the cache
 * first when maxAgeMS is positive, then calls the service and stores any non-empty response.
 */
package com.zaldedex.sportacular.utilities;

import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.android.core.web.BaseWebServiceComm;
import com.zaldedex.android.core.web.YHttpClient;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.CachedWebRequest;
import com.zaldedex.sportacular.data.persistent.SportacularDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SportacularWSC extends BaseWebServiceComm {

	private final SportacularDao dao;

	/**
	 * parameters can be null until the first putParam creates a HashMap; a map given to setParams
	 * is used directly, and later putParam calls change that map.
	 */
	public SportacularWSC(Sportacular app, String urlBase, String methodName) {
		super(urlBase, methodName, null);
		this.dao = app.dao();
	}

	public SportacularWSC(Sportacular app, String methodName) {
		super(URLHelper.getInstance(app).getWebServiceBaseURL(), methodName, null);
		this.dao = app.dao();
	}

	public void setParams(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public void putParam(String key, String val) {
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters.put(key, val);
	}

	public void putParam(String key, boolean val) {
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		}
		parameters.put(key, String.valueOf(val));
	}

	public void putParam(String key, long val) {
		// A long goes through the String overload, so 1234L is stored as "1234".
		putParam(key, String.valueOf(val));
	}

	/**
	 * Uses the dao passed in rather than the one saved at construction; returns null on a cache
	 * miss or on any exception.
	 */
	public CachedWebRequest requestCachedWebRequestInline(final SportacularDao dao, long maxAgeMS, Date expired) {
		CachedWebRequest out = null;
		try {
			final String parameters_ = StrUtl.dbSerializeParameters(parameters);
			out = dao.findFreshWebRequest(methodName, parameters_, maxAgeMS, expired);
			
		} catch (Exception e) {
			log().error(e);
			
		}
		return out;
	}

	public String requestCachedInline(final SportacularDao dao, long maxAgeMS, Date expired) {
		String response = null;
		try {
			final String parameters_ = StrUtl.dbSerializeParameters(parameters);
			final CachedWebRequest cached = dao.findFreshWebRequest(methodName, parameters_, maxAgeMS, expired);
			if (cached != null) {
				response = cached.getResponse();
			}
		} catch (Exception e) {
			log().error(e);
		}
		return response;
	}

	public String sendRequestInline(long maxAgeMS, Date expired) throws YHttpClient.NoDataException {
		
		try {
			final String parameters_ = StrUtl.dbSerializeParameters(parameters);
			// A maxAgeMS of 0 or less skips the cache read and always calls the service, though a
			// non-empty response is still cached.
			if (maxAgeMS > 0) {
				final CachedWebRequest cached = dao.findFreshWebRequest(methodName, parameters_, maxAgeMS, expired);
				if (cached != null) {
					return cached.getResponse();
				}
			}
			
			final String response = sendRequestInline();
			
			// An empty response is neither cached nor returned, so this path ends in null.
			if (!StrUtl.isEmpty(response)) {
				dao.addCachedWebRequest(methodName, parameters_, response);
				return response;
				
			}
			
		} catch (Throwable e) {
			// Any failure, including a NoDataException from the base call, is logged and ends in a
			// null return.
			log().error(e);
		}
		
		return null;
	}

}
