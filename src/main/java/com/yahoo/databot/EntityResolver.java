package com.yahoo.databot;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * A ContentResolver for handling entities automatically
 */
public class EntityResolver extends ContentResolver {

    /** Main content resolver instance. */
    private final ContentResolver inner;

    /**
     * Retrieves an entity resolver.
     * @param ctx the runtime application context.
     * @return an entity resolver instance.
     */
    public static EntityResolver get(final Context ctx) {
        return new EntityResolver(ctx);
    }

    private EntityResolver(final Context context) {
        // ContentResolver requires a context in its constructor. The calls overridden here go to
        // the context's own resolver instead.
        super(context);
        this.inner = context.getContentResolver();
    }

    public static final Uri getUriForEntities(final Object e) {
        return new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(e.getClass().getPackage().getName())
            .appendEncodedPath(e.getClass().getSimpleName())
            .build();
    }

    /**
     * Notify about a change.
     * @param e the entity that has changed.
     */
    public void notifyChange(final Object e) {
        // Passes no originating observer and no network sync, so every observer registered for the
        // type's URI is notified.
        this.inner.notifyChange(EntityResolver.getUriForEntities(e), null, false);
    }

    /**
     * Call notifyChange on the inner ContentResolver.
     * @param uri The uri that has changed.
     * @param observer The observer that originated the change, may be null.
     * @param syncToNetwork If true, this attempts to sync the change to the network.
     */
    @Override
    public void notifyChange(Uri uri, ContentObserver observer, boolean syncToNetwork) {
        this.inner.notifyChange(uri, observer, syncToNetwork);
    }

    /**
     * Call notifyChange on the inner ContentResolver.
     * @param uri The uri that has changed.
     * @param observer The observer that originated the change, may be null.
     */
    @Override
    public void notifyChange(Uri uri, ContentObserver observer) {
        this.inner.notifyChange(uri, observer);
    }

    /**
     * Call cancelSync on the inner ContentResolver.
     * @param uri the url to cancel the sync for, or null to cancel all syncs.
     */
    @Override
    public void cancelSync(final Uri uri) {
        this.inner.cancelSync(uri);
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * <p>
     * Delegates to the inner ContentResolver.
     * </p>
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj
     * argument; {@code false} otherwise.
     * @see #hashCode()
     */
    @Override
    public boolean equals(final Object o) {
        return o == this || this.inner.equals(o);
    }

    /**
     * Delegates to inner ContentResolver.
     * @return hash code for this object.
     */
    @Override
    public int hashCode() {
        return this.inner.hashCode();
    }

    /**
     * Start an asynchronous sync operation on the inner ContentResolver.
     * Only values of the following types may be used in the extras bundle:
     * <ul>
     * <li>Integer</li>
     * <li>Long</li>
     * <li>Boolean</li>
     * <li>Float</li>
     * <li>Double</li>
     * <li>String</li>
     * </ul>
     *
     * @param uri  the uri of the provider to sync or null to sync all providers.
     * @param extras any extras to pass to the SyncAdapter.
     */
    @Override
    public void startSync(final Uri uri, final Bundle extras) {
        this.inner.startSync(uri, extras);
    }

    /**
     * Delegates to inner ContentResolver.
     * @return string representation of this object.
     */
    @Override
    public String toString() {
        return this.inner.toString();
    }

    /**
     * Calls applyBatch on the inner ContentResolver.
     * @param authority the authority of the content provider
     * @param operations the operations to apply
     * @return the content provider result[]
     * @throws RemoteException the remote exception
     * @throws OperationApplicationException the operation application exception
     */
    @Override
    public ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations)
                                            throws RemoteException, OperationApplicationException {
        return this.inner.applyBatch(authority, operations);
    }

    @Override
    protected IContentProvider acquireProvider(Context context, String name) {
        // Provider acquisition is refused. ContentResolver calls that need a provider and are not
        // overridden here fail with AbstractMethodError instead of reaching one.
        throw new AbstractMethodError();
    }

    @Override
    protected IContentProvider acquireUnstableProvider(Context context, String name) {
        throw new AbstractMethodError();
    }

    @Override
    public boolean releaseProvider(IContentProvider provider) {
        // No provider is ever acquired, so there is none to release.
        return false;
    }

    @Override
    public boolean releaseUnstableProvider(IContentProvider provider) {
        return false;
    }

    @Override
    public void unstableProviderDied(IContentProvider provider) {
    }
}
