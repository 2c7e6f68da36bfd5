/*
 * Checks that XmlElement and XmlParser round-trip XML special characters: a gpx root with a
 * creator attribute and a name child, each holding ampersands, quotes or angle brackets, is
 * written to bytes, parsed back and compared.
 */
package net.lantafen.datahandling;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XmlRoundTripTest {

    @Test
    public void specialCharactersSurviveWritingAndParsing() throws Exception {
        XmlElement root = new XmlElement();
        root.setName("gpx");
        root.getAttributes().put("creator", "Tom & \"Jerry\" <run>");
        XmlElement name = new XmlElement();
        name.setName("name");
        // Apostrophes and a bare less-than sign test escaping in element text, not only in
        // attribute values.
        name.setValue("5 < 6 & 'fast'");
        root.addChild(name);

        XmlParser parser = new XmlParser();
        parser.parse(new ByteArrayInputStream(root.toByteArray()));

        XmlElement parsed = parser.getRootElement();
        assertEquals("Tom & \"Jerry\" <run>", parsed.getAttributes().get("creator"));
        assertEquals("5 < 6 & 'fast'", parsed.getElement("name").getValue());
    }
}
