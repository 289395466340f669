/*
 * Task that, when run, creates the game screen for a stored world and level and makes it current.
 * A help screen is shown first when that level has help still due. reinitialize overwrites the
 * same three fields the constructor sets, so one instance can be reused for another level.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.components.Help;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

class AnimatorRunnable extends Application.XRunnable
{
        int currWorld;
        int currLevel;
        UiScreen parent;

        public AnimatorRunnable(int world,int level,UiScreen screen)
        {
            currWorld = world;
            currLevel = level;
            parent = screen;
        }
        public void reinitialize(int world,int level,UiScreen screen)
        {
            currWorld = world;
            currLevel = level;
            parent = screen;
        }
        public void run()
        {
            try
            {
                UiScreen newScr = null;
                try {              
                    // Level 24 of world 0 gets the magnet screen and level 24 of world 1 the turbo
                    // screen. Every other pair gets the normal screen; for example, world 1 level
                    // 5 goes to NormalGameScreen.
                    if(currLevel == 24 && currWorld == 0)
                        newScr = MagnetoGameScreen.getInstance(currWorld,currLevel);                
                    else if((currLevel == 24) && (currWorld == 1))
                        newScr = TurboGameScreen.getInstance(currWorld, currLevel);
                    else
                        newScr = NormalGameScreen.getInstance(currWorld,currLevel);
                    } 
                catch(Exception e) 
                {
                    // After a creation error newScr stays null, and the code below still runs with
                    // it.
                    Utils.showMessage("Error on OpenPrevScreen - " + e.getMessage());
                }

                // isNeedToShowHelp is called before the -1 test, so it also receives -1 for levels
                // that have no help entry.
                if(DataManager.isNeedToShowHelp(Help.HELP_MATRIX[currWorld][currLevel]) && (Help.HELP_MATRIX[currWorld][currLevel]!=-1))
                {
                    // The help screen receives the new game screen along with the help id.
                    Application.setScreen(HelpScreen.getInstance(newScr, Help.HELP_MATRIX[currWorld][currLevel],false));
                }
                else
                {             
                    Application.setScreen(newScr);
                }
            }
            catch (Exception e)
            {
                // Catches failures outside screen creation, such as an out-of-range HELP_MATRIX
                // index or an error from setScreen.
                Utils.showMessage(e.getMessage());
            }
        }
    }
