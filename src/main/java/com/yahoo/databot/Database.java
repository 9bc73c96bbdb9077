package com.yahoo.databot;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Represents a local database.  Clients are expected to extend this class,
 * instantiate it and use it to save and load entities.
 */
public abstract class Database {

    /** SQLite helper implementation instance. */
    protected final SQLiteOpenHelper helper;

    /** Context instance. */
    private final Context ctx;

    /** Exception filter instance. */
    private final ExceptionFilter exceptionFilter = new ExceptionFilter();

    /** Whether close() was called since the database was last obtained. */
    private volatile boolean closed = false;

    /**
     * Constructor.
     * @param context the Android context.
     */
    protected Database(final Context context) {
        // Both checks run before the initializer thread starts, so a failed construction never
        // opens a database file.
        if ((this.ctx = context) == null) {
            throw new NullPointerException("Null context");
        }

        // createHelper runs from this constructor, before any subclass constructor body. An
        // override must not rely on subclass instance fields, which still hold their default
        // values here.
        if ((this.helper = createHelper(context)) == null) {
            throw new NullPointerException("Null helper");
        }

        // initialize database files (on its own thread to avoid blocking)
        new Initializer(this.helper).start();
    }

    /**
     * Factory method to provide the database helper that specifies the underlying database.
     * @param context the Android context.
     * @return a SQLiteOpenHelper implementation that represents the database.
     */
    protected abstract SQLiteOpenHelper createHelper(final Context context);

    /**
     * @return this database's Android context.
    */
    public Context getContext() {
        return ctx;
    }

    /**
     * Helper thread that causes this database to get initialized.
     */
    private static class Initializer extends Thread {

        private SQLiteOpenHelper helper;

        Initializer(final SQLiteOpenHelper h) {
            this.helper = h;
        }

        /**
         * Opening the writable database once in the background lets SQLiteOpenHelper create or
         * upgrade the schema off the caller's thread. The class is static, so the thread holds
         * only the helper and not this Database.
         */
        @Override
        public void run() {
            this.helper.getWritableDatabase();
        }
    }

    /**
     * Closes the database, freeing any resources that it may have acquired.
     */
    public void close() {
        this.helper.close();
        this.closed = true;
    }

    /**
     * @return true if the database is currently open (it has not been closed yet).
     */
    public boolean isOpen() {
        return !this.closed;
    }

    /**
     * Every operation in this class goes through this call, queries included.
     */
    public SQLiteDatabase getWritableDatabase() {
        final SQLiteDatabase db = this.helper.getWritableDatabase();
        this.closed = false;
        return db;
    }

    /**
     * Gets a Persistable that represents the given entity, whether or not it
     * implements Persistable.
     * @param e the Entity (or Persistable) to synthetize a Persistable from.
     * @param managed whether a managed synthetic accessor is requested.
     * @return a Persistable object that represents e.
     */
    private final Persistable synthetize(final Object e, final boolean managed) {
        // Persistable entities are used as they are. Any other object is wrapped in a
        // SyntheticAccessor. Write paths ask for a managed accessor and read paths for an
        // unmanaged one.
        if (e instanceof Persistable) {
            return (Persistable) e;
        } else {
            SyntheticAccessor a = SyntheticAccessor.get(managed);
            a.setEntity(e);
            return a;
        }
    }

    /**
     * Atomically saves a new entity that does not currently exist in this database.
     * The entity may or may not implement Persistable, but it will be
     * saved through a Persistable wrapper such that its non-transient,
     * non-static and non-final member fields will be saved to the database
     * as columns.
     * Upon success, the entity will be attached to this Database, and its getId()
     * method will return the entity's new ID value.
     * In the case of failure, the entity will be left in its originally detached
     * state.
     * <p>
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false.
     * </p>
     * @param e the entity to save as a new entity.
     * @param conflictAlgorithm The SQLite conflict algorithm to apply when
     * writing the record to the database.
     * @return true if the entity was saved successfully, or false if not.
     * @see SQLiteDatabase#insertWithOnConflict(String, String, ContentValues, int)
     */
    public boolean persistWithOnConflict(final Object e, final int conflictAlgorithm) {
        if (e == null) {
            throw new NullPointerException("Null entity");
        }

        boolean ok = true;

        final SQLiteDatabase db = this.getWritableDatabase();
        final Persistable p = this.synthetize(e, true);

        final ContentValues v = new ContentValues();
        p.populateFull(v);
        // An entity that yields no columns is a caller error and throws, while database failures
        // return false. Nothing has been written at this point.
        if (v.size() == 0) {
            throw new IllegalArgumentException("Entity is not populated");
        }

        try {
            final long id = db.insertWithOnConflict(p.getTableName(), null, v, conflictAlgorithm);
            // insertWithOnConflict reports failure as -1, so only a non-negative row ID attaches
            // the entity. On a false return the entity stays detached.
            if (id >= 0L) {
                p.attach(this, id);
            } else {
                ok = false;
            }
        } catch (SQLException ex) {
            // The filter rethrows environment failures such as a full disk, corruption or locks.
            // Any other SQLException, including a constraint violation, falls through and becomes
            // a false return.
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            Log.e("Databot", "Error persisting entity with values " + v, ex);
            ok = false;
        }

        return ok;
    }

