package com.borland.starteam.xml;

import java.io.OutputStream;

/**
*   Utility class for writing an {@link com.borland.starteam.xml.XMLDocument}
*   to an {@link java.io.OutputStream}.
*/
class Writer
{
    /**
    *   Writes the given source {@link com.borland.starteam.xml.XMLDocument}
    *   to the given {@link java.io.OutputStream}.
    *
    *   @param  source XMLDocument to write
    *   @param  stm OutputStream to write to
    */
    public static void write(XMLDocument source,OutputStream stm)throws XMLException
    {
        Object impl = source.getImplementation();
        // Only a W3C DOM implementation can be written. Any other implementation type is reported
        // as an internal error, and nothing is written.
        if( impl instanceof org.w3c.dom.Document )
        {
            new DOMWriter().write((org.w3c.dom.Document)impl,stm);
        }
        else
        {
            com.caltalix.util.Assert.internalError("com.borland.starteam.xml.Writer.write(), type="+impl.getClass().getName());
        }
    }
    
} // class Writer
