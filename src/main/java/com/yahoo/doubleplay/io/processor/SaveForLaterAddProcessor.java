/*
 * Marks one item as saved from an intent's "key_content_uuid" and "key_content_cid" extras, and
 * only logs a warning when the uuid is blank. For a logged-in user it first records a pending save
 * operation and asks the shared client to process pending operations. Then, whether or not the
 * user is logged in, it updates the local saved flag and saved-item list, warms the cache for the
 * stored content, and posts an added event carrying that single uuid.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.io.event.SaveForLaterItemsAddedEvent;
import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.SaveForLaterClient;
import com.yahoo.doubleplay.provider.SaveForLaterProvider;
import com.yahoo.doubleplay.provider.factory.SaveForLaterClientFactory;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Service for saving an article
 */
public class SaveForLaterAddProcessor extends Processor {

    private static final String TAG = SaveForLaterAddProcessor.class.getSimpleName();

    /**
     * Shared by every instance of this processor; the remove and sync processors obtain their own
     * clients from the same factory.
     */
    private static final SaveForLaterClient client = SaveForLaterClientFactory.getSaveForLaterClient();

    @Override
    protected void doProcess(Context context, Intent intent) throws IOException, JSONException {
        String uuid = intent.getStringExtra("key_content_uuid");
        String cid = intent.getStringExtra("key_content_cid");

        if (StringUtils.isBlank(uuid)) {
            Log.w(TAG, "Trying to save item with blank uuid");
        } else {
            // queue this save for later operation if the user is logged in
            if (DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn()) {
                SaveForLaterProvider provider = SaveForLaterProvider.getInstance(context);
                // The boolean marks the operation as a save; the remove processor records the same
                // uuid with false.
                provider.addSaveForLaterOp(uuid, true);
                // Runs after the new operation is recorded, so the pending queue it works on
                // already includes this save.
                client.deQueuePending(context);
            }

            ContentProviderHelper contentProvider = ContentProviderFactory
                    .getContentProvider(context);
            contentProvider.updateContentSavedStatus(uuid, true);
            // The cid is not checked for blank here, only the uuid is; append is passed as false
            // for a single user-initiated save.
            contentProvider.putSavedItem(cid, false);

            // The content is read back by uuid, and caching is skipped when no local row exists
            // for it.
            Content content = contentProvider.getContentByUuid(uuid);
            if (content != null) {
                SaveForLaterCacheHelper.cacheData(context, content);
            }

            // The event takes a list, so the single uuid is wrapped in a one-element list.
            List<String> uuids = new ArrayList<String>(1);
            uuids.add(uuid);

            EventBus.getDefault().post(new SaveForLaterItemsAddedEvent(uuids));
        }
    }
}
