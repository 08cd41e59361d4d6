package com.borland.starteam.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
*   Utility class for building an {@link com.borland.starteam.xml.XMLDocument}
*   from an {@link java.io.InputStream}.
*
*   <P>The stream is parsed by the JDK's W3C DOM parser. The resulting
*   <code>org.w3c.dom.Document</code> is kept as the document's implementation,
*   so that {@link com.borland.starteam.xml.Writer} can write it back, and its
*   elements are mirrored into {@link com.borland.starteam.xml.XMLElement}s.
*/
class Builder
{
    /**
    *   Parses the given {@link java.io.InputStream} into an
    *   {@link com.borland.starteam.xml.XMLDocument}.
    *
    *   @param  istm InputStream to read the XML data from
    *
    *   @return XMLDocument representing the XML data read from the stream
    *   @exception  XMLParseException if the data is not well-formed XML
    *   @exception  XMLException if no parser can be created
    */
    public static XMLDocument build(InputStream istm)throws IOException,XMLException
    {
        Document dom = null;
        
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
            }
            catch( Exception fe )
            {
                // The parser does not support these features; keep its defaults.
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors are reported through the exceptions below, not printed by the parser.
            builder.setErrorHandler(new DefaultHandler());
            dom = builder.parse(istm);
        }
        catch( SAXParseException e )
        {
            throw new XMLParseException(e,e.getLineNumber(),e.getColumnNumber());
        }
        catch( SAXException e )
        {
            throw new XMLException(e);
        }
        catch( ParserConfigurationException e )
        {
            throw new XMLException(e);
        }
        
        return new XMLDocument(dom,mirror(dom.getDocumentElement()));
    }
    
    // Copies a DOM element, its attributes, its text and its child elements.
    // Comments and processing instructions are left out.
    
    private static XMLElement mirror(Element elem)
    {
        XMLElement result = new XMLElement(elem.getNodeName());
        
        NamedNodeMap attributes = elem.getAttributes();
        for(int i=0;i<attributes.getLength();i++)
        {
            Node attr = attributes.item(i);
            result.setAttribute(attr.getNodeName(),attr.getNodeValue());
        }
        
        for(Node child=elem.getFirstChild();child!=null;child=child.getNextSibling())
        {
            switch( child.getNodeType() )
            {
                case Node.ELEMENT_NODE:
                    result.addChild(mirror((Element)child));
                    break;
                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE:
                    result.appendText(child.getNodeValue());
                    break;
                default:
                    break;
            }
        }
        return result;
    }
    
} // class Builder
