/*
 * Yes/no popup whose body text depends on the type given at construction: 0 asks about restarting,
 * while 1 and 2 ask about exiting. A CustomManager places an empty title label, the body label and
 * the two buttons at CONFIRMATION_SCREEN_COORDS positions and receives all painting and touches.
 * Both buttons play the click sound before any action, and their outcome depends on closeScreen,
 * which has an empty body in this class.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.CustomLabelField;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ConfirmationScreen extends UiScreen
{
    private UiScreen parent;
    /**
     * Chosen in the constructor; values other than 0, 1 and 2 leave dialogBody unset.
     */
    private int type;

    private CustomButton yesButton;
    private CustomButton noButton;

    private CustomLabelField titleLabel;
    private CustomLabelField bodyLabel;
    private String dialogTitle;
    private String dialogBody;
    private Font bodyFont;

    private CustomManager layoutManager;
    
    public ConfirmationScreen(UiScreen iParent,int iType)
    {
        parent = iParent;
        type = iType;
        // The popup button images must be loaded before both buttons read commonPopupButtons.
        ImagesResources.initCommonPupupButtons();
        yesButton = new CustomButton(ImagesResources.commonPopupButtons[5][0],ImagesResources.commonPopupButtons[5][1], null, null) 
        {
            protected void touchAction() 
            {
                yesButtonClick();
            } 
        };

        noButton = new CustomButton(ImagesResources.commonPopupButtons[2][0],ImagesResources.commonPopupButtons[2][1], null, null) 
        {
            protected void touchAction() 
            {
                noButtonClick();
            } 
        };
        
        // Types 1 and 2 get the same question; only the space padding after the line break differs
        // from type 0.
        switch (type)
        {
            case 0:
                dialogBody = "Are you sure want to \n RESTART the game?";
            break;
            case 1:
                dialogBody = "Are you sure want to \n    EXIT the game?";
            break;
            case 2:
                dialogBody = "Are you sure want to \n    EXIT the game?";
            break;
        }
        // The title label starts with no text, so only the body carries the question.
        titleLabel = new CustomLabelField("", 28);
        
        bodyFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, 28);
        bodyLabel = new CustomLabelField(dialogBody, 28);
        bodyLabel.setFont(bodyFont);

        layoutManager = new CustomManager();
        // Each row of CONFIRMATION_SCREEN_COORDS is an x, y pair: row 0 for the title, 1 for the
        // body, 2 for yes and 3 for no.
        layoutManager.add(titleLabel, Constants.CONFIRMATION_SCREEN_COORDS[0][0], Constants.CONFIRMATION_SCREEN_COORDS[0][1]);
        layoutManager.add(bodyLabel, Constants.CONFIRMATION_SCREEN_COORDS[1][0], Constants.CONFIRMATION_SCREEN_COORDS[1][1]);
        layoutManager.add(yesButton, Constants.CONFIRMATION_SCREEN_COORDS[2][0], Constants.CONFIRMATION_SCREEN_COORDS[2][1]);
        layoutManager.add(noButton, Constants.CONFIRMATION_SCREEN_COORDS[3][0], Constants.CONFIRMATION_SCREEN_COORDS[3][1]);
    }

    private void yesButtonClick()
    {
        SoundSystem.playButtonSound();
        // Both exit types (1 and 2) react to yes by closing. Type 0 leaves the popup as it is.
        switch (type)
        {
            case 1:
            case 2:
                closeScreen();
            break;
        }
    }

    /**
     * Unlike yes, no closes the popup for every type.
     */
    private void noButtonClick()
    {
        SoundSystem.playButtonSound();
        closeScreen();
    }

    /**
     * Reached from the no button for every type and from yes for types 1 and 2.
     */
    public void closeScreen()
    {
    }
        
    public void onPaint(Graphics g) 
    {
        // The base screen paints first, so the labels and buttons are drawn on top.
        super.onPaint(g);
        layoutManager.onPaint(g);
    } 

    public void touchEvent(int touchEventType, int eventX, int eventY) 
    {
        layoutManager.touchEvent(touchEventType, eventX, eventY);        
    } 
}
