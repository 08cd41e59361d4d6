package com.borland.starteam.xml;

/**
*   Public class representing an attribute of an XMLDocument.
*   This provides a way to find the name and value of an <code>XMLDocument</code>
*   attribute.
*
*   <P>An <code>XMLAttribute</code> associates itself with an attribute of
*   an XML element and exposes accessor methods to the attribute's name
*   and value. The name can be retrieved in qualified form (such as "xml:lang")
*   or as a local (unqualified) name ("lang").
*   The client cannot modify the attribute using this class.
*   
*
*   @see         com.borland.starteam.xml.XMLDocument
*   @see         com.borland.starteam.xml.XMLElement
*/
public class XMLAttribute
{
    private XMLElement  m_parent    = null; // attribute's parent element
    private String      m_fullname  = null; // attribute's fully qualified name
    private String      m_name      = null; // attribute's local name
    private String      m_value     = null; // attribute's value
    
    /**
     * Namespace prefix separator, the same one XMLElement uses.
     */
    private final static String NS = ":"; // used in forming namespace qualified names
    
    /**
    *   Accessor method returns the parent element of this
    *   <code>XMLAttribute</code>.
    *   This cannot be modified by the caller.
    *
    *   @return     parent XMLElement of this XMLAttribute
    *               (this cannot be modified by the client)
    */
    public XMLElement getParent()
    {
        // No setters exist, so the parent, names and value stay exactly as the constructor
        // received them.
        return m_parent;
    }
    
    /**
    *   Accessor method returns the local name of the XML element attribute.
    *   This will be equal to the fully qualified name if no namespace prefix is
    *   contained in the attribute's name, such as "lang" for the "xml:lang" attribute.
    *
    *   @return     the attribute's local name
    *
    *   @see        #getQualifiedName()
    */
    public String getName()
    {
        return m_name;
    }
    
    /**
    *   Accessor method returns the fully qualified name of the
    *   XML element attribute.
    *   This will be equal to the local name if no namespace prefix was
    *   present in the attribute's name, such as "lang" for an unqualified
    *   "lang" attribute, or "xml:lang" for the qualified xml:lang attribute.
    *
    *   @return     the attribute's qualified name
    *
    *   @see        #getName()
    */
    public String getQualifiedName()
    {
        return m_fullname;
    }
    
    /**
    *   Accessor method returns the value of the XML element attribute.
    *
    *   @return     the attribute's value
    */
    public String getValue()
    {
        return m_value;
    }
    
    
    // Package protected Constructor requires the attribute's parent
    // XMLElement, its fully qualified name and its value.
    
    XMLAttribute(XMLElement parent,String name,String value)
    {
        // Null arguments are reported through Assert.nullArgument before any field is assigned.
        if( parent == null)
        {
            com.caltalix.util.Assert.nullArgument("XMLElement");
        }
        if( name == null)
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        if( value == null)
        {
            com.caltalix.util.Assert.nullArgument("String","value");
        }
        
        // The qualified name is stored unchanged. The local name starts as a copy and is trimmed
        // below only when a colon is present.
        m_parent    = parent;
        m_fullname  = name;
        m_name      = m_fullname;
        m_value     = value;
        
        // check if qualified and parse out local name if so
        
        int idx = m_name.lastIndexOf(NS);
        // Splitting at the last colon means "a:b:lang" gives local name "lang". A name ending in a
        // colon gives an empty local name.
        if( idx >= 0 )
        {
            m_name = m_name.substring(idx+1); // local name only
        }
        
    } // XMLAttribute()
    
} // class XMLAttribute
