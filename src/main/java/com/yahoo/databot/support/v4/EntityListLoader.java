package com.yahoo.databot.support.v4;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.yahoo.databot.Database;
import com.yahoo.databot.EntityList;
import com.yahoo.databot.EntityResolver;
import com.yahoo.databot.SelectionArgs;

/**
 * Loads an EntityList off the UI thread, caches it, and closes the cursor of every list it
 * replaces, drops or cancels.
 */
@SuppressWarnings("hiding")
public class EntityListLoader<T> extends AsyncTaskLoader<EntityList<T>> {
    // We hold a reference to the Loader's data here.
	EntityList<T> list;
	private final Loader<EntityList<T>>.ForceLoadContentObserver forceLoadObserver = new ForceLoadContentObserver();
	boolean autoNotify = false;
	T example;
	Database db;
	T proto;
	private boolean distinct;
	private String selection;
	private String[] selectionArgs;
	private String orderBy, having, groupBy;
	private String tableWithJoins;
	private String limit;

    /**
     * Stores away the application context associated with context.
     * Since Loaders can be used across multiple activities it's dangerous to 
     * store the context directly; always use {@link #getContext()} to retrieve 
     * the Loader's Context, don't use the constructor argument directly.
     * The Context returned by {@link #getContext} is safe to use across 
     * Activity instances.
     * @param context used to retrieve the application context.
     */
    public EntityListLoader(Context context) {
        super(context);
    }
    
    public EntityListLoader(Database db, T proto, boolean distinct, String selection, String[] selectionArgs, String orderBy, String limit) {
    	// The context comes from the database, so every constructor needs a non-null db as well as
    	// a non-null prototype.
    	super(db.getContext());
		if (proto == null)
			throw new NullPointerException("Null prototype");
		this.db = db;
		this.proto = proto;
		this.distinct = distinct;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.orderBy = orderBy;
		this.limit = limit;
	}

	public EntityListLoader(Database db, T proto, String selection, String[] selectionArgs, String orderBy, String limit) {
    	this(db, proto, false, selection, selectionArgs, orderBy, limit);
	}

	public EntityListLoader(Database db, T proto, String selection, String[] selectionArgs, String orderBy) {
		this(db, proto, false, selection, selectionArgs, orderBy, null);
	}

	public EntityListLoader(Database db, T example, String orderBy) {
		this(db, example, false, null, null, orderBy, null);
		// Set after delegating because the main constructor has no example parameter; the example
		// also serves as the prototype.
		this.example = example;
	}

	public EntityListLoader(Database db, T proto, SelectionArgs selection, String orderBy) {
		// A null SelectionArgs gives a query with neither selection string nor values.
		this(db, proto, false, selection!=null? selection.buildSelectionString() : null, selection!=null? selection.buildSelectionValues() : null, orderBy, null);
	}

	/* Runs on a worker thread */
    @Override public EntityList<T> loadInBackground() {
		EntityList<T> el;
		// When an example is set it takes priority, and distinct, selection, groupBy, having,
		// tableWithJoins and limit are all ignored.
		if (example != null) {
			el = db.queryByExample(example, orderBy);
		} else {
			el = db.query(proto, distinct, tableWithJoins, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		if (el != null) {
			// Doing this here keeps the first read of the cursor off the UI thread.
			el.hasNext(); // Fill cursor window
			if (autoNotify)
				el.getCursor().setNotificationUri(db.getContext().getContentResolver(), EntityResolver.getUriForEntities(proto));
    	    // Registered whatever autoNotify is, so any change reported on this cursor triggers a
    	    // reload through forceLoad.
    	    el.getCursor().registerContentObserver(forceLoadObserver);
		}
		return el;
    }
    
    /**
     * Call to set the loaded EntityList to listen for changes.
     */
	public void setAutoNotify(boolean autoNotify) {
		// Read only in loadInBackground, so it affects the next load, not a list already
		// delivered.
		this.autoNotify = autoNotify;
	}
	
	public boolean isAutoNotify() {
		return autoNotify;
	}
	
    /* Runs on the UI thread */
    @Override public void deliverResult(EntityList<T> newList) {
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (newList != null) {
            	newList.closeCursor();
            }
            return;
        }
        // Cached before delivery so onStartLoading can hand the same list back after a restart.
        EntityList<T> oldList = list;
        list = newList;

        if (isStarted()) {
            super.deliverResult(newList);
        }

        // Now that the new result is delivered, the old list is no longer in use.
        if (oldList != null && oldList != newList) {
        	oldList.closeCursor();
        }
    }

    /**
     * Starts an asynchronous load of the EntityList. When the result is ready the callbacks 
     * will be called on the UI thread. If a previous load has been completed and is still valid 
     * the result may be passed to the callbacks immediately.
     * 
     * Must be called from the UI thread
     */
    @Override
    protected void onStartLoading() {
        if (list != null) {
            deliverResult(list);
        }
        // takeContentChanged also clears the flag; a change seen while stopped causes a reload
        // after the cached list is redelivered.
        if (takeContentChanged() || list == null) {
            forceLoad();
        }
    }

    /**
     * Must be called from the UI thread
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * A list whose load was cancelled never reaches deliverResult, so its cursor has to be closed
     * here.
     */
    @Override public void onCanceled(EntityList<T> el) {
        if (el != null) {
        	el.closeCursor();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        cancelLoad();

        // At this point we can release the resources associated with 'list'
        // if needed.
        if (list != null) {
        	list.closeCursor();
        }
        list = null;
    }

	/**
	 * These setters only affect loads started after the call.
	 */
	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public void setTableWithJoins(String tableWithJoins) {
		this.tableWithJoins = tableWithJoins;
	}

}
