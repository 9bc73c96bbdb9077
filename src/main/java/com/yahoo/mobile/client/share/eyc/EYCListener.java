package com.yahoo.mobile.client.share.eyc;

import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Sites;

public interface EYCListener<T> {
    void onError(EYCException error);
    void onResponse(Applications response);
    void onResponse(Sites response);
}
