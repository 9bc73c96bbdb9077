/*
 * Base for stored objects: holds the auto-increment primary-key id, which starts at -1. It also
 * offers a shared check that makes sure a cursor exists and is positioned.
 */
package com.zaldedex.android.core.data.persistence;

import android.database.Cursor;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.PersistenceException;

public abstract class Persisted extends BaseObject{

	public static final String ID_COL 		= "id";
	public static final String CREATETIME_COL = "createtime";
	
	@PersistedField( type = PersistUtil.SqliteType.INTEGER, column = ID_COL, autoIncrement = true, primaryKey = true )
	protected long id = -1;
	
	
	public static final void checkCursor( Cursor cursor ) throws PersistenceException{
		
		if ( cursor == null ){
			throw new PersistenceException( "Cursor is null" );
		}
		else if ( cursor.getCount() >=  1 && cursor.isBeforeFirst() ){
			cursor.moveToFirst();
		}
	}

	public void copyFrom( Persisted persistable ){
	
		this.id = persistable.id;
	}
}
