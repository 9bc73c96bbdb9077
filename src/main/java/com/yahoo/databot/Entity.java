package com.yahoo.databot;

/**
 * Database-compatible entity interface.  An entity will be copied internally
 * when doing queries, etc, so make entities easy to create and retain enough
 * information in each entity instance to avoid having to reconstruct expensive
 * data upon making a copy.
 */
public interface Entity {

    /**
     * @return the database table name that corresponds to this entity type.
     */
    String getTableName();

    /**
     * Gets a copy of the entity instance.  Simple entities will just
     * return "return new MyEntity();" but more complex ones may want
     * to copy some referred-to objects and initialize them with the
     * correct data but without actually copying them to/from the
     * persistent store.
     * @return a copy of this entity.
     */
    <T extends Entity> T copy();
}
