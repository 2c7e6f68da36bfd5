package net.lantafen.datahandling;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * XmlParser implements a simple XML parser based on the SAX API.
 */
public class XmlParser extends DefaultHandler {
    private StringBuffer chBuffer = null;
    private XmlElement rootElement = null;
    private XmlElement currentElement = null;

    /**
     * Parses a XML file and creates a XmlElement tree.
     * @param    inputStream    Stream to parse.
     * @exception    IOException
     * @exception    SAXException
     */
    public void parse(InputStream inputStream) throws IOException, SAXException {
        // Resets all state so one instance can be reused. getRootElement reflects only the most
        // recent parse.
        chBuffer = null;
        rootElement = null;
        currentElement = null;

        XMLReader parser = XMLReaderFactory.createXMLReader();
        // Do not resolve external entities or DTDs
        disableFeature(parser, "http://xml.org/sax/features/external-general-entities");
        disableFeature(parser, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(parser, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        parser.setContentHandler(this);
        parser.setErrorHandler(this);
        parser.parse(new InputSource(inputStream));
    }

    /**
     * Turns off a reader feature, ignoring readers that do not know it.
     */
    private static void disableFeature(XMLReader reader, String feature) {
        // A reader that does not recognise or support a feature throws a SAXException subclass.
        // That is ignored so parsing still goes ahead.
        try {
            reader.setFeature(feature, false);
        } catch (SAXException e) {
        }
    }

    public XmlElement getRootElement() {
        return rootElement;
    }

    /**
     * This method gets called by the SAX parser every time startElement(...) is reached.
     * Implementation from DefaultHandler.
     * 
     * @param    namespaceUri    Namespace URI.
     * @param    localName        Local name of element.
     * @param    qName            QName of element.
     * @param    attributes        Attributes of element.
     */
    @Override
    public void startElement(String namespaceUri, String localName, String qName,
            Attributes attributes) {
        // The first element becomes the root. Each later element is appended to the current
        // element and then becomes current itself.
        if (rootElement == null) {
            rootElement = new XmlElement();
            currentElement = rootElement;
        } else {
            XmlElement tmpElement = new XmlElement();
            currentElement.addChild(tmpElement);
            currentElement = tmpElement;
        }

        currentElement.setName(localName);
        for (int i = 0; i < attributes.getLength(); i++) {
            // Attributes are keyed by local name, so two attributes sharing a local name in
            // different namespaces collapse into one, and the later one wins.
            currentElement.getAttributes().put(attributes.getLocalName(i), attributes.getValue(i));
        }
        // Drops text seen before this start tag so it is not merged into this element's value.
        chBuffer = null;
    }

    /**
     * This method gets called by the SAX parser every time endElement(...) is reached.
     * Implementation from DefaultHandler.
     * 
     * @param    namespaceUri    Namespace URI.
     * @param    localName        Local name of element.
     * @param    qName            QName of element.
     */
    @Override
    public void endElement(String namespaceUri, String localName, String qName) {
        // Only elements without children receive text, so text in mixed content is lost. A leaf
        // with no character data keeps its empty value.
        if ((chBuffer != null) && (currentElement.getChilds().size() == 0)) {
            currentElement.setValue(chBuffer.toString());
            chBuffer = null;
        }

        // The root has no parent, so after the root closes currentElement stays on it.
        if (currentElement.getParent() != null) {
            currentElement = currentElement.getParent();
        }
    }

    /**
     * Called by the SAX parser when char data occurs.
     * Implementation from DefaultHandler.
     * 
     * @param    ch        Char array to read.
     * @param    start    Start point.
     * @param    length    Length.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text run across several calls, so the chunks are appended until the
        // element ends.
        if (chBuffer == null) {
            chBuffer = new StringBuffer();
        }
        chBuffer.append(ch, start, length);
    }

    public static void main(String[] args) {
        // Parses the file named by the single argument and prints the tree. With any other number
        // of arguments it does nothing.
        if (args.length == 1) {
            try {
                InputStream fis = new FileInputStream(args[0]);
                XmlParser parser = new XmlParser();
                try {
                    parser.parse(fis);
                } finally {
                    fis.close();
                }
                System.out.println(parser.getRootElement().toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }
}