    /**
     * Atomically saves a new entity that does not currently exist in this database.
     * The entity may or may not implement Persistable, but it will be
     * saved through a Persistable wrapper such that its non-transient,
     * non-static and non-final member fields will be saved to the database
     * as columns.
     * Upon success, the entity will be attached to this Database, and its getId()
     * method will return the entity's new ID value.
     * In the case of failure, the entity will be left in its originally detached
     * state.
     * <p>
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false.
     * </p>
     * The database write operation here will be handled with the
     * {@link SQLiteDatabase#CONFLICT_ABORT} conflict algorithm.
     * @param e the entity to save as a new entity.
     * @return true if the entity was saved successfully, or false if not.
     * @see #persistWithOnConflict(Object, int)
     */
    public boolean persist(final Object e) {
        return this.persistWithOnConflict(e, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Atomically saves a group of new entities that do not currently exist in this
     * database.  The entities may or may not implement Persistable, but they will be
     * saved through a Persistable wrapper such that their non-transient,
     * non-static and non-final member fields will be saved to the database
     * as columns.
     * Upon success, the entities will be attached to this Database, and their getId()
     * method will return the entities' new ID values.
     * In the case of failure, the entities will be left in their originally detached
     * state.  Furthermore, no entity will be saved during a failure condition unless
     * the entire batch of entities can be saved.
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false.
     * @param entities the entity list to save as new entities.
     * @param conflictAlgorithm The SQLite conflict algorithm to apply when
     * writing the record to the database.
     * @return true if the entity list was saved successfully, or false if not.
     * @see SQLiteDatabase#insertWithOnConflict(String, String, ContentValues, int)
     */
    public boolean persistAllWithOnConflict(final Collection<?> entities, final int conflictAlgorithm) {
        if (entities == null) {
            throw new NullPointerException("Null entity collection");
        }

        boolean ok = true;

        final SQLiteDatabase db = this.getWritableDatabase();

        // All inserts share one transaction, which commits only if setTransactionSuccessful is
        // reached.
        db.beginTransaction();

        // One ContentValues is reused for every entity. It is declared outside the try so the
        // catch block can log the values of the entity that failed.
        final ContentValues v = new ContentValues();

        try {
            for (Object e: entities) {
                // Null elements are skipped and do not fail the batch. An empty or all-null
                // collection commits an empty transaction and returns true.
                if (e == null) {
                    Log.w("Databot", "Entity collection contains a null element");
                    continue;
                }

                final Persistable p = this.synthetize(e, true);

                v.clear();
                p.populateFull(v);
                if (v.size() == 0) {
                    // This exception is not caught here. The finally block still ends the
                    // transaction without marking it successful, so earlier inserts in the batch
                    // are rolled back.
                    throw new IllegalArgumentException("Entity is not populated");
                }

                final long id = db.insertWithOnConflict(p.getTableName(), null, v, conflictAlgorithm);
                if (id >= 0L) {
                    p.attach(this, id);
                } else {
                    ok = false;
                    // Stops at the first rejected insert; the remaining entities are not
                    // attempted.
                    break;
                }
            }

            // Without this call, endTransaction rolls back every insert in the batch.
            if (ok) {
                db.setTransactionSuccessful();
            }
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            ok = false;
            Log.e("Databot", "Error persisting entities with values " + v, ex);
        } finally {
            // Runs on every path, including a rethrown exception, so the transaction is never left
            // open on this thread.
            db.endTransaction();
        }

        return ok;
    }

    /**
     * Atomically saves a group of new entities that do not currently exist in this
     * database.  The entities may or may not implement Persistable, but they will be
     * saved through a Persistable wrapper such that their non-transient,
     * non-static and non-final member fields will be saved to the database
     * as columns.
     * Upon success, the entities will be attached to this Database, and their getId()
     * method will return the entities' new ID values.
     * In the case of failure, the entities will be left in their originally detached
     * state.  Furthermore, no entity will be saved during a failure condition unless
     * the entire batch of entities can be saved.
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false.
     * <p>
     * The database write operation here will be handled with the
     * {@link SQLiteDatabase#CONFLICT_ABORT} conflict algorithm.
     * </p>
     * @param entities the entity list to save as new entities.
     * @return true if the entity list was saved successfully, or false if not.
     * @see #persistAllWithOnConflict(Collection, int)
     */
    public boolean persistAll(final Collection<?> entities) {
        return this.persistAllWithOnConflict(entities, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Atomically updates an entity that already exists in this database.  The
     * entity may or may not implement Persistable, but it will be
     * updated through a Persistable wrapper such that its non-transient,
     * non-static and non-final member fields will be updated in the database
     * as columns.
     * Prior to calling this method these fields must contain the updated data
     * to be persisted in the database, such that after the update operation,
     * the field data will match the corresponding records' column data.
     * <p>
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false.
     * </p>
     * @param e the entity to update (must have a non-negative ID).
     * @return true if the entity was updated successfully, or false if not.
     */
    public boolean update(final Object e) {
        if (e == null) {
            throw new NullPointerException("Null entity");
        }

        boolean ok = true;

        final Persistable p = this.synthetize(e, true);
        // A negative ID marks an entity that was never saved, so there is no row to update.
        if (p.getId() < 0L) {
            // can't update an entity without having a valid ID
            Log.w("Databot", "Entity has no ID");
            ok = false;
        } else {
            final String id = p.getIdColumnName();
            if (id == null) {
                Log.w("Databot", "Entity defines no ID column");
                ok = false;
            } else {
                final ContentValues v = new ContentValues();
                // populateForUpdate supplies the update columns, which may differ from the full
                // set written on insert.
                p.populateForUpdate(v);
                if (v.size() == 0) {
                    throw new IllegalArgumentException("Entity is not populated");
                }

                final SQLiteDatabase db = this.getWritableDatabase();
                try {
                    // The ID is a long joined into the clause. An ID column named _id and ID 42
                    // give "_id=42", so no whereArgs are needed.
                    final int rows = db.update(p.getTableName(), v, id + "=" + p.getId(), null);
                    // Zero rows means the record no longer exists. More than one means the ID
                    // column matched several rows, which have all been changed anyway. Both cases
                    // return false.
                    if (rows != 1) {
                        Log.e("Databot", "Updating entity didn't update one record");
                    }
                    ok = (rows == 1);
                } catch (SQLException ex) {
                    this.exceptionFilter.interceptUserFaultOrThrow(ex);
                    Log.e("Databot", "Error updating entity with values " + v, ex);
                    ok = false;
                }
            }
        }

        return ok;
    }

    /**
     * Update rows.  The update by proto object operations use Persistable or
     * Persistable-synthesized tables.
     * @param proto the object to use for Persistable-synthesized tables.
     * @param values map from column names to new column values.
     * @param whereClause the WHERE clause for the update. Passing null will update all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs.
     * @param conflictAlgorithm The SQLite conflict algorithm to apply when
     * writing the records to the database.
     * @return the number of rows affected.
     * @see SQLiteDatabase#updateWithOnConflict(String, ContentValues, String, String[], int)
     */
    public int updateWithOnConflict(final Object proto, final ContentValues values, final String whereClause, final String[] whereArgs, final int conflictAlgorithm) {
        // The proto only supplies the table name and its field values are not used. Columns come
        // from values and rows from whereClause.
        if (proto == null) {
            throw new NullPointerException("Null proto");
        }

        int rows;

        final SQLiteDatabase db = this.getWritableDatabase();
        final Persistable p = this.synthetize(proto, true);
        try {
            rows = db.updateWithOnConflict(p.getTableName(), values, whereClause, whereArgs, conflictAlgorithm);
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            Log.e("Databot", "Error updating entities", ex);
            // A filtered exception returns 0, the same value as when no row matched.
            rows = 0;
        }

        return rows;
    }

    /**
     * Update rows.  The update by proto object operations use Persistable or
     * Persistable-synthesized tables.
     * @param proto the object to use for Persistable-synthesized tables.
     * @param values map from column names to new column values.
     * @param whereClause the WHERE clause for the update. Passing null will update all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs.
     * @return the number of rows affected.
     * @see SQLiteDatabase#updateWithOnConflict(String, ContentValues, String, String[], int)
     * @see #updateWithOnConflict(Object, ContentValues, String, String[], int)
     */
    public int update(final Object proto, final ContentValues values, final String whereClause, final String[] whereArgs) {
        return this.updateWithOnConflict(proto, values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Atomically updates a group of entities that already exist in this database.  The
     * entities may or may not implement Persistable, but they will be
     * updated through a Persistable wrapper such that their non-transient,
     * non-static and non-final member fields will be updated in the database
     * as columns.
     * Prior to calling this method these fields must contain the updated data
     * to be persisted in the database, such that after the update operation,
     * the field data will match the corresponding records' column data.
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false,
     * leaving all records in their original state.
     * @param entities the entity list to update (must have non-negative IDs).
     * @param conflictAlgorithm The SQLite conflict algorithm to apply when
     * writing the records to the database.
     * @return true if the entity list was saved successfully, or false if not.
     * @see #updateWithOnConflict(Object, ContentValues, String, String[], int)
     */
    public boolean updateAllWithOnConflict(final Collection<?> entities, final int conflictAlgorithm) {
        if (entities == null) {
            throw new NullPointerException("Null entity collection");
        }

        boolean ok = true;

        final SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        final ContentValues v = new ContentValues();

        try {
            for (Object e: entities) {
                if (e == null) {
                    Log.w("Databot", "Entity collection contains a null element");
                    continue;
                }

                final Persistable p = this.synthetize(e, true);

                v.clear();
                // Unlike update(Object), the batch writes the full column set from populateFull,
                // not populateForUpdate.
                p.populateFull(v);
                if (v.size() == 0) {
                    throw new IllegalArgumentException("Entity is not populated");
                }

                final int rows = db.updateWithOnConflict(p.getTableName(), v, p.getIdColumnName() + "=" + p.getId(), null, conflictAlgorithm);
                // Only a zero count fails the batch; a count above one is accepted.
                if (rows == 0) {
                    ok = false;
                    break;
                }
            }

            // Without this call, endTransaction rolls back every update already made in the batch,
            // so all records stay as they were.
            if (ok) {
                db.setTransactionSuccessful();
            }
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            ok = false;
            Log.e("Databot", "Error updating entities", ex);
        } finally {
            db.endTransaction();
        }

        return ok;
    }

    /**
     * Atomically updates a group of entities that already exist in this database.  The
     * entities may or may not implement Persistable, but they will be
     * updated through a Persistable wrapper such that their non-transient,
     * non-static and non-final member fields will be updated in the database
     * as columns.
     * Prior to calling this method these fields must contain the updated data
     * to be persisted in the database, such that after the update operation,
     * the field data will match the corresponding records' column data.
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false,
     * leaving all records in their original state.
     * <p>
     * The database write operation here will be handled with the
     * {@link SQLiteDatabase#CONFLICT_ABORT} conflict algorithm.
     * </p>
     * @param entities the entity list to update (must have non-negative IDs).
     * @return true if the entity list was saved successfully, or false if not.
     * @see #updateAllWithOnConflict(Collection, int)
     */
    public boolean updateAll(final Collection<?> entities) {
        return this.updateAllWithOnConflict(entities, SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Gets a single entity whose ID matches the given value.  This method
     * properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a null return value.
     * @param t the entity to get by ID.
     * @param id the entity's ID to match.
     * @return the entity instance that corresponds to the desired ID, or null if none was found.
     */
    public <T> T getById(final T t, final long id) {
        if (t == null) {
            throw new NullPointerException("Null proto");
        }

        // Negative IDs are rejected up front because they mark unsaved entities and can never
        // match a row.
        if (id < 0L) {
            throw new IllegalArgumentException("id must be >= 0");
        }

        final Persistable p = this.synthetize(t, false);

        String c = p.getIdColumnName();
        if (c == null) {
            // entity defines no ID column so fall back on SQLite ROWID
            Log.w("Databot", "Entity defines no ID column");
            // Matching on ROWID agrees with query(), which adds ROWID to the projection when no ID
            // column is defined.
            c = "ROWID";
        }

        // The column is qualified with the table name because the default query source is
        // getTableWithJoins(), where a bare column name could be ambiguous. For table person and
        // column _id the clause is "person._id=?".
        final StringBuilder where = new StringBuilder(p.getTableName())
                                            .append('.').append(c).append("=?");
        // The ID is bound as a selection argument rather than joined into the clause.
        final EntityList<Persistable> l = this.query(p, where.toString(), new String[]{Long.toString(id)}, null);

        // getUnique closes the cursor and returns the first row, or null when none matched.
        return (T) l.getUnique();
    }

    /**
     * Atomically deletes an entity that exists in this database.  The
     * entity may or may not implement Persistable, but it will be
     * deleted through a Persistable wrapper such that its non-transient,
     * non-static and non-final member fields will be used to match the
     * relevant record in the database's column values.  If a record
     * matches then it will be deleted from the database, regardless of
     * whether the column values in the database table match the entity.
     * Upon success, the entity will also be detached from this Database,
     * and its getId() method will return a negative number.
     * In the case of failure, the entity will be left in its originally
     * attached state.
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return false,
     * leaving all records in their original state.
     * @param e the entity to delete (must have a non-negative ID).
     * @return true if the entity was deleted successfully, or false if not.
     */
    public boolean delete(final Object e) {
        if (e == null) {
            throw new NullPointerException("Null entity");
        }

        boolean ok = true;

        final Persistable p = this.synthetize(e, true);
        // Kept in a local so the log message below reports the same ID used in the delete.
        final long id = p.getId();
        if (id < 0L) {
            // can't delete an entity without having a valid ID
            Log.w("Databot", "Entity has no ID");
            ok = false;
        } else {
            final String col = p.getIdColumnName();
            if (col == null) {
                Log.w("Databot", "Entity defines no ID column");
                ok = false;
            } else {
                final SQLiteDatabase db = this.getWritableDatabase();
                try {
                    // True only when exactly one row was removed.
                    ok = db.delete(p.getTableName(), col + "=" + p.getId(), null) == 1;
                    if (ok) {
                        p.detach();
                    }
                } catch (SQLException ex) {
                    this.exceptionFilter.interceptUserFaultOrThrow(ex);
                    Log.e("Databot", "Error deleting entity with ID " + id, ex);
                    ok = false;
                }
            }
        }

        return ok;
    }

    /**
     * Delete rows.  The delete by proto object operations use Persistable or
     * Persistable-synthesized tables.
     * @param proto the object to use for Persistable-synthesized tables.
     * @param whereClause the WHERE clause for the delete. Passing null will delete all rows.
     * @param whereArgs You may include ?s in the where clause, which will be replaced by the values from whereArgs.
     * @return the number of rows affected.
     * @see SQLiteDatabase#delete(String, String, String[])
     */
    public int delete(final Object proto, final String whereClause, final String[] whereArgs) {
        if (proto == null) {
            throw new NullPointerException("Null proto");
        }

        int rows;

        final SQLiteDatabase db = this.getWritableDatabase();
        final Persistable p = this.synthetize(proto, true);
        try {
            rows = db.delete(p.getTableName(), whereClause, whereArgs);
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            Log.e("Databot", "Error deleting entities", ex);
            rows = 0;
        }

        return rows;
    }

    /**
     * Atomically deletes a group of entities that exist in this database.  The
     * entities may or may not implement Persistable, but they will be
     * deleted through a Persistable wrapper such that their non-transient,
     * non-static and non-final member fields will be used to match the
     * relevant record in the database's column values.  If a record
     * matches then it will be deleted from the database, regardless of
     * whether the column values in the database table match the entity
     * instance.
     * Upon success, the entities will also be detached from this Database,
     * and their getId() methods will return negative numbers.
     * In the case of failure, or if no entities were specified in the collection,
     * all entities will be left in their original state (nothing will be deleted).
     * This method is atomic in the sense that database constraint errors will not
     * throw an exception, but rather, will cause this method to safely return 0,
     * leaving all records in their original state.
     * @param entities the entity list to update (must have non-negative IDs).
     * @return the number of entities that were deleted, which should equal the
     * number of entities in the collection, or 0 if the list was empty or nothing
     * was deleted due to an error.
     */
    public int deleteAll(final Collection<?> entities) {
        if (entities == null) {
            throw new NullPointerException("Null entity collection");
        }

        final SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        boolean ok = true;
        int rows = 0;

        try {
            // All deletes share one transaction, and null elements are skipped.
            for (Object e: entities) {
                if (e == null) {
                    Log.w("Databot", "Entity collection contains a null element");
                    continue;
                }

                final Persistable p = this.synthetize(e, true);

                final int n = db.delete(p.getTableName(),
                        p.getIdColumnName() + "=" + p.getId(), null);
                p.detach();

                // A zero count aborts the batch. rows is reset because the rollback undoes the
                // deletes already counted.
                if (n == 0) {
                    rows = 0;
                    ok = false;
                    break;
                } else {
                    // n can exceed one if the ID column matched several rows, so the total can be
                    // larger than the collection size.
                    rows += n;
                }
            }

            // An empty collection commits nothing and returns 0, the same value as a failure.
            if (ok) {
                db.setTransactionSuccessful();
            }
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            // the transaction is rolled back, so nothing was deleted
            rows = 0;
            Log.e("Databot", "Error deleting entities", ex);
        } finally {
            db.endTransaction();
        }

        return rows;
    }

    /**
     * Gets a list of entities from this database that match the given query.
     * The entity may or may not implement Persistable, but it will be
     * queried through a Persistable wrapper such that only non-transient,
     * non-static and non-final member fields will be populated from the
     * result set.
     * This method properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a valid but empty return list.
     * @param proto the object to cause to be populated, and whose non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param selection the selection criteria for the query.
     * @param selectionArgs the selection criteria arguments for the query.
     * @param orderBy the ordering criteria.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> query(final T proto, final String selection, final String[] selectionArgs, final String orderBy) {
        return this.query(proto, false, selection, selectionArgs, orderBy, null);
    }

    /**
     * Gets a list of entities from this database that match the given query.
     * The entity may or may not implement Persistable, but it will be
     * queried through a Persistable wrapper such that only non-transient,
     * non-static and non-final member fields will be populated from the
     * result set.
     * This method properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a valid but empty return list.
     * @param proto the object to cause to be populated, and whose non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param selection the selection criteria for the query.
     * @param selectionArgs the selection criteria arguments for the query.
     * @param orderBy the ordering criteria.
     * @param limit the limit declaration.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> query(final T proto, final String selection, final String[] selectionArgs, final String orderBy, final String limit) {
        return this.query(proto, false, selection, selectionArgs, orderBy, limit);
    }

    /**
     * Gets a list of entities from this database that match the given query.
     * The entity may or may not implement Persistable, but it will be
     * queried through a Persistable wrapper such that only non-transient,
     * non-static and non-final member fields will be populated from the
     * result set.
     * This method properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a valid but empty return list.
     * @param proto the object to cause to be populated, and whose non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param distinct true if you want each row to be unique, false otherwise.
     * @param selection the selection criteria for the query.
     * @param selectionArgs the selection criteria arguments for the query.
     * @param orderBy the ordering criteria.
     * @param limit the limit declaration.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> query(final T proto, final boolean distinct, final String selection, final String[] selectionArgs, final String orderBy, final String limit) {
        // Passes null table, groupBy and having, so the query runs against the proto's tables and
        // joins without aggregation.
        return this.query(proto, distinct, null, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * Gets a list of entities from this database that match the given query.
     * The entity may or may not implement Persistable, but it will be
     * queried through a Persistable wrapper such that only non-transient,
     * non-static and non-final member fields will be populated from the
     * result set.
     * This method properly accounts for Persistable-synthesized tables.
     * @param proto the object to cause to be populated, and whose non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param distinct true if you want each row to be unique, false otherwise.
     * @param table the table name to compile the query against.
     * @param selection the selection criteria for the query.
     * @param selectionArgs the selection criteria arguments for the query.
     * @param groupBy the criteria by which to aggregate the relations.
     * @param having specifies how to eliminate rows, possibly aggregated.
     * @param orderBy the ordering criteria.
     * @param limit the limit declaration.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> query(final T proto, final boolean distinct, final String table, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
        if (proto == null) {
            throw new NullPointerException("Null proto");
        }

        // Reads also go through the writable database handle.
        final SQLiteDatabase db = this.getWritableDatabase();
        final Persistable p = this.synthetize(proto, false);
        final String[] projection = p.getDefaultProjection();
        final String idcol = p.getIdColumnName();
        EntityList<T> list;

        String[] args = projection;
        // Without an ID column, ROWID is appended so EntityList can still find an ID. For {"name",
        // "age"} the projection becomes {"name", "age", "ROWID"}. A null projection selects all
        // columns and is passed through unchanged.
        if (idcol == null && projection != null && projection.length > 0) {
            // provide SQLite ROWID column in case the data doesn't include one
            final List<String> al = new ArrayList(Arrays.asList(projection));
            al.add("ROWID");
            // Sized exactly so toArray fills this array instead of allocating another.
            String[] a = new String[projection.length + 1];
            args = al.toArray(a);
        }

        // An explicit table overrides the default, which is the proto's table with its joins.
        final String t = (table == null) ? p.getTableWithJoins() : table;

        try {
            Cursor c = db.query(distinct, t, args, selection, selectionArgs, groupBy, having, orderBy, limit);
            // The returned list owns the cursor, which asList, getUnique or closeCursor closes.
            list = new EntityList(this, p, c);
        } catch (SQLException ex) {
            this.exceptionFilter.interceptUserFaultOrThrow(ex);
            Log.e("Databot", "Error querying for entities", ex);
            // On a filtered exception callers get an empty list, never null.
            list = EntityList.empty();
        }

        return list;
    }

    /**
     * Gets a list of entities from this database that match the given example.
     * In other words, will query based on whatever the example object's
     * non-null, non-transient, non-static and non-final field values are.
     * This method properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a valid but empty return list.
     * @param example the object to cause to be populated, and whose non-null, non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param orderBy the ordering criteria.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> queryByExample(final T example, final String orderBy) {
        if (example == null) {
            throw new NullPointerException("Null example");
        }

        final SelectionArgs args = new SelectionArgs();
        final Persistable p = this.synthetize(example, false);
        // Builds the selection from the example's non-null fields.
        p.populateForQueryByExample(args);

        // p is already a Persistable, so query uses it unchanged. For a wrapped entity, EntityList
        // unwraps each row back to the entity's own type.
        return (EntityList<T>) (EntityList<?>) this.query(p, args.buildSelectionString(), args.buildSelectionValues(), orderBy);
    }

    /**
     * Gets a list of entities from this database that match the given query.
     * This method properly accounts for Persistable-synthesized tables.  A database
     * access exception will result in a valid but empty return list.
     * @param proto the object to cause to be populated, and whose fields will be
     * involved in the query and used to generate the values of the instances in
     * the resulting collection.
     * @param selection the selection args to use for the query.
     * @param orderBy the ordering criteria.
     * @return the list of entities that match the query.
     */
    public <T> EntityList<T> query(final T proto, final SelectionArgs selection, final String orderBy) {
        String s = null;
        String[] a = null;
        // A null selection means no WHERE clause, so every row of the table matches.
        if (selection != null) {
            s = selection.buildSelectionString();
            a = selection.buildSelectionValues();
        }

        return this.query(proto, s, a, orderBy);
    }

    /**
     * Gets a single entity from this database that matches the given query.
     * The entity may or may not implement Persistable, but it will be
     * queried through a Persistable wrapper such that only non-transient,
     * non-static and non-final member fields will be populated from the
     * result set.
     * This method properly accounts for Persistable-synthesized tables.
     * @param proto the object to cause to be populated, and whose non-transient,
     * non-static and non-final fields will be involved in the query and used
     * to generate the values of the instances in the resulting collection.
     * @param selection the selection criteria for the query.
     * @param selectionArgs the selection criteria arguments for the query.
     * @return the first entity that matches the query, or null if none matched.
     */
    public <T> T getUnique(final T proto, final String selection, final String[] selectionArgs) {

        EntityList<T> l = this.query(proto, selection, selectionArgs, null);

        // Returns the first matching row even when several match, and closes the cursor.
        return l.getUnique();
    }
}
