/*
 * Removes one item from the saved list, using an intent's "key_content_uuid" and "key_content_cid"
 * extras, and only logs a warning when the uuid is blank. For a logged-in user it records a
 * pending remove operation and asks the shared client to process pending operations. Whether or
 * not the user is logged in, it clears the local saved flag, deletes the saved-item entry by cid,
 * and posts a removed event with the uuid.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.io.event.SaveForLaterItemsRemovedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.SaveForLaterClient;
import com.yahoo.doubleplay.provider.SaveForLaterProvider;
import com.yahoo.doubleplay.provider.factory.SaveForLaterClientFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Service for removing an article from User's saved list
 */
public class SaveForLaterRemoveProcessor extends Processor {

    private static final String TAG = SaveForLaterRemoveProcessor.class.getSimpleName();

    private static final SaveForLaterClient client = SaveForLaterClientFactory
            .getSaveForLaterClient();

    @Override
    protected void doProcess(Context context, Intent intent) throws IOException, JSONException {

        String uuid = intent.getStringExtra("key_content_uuid");
        String cid = intent.getStringExtra("key_content_cid");

        if (StringUtils.isBlank(uuid)) {
            Log.w(TAG, "Trying to remove item with blank uuid");
        } else {
            // queue this removal operation if the user is logged in
            if (DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn()) {
                SaveForLaterProvider provider = SaveForLaterProvider.getInstance(context);
                // False marks this operation as a removal, the counterpart of the add processor's
                // true.
                provider.addSaveForLaterOp(uuid, false);
                client.deQueuePending(context);
            }

            ContentProviderHelper contentProvider = ContentProviderFactory
                    .getContentProvider(context);
            contentProvider.updateContentSavedStatus(uuid, false);
            // The saved-item entry is keyed by cid while the saved flag is keyed by uuid, so both
            // extras are needed to undo a save fully.
            contentProvider.deleteSavedItem(cid);

            ArrayList<String> uuids = new ArrayList<String>(1);
            uuids.add(uuid);

            EventBus.getDefault().post(new SaveForLaterItemsRemovedEvent(uuids));
        }
    }
}
