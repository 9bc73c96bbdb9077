/*
 * Saves the user interests list passed in the Intent to the local content provider, then sends the
 * same list on through UserInterestRequest.
 */
package com.yahoo.doubleplay.io.processor;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.io.factory.ContentProviderFactory;
import com.yahoo.doubleplay.model.content.UserInterest;
import com.yahoo.doubleplay.provider.ContentProviderHelper;
import com.yahoo.doubleplay.provider.UserInterestRequest;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class SaveUserInterestsProcessor extends Processor{

    @Override
    protected void doProcess(final Context context, final Intent intent)
            throws IOException, JSONException {
        List<UserInterest> userInterests = (List<UserInterest>) intent
                .getSerializableExtra("key_user_interests");
        ContentProviderHelper contentProvider = ContentProviderFactory.getContentProvider(context);
        // Local storage happens first, so if it throws, process reports an unknown error and
        // nothing is sent.
        contentProvider.putUserInterests(userInterests);

        UserInterestRequest.sendToUserIneterestStore(userInterests);


    }

}
