package com.yahoo.databot;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * BaseAdapter implementation for an {@link EntityList}.
 * Subclass implementors should implement the getEntityId
 * method to extract the ID of entities that are not Persistable.
 */
public abstract class EntityListAdapter<T> extends BaseAdapter {

    /** Application context. */
    private final Context ctx;

    /** Layout inflater. */
    private final LayoutInflater inflater;

    /** Wrapped entity list instance. */
    private EntityList<T> list;

    /**
     * Constructs a new ListAdapter with no initial list.
     * @param context the runtime application context.
     * @exception NullPointerException
     */
    public EntityListAdapter(final Context context) {
        if ((this.ctx = context) == null) {
            throw new NullPointerException("Null context");
        }

        // The inflater is looked up once here and reused for every view.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Constructs a new ListAdapter with the given entity list as
     * its initial list.
     * @param context the Android application context.
     * @param l the entity list to initialize the adapter with.
     * @exception NullPointerException
     */
    public EntityListAdapter(final Context context, final EntityList<T> l) {
        this(context);
        this.list = l;
    }

    /**
     * @return the EntityList that backs this adapter or null if none.
     */
    public EntityList<T> getEntityList() {
        return this.list;
    }

    /**
     * @return the current list position of the wrapped list, or -1 if the list is null.
     * @see EntityList#getPosition()
     */
    protected int getPosition() {
        return (this.list == null ? -1 : this.list.getPosition());
    }

    /**
     * @return the application context.
     */
    protected Context getContext() {
        return this.ctx;
    }

    /**
     * @return the application's relevant layout inflater.
     */
    protected LayoutInflater getLayoutInflater() {
        return this.inflater;
    }

    // methods

    @Override
    public int getCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public T getItem(final int position) {
        // get(position) moves the list's cursor, so getPosition afterwards reports the last item
        // fetched.
        return this.list != null ? this.list.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        long result;

        if (this.list == null) {
            result = -1L;
        } else {
            final T entity = this.list.get(position);
            if (entity instanceof Persistable) {
                result = ((Persistable) entity).getId();
            } else {
                // Non-Persistable entities carry no ID the adapter can read, so subclasses supply
                // it.
                result = this.getEntityId(entity);
            }
        }

        return result;
    }

    /**
     * Entity-specific method implemented by subclasses to extract an ID
     * from an entity instance.
     * @param entity the entity instance to extract the ID from.
     * @return the ID extracted from the entity.
     */
    protected abstract long getEntityId(final T entity);

    /**
     * Changes the cursor used by the adapter.  The old list will be closed (if not null).
     * @param newList the new list.
     */
    public void changeList(final EntityList<T> newList) {
        // The old list is closed only when swapList returns it, which happens only for a different
        // new list. Passing the current list again leaves its cursor open.
        final EntityList<T> oldList = this.swapList(newList);
        if (oldList != null) {
            oldList.closeCursor();
        }
    }

    /**
     * Swaps the list cursor used by the adapter.
     * @param newList the new list.
     * @return the previous list if different from the new one, or null if they
     * are the same.
     */
    public EntityList<T> swapList(final EntityList<T> newList) {
        EntityList<T> list;

        // Returning null for the same list keeps changeList from closing a cursor that is still in
        // use.
        if (newList == this.list) {
            list = null;
        } else {
            list = this.list;
            this.list = newList;
            if (this.list != null) {
                // A non-null list tells views to refresh. A null one invalidates them, since no
                // data remains.
                this.notifyDataSetChanged();
            } else {
                // the lists are different, but the new one is null
                this.notifyDataSetInvalidated();
            }
        }

        return list;
    }
}
