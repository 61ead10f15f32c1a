package de.archimedon.base.util.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX reader that hands a subclass the start, the text and the end of each element. An element
 * is either a container, opened by setAktuellerTag(tag, container, true) and current until it
 * ends, or a field of the current container, whose trimmed text is delivered once at its end.
 */
public abstract class XmlReader extends DefaultHandler {

    private final String xmlFilename;
    private final String rootTag;

    private final Deque<String> containerStack = new ArrayDeque<String>();
    /** One entry per open element: whether it opened a container. */
    private final Deque<Boolean> elementStack = new ArrayDeque<Boolean>();
    private final StringBuilder content = new StringBuilder();
    private String aktuellerTag;
    private boolean containerGeoeffnet;

    public XmlReader(final String xmlFilename, final String rootTag) {
        this.xmlFilename = xmlFilename;
        this.rootTag = rootTag;
    }

    /**
     * Parses the whole file; a document whose root element is not the root tag is refused.
     */
    public void start() throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlFilename), this);
    }

    protected abstract void foundStartElement(String elementName, Attributes attributes) throws SAXException;

    protected abstract void foundContent(String content) throws SAXException;

    protected abstract void foundEndElement(String elementName) throws SAXException;

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
        if (elementStack.isEmpty() && !qName.equals(rootTag)) {
            throw new SAXException("Root element " + qName + " is not " + rootTag + " in " + xmlFilename);
        }
        content.setLength(0);
        containerGeoeffnet = false;
        foundStartElement(qName, attributes);
        elementStack.push(containerGeoeffnet);
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        content.append(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        final boolean container = elementStack.pop();
        final String text = content.toString().trim();
        content.setLength(0);
        if (!container && !text.isEmpty()) {
            foundContent(text);
        }
        foundEndElement(qName);
        if (container) {
            containerStack.pop();
        }
    }

    /**
     * Opens the tag as the current container when neuerContainer is set, within the given
     * enclosing container.
     */
    protected void setAktuellerTag(final String tag, final String container, final boolean neuerContainer) {
        setAktuellerTag(tag, container);
        if (neuerContainer) {
            containerStack.push(tag);
            containerGeoeffnet = true;
        }
    }

    /**
     * Sets the field tag whose text comes next; the container stays the open one.
     */
    protected void setAktuellerTag(final String tag, final String container) {
        this.aktuellerTag = tag;
    }

    protected String getAktuellerTag() {
        return aktuellerTag;
    }

    protected String getAktuellerContainer() {
        return containerStack.peek();
    }

    protected Map<String, String> getAttributes(final Attributes attributes) {
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.getQName(i), attributes.getValue(i));
        }
        return map;
    }
}
