package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Class to display custom label field.
  * This class displays text in the custom style
*/
public class CustomLabelField extends Field
{   
    private String currText;
    private Font font;
    int currColor = 0xFFFFFF;
       
    public CustomLabelField(String text, int fontSize)
    {
        currText = text;
        // onPaint draws with this font and getStringWidth measures with it.
        font = Utils.getFont(Font.FACE_PROPORTIONAL, 0, fontSize);
    }

    public void onPaint(Graphics g)
    {
        g.setColor(currColor);
        g.setFont(font);
        // In MIDP an anchor of 0 is taken as TOP | LEFT.
        g.drawString(currText,left,top, 0);
    }
    
    public void updateText(String text)
    {
        currText = text;
        repaint();
    }
    
    public int getStringWidth()
    {
        return font.stringWidth(currText);
    }
    
    public void setColor(int color)
    {
        // No repaint here. The color shows on the next paint.
        this.currColor = color;
    }
    
    public void setFont(Font font)
    {
        this.font = font;
        repaint();
    }    
}
