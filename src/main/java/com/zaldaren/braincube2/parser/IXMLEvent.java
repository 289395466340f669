/*
 * Callback that receives each parsed element, either as a cell or as attributes plus name.
 */
package com.zaldaren.braincube2.parser;

import com.zaldaren.braincube2.cells.Cell;

import java.util.Hashtable;

public interface IXMLEvent 
{
    void objectReceived(Cell obj);    
    
    void objectReceived(Hashtable attributes, String name);        
}
