/*
 * Single screen that lists achievements, one AchievementItem each, inside a CustomItemBox. That
 * box, drawn over a background and title by a CustomManager, shares the manager with a back button
 * leading to the menu. Items are created once from the states in DataManager.achievements. Each
 * later getInstance reloads images and copies the current states into the existing items, so the
 * list shows progress made since the screen was built.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.component.CustomItemBox;
import com.zaldaren.braincube2.components.AchievementItem;
import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AchievementsScreen extends UiScreen
{
    private static AchievementsScreen instance;
    
    private CustomItemBox verticalManger;
    private CustomManager layoutManager;
    private Font titleFont,descriptionFont;
    private AchievementItem[] buttonsStack;
    
    
    private AchievementsScreen()
    {
        ImagesResources.initAchievementsScreen();
        ImagesResources.initWorldSelector();
        
        // Title size comes from achievementItemProps row 4. Both fonts are passed to every item,
        // so all rows share them.
        titleFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Constants.achievementItemProps[4][0]);
        descriptionFont = Utils.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
        // Holds ACHIEVENTS_NUMBER - 1 items, and both loops use the same bound. With a count of
        // 10, for example, indices 0 to 8 get rows and index 9 gets none.
        buttonsStack = new AchievementItem[Achievements.ACHIEVENTS_NUMBER - 1];
        verticalManger = new CustomItemBox(Constants.achievementItemProps[8][0],Constants.achievementItemProps[8][2]);
        for (int i=0; i<Achievements.ACHIEVENTS_NUMBER - 1; i++)
        {
            buttonsStack[i] = new AchievementItem(i,DataManager.achievements[i],titleFont,descriptionFont);
            verticalManger.add(buttonsStack[i]);
        }

        layoutManager = new CustomManager()
        {
            public void onPaint(Graphics g) 
            {
                // The background and title are drawn before super.onPaint, so the item box and
                // back button appear above them.
                ImagesResources.achievementBackground.draw(g,0,0);
                ImagesResources.achievementTitle.draw(g,Constants.achievementsScreen[0][0],Constants.achievementsScreen[0][1]);
                super.onPaint(g);
            } 
        };
        // The item box goes into the layout manager like a button, so touches and painting reach
        // the items through it.
        layoutManager.add(verticalManger,Constants.achievementsScreen[1][0],Constants.achievementsScreen[1][1]);

        CustomButton backButton = new CustomButton(ImagesResources.backButtonInactive, ImagesResources.backButtonActive, null) 
        {
            protected void touchAction() 
            {
                SoundSystem.playButtonSound();
                Application.setScreen(MenuScreen.getInstance(true));
            } 
        };
        layoutManager.add(backButton, 0, Constants.BUTTON_BACK_Y);            
    }    

    protected boolean onMenu()
    {
        return false;
    }

    protected void applyTheme() 
    {
    } 

    public void onPaint(Graphics g) 
    {
        super.onPaint(g);
        layoutManager.onPaint(g);
    } 
            
    public void touchEvent(int touchEventType, int eventX, int eventY) 
    {
        layoutManager.touchEvent(touchEventType, eventX, eventY);         
    } 

    public void onIdle()
    {
        // The item box gets its idle tick before the base screen's own idle handling.
        verticalManger.onIdle();
        super.onIdle();
    }

    public static AchievementsScreen getInstance()
    {
        if (instance == null)
        {
            instance = new AchievementsScreen();
        }
        else
        {
            instance.reinitialize();
        }
        return instance;
    } 

    /**
     * Items are built only in the constructor, so on reuse their states must be refreshed here
     * rather than recreated.
     */
    private void reinitialize()
    {
        ImagesResources.initAchievementsScreen();
        ImagesResources.initWorldSelector();

        for (int i=0; i<Achievements.ACHIEVENTS_NUMBER - 1; i++)
        {
            buttonsStack[i].setState(DataManager.achievements[i]);
        }
    } 
}
