// Stand-in for com.adobe.mediacore.DefaultDRMService (the Adobe Primetime media player SDK), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

import android.content.Context;

public class DefaultDRMService {
    public DefaultDRMService() {
    }
    public DefaultDRMService(Context p0) {
    }
}
