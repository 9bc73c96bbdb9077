package com.yahoo.databot;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only list that encapsulates a {@link Cursor} for a fixed
 * collection of entities.  This allows the creator of this list to run a query and
 * hand the results to a caller in the form of this read-only collection interface.
 * Closing this list will close the underlying cursor.
 */
public class EntityList<T> implements Iterable<T>, Iterator<T> {

    /** Empty cursor (used when a real one is not needed, such as on error). */
    private final static Cursor EMPTY = new EmptyCursor();

    /** Getter proto. */
    private final Persistable proto;

    /** Index of the ID column in the cursor. */
    private final int idColumnIndex;

    /** Cursor instance given on construction (may be empty). */
    private final Cursor cursor;

    /** The unique element of this list (once calculated). */
    private T unique;

    /** Whether the unique element has been calculated (it may be null). */
    private boolean uniqueDone;

    /** The database associated with this list. */
    private final Database db;

    /**
     * @return an EntityList over an empty cursor
     */
    static final <T> EntityList<T> empty() {
        // Every empty list shares the static EMPTY cursor, and all checks compare against it by
        // identity.
        return new EntityList<T>();
    }

    /**
     * Constructs a new EntityList that iterates over the given {@link Cursor},
     * forward-only and in the cursor's natural order.
     * @param dbinst the Database instance associated with this list.
     * @param proto a constructed object one instance of which will be used to
     * extract the values of entities as they are iterated
     * @param c the Cursor to use as an entity source
     * @exception NullPointerException if the prototype or cursor was null.
     */
    public EntityList(final Database dbinst, final Persistable proto, final Cursor c) {
        if (c == null) {
            throw new NullPointerException("Null cursor");
        }

        if (proto == null) {
            throw new NullPointerException("Null prototype");
        }

        this.cursor = c;

        final String col = proto.getIdColumnName();
        // getColumnIndex gives -1 when the column is absent from the cursor. That index is passed
        // to hydration unchanged.
        this.idColumnIndex = c.getColumnIndex(col != null ? col : "ROWID");

        this.proto = proto;
        this.db = dbinst;
    }

    /**
     * Private constructor for an empty list.
     */
    private EntityList() {
        // In this sentinel state proto and db are null, so nothing may be hydrated. Each public
        // method checks for EMPTY first.
        this.cursor = EMPTY;
        this.idColumnIndex = -1;
        this.proto = null;
        this.db = null;
    }

    /**
     * @return the database associated with this list, or null if this is an empty proxy.
     */
    protected Database getDatabase() {
        return this.db;
    }

    /**
     * @return the Cursor that provides the elements of this collection, or null
     * if this object is an empty placeholder.
     */
    public Cursor getCursor() {
        // The shared sentinel cursor is never handed to callers.
        return (this.cursor == EMPTY ? null : this.cursor);
    }

    /**
     * Closes the cursor that provides the elements of this collection.
     */
    public void closeCursor() {
        // The shared EMPTY cursor is never closed, since every empty list uses it.
        if (this.cursor != EMPTY && !this.cursor.isClosed()) {
            this.cursor.close();
        }
    }

    /**
     * @return the size of the list.  This may iterate through the cursor
     * and be slow, depending on whether it has a "cached count" set.
     */
    public int size() {
        return (this.cursor == EMPTY ? 0 : this.cursor.getCount());
    }

    /**
     * @return true if the list is empty, false otherwise.
     */
    public boolean isEmpty() {
        return (this.size() == 0);
    }

    /**
     * @return the current position index in the underlying cursor of the instance
     * that the {@link #get()} method would return, or -1
     * if there is no current instance.
     */
    public int getPosition() {
        return (this.cursor == EMPTY ? -1 : this.cursor.getPosition());
    }

    /**
     * Gets the current instance from the list.
     * @return the current instance.
     */
    public T get() {
        if (this.cursor == EMPTY || this.cursor.isClosed()) {
            throw new IllegalStateException("Cursor is closed");
        }

        if (this.cursor.isBeforeFirst() || this.cursor.isAfterLast()) {
            throw new IllegalStateException("Cursor cannot be read at current position");
        }

        return this.hydrateAtCurrentPosition();
    }

