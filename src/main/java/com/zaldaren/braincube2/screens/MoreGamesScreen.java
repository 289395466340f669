/*
 * Builds a cross-promotion screen that slides between game pages, each showing an image, a few
 * text lines and two store links. The constructor sets shared static layout sizes from the
 * orientation and bakes a darkened screenshot plus a gray rounded panel into one background
 * bitmap. It then builds one Page per text row, wraps the pages in a Book and places the Book and
 * five buttons. onIdle advances the Book's slide and repaints at a steady pace, while the buttons
 * start slides, open links or hand off to the subclass's onClose.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Class describe screen for cross promotion of related games
 */
public abstract class MoreGamesScreen extends UiScreen{            
    /**
     * _W and _H are static, so the most recently built screen's orientation sets them for every
     * instance, and Book reads them when it is constructed.
     */
    static int _W;
    static int _H;    
    
    private Book book;             
    private MIDlet midlet;
    private Bitmap background;
    private long lastUpdate = 0;    
    /**
     * Pixels the Book moves per update; next and prev copy it into Book.direction with opposite
     * signs.
     */
    static int MOVE_SPEED;
    
    static final String img_path = "/img/moregames/";
    
    /**
     * Target frame period in milliseconds, used by onIdle to size its sleep.
     */
    static final long SLEEP = 30;
    
    /**
     * Each row becomes one page, so the row count sets how many images are loaded, how many pages
     * exist and how many link pairs are used; each string is drawn as its own line.
     */
    static final String games_texts[][] = new String[][] {          
        {"Brain Cube Reloaded:", "this game will make", "your brain cubic!"}, 
        {"Super Bubble Birds:", "Sequel of stylish Bubble", "Birds with more new", "birdies and scenarios"},  
        {"Juminja: the battle", "between Pandas vs Ninjas", "on action-adventure", "levels"},
        {"Pandas vs Ninjas: Fun", "alternative to Angry Birds", "with fighting pandas in", "Japanese theme"},
        {"Bubble Birds: Unique", "version of good old", "Bubble Shooter with", "cute birdies"}
    };                
    
    // lazy loading
    static Bitmap[] img_games;
    
    public static void loadImages() {
                
        // img_games is static, so images load once and later screens reuse the same bitmaps.
        if(img_games != null) return;
    
        img_games = new Bitmap[games_texts.length];
        
        for(int i = 0; i < games_texts.length; i++) {
            // File names count from 1, so row 0 uses "1.png" and row 4 uses "5.png".
            img_games[i] = new Bitmap(img_path + (i + 1) + ".png");
        }
    }
    
