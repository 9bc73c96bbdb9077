package com.yahoo.mobile.client.share.android.layout;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Builds an ad's view from the layout template the ad server sends: a zip whose layout is a
 * compiled layout XML file (the form the platform inflates). Its views are looked up by their tags,
 * so a template needs no ids of the app. The platform's parser of compiled XML, which setup() looks
 * up, reads the layout from the bytes.
 */
public class LayoutLoader {

    private static final String TAG = "LayoutLoader";

    private Constructor<?> xmlBlock;
    private Method newParser;
    private Method close;

    /**
     * Looks up the parser of compiled XML; without it the loader stays not ready and every
     * template gives null.
     */
    public LayoutLoader setup() {
        try {
            Class<?> block = Class.forName("android.content.res.XmlBlock");
            xmlBlock = block.getDeclaredConstructor(byte[].class);
            xmlBlock.setAccessible(true);
            newParser = block.getDeclaredMethod("newParser");
            newParser.setAccessible(true);
            close = block.getDeclaredMethod("close");
            close.setAccessible(true);
        } catch (Exception e) {
            Log.w(TAG, "no parser of compiled layouts: " + e);
            xmlBlock = null;
        }
        return this;
    }

    public boolean isReady() {
        return xmlBlock != null;
    }

    /**
     * @return the root view of the template's layout, or null when the template holds no layout
     *         or it can't be inflated
     */
    public View loadTemplate(byte[] template, Context context, ViewGroup parent, boolean attachToParent) {
        if (!isReady() || template == null || template.length == 0 || context == null) {
            return null;
        }
        try {
            byte[] layout = readLayout(template);
            if (layout == null) {
                Log.w(TAG, "template holds no layout");
                return null;
            }
            Object block = xmlBlock.newInstance((Object) layout);
            try {
                XmlPullParser parser = (XmlPullParser) newParser.invoke(block);
                return LayoutInflater.from(context).inflate(parser, parent, attachToParent);
            } finally {
                close.invoke(block);
            }
        } catch (Exception e) {
            Log.w(TAG, "could not inflate the template: " + e);
            return null;
        }
    }

    /** The first .xml entry of the template zip, or null. */
    private static byte[] readLayout(byte[] template) throws Exception {
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(template));
        try {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (!entry.isDirectory() && entry.getName().endsWith(".xml")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n = zip.read(buf); n > 0; n = zip.read(buf)) {
                        out.write(buf, 0, n);
                    }
                    return out.toByteArray();
                }
            }
            return null;
        } finally {
            zip.close();
        }
    }
}
