/*
 * Shows an integer as a row of digit bitmaps, centred within the field's width and shifted by an
 * x/y offset, and claims no touches. set_int builds the glyph row and its total width, and onPaint
 * only draws what set_int prepared.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.engine.Bitmap;

import javax.microedition.lcdui.Graphics;

public class CustomIntField extends Field {
    private Bitmap[] font;
    private int string_lng;
    private Bitmap[] symbols;
    private int x_coord;
    private int y_coord;
    private int numberWidth;
    private int current_num;
    
    /**
     * Width stays 0, so onPaint's centring makes x the horizontal centre of the number.
     */
    public CustomIntField(int number, int x, int y, Bitmap[] fnt) {
        font = fnt;
        set_int(number);                       
        x_coord = x;
        y_coord = y;
    }
    
    public void onPaint(Graphics g) {
        int currX = (width - numberWidth) / 2;
        for(int i = 0; i < string_lng; i++)  {
            symbols[i].draw(g, left + x_coord + currX, top + y_coord);
            currX += symbols[i].getWidth();          
        }       
    }
    
    public boolean touchEvent(int touchEventType, int eventX, int eventY)  {
        return false;
    }
    
    /**
     * No repaint here; callers must repaint for a new value to show.
     */
    public void set_int(int number)  {
        current_num = number;
        
        string_lng = 0;
        for(int i = number; i != 0; i /= 10) {
            string_lng++;
        }
        if(number == 0) {
            string_lng = 1;
        }
                
        numberWidth = 0;
        symbols = new Bitmap[string_lng];
        for(int i = 0, _num = number; i < string_lng; i++, _num /= 10)  {
            symbols[string_lng - i - 1] = font[(_num % 10)];
            numberWidth += symbols[string_lng - i - 1].getWidth();
        }
    }
    
    public int get_int() {
        return current_num;
    }
}
