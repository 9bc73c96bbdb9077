/*
 * Collects the trimmed text of chosen XML elements while a SAX parser walks the document. The
 * constructor maps each lowercased tag name to the caller's spelling, and startElement opens a
 * text buffer only for a wanted tag that has no value yet. characters fills that buffer and
 * endElement stores it under the caller's spelling. getValueForKey therefore expects the key
 * exactly as it was passed in.
 */
package com.yahoo.yadsdk;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Locale;

/**
 * SAX handler that records the text of the tags of interest (the keys of the given map, matched
 * case-insensitively). The first occurrence of each tag wins.
 */
public class YSimpleXMLHandler extends DefaultHandler {
    private final HashMap<String, String> mValues = new HashMap<String, String>();
    private final HashMap<String, String> mTags = new HashMap<String, String>();
    private String mCurrentTag;
    private StringBuilder mText;

    public YSimpleXMLHandler() {
        this(new HashMap<String, String>());
    }

    public YSimpleXMLHandler(HashMap<String, String> tagsOfInterest) {
        if (tagsOfInterest != null) {
            for (String tag : tagsOfInterest.keySet()) {
                // Keying by the lowercased name keeps the caller's spelling as the value, so
                // "Title" in the map matches a Title, TITLE or title element and is stored as
                // "Title".
                mTags.put(tag.toLowerCase(Locale.US), tag);
            }
        }
    }

    private String match(String localName, String qName) {
        // Without namespace processing a SAX parser may leave localName empty and pass only qName,
        // so the qName is the fallback.
        String name = (localName != null && localName.length() > 0) ? localName : qName;
        return name == null ? null : mTags.get(name.toLowerCase(Locale.US));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String key = match(localName, qName);
        // Skipping tags that already have a value is what makes the first occurrence win.
        if (key != null && !mValues.containsKey(key)) {
            mCurrentTag = key;
            mText = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside a wanted element is ignored because mText is null then.
        if (mText != null) {
            mText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String key = match(localName, qName);
        // Only the end tag that matches the open element stores the buffer; other end tags leave
        // it open.
        if (key != null && key.equals(mCurrentTag) && mText != null) {
            mValues.put(key, mText.toString().trim());
            mCurrentTag = null;
            mText = null;
        }
    }

    /** Text of the tag, or null when it did not occur. */
    public String getValueForKey(String key) {
        return mValues.get(key);
    }
}
