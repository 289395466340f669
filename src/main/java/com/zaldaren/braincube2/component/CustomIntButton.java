/*
 * A touch button that draws an optional bitmap for its normal and pressed states with an integer
 * on top, rendered from a table of digit bitmaps and centred horizontally. set_int converts the
 * number into a row of digit glyphs and their total width, which onPaint uses for centring on each
 * paint. touchEvent follows the same press-and-release cycle as CustomButtonText, calling
 * touchAction on a release inside the bounds, and setEnabled can switch touch handling off.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.engine.Bitmap;

import javax.microedition.lcdui.Graphics;

public class CustomIntButton extends Field {    
    private static final int NORMAL = 0;
    private static final int PRESSED = 1;
    private int status;
    private Bitmap[] font;
    private int string_lng;
    private Bitmap[] symbols;
    private int[] digitXes;
    private int[] digitYs;
    private int digitsCount;
    private int x_coord;
    private int y_coord;
    private int numberWidth;
    private int current_num;
    private Bitmap imgPressed;              
    private Bitmap imgDefault;
    private boolean isEnabled = true;
            
    /**
     * Width stays 0 here, so onPaint's centring makes x the horizontal centre of the number: for a
     * number 30 pixels wide, drawing starts at left + x - 15.
     */
    public CustomIntButton(int number, int x, int y, Bitmap[] fnt)
    {
        font = fnt;        
        set_int(number);                       
        status = NORMAL;
        x_coord = x;
        y_coord = y;
    }
    
    public CustomIntButton(Bitmap offImage, Bitmap onImage, int lbl, Bitmap[] fnt)
    {            
        status = NORMAL;
        // font must be assigned before set_int, which reads glyphs from it.
        font = fnt;
        
        // The field's bounds come from offImage only; with a null offImage they stay 0 by 0.
        if(offImage!=null) {
            imgDefault = offImage;
            width = imgDefault.getWidth();
            height = imgDefault.getHeight();
            status = NORMAL;
        }   
        
        set_int(lbl);                         
        
        imgPressed = onImage;        
    }
    
    public void onPaint(Graphics g)
    {
        switch(status)
        {
            case NORMAL:
                if (imgDefault != null)
                    imgDefault.draw(g, left, top);
                break;
            case PRESSED:
                if(imgPressed != null)
                    imgPressed.draw(g, left, top);
                break;
        }         
        // With width 60 and digits 10 and 14 pixels wide, numberWidth is 24, the first digit
        // starts 18 pixels in and the second at 28.
        int currX = (width - numberWidth) / 2;
                
        for(int i = 0; i < string_lng; i++)
        {
            symbols[i].draw(g, left + x_coord + currX, top + y_coord);
            currX += symbols[i].getWidth();
        }
    }
    
    public void set_int(int number)
    {                   
        current_num = number;
        
        string_lng = 0;
        // Counts decimal digits by dividing by 10 until zero, so 507 gives 3; zero needs the
        // fix-up below because the loop never runs for it.
        for(int i = number; i!=0; i/=10)
        {
            string_lng++;
        }
        if(number == 0) string_lng = 1;
                
        numberWidth = 0;
        symbols = new Bitmap[string_lng];
        // Fills symbols from the right, one last digit per pass: 507 puts 7 at index 2, 0 at 1 and
        // 5 at 0, summing their widths.
        for(int i=0, _num=number; i<string_lng; i++, _num/=10)
        {                        
            symbols[string_lng - i - 1] = font[(_num%10)];
            numberWidth += symbols[string_lng - i - 1].getWidth();
        }
    }
    
    public int get_int()
    {
        return current_num;
    }
    
    public boolean touchEvent(int touchEventType, int eventX, int eventY)
    {        
        if (!isEnabled) {
            return false;
        }
        
        boolean out = false;
        if (eventX < left || eventX > (left + width) || eventY < top || eventY > (top + height)) {
            out = true;
        }
        
        switch(touchEventType) {
            case TOUCH_UP:
                if (out == false && status == PRESSED) {
                    touchAction();
                    status = NORMAL;
                    repaint();
                                        
                } else if (status == PRESSED) {
                    status = NORMAL;
                    repaint();
                } else {
                    status = NORMAL;
                }
                
                break;

            case TOUCH_DOWN:
                if (out == true) {
                    return false;
                }
                status = PRESSED;
                repaint();
                break;

            case TOUCH_MOVE:
                break;                            
        }
        return !out;
    }
    protected void touchAction() {        
    }
    
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    public void setOffImage(Bitmap offImage) {
        imgDefault = offImage;
        repaint();
    }
    
    public void setOnImage(Bitmap onImage) {
        imgPressed = onImage;
        repaint();
    }
    
    /**
     * symbols keeps the old glyphs until set_int runs again, so this repaint alone still shows the
     * previous font.
     */
    public void setFont(Bitmap[] font) {
        this.font = font;
        repaint();
    }
    
    public void setDigitOffsetX(int offsetX) {
        this.x_coord = offsetX;
    }
    
    public void setDigitOffsetY(int offsetY) {
        this.y_coord = offsetY;
    }
}
