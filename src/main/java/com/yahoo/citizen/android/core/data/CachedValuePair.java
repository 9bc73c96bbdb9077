/*
 * Persisted row in the CachedValuePair table holding a string value under a domain and an indexed
 * key, with the create time kept by the superclass. Age is derived from that time, and a
 * comparator orders rows by it.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.android.core.data.persistence.PersistedField;
import com.yahoo.citizen.android.core.data.persistence.PersistedTable;

import java.util.Comparator;

@PersistedTable(tableName="CachedValuePair")
public class CachedValuePair  extends  PersistedWithCreateTime {
	@PersistedField private String domain;
	@PersistedField(index=true) private String key;
	@PersistedField private String value;
	public CachedValuePair() {

	}
	/**
	 * Key and value start out null.
	 */
	public CachedValuePair(String domain) {
		this(domain, null, null);
	}
	public CachedValuePair(String domain, String key, String value) {
		setDomain(domain);
		setKey(key);
		setValue(value);
	}

	public void copyFrom(CachedValuePair details) {
		super.copyFrom(details);
		this.domain=details.domain;
		this.key=details.key;
		this.value=details.value;
	}

	public long getAge(){
		return getAge(System.currentTimeMillis());
	}
	/**
	 * Age in milliseconds; it is negative when asOfMillis is before the create time.
	 */
	public long getAge(long asOfMillis)  {
		return asOfMillis-getCreateTime();
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "CachedValuePair [domain=" + domain + ", key=" + key
				+ ", value=" + value + "] "+super.toString();
	}
	
	/**
	 * Null sorts first and two nulls are equal; otherwise the sign of the create-time difference
	 * decides, so 5000 against 7000 gives -1. Comparing avoids casting a long difference to int,
	 * which could overflow.
	 */
	public static final Comparator<CachedValuePair> SORT_BY_CREATETIME = new Comparator<CachedValuePair>() {
		public int compare(CachedValuePair a, CachedValuePair b) {
			int out = -1;
			if ((a==null)  && (b==null)) {
				out = 0;
			}
			else if (a != null) {
				if (b == null)
				{
					out = 1; 
				}
				else {
					long l = a.createTime-b.createTime;
					if (l==0) {
						out = 0;
					}
					else if (l<1) {
						out = -1;
					}
					else {
						out = 1;
					}
				}
			}
			return out;
		}
	};
}
