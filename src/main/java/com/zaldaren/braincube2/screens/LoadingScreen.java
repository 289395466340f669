package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Singleton splash shown while its AnimatorRunnable is queued. Every getInstance call retargets
 * that same runnable to the new world and level; onShow queues it once the splash is current.
 */
public class LoadingScreen extends UiScreen {

    private static LoadingScreen instance;
    AnimatorRunnable screenRunnable;

    private LoadingScreen(int world, int level) {
        screenRunnable = new AnimatorRunnable(world, level, this);
    }

    public void onShow() {
        super.onShow();
        Application.invokeLater(screenRunnable);
    }

    public boolean onClose() {
        return true;
    }

    public void onPaint(Graphics g) {
        ImagesResources.splashImage.draw(g, 0, 0);
    }

    public static LoadingScreen getInstance(int world, int level) {
        if (instance == null) {
            instance = new LoadingScreen(world, level);
        } else {
            instance.reinitialize(world, level);
        }
        return instance;
    }

    private void reinitialize(int world, int level) {
        screenRunnable.reinitialize(world, level, this);
    }
}
