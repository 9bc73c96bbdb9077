/*
 * Callbacks for request results: a successful save caches the content's image when the uuid
 * resolves to content, a failed save or remove is stored again as a pending op, and
 * removeUuidFromPending clears the stored op for a uuid.
 */
package com.yahoo.doubleplay.provider;

import android.content.Context;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.io.processor.SaveForLaterCacheHelper;
import com.yahoo.doubleplay.model.content.Content;

public class SaveForLaterListener {
    public void onSaveSuccess(Context context, String uuid) {
        Content content = ContentProviderFactory.getContentProvider(context).getContentByUuid(uuid);
        if (content != null) {
            SaveForLaterCacheHelper.cacheImage(content);
        }
    }
    
    public void onSaveError(String uuid, Context context) {
        // addSaveForLaterOp first deletes every stored op for the uuid, so a retry replaces any
        // earlier op for it.
        SaveForLaterProvider.getInstance(context).addSaveForLaterOp(uuid, true);
    }
    
    public void onRemoveError(String uuid, Context context) {
        SaveForLaterProvider.getInstance(context).addSaveForLaterOp(uuid, false);
    }

    public void removeUuidFromPending(String uuid, Context context) {
        SaveForLaterProvider provider = SaveForLaterProvider.getInstance(context);
        provider.removeSaveForLaterOp(uuid);
    }

}
