// Stand-in for com.adobe.mediacore.DRMService (the Adobe Primetime media player SDK), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public class DRMService {
    public void initialize() {
    }
    public Object setDRMEventListener(DRMEventListener p0) {
        return null;
    }
    public static class DRMEventListener {
        public void onError(long majorCode, long minorCode, Exception e) {
        }
        public void onInitialized() {
        }
    }
}
