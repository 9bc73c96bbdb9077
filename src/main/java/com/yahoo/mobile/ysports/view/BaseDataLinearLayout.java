/*
 * Base for linear layouts that show data tied to one or more DataKeys. While the view is attached,
 * it registers a fresh-data listener for each key. Each notification runs a data fetch through
 * onGetData and, when the view is visible, a render through onRender. Subclasses set their keys
 * with setDataContext and override onGetData and onRender. Render outcomes are counted, so one
 * retry is allowed before onRenderFailed applies the visibility the status asks for. The outdated
 * flag defers rendering of hidden views until onShown, and visiblePendingDataRequested makes a
 * hidden view visible when data next arrives.
 */
package com.yahoo.mobile.ysports.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.FreshDataListener;

/**
 * Base data supporting class
 */
public abstract class BaseDataLinearLayout extends BaseLinearLayout {

    /**
     * Only ever increases, so onDoGetDataFailed sees a count of 1 only on the first failure in the
     * view's life.
     */
    private int doGetDataFailCount = 0;

    /**
     * Set on every data change and cleared by any render that does not go to onRenderFailed.
     * onShown renders only while it is set.
     */
    private boolean outdated = true;

    /**
     * Prevents duplicate listeners, because both onAttachedToWindow and setDataContext call
     * doRegister.
     */
    private boolean listenersRegistered = false;

    private DataKey[] dataKeys;

    public BaseDataLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once set, the next notifyDataChanged that succeeds on a hidden view makes the view visible
     * instead of rendering it.
     */
    private boolean visiblePendingDataRequested = false;

    protected void setDataContext(DataKey ... dataKeys) {
        // The old listeners are removed while this.dataKeys still holds the old keys, because
        // onUnregister reads the field. Only then is the array swapped and the new keys
        // registered.
        if (!keychainsMatch(this.dataKeys, dataKeys)) {
            doUnregister();
            this.dataKeys = dataKeys;
            doRegister();
        }
    }

