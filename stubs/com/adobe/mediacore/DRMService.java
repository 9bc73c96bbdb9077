// Stand-in for the Adobe Primetime media player SDK (mediacore), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public interface DRMService {
    interface DRMEventListener {
        void onInitialized();

        void onError(long majorCode, long minorCode, Exception e);
    }

    void setDRMEventListener(DRMEventListener listener);

    void initialize();
}
