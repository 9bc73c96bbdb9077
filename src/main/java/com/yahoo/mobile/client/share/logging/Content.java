package com.yahoo.mobile.client.share.logging;

public class Content {
    public Content() {
    }
    public Content(String p0, Object p1) {
    }
    public String getCid() {
        return null;
    }
    public String getId() {
        return null;
    }
    public Object getKeyValuePair() {
        return null;
    }
    public Object getSignature() {
        return null;
    }
    public boolean isAd() {
        return false;
    }
    public boolean isAppAd() {
        return false;
    }
    public void setId(String p0) {
    }
    public void setLink(String p0) {
    }
    public void setPublisher(String p0) {
    }
    public void setSignature(String p0) {
    }
    public void setSummary(String p0) {
    }
    public void setTitle(String p0) {
    }
    public void setType(String p0) {
    }
    public void setUuid(String p0) {
    }
}
