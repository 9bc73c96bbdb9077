package com.zaldedex.sportacular;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Plays Android's SAX parser under Robolectric (named in META-INF/services of the test resources):
 * Android's parser hands handlers the element's localName even when namespace processing was not
 * asked for, the JVM's default gives an empty localName then. The app's handlers (news article,
 * SVG icons through androidsvg) read localName, so this factory's parsers process namespaces.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {
    private final SAXParserFactory impl = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        impl.setNamespaceAware(true);
    }

    @Override
    public void setValidating(boolean validating) {
        impl.setValidating(validating);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return impl.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        impl.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return impl.getFeature(name);
    }
}
