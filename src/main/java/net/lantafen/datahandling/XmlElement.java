package net.lantafen.datahandling;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * XmlElement implements a element inside a XML file.
 * 
 * @see XmlParser XmlParser implements a XML parser based on the SAX API.
 */
public class XmlElement {
    private XmlElement parent = null;
    private List<XmlElement> childs = new ArrayList<XmlElement>();
    private Map<String, String> attributes = new HashMap<String, String>();

    private String name = "";
    private String value = "";

    /**
     * Gets the parent of this XmlElement.
     * @return  parent of this XmlElement.
     */
    public XmlElement getParent() {
        return parent;
    }

    /**
     * Sets the parent of this XmlElement.
     * @param   parent parent of this XmlElement.
     */
    public void setParent(XmlElement parent) {
        this.parent = parent;
    }

    /**
     * Gets the childs of this XmlElement.
     * @return    childs of this XmlElement.
     */
    public List<XmlElement> getChilds() {
        // Returns the live list. Children added through it skip addChild, so their parent stays
        // unset.
        return childs;
    }

    /**
     * Add a new child to this XmlElement.
     * @param    child    New child of this XmlElement.
     */
    public void addChild(XmlElement child) {
        // The parent must be set, because XmlParser.endElement climbs back up through getParent.
        child.setParent(this);
        childs.add(child);
    }

    /**
     * Gets the first matching element of this XmlElement.
     * @param   elementName Element name to look for.
     * @return  Found match.
     */
    public XmlElement getElement(String elementName) {
        // Depth-first, pre-order search that checks this element before its children. The first
        // match in document order wins, and null is returned when nothing matches.
        if (name.equals(elementName)) {
            return this;
        } else {
            XmlElement element = null;
            for (Iterator<XmlElement> it = childs.iterator(); it.hasNext();) {
                XmlElement child = it.next();
                element = child.getElement(elementName);
                if (element != null) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Gets the first matching element of this XmlElement.
     * @param	elementName		Element name to look for.
     * @param	elementValue	Element value to look for.
     * @return	Found match.
     */
    public XmlElement getElement(String elementName, String elementValue) {
        // Name and value must both match exactly, using equals, so a value with surrounding
        // whitespace will not match a trimmed elementValue.
        if (name.equals(elementName) && value.equals(elementValue)) {
            return this;
        } else {
            XmlElement element = null;
            for (Iterator<XmlElement> it = childs.iterator(); it.hasNext();) {
                XmlElement child = it.next();
                element = child.getElement(elementName, elementValue);
                if (element != null) {
                    return element;
                }
            }
        }

        return null;
    }

    /**
     * Gets the attribute map of this XmlElement.
     * @return    Attribute map of this XmlElement.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Sets the attribute map of this XmlElement.
     * @param    attributes    Attribute map of this XmlElement.
     */
    public void setAttributes(Map<String, String> attributes) {
        // Stores the given map itself, not a copy. Later puts, such as those made by XmlParser, go
        // into it.
        this.attributes = attributes;
    }

    /**
     * Gets the name of this XmlElement.
     * @return    Name of this XmlElement.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of this XmlElement.
     * @param    name    Name of this XmlElement.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the value of this XmlElement.
     * @return    Value of this XmlElement.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of this XmlElement.
     * @param    value    Value of this XmlElement.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints this XmlElement into a byte array.
     * @return    This XmlElement as byte array.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        // An IOException is swallowed here. The returned bytes are then whatever reached the
        // stream before the failure and may be incomplete.
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(arrayOutputStream,
                    "UTF-8"));
            writer.write("<?xml version=\"1.0\"?>" + System.getProperty("line.separator"));
            toByteArray(writer, "");
            writer.flush();
            writer.close();
        } catch (IOException e) {
        }
        return arrayOutputStream.toByteArray();
    }

    /**
     * Writes this XmlElement and its childs to the given writer.
     * @param    outputWriter    Writer to print to.
     * @param    prefix            Prefix for this Element.
     * @exception    IOException   If writing fails.
     */
    private void toByteArray(BufferedWriter outputWriter, String prefix) throws IOException {
        outputWriter.write(prefix + "<" + name);
        // Attributes come out in HashMap order, not the order they were parsed in. Attribute
        // values are escaped, but attribute and element names are written as they stand.
        for (String key : attributes.keySet()) {
            outputWriter.write(" " + key + "=\"" + DataTools.encodeSpecialCharacters(attributes.get(key)) + "\"");
        }

        // An element with children writes only its children, never its own value. Each nesting
        // level adds two spaces of indent.
        if (!childs.isEmpty()) {
            outputWriter.write(">" + System.getProperty("line.separator"));
            for (XmlElement child : childs) {
                child.toByteArray(outputWriter, prefix + "  ");
            }
            outputWriter.write(prefix + "</" + name + ">" + System.getProperty("line.separator"));
        } else {
            // An empty value gives a self-closing tag, so an element with empty text and one with
            // no text serialize the same.
            if (value.equals("")) {
                outputWriter.write("/>");
            } else {
                outputWriter.write(">" + DataTools.encodeSpecialCharacters(value));
                outputWriter.write("</" + name + ">");
            }
            outputWriter.write(System.getProperty("line.separator"));
        }
    }

    /**
     * Prints this XmlElement into a string.
     * @return This XmlElement as string.
     */
    @Override
    public String toString() {
        return new String(toByteArray(), Charset.forName("UTF-8"));
    }
}
