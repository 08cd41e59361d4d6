package com.borland.starteam.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*   Public Class representing an element of an XMLDocument.
*   This provides a way to navigate the structure of an XML
*   document (or portion thereof, in the case of an XMLElement
*   that is not the root document element).
*
*   <P>An <code>XMLElement</code> exposes accessor methods to the name
*   and text value of an <code>XMLElement</code>. In addition, accessor methods
*   retrieve the element's children, from which all elements and attributes
*   that make up an XML document subtree may be traversed.
*   The client cannot modify the element using this class.
*   
*
*   @see         com.borland.starteam.xml.XMLDocument
*   @see         com.borland.starteam.xml.XMLAttribute
*/
public class XMLElement
{
    
    private final static String EMPTY = ""; // static null for empty string
    private final static String NS    = ":"; // used in forming namespace qualified names
    
    /**
     * Shared zero-length arrays are returned as-is, since they have no slots a caller could
     * change.
     */
    private final static XMLElement[]     NO_CHILDREN   = new XMLElement[0];        // static null children array
    private final static XMLAttribute[]   NO_ATTRIBUTES = new XMLAttribute[0];      // static null attributes array
    
    private String         m_name       = null; // element's local name
    private String         m_fullname   = null; // element's fully qualified name
    /**
     * Created lazily by appendText. Null reads as empty text.
     */
    private StringBuffer   m_text       = null; // element's text characters
    /**
     * Created lazily by addChild. Null means no children.
     */
    private Vector         m_children   = null; // element's children
    /**
     * Maps each name, as passed to setAttribute, to its value. It is created lazily and keeps no
     * insertion order.
     */
    private Hashtable      m_attributes = null; // element's attributes (for reverse lookup)
    
    /**
    * Accessor method to the local name of the XMLDocument's element.
    * This will be equal to the qualified name if no namespace prefix is
    * contained in the element's name, such as "body" for the "xhtml:body" element.
    *
    * @return   the element's local name
    *
    * @see      #getQualifiedName()
    */
    public String getName()
    {
        return m_name;
    }
    
    /**
    * Accessor method to the fully qualified name of the XMLDocument's element.
    * This will be equal to the local name if no namespace prefix is
    * contained for the element's name, such as "body" for a default namespace
    * "body" element, or "xhtml:body" for an "xhtml:body" element.
    *
    * @return   the element's qualified name
    *
    * @see      #getName()
    */
    public String getQualifiedName()
    {
        return m_fullname;
    }
    
    /**
    * Accessor method to the element's child nodes. These represent the
    * tree-like structure that make up the XML document. The XMLElement
    * for a root document element will return the entire XML document
    * tree structure, where as an XMLElement representing any other node
    * in the document will return a portion of the XML document tree.
    * 
    * This may be an empty array if the element has no children.
    * The array returned from this call cannot be modified.
    *
    * @return   Element[] of the element's children
    *
    * @see      #getChildren(String)
    * @see      #getChild(String)
    * @see      #getText()
    */
    public XMLElement[] getChildren()
    {
        XMLElement[] children = NO_CHILDREN;
        
        if( m_children != null )
        {
            // A fresh copy on each call, so changes to the returned array never reach this
            // element's children.
            children = new XMLElement[m_children.size()];
            m_children.copyInto(children);
        }
        return children;
    }
    
    /**
    *   Accessor method to the element's child nodes. These represent the
    *   tree-like structure that make up the XML document. The XMLElement
    *   for a root document element will return the entire XML document
    *   tree structure, where as an XMLElement representing any other node
    *   in the document will return a portion of the XML document tree.
    *   This will return the children whose qualified name equals the given name.
    * 
    *   This may be an empty array if no children match, or if the
    *   given name contains a namespace prefix.
    *   The array returned from this call cannot be modified.
    *
    *   @param  name name of the children to find
    *
    *   @return Element[] of the element's children
    *
    * @see      #getChildren()
    * @see      #getChild(String)
    * @see      #getText()
    */
    public XMLElement[] getChildren(String name)
    {
        XMLElement[] matches = NO_CHILDREN;
        
        if( name == null )
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        // Matching is on the qualified name, and a name containing a colon is rejected. So only
        // children without a namespace prefix can match, and everything else yields the empty
        // array.
        if( m_children != null && name.indexOf(NS) < 0 )
        {
            Vector list = new Vector();
            for(Enumeration e=m_children.elements();e.hasMoreElements();)
            {
                XMLElement child = (XMLElement)e.nextElement();
                if( child.getQualifiedName().equals(name) )
                {
                    list.addElement(child);
                }
            }
            // Matches keep the order in which the children were added.
            matches = new XMLElement[list.size()];
            list.copyInto(matches);
        }
        return matches;
    }
    
