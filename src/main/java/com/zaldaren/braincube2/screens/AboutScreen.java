/*
 * Single About screen that draws a background and a version line under a set of image buttons.
 * Each link button plays the click sound and hands a web address or mail address to the platform
 * through platformRequest. A CustomManager holds every button at fixed coordinates and receives
 * all paint and touch calls made on the screen. The about images are loaded when the instance is
 * built or fetched again through getInstance, and freed when the back button returns to the menu.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AboutScreen extends UiScreen
{
    private static AboutScreen instance;
    private long initTime = System.currentTimeMillis();
    private CustomButton zaldarenButton;
    private CustomButton feedBackButton;
    private CustomButton rateButton;
    private CustomButton facebookButton;
    
    private CustomButton twitterButton;    
    private CustomButton youTubeButton;
    
    /**
     * Holds every button on this screen, so painting and touch dispatch both go through it.
     */
    CustomManager layoutManager;

    /**
     * Passes each touch unchanged to the layout manager, which holds all buttons here.
     */
    public void touchEvent(int touchEventType, int eventX, int eventY) 
    {
        layoutManager.touchEvent(touchEventType, eventX, eventY);     
    } 
    
    public void onPaint(Graphics g) 
    {        
        // The base screen paints first, so the manager's background and buttons end up on top.
        super.onPaint(g);
        layoutManager.onPaint(g);
    } 

    private AboutScreen()
    {
        // Loads the images before the buttons below read them from aboutButtonImages.
        ImagesResources.initAboutScreen();
        // Each button uses the same row index in aboutButtonImages and aboutButtonCoords. Row 1 of
        // both tables is skipped on this screen.
        zaldarenButton = new CustomButton(ImagesResources.aboutButtonImages[0][0],ImagesResources.aboutButtonImages[0][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                // platformRequest can throw when the request cannot be handled. The exception is
                // dropped, so a failed tap simply does nothing visible.
                try 
                {
                    Application.getInstance().platformRequest("http://www.samplestudio.example");
                } 
                catch (Exception e) 
                {
                }                
            }
        };
        
        feedBackButton = new CustomButton(ImagesResources.aboutButtonImages[2][0],ImagesResources.aboutButtonImages[2][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                try 
                {
                    // A mailto address hands message composing to the device's mail handler
                    // instead of opening a web page.
                    Application.getInstance().platformRequest("mailto:support@samplestudio.example");
                } 
                catch (Exception e) 
                {
                }                
            }
        };
        
        rateButton = new CustomButton(ImagesResources.aboutButtonImages[3][0],ImagesResources.aboutButtonImages[3][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                try 
                {
                    Application.getInstance().platformRequest("http://store.ovi.com/content/278051");
                } 
                catch (Exception e) 
                {
                }                
            }
        };
        // The button is still added to the layout below; only its enabled flag differs from the
        // other buttons.
        rateButton.setEnabled(false);
        
        
        facebookButton = new CustomButton(ImagesResources.aboutButtonImages[4][0],ImagesResources.aboutButtonImages[4][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                try 
                {
                    Application.getInstance().platformRequest("http://www.facebook.com/pages/SampleStudio-Applications/100000000000000?ref=ts");
                } 
                catch (Exception e) 
                {
                }                
            }
        };

        twitterButton = new CustomButton(ImagesResources.aboutButtonImages[5][0],ImagesResources.aboutButtonImages[5][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                try 
                {
                    Application.getInstance().platformRequest("http://twitter.com/SAMPLESTUDIO");
                } 
                catch (Exception e) 
                {
                }                
            }
        };

        youTubeButton = new CustomButton(ImagesResources.aboutButtonImages[6][0],ImagesResources.aboutButtonImages[6][1], null, null)
        {
            public void touchAction()
            {
                SoundSystem.playButtonSound();
                try 
                {
                    Application.getInstance().platformRequest("http://www.youtube.com/watch?v=42lovuPivCM");
                } 
                catch (Exception e) 
                {
                }                
            }
        };
        
        layoutManager = new CustomManager()
        {
            public void onPaint(Graphics g) 
            {
                // Clears the full screen to black first, so any area the background image does not
                // cover shows black.
                g.setColor(0);
                g.fillRect(0,0,Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT);
                ImagesResources.aboutBackground.draw(g,0,0);
                g.setColor(0xFFFFFF);
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                // The HCENTER and TOP anchor puts the middle of the text at x 320 and its top edge
                // at ABOUT_VERSION_Y.
                g.drawString("Version 1.1",320,Constants.ABOUT_VERSION_Y,Graphics.HCENTER | Graphics.TOP);
                // Draws the buttons after the background and text so they appear on top of them.
                super.onPaint(g);
            } 
        };
        layoutManager.add(zaldarenButton,Constants.aboutButtonCoords[0][0],Constants.aboutButtonCoords[0][1] );
        layoutManager.add(feedBackButton,Constants.aboutButtonCoords[2][0],Constants.aboutButtonCoords[2][1]);
        layoutManager.add(rateButton,Constants.aboutButtonCoords[3][0],Constants.aboutButtonCoords[3][1]);
        layoutManager.add(facebookButton,Constants.aboutButtonCoords[4][0],Constants.aboutButtonCoords[4][1]);
        layoutManager.add(twitterButton,Constants.aboutButtonCoords[5][0],Constants.aboutButtonCoords[5][1]);
        layoutManager.add(youTubeButton,Constants.aboutButtonCoords[6][0],Constants.aboutButtonCoords[6][1]);

        CustomButton backButton = new CustomButton(ImagesResources.backButtonInactive, ImagesResources.backButtonActive, null) 
        {
            protected void touchAction() 
            {
                SoundSystem.playButtonSound();
                // Makes the menu current before closeScreen frees this screen's images and clears
                // its button fields.
                Application.setScreen(MenuScreen.getInstance(true));
                AboutScreen.this.closeScreen();
            } 
        };
        layoutManager.add(backButton, Constants.BUTTON_BACK_X, Constants.BUTTON_BACK_Y);        
    } 
            
    /**
     * The layout manager keeps its own references to the buttons. A later getInstance reloads the
     * images through reinitialize and shows the same buttons again without rebuilding them.
     */
    private void closeScreen()
    {
        ImagesResources.freeAboutScreen();
        zaldarenButton = null;        
        facebookButton = null;        
        twitterButton = null;        
        feedBackButton = null;    
        rateButton = null;    
    }
    /**
     * Builds the screen on the first call. Later calls reuse the instance and only reload the
     * images that closeScreen freed.
     */
    public static AboutScreen getInstance()
    {
        if (instance == null)
        {
            instance = new AboutScreen();
        }
        else
        {
            instance.reinitialize();
        }
        return instance;
    } 

    private void reinitialize()
    {
        ImagesResources.initAboutScreen();
    } 
}