    // "isLandscape" controls layout settings
    public MoreGamesScreen(MIDlet midlet, Bitmap screenshot, boolean isLandscape){           
        
        // A slide covers one full width, so the speed keeps the step counts close: landscape goes
        // from 320 to 960 in 11 steps of 60, and portrait from 180 to 540 in 12 steps of 30.
        if(isLandscape) {
            
            _W = 640;
            _H = 360;
            
            MOVE_SPEED = 60;
            
        } else {
            
            _W = 360;
            _H = 640;
            
            MOVE_SPEED = 30;
        }    
       
        this.midlet = midlet;        
        this.background = screenshot;
	background.setDark(100);
        
        // The off-screen image takes the screenshot's size, not _W by _H; drawing into it once
        // lets onPaint blit a single bitmap per frame.
        Image back = Image.createImage(background.getWidth(), background.getHeight());                
        Graphics backGraphics = back.getGraphics();
        
        background.draw(backGraphics, 0, 0);
        
        backGraphics.setColor(0x3D3D3D);                
        // The panel insets leave a 600x328 area in landscape and a 328x516 area in portrait.
        if(isLandscape)
            backGraphics.fillRoundRect(20, 16, _W - 40, _H - 32, 10, 10);
        else
            backGraphics.fillRoundRect(16, 62, _W - 32, _H - 124, 10, 10);
        
	background = new Bitmap(back);
        
        // Links are used in pairs: page i takes entry 2i as its paid link and 2i+1 as its free
        // link, so the array needs twice as many entries as games_texts has rows.
        String[] linkArray = new String[]{
            "http://store.ovi.com/content/278051",
            "http://store.ovi.com/content/278052",
            "http://store.ovi.com/content/262559",
            "http://store.ovi.com/content/268949",
            "http://store.ovi.com/content/217695",
            "http://store.ovi.com/content/240885",
            "http://store.ovi.com/content/176763",
            "http://store.ovi.com/content/211475",
            "http://store.ovi.com/content/137616",
            "http://store.ovi.com/content/153393"
        };
        
        // images loading
        loadImages();
        
        // init paged book
        Page[] pages = new Page[games_texts.length];
        // loadImages must run first, because each page takes its bitmap from img_games by the same
        // index.
        for(int i = 0; i < games_texts.length; i++) {
            pages[i] = new Page(img_games[i], games_texts[i], linkArray[i * 2], linkArray[i * 2 + 1], isLandscape);            
        }
                        
        book = new Book(pages, isLandscape);
                                
        // Button bitmaps are loaded on every construction, unlike the page images, which are
        // cached.
        Bitmap img_next = new Bitmap(img_path + "next.png");
        Bitmap img_prev = new Bitmap(img_path + "back.png");
        Bitmap img_paid = new Bitmap(img_path + "full.png");
        Bitmap img_free = new Bitmap(img_path + "free.png");
        Bitmap img_exit = new Bitmap(img_path + "close.png");
        
        // Each button only sets state in its touchAction; the Book's movement itself happens
        // later, in onIdle's calls to update.
        CustomButton btNext = new CustomButton(img_next, img_next, null){
            @Override
            protected void touchAction() {
                book.next();
            }                        
        };
        
        CustomButton btPrev = new CustomButton(img_prev, img_prev, null){
            @Override
            protected void touchAction() {
                book.prev();
            }                        
        };
        
        CustomButton btPaid = new CustomButton(img_paid, img_paid, null){
            @Override
            protected void touchAction() {
                book.openPaid();
            }                        
        };
        
        CustomButton btFree = new CustomButton(img_free, img_free, null){
            @Override
            protected void touchAction() {
                book.openFree();
            }                        
        };
        
        // What closing returns to is left to the subclass.
        CustomButton btExit = new CustomButton(img_exit, img_exit, null){
            @Override
            protected void touchAction() {
                onClose();
            }                        
        };
                
        // Positions are in screen pixels for the _W by _H layout; the Book is placed at y 40 or
        // 100 even though its own height is set to _H.
        if(isLandscape) {
                        
            add(book, 0, 40);
            add(btNext, 606, 80);
            add(btPrev, 2, 80);
            add(btPaid, 320, 310);
            add(btFree, 470, 310);
            add(btExit, 80, 310);
            
        } else {
            
            add(book, 0, 100);
            add(btNext, 318, 160);
            add(btPrev, 10, 160);
            add(btPaid, 50, 490);
            add(btFree, 190, 490);
            add(btExit, 100, 550);
            
        }        
    }
    
    /**
     * Updates the book animation and requests a repaint,
     * keeping a steady frame rate.
     */
    @Override
    public void onIdle() {
                
        // update book animation
        book.update();
        
        // The repaint comes before the sleep so the frame is drawn while the thread waits.
        Screen.repaint();
        
        // lastUpdate is stamped after sleeping, so this difference measures only update and
        // repaint time. For example, 12 ms of work gives an 18 ms sleep; 40 ms gives -10, which is
        // clamped to 5. On the first call lastUpdate is 0, so the result is clamped too.
        long sleep = SLEEP - (System.currentTimeMillis() - lastUpdate);
        sleep = Math.max(sleep, 5);
        Screen.sleep(sleep);

        lastUpdate = System.currentTimeMillis();
    }

    /**
     * Function that paints the screen needs to be overridden when there is
     * a need for a custom drawing.
     */
    @Override
    public void onPaint(Graphics g) {                
        
        // The baked background is drawn first, and the white colour set next is left for the
        // components that super.onPaint draws, such as page text.
        background.draw(g, 0, 0);
                
        // LCUID UI rendering
        g.setColor(0xFFFFFF);
        super.onPaint(g);
    }
        
    /**
     * Called when the close button is pressed.
     * Subclasses define what to return to.
     */
    public abstract void onClose();
    
    // PAGED BOOK COMPONENT
   
    class Book extends Field {
                
        /**
         * pos is the horizontal centre of the active page, and its neighbours are drawn one full
         * width to each side. direction is the per-update change in pos and is 0 at rest.
         */
        Page[] pages;
        int pos;
        int direction;
        
        int next;
        int prev;
        int activeIndex;
        
        /**
         * These four values form the clip window that pages are drawn through.
         */
        int areaWidth;
        int areaHeight;
        int areaLeft;
        int areaTop;
        
