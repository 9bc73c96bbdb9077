package com.zaldedex.sportacular;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Plays Android's SAX parser factory under Robolectric (named in META-INF/services of the test
 * resources): Android's parsers process namespaces unless setNamespaceAware(false) was called, so
 * handlers get the element's localName; the JVM's default factory turns namespace processing off,
 * and handlers then get an empty localName. The app's handlers (news article, SVG icons through
 * androidsvg) read localName.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {
    private final SAXParserFactory impl = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        impl.setNamespaceAware(true);
    }

    @Override
    public void setNamespaceAware(boolean awareness) {
        impl.setNamespaceAware(awareness);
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
