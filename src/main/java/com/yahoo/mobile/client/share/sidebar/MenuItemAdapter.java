package com.yahoo.mobile.client.share.sidebar;

public class MenuItemAdapter {
}