    /**
     * Two null arrays match, and exactly one null does not. Otherwise the arrays match only at
     * equal length with equal keys in the same order, so [a,b] and [b,a] differ. A null element
     * throws on equals, which is logged and counted as a mismatch.
     */
    private boolean keychainsMatch(DataKey[] dataKeys1, DataKey[] dataKeys2) {
        boolean matches = true;
        if (dataKeys1 != null || dataKeys2 != null) {
            if (dataKeys1 == null || dataKeys2 == null) {
                matches = false;
            } else {
                try {
                    if (dataKeys1.length != dataKeys2.length) {
                        matches = false;
                    } else {
                        for (int i = 0; i < dataKeys1.length; i++) {
                            if (!dataKeys1[i].equals(dataKeys2[i])) {
                                matches = false;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    SLog.e(e);
                    matches = false;
                }
            }
        }
        return matches;
    }


    /**
     * Register data listeners
     */
    @Override
    protected void onAttachedToWindow() {
        if (SLog.isDebug()) {
            SLog.v("LIFECYCLE-VIEW: onAttachedToWindow");
        }
        super.onAttachedToWindow();
        // If no keys are set yet, the flag still becomes true. A later setDataContext unregisters
        // with no effect and then registers the new keys.
        doRegister();
    }

    /**
     * Unregister data listeners
     */
    @Override
    protected void onDetachedFromWindow() {
        if (SLog.isDebug()) {
            SLog.v("LIFECYCLE-VIEW: onDetachedFromWindow");
        }
        // Registry listeners exist only while the view is attached. Attaching again re-registers
        // the same keys.
        doUnregister();
        super.onDetachedFromWindow();
    }

    /**
     * Render if necessary when shown
     */
    @Override
    protected void onShown(boolean firstAppearance) {
        if (outdated) {
            doRender();
        }
    }

    /**
     * Fetches without forcing and marks the view outdated. A visible view renders at once. A
     * hidden view is made visible if a show is pending; otherwise it waits for onShown.
     * dataException is cleared last, so onRender can still read it. If doGetData or doRender
     * throws, the exception is kept and counted as a data failure.
     */
    protected void notifyDataChanged() {
        try {
            doGetData(false);
            outdated = true;

            if (isVisible()) {
                setVisibleAfterNotifyDataChanged(false);
                doRender();
            } else if (this.isVisiblePendingDataRequested()) {
                setVisibleAfterNotifyDataChanged(false);
                setVisible();
            }

            dataException = null;

        } catch (Exception e) {
            onDoGetDataFailed(++doGetDataFailCount, e);
        }
    }

    /**
     * A registry error is recorded, but notifyDataChanged still runs so the subclass can render
     * its error state from getDataException.
     */
    public void notifyFreshDataAvailable(DataKey origKey, Object data, Exception dataException) {
        if (dataException != null) {
            onDoGetDataFailed(++doGetDataFailCount, dataException);
        } else {
            // This will handle the case that at first it failed, but then later it succeeded
            this.dataException = null;
        }

        this.notifyDataChanged();
    }

    /**
     * Only the first failure asks for the view to be shown when data next arrives. Later failures
     * are only recorded and logged.
     */
    protected void onDoGetDataFailed(int failureCount, Exception e) {
        dataException = e;
        SLog.e(e);
        if (failureCount == 1) {
            setVisibleAfterNotifyDataChanged(true);
        }
    }

    public boolean doGetData(boolean forceLoad) {
        return onGetData(forceLoad);
    }

    protected boolean onGetData(boolean forceLoad) {
        return false;
    }

    /**
     * Forces a load. If onGetData returns true, the data is processed right away; otherwise the
     * pending flag waits for a listener notification.
     */
    public void doGetDataThenShow() {
        setVisibleAfterNotifyDataChanged(true);
        if (doGetData(true)) {
            notifyDataChanged();
        }
    }

    public void setVisibleAfterNotifyDataChanged(boolean visibleAfterNotifyDataChanged) {
        visiblePendingDataRequested = visibleAfterNotifyDataChanged;
    }

    public boolean isVisiblePendingDataRequested() {
        return visiblePendingDataRequested;
    }

    protected RenderStatus onRender() {
        return RenderStatus.SUCCESS;
    }

    /**
     * Retry and fail statuses add one to renderFailCount, success resets it to zero, and other
     * statuses leave it alone. With MAX_RENDER_RETRY at 1, a first retry makes the count 1, marks
     * the view current and refetches. A second retry in a row makes it 2, which goes to
     * onRenderFailed. A fail status always goes there and leaves the view outdated.
     */
    public RenderStatus doRender() {

        RenderStatus status = onRender();

        if (status.isFail() || status.isRetry()) {
            renderFailCount++;
        } else if (status.isSuccess()) {
            renderFailCount = 0;
        }

        if (renderFailCount > MAX_RENDER_RETRY || status.isFail()) {
            onRenderFailed(renderFailCount, status);
        } else {
            outdated = false;
            if (status.isRetry()) {
                doGetDataThenShow();
            }
        }

        return status;
    }

    private int renderFailCount = 0;

    private static final int MAX_RENDER_RETRY = 1;

    /**
     * Applies each visibility the status reports. A refetch happens only while failureCount is at
     * most MAX_RENDER_RETRY. waitForData makes the view show when the next data arrives.
     */
    protected void onRenderFailed(int failureCount, RenderStatus status) {
        if (status.isVisible()) {
            setVisible();
        }

        if (status.isInvisible()) {
            setInvisible();
        }

        if (status.isGone()) {
            setGone();
        }

        if (failureCount <= MAX_RENDER_RETRY && status.isRetry()) {
            doGetDataThenShow();
        }

        if (status.waitForData()) {
            setVisibleAfterNotifyDataChanged(true);
        }
    }

    /**
     * If onRegister throws, the flag stays false, so the next call tries again.
     */
    protected final void doRegister() {
        try {
            if (!listenersRegistered) {
                onRegister();
                listenersRegistered = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Each key gets its own listener, which forwards to this view's notifyFreshDataAvailable.
     */
    protected void onRegister() {
        if (dataKeys != null) {
            for (DataKey key : dataKeys) {
                FreshDataListener<Object> freshDataListener = new FreshDataListener<Object>() {
                    public void notifyFreshDataAvailable(DataKey<Object> origKey, Object data,
                            Exception dataException) {
                        BaseDataLinearLayout.this.notifyFreshDataAvailable(origKey, data, dataException);
                    }
                };
                key.getRegistry().registerListener(key, freshDataListener);
            }
        }
    }

    /**
     * If onUnregister throws, the flag stays true, so doRegister will not register again until a
     * later unregister succeeds.
     */
    protected final void doUnregister() {
        try {
            if (listenersRegistered) {
                onUnregister();
                listenersRegistered = false;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Removes by key alone. The listener objects created in onRegister are not kept.
     */
    protected void onUnregister() {
        if (dataKeys != null) {
            for (DataKey key : dataKeys) {
                key.getRegistry().unregisterListener(key);
            }
        }
    }

    /**
     * The last data failure. onDoGetDataFailed sets it, and a clean notification or a completed
     * notifyDataChanged clears it.
     */
    private Exception dataException = null;

    protected Exception getDataException() {
        return dataException;
    }

}
