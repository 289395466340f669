/*
 * Names of the elements and attributes used in level XML, kept as shared constants so parsing code
 * can match tags and keys without repeating string literals.
 */
package com.zaldaren.braincube2.parser;

public class XMLElements 
{
    public static final String Map = "Map";    
    public static final String level = "level";
    public static final String world = "world";
    public static final String columnCount = "columnCount";        
    public static final String rowCount = "rowCount";    
    public static final String minMoves = "minMoves";    
    public static final String hintTime = "hintTime";    
    public static final String TileLest = "TileList";    
    /**
     * Tile elements are written as the single letter c in the XML.
     */
    public static final String Tile = "c";        
    public static final String x = "x" ;
    public static final String y = "y";
    public static final String type= "t" ;
    public static final String kind = "k" ;
    public static final String xP = "xp" ;
    public static final String yP = "yp";
    public static final String n = "n";    
    public static final String Battery = "bat";        
    /**
     * Has the same text as xD, so either constant reads the same attribute; bY and yD are likewise
     * equal.
     */
    public static final String bX= "xd" ;
    public static final String bY = "yd";    
    public static final String Hint = "h";        
    public static final String Boss = "boss";
    public static final String MagnetBoss = "mb";
    public static final String TurboBoss = "tb";    
    public static final String xD= "xd" ;
    public static final String yD = "yd";    
    public static final String nm = "nm";        
    public static final String MagnetCell = "mc";    
    public static final String IsFinish = "if";        
}
