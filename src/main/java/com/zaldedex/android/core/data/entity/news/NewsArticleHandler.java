/*
 * Builds a NewsArticle from a SAX parse of article XML. Plain child elements outside <text> are
 * collected into a buffer and assigned to the matching article field when each ends; everything
 * inside <text> is rebuilt as HTML markup in a separate buffer and stored as the body when </text>
 * closes. The isInText and isSkippingCurrentElement flags carry state between the start,
 * characters and end callbacks, so the handler must see the events in document order. getArticle
 * is meaningful only after the parse has finished.
 */
package com.zaldedex.android.core.data.entity.news;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsArticleHandler extends DefaultHandler {

	private NewsArticle article;
	
    private StringBuffer articleTextBuffer;
    private StringBuffer buff;
    private boolean isInText;
    private boolean isSkippingCurrentElement;

    
    @Override
    public void startDocument() throws SAXException {
    	super.startDocument();
    	
        // Each new document starts a fresh article and clears both flags, so one handler can be
        // reused for several parses.
        article = new NewsArticle();
        isInText = false;
        isSkippingCurrentElement = false;
    }
    
    
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Matches on localName, which SAX fills in only when the parser is namespace-aware.
        if (localName.equals("text")) {
            isInText = true;
            articleTextBuffer = new StringBuffer("");
        } else if (!isInText) {
            // A new buffer per element, so each field gets only the characters that follow the
            // latest start tag.
            buff = new StringBuffer("");
        } else {
            //Elements inside <text> are copied as HTML tags, except iframes, whose content is skipped.
            
            if (localName.equals("iframe")) {
                // Text under an iframe is dropped until its end tag clears this flag.
                isSkippingCurrentElement = true;
            } else {
                //process the attributes and the tag
                StringBuffer attributes = new StringBuffer();

                for (int i = 0; i < atts.getLength(); i++) {
                    String attribute = atts.getLocalName(i);
                    String value = atts.getValue(i);
                    
                    // Builds space-separated name="value" pairs; for attributes a and b this gives
                    // a="1" b="2".
                    attributes.append(String.format("%s%s=\"%s\"", i > 0 ? " " : "", attribute, value));
                }

                //These need to be separated with a space.
                articleTextBuffer.append(String.format("<%s %s>", localName, attributes));
            }
        }		
    }

    
    @Override
    public void characters(final char[] ch, final int start, final int length) {
        if (isSkippingCurrentElement) {
            return;
        }
        
        if (isInText) {
            // Text may arrive in several chunks for one element, so it is appended rather than
            // assigned.
            articleTextBuffer.append(ch, start, length);
        } else {
            buff.append(ch, start, length);
        }
    }

    
    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    	if (isInText) {
            if (localName.equals("text")) {
                isInText = false;
                article.setText(articleTextBuffer.toString());
                // Dropping the buffer after the body is stored means any later text goes to buff
                // instead.
                articleTextBuffer = null;
            } else if (localName.equals("iframe")) {
                isSkippingCurrentElement = false;
            } else {
                // Inner end tags are written with a trailing space, for example "</p> ".
                articleTextBuffer.append(String.format("</%s> ", localName));
            }
        } else {
            String content = buff.toString();
            if (localName.equals("urn")) {
                article.setUrn(content);
            } else if (localName.equals("title")) {
                article.setTitle(content);
            } else if (localName.equals("short_title")) {
                article.setShortTitle(content);
            } else if (localName.equals("byline")) {
                article.setByline(content);
            } else if (localName.equals("unixtime")) {
                // The value is whole seconds since the epoch, so 90 becomes a Date at 90,000
                // milliseconds.
                article.setDate(new Date(Long.valueOf(content) * 1000L));
            } else if (localName.equals("summary")) {
                article.setSummary(content);
            } else if (localName.equals("url")) {
                article.setUrl(content);
            }
        }
    }

    
    public NewsArticle getArticle() {
    	return article;
    }
	
}
