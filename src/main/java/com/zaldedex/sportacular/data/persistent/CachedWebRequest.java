/*
 * Persists one web request, its parameters and its response text as a row with an inherited create
 * time, and ranks such rows by age. getAge measures milliseconds since creation. The ascending
 * comparator uses that same measure to order the youngest rows first.
 */
package com.zaldedex.sportacular.data.persistent;

import com.zaldedex.android.core.data.persistence.PersistedField;
import com.zaldedex.android.core.data.persistence.PersistedTable;

import java.util.Comparator;

/**
 * CachedWebRequest is used to store the results of web requests.
 * 
 * getAge() measures the time elapsed since the create time.
 */
@PersistedTable(tableName = "CachedWebRequest")
public class CachedWebRequest extends SportacularPersistedWithCreateTime
{
	/**
	 * Reads the clock once so both ages share one reference time, which makes the order the
	 * reverse of the create times, newest first. Comparing with conditionals instead of
	 * subtracting avoids int overflow on large gaps.
	 */
	public static final Comparator<CachedWebRequest> SORT_CACHEDWEBREQUEST_BY_AGE_ASC = new Comparator<CachedWebRequest>()
	{
		@Override
		public int compare(final CachedWebRequest request1, final CachedWebRequest request2)
		{
			final long now = System.currentTimeMillis();
			final long age1 = request1.getAge(now);
			final long age2 = request2.getAge(now);
			return (age1 == age2 ? 0 : (age1 < age2 ? -1 : 1));
		}
	};
	
	@PersistedField
	private String		request;
	
	@PersistedField
	private String		parameters;
	
	@PersistedField
	private String response;

	
	/**
	 * Copies the inherited state through the base class before the three fields, so the receiver
	 * ends up a duplicate of value, which must not be null.
	 */
	public void copyFrom(final CachedWebRequest value)
	{
		super.copyFrom(value);
		this.request = value.request;
		this.parameters = value.parameters;
		this.response = value.response;
	}
	
	public long getAge()
	{
		return getAge(System.currentTimeMillis());
	}
	
	public long getAge(final long currentTime)
	{
		return currentTime - getCreateTime();
	}
	
	public String getResponse() { return response; }
	public void setResponse(final String response) { this.response = response; }
	
	public String getRequest() { return request; }
	public void setRequest(final String request) { this.request = request; }
	
	public String getParameters() { return parameters; }
	public void setParameters(final String parameters) { this.parameters = parameters; }
}
