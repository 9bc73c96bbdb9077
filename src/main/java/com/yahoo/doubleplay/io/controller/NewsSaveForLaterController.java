package com.yahoo.doubleplay.io.controller;

import android.content.Context;

import com.yahoo.doubleplay.io.event.MySavesChangedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;

import de.greenrobot.event.EventBus;

/**
 * Each call starts its own background thread for the content provider write, so callers never
 * block. The cid is ignored, and only the uuid is stored.
 */
public class NewsSaveForLaterController implements SaveForLaterController {
    private final ContentProviderHelper mContentProvider;

    public NewsSaveForLaterController(Context ctx) {
        this.mContentProvider = ContentProviderFactory.getContentProvider(ctx);
    }

    /**
     * Save a news article (add it to the saved items list.)
     * We send the cid, but in news, we just use the uuid to perform the operation.
     */
    @Override
    public void add(final String uuid, String cid) {
        // Place work onto a background thread and allow the caller thread to return
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = mContentProvider.putSavedItem(uuid, false);
                // An event is posted only when a row changed. It is posted sticky so that
                // subscribers registering later still receive the latest save state.
                if (result > 0) {
                    EventBus.getDefault().postSticky(new MySavesChangedEvent(uuid, true));
                }
            }
        });
        t.start();
    }

    /**
     * Remove a news article (Remove it from the saved items list.)
     */
    @Override
    public void remove(final String uuid, String cid) {
        // Place work onto a background thread and allow the caller thread to return
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = mContentProvider.deleteSavedItem(uuid);
                // If nothing was deleted (result 0), no event is posted.
                if (result > 0) {
                    EventBus.getDefault().postSticky(new MySavesChangedEvent(uuid, false));
                }
            }
        });
        t.start();
    }
}
