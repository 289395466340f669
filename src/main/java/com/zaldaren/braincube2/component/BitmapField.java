/*
 * Paints one Bitmap at the field's left and top, sized from the constructor's bitmap; it claims no
 * touches.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.engine.Bitmap;

import javax.microedition.lcdui.Graphics;

public class BitmapField extends Field
{
    private Bitmap bitmap;
    
    public BitmapField(Bitmap _bitmap)
    {                
        width = _bitmap.getWidth();
        height = _bitmap.getHeight();
        bitmap = _bitmap;
    }
    
    /**
     * Width and height keep the constructor bitmap's size; a null image paints nothing.
     */
    public void setBitmap(Bitmap image)
    {
        bitmap = image;
        repaint();
    }
    
    public void onPaint(Graphics g)
    {
        if(bitmap != null)
            bitmap.draw(g, left, top);
    }    
    
    public boolean touchEvent(int touchEventType, int eventX, int eventY)
    {
        return false;
    }
    
}