        Book(Page[] pages, boolean isLandscape) {
            this.pages = pages;
            
            if(isLandscape) {
                width = _W;
                height = _H;
                
                areaLeft = 40;
                areaTop = 40;
                areaWidth = width - areaLeft * 2;
                areaHeight = 256;
                
            } else {
                
                width = _W;
                height = _H;
                
                areaLeft = 52;
                areaTop = 0;
                areaWidth = 256;
                areaHeight = _H - 40;
            }
            
            // Pages centre their content on the x they receive, so width / 2 centres the active
            // page.
            pos = width / 2;            
            
            activeIndex = 0;
            // The neighbours wrap around: with five pages the start shows page 0, with page 4 on
            // the left and page 1 on the right.
            prev = pages.length - 1;
            next = 1;
        }
        
        public void onPaint(Graphics g) {
                      
            // clipRect intersects with the current clip; setClip below resets it to the full field
            // so later drawing is not cut off.
            g.clipRect(areaLeft, areaTop, areaWidth, areaHeight);
            
            if(pages == null) return;
            
            // page motion                                     
            // draw previous
            pages[prev].draw(g, pos - width, top);

            // draw next
            pages[next].draw(g, pos + width, top);

            // draw main
            pages[activeIndex].draw(g, pos, top);            
                
            g.setClip(0, 0, width, height);
        }
        
        public void update() {                        
                                    
            // A positive direction slides the pages right; once the active page has moved a full
            // width, the old previous page becomes active. With five pages and activeIndex 0, the
            // indexes become next 0, active 4, prev 3.
            pos = pos + direction;
            
            // OLD ACTIVE PAGE => HIDDEN
            if(pos >= width * 3/2) {
                direction = 0;
                pos = width / 2;
                
                // update indexes
                next = activeIndex;
                
                activeIndex--;
                if(activeIndex < 0)
                    activeIndex += pages.length;
                
                prev = activeIndex - 1;
                if(prev < 0)
                    prev += pages.length;
                
                return;
            }
            
            // NEW ACTIVE PAGE
            if(pos <= -width / 2) {
                direction = 0;
                pos = width / 2;
               
                // update indexes 
                prev = activeIndex;
                activeIndex = (activeIndex + 1) % pages.length;     
                next = (activeIndex + 1) % pages.length;
            }            
        }
        
        public void next() {
            // This only sets the speed, so extra presses during a slide are not queued, and
            // pressing prev mid-slide reverses the motion.
            direction = -MOVE_SPEED;
        }
        
        public void prev() {
            direction = +MOVE_SPEED;
        }
        
        /**
         * Any exception from platformRequest is caught and ignored, so a failed request leaves the
         * screen unchanged.
         */
        public void openPaid() {            
            if(pages != null && pages[activeIndex].paidLink != null) {
                try {
                    midlet.platformRequest(pages[activeIndex].paidLink);  
                }
                catch(java.lang.Exception ex) {
                }
            }
        }
                
        public void openFree() {
            if(pages != null && pages[activeIndex].freeLink != null) {
                try {
                    midlet.platformRequest(pages[activeIndex].freeLink);
                }
                catch(java.lang.Exception ex) {
                }
            }
        }
        
    }
    
    /**
     * Offsets are relative to the x the Book passes in. In landscape the image is centred 152 px
     * left and the text 128 px right; in portrait both are centred, with the text 276 px down, and
     * textLeft keeps its default of 0.
     */
    class Page {
                    
        Bitmap image;
        int imgLeft;
        
        String[] text;
        int textLeft;
        int textTop;
        int textPadding;
        
        String paidLink;
        String freeLink;
        
        Page(Bitmap img, String[] rows, String paidGameLink, String freeGameLink, boolean isLandscape) {
            this.image = img;
            this.text = rows;
            
            // This is the spacing between rows. In landscape, four rows land at 40, 70, 100 and
            // 130 px below the page top.
            textPadding = isLandscape ? 30 : 25;
            
            freeLink = freeGameLink;
            paidLink = paidGameLink;
            
            if(isLandscape) {
                imgLeft = -152;
                textLeft = 128;
                textTop = 40;
            } else {
                imgLeft = 0;
                textTop = 276;
            }
        }
                
        void draw(Graphics g, int left, int top) {
            drawImg(g, left + imgLeft, top);
            drawText(g, left + textLeft, top + textTop);                       
        }
        
        void drawImg(Graphics g, int left, int top) {
            // A missing bitmap skips the image but still lets the text draw.
            if(image != null)
                image.drawFlag(g, left, top, Graphics.TOP | Graphics.HCENTER);
        }
        
        void drawText(Graphics g, int left, int top) {
            if(text != null) {
                for(int i = 0; i < text.length; i++)
                    g.drawString(text[i], left, top + i * textPadding, Graphics.TOP | Graphics.HCENTER);
            }
        }

    }
}
