package com.yahoo.platform.mobile.crt.service.push;

import android.content.Context;

/**
 * The messaging client for the TCP push servers.
 */
class PushImpl extends LocalPushImpl {
    PushImpl(Context context, RTPushConfig config) {
        super(context, config);
    }
}
