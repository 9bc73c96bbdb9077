package com.yahoo.videoads.parser;

import android.content.Context;
import com.yahoo.videoads.sdk.AdObject;

public class VastXMLResponseParser {
    public AdObject updateAdObject(Context p0, String p1, String p2) {
        return null;
    }
}
