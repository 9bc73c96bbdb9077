/*
 * Base for coercers that choose a column's SQLite type and build Java statement text: one
 * statement puts a getter's value into fields, the other passes a cursor column to a setter.
 */
package com.zaldedex.android.core.data.persistence.coercer;

import com.zaldedex.android.core.data.persistence.PersistUtil;

public abstract class Coercer {
	
	
	public abstract PersistUtil.SqliteType toSqliteType();
	
	/**
	 * subclasses can override to provide more specific logic
	 */
	public String getCoercionStringToDB( final String getterName, final String columnName ){
		return String.format("fields.put( %s, %s() );", columnName, getterName );
	}
	
	public abstract String getCoercionStringFromDB( final String setterName, final String columnIndex );
}
