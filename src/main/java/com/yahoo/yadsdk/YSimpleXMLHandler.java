package com.yahoo.yadsdk;

import java.util.HashMap;

public class YSimpleXMLHandler {
    public YSimpleXMLHandler() {
    }
    public YSimpleXMLHandler(HashMap<String,String> p0) {
    }
    public String getValueForKey(String p0) {
        return null;
    }
}
