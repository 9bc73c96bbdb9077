package com.yahoo.mobile.client.share.sidebar.adapter;

import android.graphics.drawable.Drawable;

/**
 * A row of the identity popup: a title, an optional second line, and an icon or a picture
 * (given as a drawable or as a url to load).
 */
public class IdentityHolder {

    public String title;
    public String substring;
    public Drawable icon;
    public Drawable picture;
    public String pictureUrl;

    public IdentityHolder(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public IdentityHolder(String title, String substring, Drawable picture) {
        this.title = title;
        this.substring = substring;
        this.picture = picture;
    }

    public IdentityHolder(String title, String substring, String pictureUrl) {
        this.title = title;
        this.substring = substring;
        this.pictureUrl = pictureUrl;
    }
}
