/*
 * Parses XML bytes with XMLDocument.build, writes the tree back out and parses it again, then
 * checks names, attributes and text. It also checks that a prefixed attribute keeps its qualified
 * name and value, and that a malformed document raises XMLParseException with the line where
 * parsing failed.
 */
package com.borland.starteam.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BuilderTest
{
    @Test
    public void documentSurvivesWriteAndBuild() throws Exception
    {
        // The escaped ampersand and the CDATA section both belong to Data, so after the round trip
        // its text must read "a & b<c>", with the entity decoded and the CDATA content kept
        // verbatim.
        String xml = "<Event><Header Kind=\"x\"><Verb>New</Verb></Header><Data>a &amp; b<![CDATA[<c>]]></Data></Event>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLDocument.build(xml.getBytes("UTF-8")).write(out);

        // The written bytes are parsed, not the input, so this proves that write emits XML that
        // build accepts again.
        XMLElement root = XMLDocument.build(out.toByteArray()).getRootElement();
        assertEquals("Event", root.getName());
        assertEquals("x", root.getChild("Header").getAttributeValue("Kind"));
        assertEquals("New", root.getChild("Header").getChild("Verb").getText());
        assertEquals("a & b<c>", root.getChild("Data").getText());
    }

    @Test
    public void prefixedAttributeKeepsItsValue() throws Exception
    {
        XMLElement root = XMLDocument.build("<Event xml:lang=\"en\"/>".getBytes("UTF-8")).getRootElement();
        XMLAttribute[] attributes = root.getAttributes();
        assertEquals(1, attributes.length);
        assertEquals("xml:lang", attributes[0].getQualifiedName());
        assertEquals("en", attributes[0].getValue());
    }

    @Test
    public void malformedDocumentGivesParseException() throws Exception
    {
        try
        {
            // Both the unclosed Data start tag and the mismatched end tag sit after the newline,
            // so the reported line must be 2.
            XMLDocument.build("<Event>\n<Data></Event>".getBytes("UTF-8"));
            fail();
        }
        catch( XMLParseException e )
        {
            assertEquals(2, e.getLineNumber());
        }
    }
}