    /**
    *   Accessor method to the element's first child node with a particular name.
    *   This will return the first child whose local name matches the given string.
    *
    *   @param  name local name of the child to find
    *
    *   @return the first matching child, or null if there is none
    *
    * @see      #getChildren()
    * @see      #getChildren(String)
    * @see      #getText()
    */
    public XMLElement getChild(String name)
    {
        XMLElement found = null;
        
        if( name == null )
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        // Unlike getChildren(String), this compares local names, so "body" also finds
        // "xhtml:body". A name with a colon returns null.
        if( m_children != null && name.indexOf(NS) < 0 )
        {
            for(Enumeration e=m_children.elements();e.hasMoreElements();)
            {
                XMLElement child = (XMLElement)e.nextElement();
                if( child.getName().equals(name) )
                {
                    found = child;
                    break;
                }
            }
        }
        return found;
    }
    
    /**
    * Accessor method to a particular element attribute's value.
    * If the attribute does not exist, null is returned.
    *
    * @param   name         name of the attribute
    *
    * @return              attribute's value, null if attribute does not exist
    *
    * @see     #getAttributes()
    */
    public String getAttributeValue(String name)
    {
        String value = null;
        
        if( name == null )
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        // A lookup name containing a colon returns null even if such a key is stored.
        if( m_attributes != null && name.indexOf(NS) < 0 )
        {
            value = (String)m_attributes.get(name);
        }
        return value;
    }
    
    /**
    * Accessor method returns the attribute values for the element <code>XMLElement</code>.
    * This may be an empty array if this element contains no attributes.
    * The array returned from this call cannot be modified.
    *
    * @return              an array of <code>Attribute</code> values
    *
    * @see         #getAttributeValue(String)
    */
    public XMLAttribute[] getAttributes()
    {
        XMLAttribute[] attributes = NO_ATTRIBUTES;
        
        if( m_attributes != null )
        {
            // Order follows Hashtable key enumeration, not document order. New XMLAttribute
            // objects are built on every call.
            attributes = new XMLAttribute[m_attributes.size()];
            int idx = 0;
            for(Enumeration e=m_attributes.keys();e.hasMoreElements();)
            {
                String name = (String)e.nextElement();
                String value = (String)m_attributes.get(name);
                attributes[idx++] = new XMLAttribute(this,name,value);
            }
        }
        return attributes;
    }
    
    /**
    * Accessor method to the element's text value. This is an empty
    * string if no text has been appended to the element.
    *
    * @return              the element's text value
    * 
    * @see    #getChildren()
    */
    public String getText()
    {
        String text = EMPTY;
        
        if( m_text != null )
        {
            // A new String is built from the accumulated text on each call.
            text = m_text.toString();
        }
        return text;
    }
    
    // package level method for appending character data.
    
    void appendText(String text)
    {
        if( text == null )
        {
            com.caltalix.util.Assert.nullArgument("String","text");
        }
        if( m_text == null )
        {
            m_text = new StringBuffer();
        }
        // Pieces are joined with nothing in between, in call order.
        m_text.append(text);
    }
    
    // package level method to add a child
    
    void addChild(XMLElement elem)
    {
        if( elem == null )
        {
            com.caltalix.util.Assert.nullArgument("Element");
        }
        if( m_children == null )
        {
            m_children = new Vector();
        }
        m_children.addElement(elem);
    }
    
    // package level method to set an attribute value for this element.
    
    void setAttribute(String name,String value)
    {
        if( name == null )
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        if( value == null )
        {
            com.caltalix.util.Assert.nullArgument("String","value");
        }
        if( m_attributes == null )
        {
            m_attributes = new Hashtable();
        }
        // Setting an existing name replaces its earlier value.
        m_attributes.put(name,value);
    }
    
    // package protected Constructor requires the element's qualified name.
    // The local name of the element is parsed out (if necessary).
    
    XMLElement(String name)
    {
        if( name == null)
        {
            com.caltalix.util.Assert.nullArgument("String","name");
        }
        m_fullname  = name;
        m_name      = m_fullname;
        
        // check if qualified and parse out local name if so
        
        int idx = m_name.lastIndexOf(NS);
        // Splitting at the last colon means "a:b:body" gives local name "body". The qualified name
        // keeps the full string.
        if( idx >= 0 )
        {
            m_name = m_name.substring(idx+1); // local name only
        }
        
    } // XMLElement()
    
} // class XMLElement