    /**
     * Gets the instance from the list at the given index position.
     * @param index the position whose instance to return.
     * @return the instance at the given position.
     * @throws IndexOutOfBoundsException if the index is not valid.
     */
    public T get(final int index) {
        if (this.cursor == EMPTY || this.cursor.isClosed()) {
            throw new IllegalStateException("Cursor is closed");
        }

        // check bounds before moving the cursor
        final int cnt = this.cursor.getCount();
        if (index < 0 || index >= cnt) {
            throw new IndexOutOfBoundsException("Invalid cursor position "
                    + index + ", size is " + cnt);
        }

        // This moves the one shared cursor, so it also changes where next() and hasNext() continue
        // from.
        if (!this.cursor.moveToPosition(index)) {
            throw new IllegalStateException("Cursor cannot be read at position " + index);
        }

        return this.hydrateAtCurrentPosition();
    }

    /**
     * Hydrates a new instance from the current position of the underlying cursor.
     * The current position must have been checked prior to calling this method.
     * @return a hydrated new instance of the Persistable entity.
     */
    private T hydrateAtCurrentPosition() {
        T o;

        // Each call hydrates a copy of the prototype, so the prototype itself is never filled with
        // row data.
        if (this.proto instanceof SyntheticAccessor) {
            // Hydrate a copy of the accessor, take its new entity and
            // put the prototype's entity back on the copy.

            final Object e = ((SyntheticAccessor) this.proto).getEntity();
            final SyntheticAccessor p = (SyntheticAccessor) this.proto.copy();
            p.hydrateFromCursor(this.db, this.cursor, this.idColumnIndex);

            o = (T) p.unsetEntity();
            p.setEntity(e);
        } else {
            final Persistable p = (Persistable) this.proto.copy();
            p.hydrateFromCursor(this.db, this.cursor, this.idColumnIndex);

            o = (T) p;
        }

        return o;
    }

    // Iterator methods follow

    @Override
    public Iterator<T> iterator() {
        // The list is its own iterator over a single cursor position, so it can be walked once.
        // Calling iterator() again resumes from the current position instead of restarting.
        return this;
    }

    @Override
    public boolean hasNext() {
        boolean y = false;

        if (this.cursor != EMPTY) {
            if (this.cursor.isClosed()) {
                throw new IllegalStateException("Cursor is closed");
            }

            int c = this.cursor.getCount();
            if (c > 0) {
                int p = this.cursor.getPosition();
                // A fresh cursor sits at -1. With 3 rows, positions -1, 0 and 1 report another
                // element and position 2 does not.
                if (p < c - 1) {
                    // not at the end
                    y = true;
                }
            }
        }

        return y;
    }

    @Override
    public T next() {
        if (this.cursor == EMPTY || this.cursor.isClosed()) {
            throw new IllegalStateException("Cursor is closed");
        }

        if (!this.cursor.moveToNext()) {
            throw new IllegalStateException("Cursor cannot move to next position");
        }

        // get() re-checks that the new position is readable.
        return this.get();
    }

    @Override
    public void remove() {
        // not allowed
        throw new UnsupportedOperationException();
    }

    /**
     * Converts this list to a List instance.  The underlying cursor will be closed.
     * @return a list of entities.
     */
    public List<T> asList() {
        List<T> copy;

        // An empty list yields an empty ArrayList instead of throwing.
        if (this.cursor == EMPTY) {
            copy = new ArrayList(0);
        } else {
            if (this.cursor.isClosed()) {
                throw new IllegalStateException("Cursor is closed");
            }

            copy = new ArrayList(this.cursor.getCount());

            try {
                if (this.cursor.moveToFirst()) {
                    do {
                        copy.add(this.get());
                    } while (this.cursor.moveToNext());
                }
            } catch (Exception e) {
                throw new IllegalStateException("An error occurred while moving the cursor", e);
            } finally {
                // The cursor is closed even on success, so the list cannot be read through the
                // cursor again afterwards.
                this.cursor.close();
            }
        }

        return copy;
    }

    /**
     * @return the first entity instance in the list, or null if there is no
     * entity instance.  The underlying cursor will be closed.
     */
    public T getUnique() {
        if (this.cursor == EMPTY) {
            return null;
        } else if (this.uniqueDone) {
            // The first result is cached because the cursor is already closed after the first
            // call.
            return this.unique;
        } else {
            if (this.cursor.isClosed()) {
                throw new IllegalStateException("Cursor is closed");
            }

            try {
                if (this.cursor.moveToFirst()) {
                    this.unique = this.get();
                }

                this.uniqueDone = true;
                return this.unique;
            } catch (Exception e) {
                throw new IllegalStateException("An error occurred while moving the cursor", e);
            } finally {
                this.cursor.close();
            }
        }
    }
}
