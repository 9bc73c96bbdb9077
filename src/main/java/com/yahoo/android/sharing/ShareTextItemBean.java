package com.yahoo.android.sharing;

public class ShareTextItemBean extends ShareItemBean {
    public void setSubject(String p0) {
    }
    public void setSummary(String p0) {
    }
    public void setTitle(String p0) {
    }
    public void setURL(String p0) {
    }
}
