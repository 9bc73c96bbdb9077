/*
 * Builds a JSONObject tree from SAX parse events. A stack of open element objects starts with the
 * root. Each start tag pushes a new object that holds its attributes under "@"-prefixed keys, and
 * text chunks are appended to the open element's "#text". Each end tag pops that object and merges
 * it into the enclosing one under the element's local name. Once the parser has delivered the
 * whole document, getData returns the root; the root is never reset, so one instance serves one
 * document.
 */
package com.yahoo.citizen.android.core.data.parser;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;

import java.util.Stack;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XML to JSON parser
 */
public class X2JParser extends BaseObject implements ContentHandler {
    /**
     * Open elements, innermost on top; the root stays at the bottom, so for a well-formed document
     * endElement can always peek an enclosing object.
     */
    private Stack<JSONObject> stack = new Stack<JSONObject>();
    private JSONObject root = new JSONObject();
    /**
     * The object that characters appends text to: the element most recently opened, or after an
     * end tag the element enclosing it.
     */
    private JSONObject parent = root;
    private JSONObject curr = null;
    private boolean includeNodeId = false;

    public X2JParser() {
        try {
            if (includeNodeId) {
                root.put("#node", "root");
            }
            stack.push(root);
        }
        catch (Exception ex) {
            SLog.e(ex);
        }
    }

    public JSONObject getData() {
        return root;
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        try {
            curr = new JSONObject();

            if (includeNodeId) {
                curr.put("#node", localName);
            }

            stack.push(curr);

            if (atts.getLength() > 0) {
                for (int i = 0; i < atts.getLength(); i++) {
                    curr.put("@" + atts.getLocalName(i), atts.getValue(i));
                }
            }

            parent = curr;
        }
        catch (Exception ex) {
            // Errors are logged and swallowed, so parsing goes on with whatever has been built so
            // far.
            SLog.e(ex);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            // Popping before peeking makes parent the enclosing element, so text that follows this
            // end tag goes to that element.
            curr = stack.pop();
            parent = stack.peek();

            // An element with no attributes, no text and no children is dropped entirely.
            if (curr.length() != 0) {
                // A text-only element collapses to its string; for example <b>hi</b><b>yo</b>
                // under one parent becomes "b": ["hi","yo"], because JSONObject.accumulate turns a
                // repeated key into an array.
                if (curr.length() == 1 && curr.has("#text")) {
                    // Only holds Text
                    parent.accumulate(localName, curr.get("#text"));
                }
                else if (curr.length() == 2 && curr.has("#text") && curr.has("#node")) {
                    // Only holds Text and node id
                    parent.accumulate(localName, curr.get("#text"));
                }
                else {
                    // Elements with attributes or children keep their object form and are merged
                    // through JSUtl.accumulate.
                    JSUtl.accumulate(parent, localName, curr);
                }
            }
        }
        catch (Exception ex) {
            SLog.e(ex);
        }
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        if (length > 0) {

            try {
                String txt = String.copyValueOf(ch, start, length);

                // Whitespace-only chunks, such as indentation between tags, are skipped unless
                // they continue text already collected for this element.
                if (txt.trim().length() > 0 || parent.has("#text")) {
                    String newTxt = txt;

                    // SAX may split one text run across several calls, so chunks are concatenated
                    // rather than replaced.
                    if (parent.has("#text")) {
                        newTxt = parent.getString("#text") + txt;
                    }

                    parent.put("#text", newTxt);
                }
            }
            catch (Exception ex) {
                SLog.e(ex);
            }
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
    }

    public void processingInstruction(String target, String data) throws SAXException {
    }
}
