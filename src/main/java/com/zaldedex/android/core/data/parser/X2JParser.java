package com.zaldedex.android.core.data.parser;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.util.JSUtl;

import java.util.Stack;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

// Xml 2 JSON Parser
public class X2JParser extends BaseObject implements ContentHandler {
	/**
	 * Holds the open elements. Root stays at the bottom, so the peek after a pop in endElement
	 * always finds an enclosing object, even for the document element.
	 */
	private Stack<JSONObject> stack = new Stack<JSONObject>();
	private JSONObject root;
	private JSONObject parent;
	private JSONObject curr;
	private boolean includeNodeId;

	public X2JParser() {
		root   = new JSONObject();
		parent = root; // prime parent so first append works
		curr   = null;
		includeNodeId = false;

		try {
			if ( includeNodeId ) {
				root.put( "#node", "root" );
			}
			stack.push( root );
		}
		catch ( Exception e ) {
			// Errors are logged and swallowed so a bad event does not abort the SAX parse.
			log().error( e );
		}
	}

	public JSONObject getData() {
		return root;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		try {
			// Attributes become "@name" keys. Text becomes "#text".
			curr = new JSONObject();
			if ( includeNodeId ) {
				curr.put( "#node", localName );
			}
			stack.push( curr );

			// Attributes
			if ( atts.getLength() > 0 ) {
				for ( int i=0; i<atts.getLength(); i++ ) {
					curr.put( "@" + atts.getLocalName(i), atts.getValue(i) );
				}
			}
			// Text that arrives next is appended to the element just opened.
			parent = curr;
		}
		catch ( Exception e ) {
			log().error( e );
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		try {
			curr   = stack.pop();
			// After closing, text that follows until the next start tag goes to the enclosing
			// element.
			parent = stack.peek();

			// An element with no attributes, text or children is dropped entirely.
			if ( curr.length() == 0 ) {	// no text or children
				// nop
			}
			else if ( curr.length() == 1 && curr.has("#text") ) {	// no children
				// Just accum text node; the child node has no attributes
				parent.accumulate( localName, curr.get("#text") );
			}
			else if ( curr.length() == 2 && curr.has("#text") && curr.has("#node") ) {	// no children
				// Just accum text node; the child node has no attributes
				parent.accumulate( localName, curr.get("#text") );
			}
			else {
				// An element with attributes or children is kept as an object. Repeated names
				// under one parent accumulate rather than overwrite.
				JSUtl.accumulate( parent, localName, curr );
			}
		}
		catch ( Exception e ) {
			log().error( e );
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if ( length > 0 ) {
			try {
				String text = String.copyValueOf( ch, start, length );
				// Whitespace-only chunks are skipped unless they continue text already collected
				// for this element. Chunks with content keep their surrounding whitespace.
				if ( text.trim().length() > 0 || parent.has("#text") ) {
					// don't process line feeds
					String newTxt;
					// One text run can reach this method in several calls, so chunks are
					// concatenated.
					if ( parent.has("#text") ) {
						// New text may start in middle of the previous text
						newTxt = parent.getString( "#text" ) + text;
					}
					else {
						newTxt = text;
					}
					parent.put( "#text", newTxt );
				}
			}
			catch ( Exception e ) {
				log().error( e );
			}
		}
	}

	// --------------------------------------------------------------
	// for unsupport events
	//
	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}
}
