/*
 * Builds one NewsArticle from a SAX event stream. Elements outside "text" each collect their
 * characters in a fresh buffer, which endElement maps onto the article by element name. Inside
 * "text", nested start and end tags are rebuilt as markup into a separate builder, and everything
 * under an iframe is left out. startDocument must run first because it creates the article and
 * resets both flags; getArticle returns the result after parsing.
 */
package com.yahoo.citizen.vdata.data.news;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsArticleHandler extends DefaultHandler {
    private NewsArticle article;
    /**
     * Holds the characters of the current element outside "text"; it is replaced at each such
     * start tag, so only the latest element's text reaches endElement.
     */
    private StringBuilder buff;
    /**
     * True from the opening "text" tag to its matching close, and it decides which builder
     * receives characters and tags.
     */
    private boolean isInText;
    /**
     * Suppresses character data while inside an iframe within "text".
     */
    private boolean isSkippingCurrentElement;
    private StringBuilder articleTextBuilder;

    public void startDocument() throws SAXException {
        super.startDocument();
        this.article = new NewsArticle();
        this.isInText = false;
        this.isSkippingCurrentElement = false;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals("text")) {
            isInText = true;
            // A new builder per "text" element means a second "text" element replaces, rather than
            // extends, the article text.
            articleTextBuilder = new StringBuilder("");
        }
        else if (!isInText) {
            buff = new StringBuilder("");
        }
        // dont add iframes to the article text
        else {
            if (localName.equals("iframe")) {
                isSkippingCurrentElement = true;
            }
            else {
                final StringBuilder attributes = new StringBuilder();
                for (int i = 0; i < atts.getLength(); ++i) {
                    final String attribute = atts.getLocalName(i);
                    final String value = atts.getValue(i);
                    // Attributes are joined with single spaces, for example alt="x" width="10",
                    // and the values are inserted without escaping.
                    attributes.append(String.format("%s%s=\"%s\"", i > 0 ? " " : "", attribute, value));
                }
                // The space after the tag name is written even when there are no attributes,
                // giving for example "<p >".
                articleTextBuilder.append(String.format("<%s %s>", localName, attributes));
            }
        }
    }

    public void characters(char ch[], int start, int length) {
        if (!isSkippingCurrentElement) {
            if (isInText) {
                articleTextBuilder.append(ch, start, length);
            }
            else {
                buff.append(ch, start, length);
            }
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        if (isInText) {
            if (localName.equals("text")) {
                isInText = false;
                article.setText(articleTextBuilder.toString());
                articleTextBuilder = null;
            }
            else if (localName.equals("iframe")) {
                isSkippingCurrentElement = false;
            }
            else {
                // A trailing space follows each rebuilt closing tag, for example "</p> ".
                articleTextBuilder.append(String.format("</%s> ", localName));
            }
        }
        else {
            final String content = buff.toString();
            if (localName.equals("urn")) {
                article.setUrn(content);
            }
            else if (localName.equals("title")) {
                article.setTitle(content);
            }
            else if (localName.equals("short_title")) {
                article.setShortTitle(content);
            }
            else if (localName.equals("byline")) {
                article.setByline(content);
            }
            else if (localName.equals("unixtime")) {
                // The element holds seconds, and Date expects milliseconds; for example 1000
                // becomes 1,000,000 ms. A non-numeric value throws NumberFormatException out of
                // the handler.
                final Date date = new Date(Long.parseLong(content) * 1000L);
                article.setDate(date);
            }
            else if (localName.equals("summary")) {
                article.setSummary(content);
            }
            else if (localName.equals("url")) {
                article.setUrl(content);
            }
        }
    }

    public NewsArticle getArticle() {
        return article;
    }

}
