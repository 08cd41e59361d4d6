package com.borland.starteam.xml;

import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
*   Utility class for writing a W3C DOM {@link org.w3c.dom.Document}
*   to an {@link java.io.OutputStream}, through the JDK's
*   <code>javax.xml.transform</code> identity transformation.
*/
class DOMWriter
{
    /**
    *   Writes the given {@link org.w3c.dom.Document} to the given
    *   {@link java.io.OutputStream}. The stream is neither flushed nor closed.
    *
    *   @param  doc Document to write
    *   @param  stm OutputStream to write to
    *   @exception  XMLException if the document cannot be written
    */
    public void write(Document doc,OutputStream stm)throws XMLException
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc),new StreamResult(stm));
        }
        catch( TransformerException e )
        {
            throw new XMLException(e);
        }
    }
    
} // class DOMWriter
