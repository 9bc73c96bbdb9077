/*
 * Walks the XML with a pull parser while keeping at most one open section: a section start tag
 * creates it, each item tag adds to it, and the section's end tag hands it to the menu. A tools
 * tag adds a default tools section at once. An apps tag only sets a flag, and after parsing that
 * flag decides whether an apps section is added or apps are removed.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.content.Context;
import android.util.Xml;

import com.yahoo.mobile.client.share.sidebar.AppsSectionCustomization;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a menu from an XML file:
 * &lt;menu&gt;&lt;section id="name" title="..."&gt;&lt;item id="name" title="..." icon="drawable"
 * url="..." activity="package" selectable="true"/&gt;&lt;/section&gt;&lt;tools/&gt;&lt;apps/&gt;&lt;/menu&gt;.
 * Ids and icons are resource names of the app; titles may be "@string/name".
 */
public class XmlMenuParser {

    public SidebarMenu parse(InputStream in, Context context, AppsSectionCustomization appsCustomization)
            throws XmlPullParserException, IOException {
        SidebarMenu menu = new SidebarMenu();
        boolean hasApps = false;
        try {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // Null outside a section, so item tags found there are skipped.
        SidebarMenuSection section = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("section".equals(tag)) {
                    section = new SidebarMenuSection(menu);
                    section.setSectionTitle(text(context, parser.getAttributeValue(null, "title")));
                    section.setSectionId(resId(context, parser.getAttributeValue(null, "id"), "id"));
                } else if ("item".equals(tag) && section != null) {
                    SidebarMenuItem item = new SidebarMenuItem(section);
                    item.setTitle(text(context, parser.getAttributeValue(null, "title")));
                    // The raw id attribute, with any prefix, becomes the tracking title; the
                    // resolved resource id is stored separately.
                    item.setTrackingTitle(parser.getAttributeValue(null, "id"));
                    item.setItemId(resId(context, parser.getAttributeValue(null, "id"), "id"));
                    int icon = resId(context, parser.getAttributeValue(null, "icon"), "drawable");
                    // getIdentifier gives 0 for a missing or unknown icon name, and the item's
                    // icon is then left unset.
                    if (icon != 0) {
                        item.setIconRes(icon);
                    }
                    item.setUrl(parser.getAttributeValue(null, "url"));
                    item.setActivity(parser.getAttributeValue(null, "activity"));
                    String selectable = parser.getAttributeValue(null, "selectable");
                    // Without the attribute the item keeps its own default; any value other than
                    // "true" (case ignored) makes it unselectable.
                    if (selectable != null) {
                        item.setSelectable(Boolean.parseBoolean(selectable));
                    }
                    section.addItem(item);
                } else if ("tools".equals(tag)) {
                    menu.addDefaultToolsSection(context, new boolean[] {true, true, true, true, true});
                } else if ("apps".equals(tag)) {
                    hasApps = true;
                }
            } else if (event == XmlPullParser.END_TAG && "section".equals(parser.getName()) && section != null) {
                menu.addSection(section);
                section = null;
            }
        }
        } finally {
            // Closes the stream even when parsing throws; the exception still propagates.
            in.close();
        }
        // Reached only after the whole document has parsed.
        if (hasApps) {
            menu.addAppsSection(context);
        } else {
            menu.removeApps();
        }
        return menu;
    }

    private static String text(Context context, String value) {
        if (value != null && value.startsWith("@string/")) {
            int id = resId(context, value, "string");
            // A "@string/" name that does not resolve is returned unchanged, e.g.
            // "@string/missing" stays as written.
            return id == 0 ? value : context.getString(id);
        }
        return value;
    }

    private static int resId(Context context, String name, String type) {
        if (name == null) {
            return 0;
        }
        int slash = name.indexOf('/');
        // Keeps only what follows the first slash, e.g. "@drawable/ic_home" becomes "ic_home"
        // while "home" stays as it is; the type argument picks the resource kind searched.
        String plain = slash >= 0 ? name.substring(slash + 1) : name;
        return context.getResources().getIdentifier(plain, type, context.getPackageName());
    }
}
