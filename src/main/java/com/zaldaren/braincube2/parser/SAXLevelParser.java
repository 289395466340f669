/*
 * Reads an XML file loaded as a class resource with a SAX parser and passes each opening tag to
 * the listener given at construction. The data goes as a table of attribute names to values plus
 * the raw element name. startParser runs the whole parse on the calling thread. startElement
 * builds the table for each tag and routes it through objectReceived to the listener. Any failure,
 * including a missing resource that reaches parse as null, is printed and swallowed, so the caller
 * gets no sign of an error.
 */
package com.zaldaren.braincube2.parser;

import com.zaldaren.braincube2.cells.Cell;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SAXLevelParser extends DefaultHandler implements IXMLEvent
{

    private String inputFileName;
    /**
     * A new table is made for every start tag, so a listener may keep the table it received
     * without later tags changing it.
     */
    private Hashtable _attributes;
    private IXMLEvent _event;
    public SAXLevelParser(IXMLEvent event, String fileName)
    { 
        _event = event;
        inputFileName = fileName;
        
    }
    public void startParser()
    {       
        InputStream is = null;
        try 
        {
            is = getClass().getResourceAsStream(inputFileName);            
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            // Blocks until the whole document is read, calling startElement once per opening tag
            // in document order.
            sp.parse(is, this);                          
        }
        catch (Exception e) 
        {
            System.out.println("Parser exception: " + e.toString());
        }
        finally
        {
            // Runs whether parsing succeeded or failed, and any error while closing is ignored.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
            
    /**
     * Only opening tags are reported; end tags and text content fall through to the empty
     * DefaultHandler methods.
     */
    public void startElement(String namespaceURI,String localName,String rawName,Attributes attrs)
    {
        String attributeName = "";
        String attributeValue = "";        
        _attributes = new Hashtable();
        if (attrs != null) 
        {
            int len = attrs.getLength();
            for (int i = 0; i < len; i++) 
            {
                // Keys are the qualified names as written in the XML, prefixes included.
                attributeName = attrs.getQName(i);
                attributeValue = attrs.getValue(i);
                // Hashtable rejects null values, so a missing value is stored as an empty string
                // instead.
                if (attributeValue == null)
                {
                    attributeValue = "";
                }
                
                _attributes.put(attributeName, attributeValue);
            }
        }
        objectReceived(_attributes,rawName);        
    } 

    /**
     * Has an empty body; this parser only reports attribute tables and never produces cells
     * itself.
     */
    public void objectReceived(Cell obj) 
    {
    } 
    
    public void objectReceived(Hashtable attributes, String name)     
    {
        _event.objectReceived(attributes, name);
    } 
}
