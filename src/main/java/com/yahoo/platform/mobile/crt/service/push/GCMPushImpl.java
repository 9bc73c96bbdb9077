package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

/**
 * The messaging client for the GCM servers.
 */
class GCMPushImpl extends LocalPushImpl {
    GCMPushImpl(Context context, RTPushConfig config) {
        super(context, config);
    }
}
