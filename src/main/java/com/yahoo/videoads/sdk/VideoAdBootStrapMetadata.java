package com.yahoo.videoads.sdk;

import android.content.Context;
import java.util.HashMap;

public class VideoAdBootStrapMetadata {
    public void setContext(Context p0) {
    }
    public void setIdentifier(String p0) {
    }
    public void setMetaData(HashMap<String,String> p0) {
    }
    public void setTimeMetaData(HashMap<String,Integer> p0) {
    }
}
