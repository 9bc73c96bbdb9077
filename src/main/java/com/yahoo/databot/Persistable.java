package com.yahoo.databot;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * An entity that can be written to or read from the database.
 */
interface Persistable extends Entity {

	/**
	 * @param v a Content Values object to fill with all properties of this object
	 */
	void populateFull(ContentValues v);
	
	/**
	 * @param v a Content Values object to fill with the properties to update
	 */
	void populateForUpdate(ContentValues v);
	
	/**
	 * @param args a SelectionArgs object to fill with the state used for a query by example
	 */
	void populateForQueryByExample(SelectionArgs args);
	
	/**
	 * Initializes this object's state from a cursor.
	 * 
	 * @param db the appropriate database
	 * @param c the Cursor to read from
	 * @param cursorOffset the column offset to read from
	 */
	void hydrateFromCursor(Database db, Cursor c, int cursorOffset);
	
	String getIdColumnName();
	
	String getTableWithJoins();
	
	String[] getDefaultProjection();
	
	/**
	 * Attaches this entity to the given database under the given id.
	 */
	void attach(Database db, long id);
	
	/**
	 * Detach a persistent entity.
	 */
	void detach();
	
	/**
	 * Return the database id for this entity.
	 */
	long getId();
}
