/*
 * Holds one persisted domain/key/value row with a create time inherited from the base class, and
 * reports the row's age in milliseconds. The three-argument constructor sets its fields through
 * the setters. copyFrom copies the inherited state first, then the three fields.
 */
package com.zaldedex.sportacular.data.persistent;

import com.zaldedex.android.core.data.persistence.PersistedField;
import com.zaldedex.android.core.data.persistence.PersistedTable;

/**
 * CachedValuePair stores a domain/key/value triple.
 * 
 * getAge() measures the time elapsed since the create time.
 */
@PersistedTable(tableName = "CachedValuePair")
public class CachedValuePair extends SportacularPersistedWithCreateTime
{
	@PersistedField
	private String		domain;
	
	/**
	 * Indexed so lookups by key avoid a full scan; the factory creates the matching
	 * CachedValuePair.key.INDEX.
	 */
	@PersistedField(index = true)
	private  String		key;
	
	@PersistedField
	private String		value;

	
	public CachedValuePair()
	{
	}
	
	/**
	 * Key and value start as null here.
	 */
	public CachedValuePair(final String domain)
	{
		this(domain, null, null);
	}
	
	public CachedValuePair(final String domain, final String key, final String value)
	{
		setDomain(domain);
		setKey(key);
		setValue(value);
	}
	
	public void copyFrom(final CachedValuePair value)
	{
		super.copyFrom(value);
		this.domain = value.domain;
		this.key = value.key;
		this.value = value.value;
	}
	
	public long getAge()
	{
		return getAge(System.currentTimeMillis());
	}
	
	/**
	 * Example: a row created at 1000 and asked at 4500 gives 3500. A currentTime earlier than the
	 * create time gives a negative age.
	 */
	public long getAge(final long currentTime)
	{
		return currentTime - getCreateTime();
	}
	
	public String getDomain() { return domain; }
	public void setDomain(final String domain) { this.domain = domain; }
	
	public String getKey() { return key; }
	public void setKey(final String key) { this.key = key; }
	
	public String getValue() { return value; }
	public void setValue(final String value) { this.value = value; } 
}
