package com.yahoo.mobile.client.share.sidebar;

import com.yahoo.mobile.client.share.util.Util;

/**
 * An item of the footer popup: a title and either an id or a url.
 */
public class FooterPopupMenuItem {

    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** @return true when the item has a title and either an id or a url. */
    public boolean isValid() {
        return !Util.isEmpty(title) && (id != 0 || !Util.isEmpty(url));
    }
}
