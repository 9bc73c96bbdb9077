package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;
import com.yahoo.mobile.client.share.sidebar.AppsSectionCustomization;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import java.io.InputStream;

public class XmlMenuParser {
    public SidebarMenu parse(InputStream p0, Context p1, AppsSectionCustomization p2) {
        return null;
    }
}
