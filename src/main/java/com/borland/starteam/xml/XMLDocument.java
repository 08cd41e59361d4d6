package com.borland.starteam.xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
*   Public class representing an XML document.
*   This provides a way to navigate the structure of an XML
*   document through its root element.
*
*   <P>An <code>XMLDocument</code> exposes the root XML element of a document.
*   From there, all elements and attributes that make up the XML document
*   may be traversed. For its part, each XMLElement exposes accessor methods
*   to its name and its text value.
*
*   <P>An <code>XMLAttribute</code> associates itself with an attribute of
*   an XML element and exposes accessor methods to the attribute's name
*   and value. The name can be retrieved in qualified form (such as "xml:lang")
*   or as a local (unqualified) name ("lang").
*   The client cannot modify the attribute using this API, however.
*   
*
*   <H4>Creating a Document</H4>
*   There are a variety of methods that provide ways to create
*   an <code>XMLDocument</code> instance from various input sources.
*   Once an XMLDocument instance is successfully created, the XMLElement
*   that represents the root document element is available by calling
*   the {@link #getRootElement} method.
*
*   <P>In addition, the {@link #write(OutputStream)} method serializes
*   the document to an output stream.
*
*   @see         org.w3c.dom.Document
*   @see         com.borland.starteam.xml.XMLElement
*   @see         com.borland.starteam.xml.XMLAttribute
*/    
public class XMLDocument
{
    //=============================================================================
    // STATIC METHODS
    //=============================================================================
    
    /**
    * Returns an <code>XMLDocument</code> built from input streamed from a file.
    * If the file cannot be opened, a <code>java.io.FileNotFoundException</code> is thrown.
    * 
    * @param    file                the File from which the XML document is read
    *
    * @return                   an <code>XMLDocument</code> representing an XML file
    * @exception   java.io.FileNotFoundException        file passed in cannot be opened
    * @exception   XMLException if there is any error
    *                           that occurs during parsing
    *
    */
    public static XMLDocument build(File file)throws FileNotFoundException,IOException,XMLException
    {
        XMLDocument doc = null;
        // FileInputStream throws FileNotFoundException here when the file cannot be opened, so no
        // parsing is attempted. Buffering lets the parser read the file in blocks.
        BufferedInputStream istm = new BufferedInputStream(new FileInputStream(file));
        try
        {
            doc = Builder.build(istm);
        }
        finally
        {
            // Runs whether or not Builder.build returns normally.
            istm.close();
        }
        return doc;
    }
    
    /**
    * Returns an <code>XMLDocument</code> built from input from a byte array.
    *
    * @param   data         the byte array to read the XML data from
    * @return                   XMLDocument representing the XML data read from the array
    * @exception   XMLException if there is any error
    *                           that occurs during parsing
    */
    public static XMLDocument build(byte[] data)throws IOException,XMLException
    {
        XMLDocument doc = null;
        // The array is read in place. Closing a ByteArrayInputStream has no effect.
        ByteArrayInputStream istm = new ByteArrayInputStream(data);
        doc = Builder.build(istm);
        istm.close();
        return doc;
    }
    
    /**
    * Returns an <code>XMLDocument</code> built from an input stream.
    *
    * @param   istm         the InputStream to read the XML data from
    *
    * @return                   XMLDocument representing the XML data read from the stream
    * @exception   XMLException if there is any error
    *                           that occurs during parsing
    */
    public static XMLDocument build(InputStream istm)throws IOException,XMLException
    {
        // Unlike the File overload, this adds no buffering and makes no close call of its own.
        return Builder.build(istm);
    }

    //=============================================================================
    // PUBLIC INSTANCE METHODS
    //=============================================================================
   
    /**
    * Write an XMLDocument to a file.
    *
    * @param   file         the File to which the XML document is written
    *
    * @exception   java.io.FileNotFoundException    file passed in cannot be opened
    * @exception   XMLException if there is any error 
    *                           that occurs during output
    *
    */
    public void write(File file)throws FileNotFoundException,IOException,XMLException
    {
        // FileOutputStream creates the file, or truncates an existing one, before anything is
        // written.
        BufferedOutputStream ostm = new BufferedOutputStream(new FileOutputStream(file));
        try
        {
            Writer.write(this,ostm);
        }
        finally
        {
            // Closing flushes the buffered bytes. Without it the tail of the document would not reach
            // the file.
            ostm.close();
        }
    }
    
    /**
    * Write an XMLDocument to an output stream.
    *
    * @param   ostm         The OutputStream to which the XML document is written
    *
    * @exception   XMLException if there is any error 
    *                           that occurs during output
    */
    public void write(OutputStream ostm)throws IOException,XMLException
    {
        // The stream is neither buffered, flushed nor closed here, so the caller owns it.
        Writer.write(this,ostm);
    }
    
    /**
    * Returns the root {@link XMLElement} for the XML document.
    * The root element may in turn provide access to other elements contained
    * within the document. This cannot be modified by the caller.
    *
    *
    * @return   XMLElement instance representing the document's root element
    *               (the XMLElement cannot be modified by the client)
    */
    public XMLElement getRootElement()
    {
        // The same element instance is returned on every call. It exposes no public mutators.
        return m_root;
    }
    
    //=============================================================================
    // PACKAGE PROTECTED INSTANCE METHODS
    //=============================================================================
    
    Object getImplementation()
    {
        // The parser-specific object. Writer accepts only an org.w3c.dom.Document here.
        return m_impl;
    }
    
    //=============================================================================
    // CONSTRUCTORS
    //=============================================================================
    
    // package protected to allow Document to be created
    
    XMLDocument(Object impl,XMLElement root)
    {
        // check arguments upon construction rather than at the first use.
        
        if( root == null )
        {
            // Only root is checked. impl is stored as given.
            com.caltalix.util.Assert.nullArgument("Element");
        }
        
        m_root  = root;
        m_impl  = impl;
    }
    
    //=============================================================================
    // PRIVATE INSTANCE DATA
    //=============================================================================
    
    private XMLElement  m_root  = null; // root document element
    private Object      m_impl  = null; // implementation class
    
} // class XMLDocument
