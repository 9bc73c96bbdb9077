// Stand-in for the Adobe Primetime media player SDK (mediacore), which no registry serves: only the members this app calls.
// There is no DRM module here: initialize() reports an error to the listener.
package com.adobe.mediacore;

import android.content.Context;

public class DefaultDRMService implements DRMService {
    private DRMEventListener listener;

    public DefaultDRMService(Context context) {
    }

    @Override
    public void setDRMEventListener(DRMEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize() {
        if (listener != null) {
            listener.onError(1, 0, new UnsupportedOperationException("No DRM module on this device"));
        }
    }
}
