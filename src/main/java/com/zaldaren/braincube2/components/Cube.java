package com.zaldaren.braincube2.components;

import javax.microedition.lcdui.Graphics;

/**
 * player character
 */
public abstract class Cube {

    /**
     * abscissa of the cube's cell position in gameplay field
     */
    public int x;
    
    /**
     * ordinate of the cube's cell position in gameplay field
     */
    public int y;
    
    /**
     * abscissa of the cube's position in level coordinates
     */
    public int xR;
    
    /**
     * ordinate of the cube's position in level coordinates
     */
    public int yR;
    
    /**
     * abscissa of the cube's position for a long run in level coordinates
     */
    protected int xRR;
    
    /**
     * ordinate of the cube's position for a long run in level coordinates
     */
    protected int yRR;
    
    /**
     * camera abscissa
     */
    protected int camX;
    
    /**
     * camera ordinate
     */
    protected int camY;
    
    /**
     * abscissa offset to the next movement
     */
    protected int nextX;
    
    /**
     * ordinate offset to the next movement
     */
    protected int nextY;
    
    /**
     * abscissa of the next cell's position in level coordinates
     */
    public int nextXR;
    
    /**
     * ordinate of the next cell's position in level coordinates
     */
    public int nextYR;
    
    /**
     * cube state identifier for rendering purpose
     */
    public int state;
    
    /**
     * state of the cube for a previous step
     */
    public int prevState;
    
    /**
     * flag of activity of this cube
     */
    public boolean isCubeActive;
    
    /**
     * flag of current animation
     */
    public boolean inAction;
    
    /**
     * type of the cube, see NormalCube and SmallCube
     */
    public int type;

    /**
     * types of the cube -- NormalCube is playable size and color cube,
     * SmallCube is the small one
     */
    public static final int NormalCube = 0;
    /**
     * Values for the type field.
     */
    public static final int SmallCube = 1;

    /**
     * Creates a new instance of Cube
     * 
     * @param iX
     *            x coord
     * @param iY
     *            y coord
     * @param iState
     *            sprite image type identifier
     */
    public Cube(int iX, int iY, int iState) {
        // Only the cell position and state are set. xR, yR, nextXR, nextYR, camX and camY stay
        // zero until a subclass sets them. Camera reads them directly when centering.
        this.x = iX;
        this.y = iY;
        this.state = iState;
    }

    /**
     * draw the cube on the gameplay field
     * @param g graphics object
     * @param shiftX x independent to the cube offset
     * @param shiftY y independent to the cube offset
     */
    public abstract void paint(Graphics g, int shiftX, int shiftY);

    /**
     * make an animation step of the cube; calculates coordinates of the current
     * position and run the rolling procedures consequently
     */
    public abstract void animate();

    /**
     * main roll method -- triggers calculations for the cube coordinates
     * 
     * @param dir
     *            roll direction
     */
    public abstract void roleCube(int dir);

    /**
     * performs final steps of the cube movement
     * @param dir direction of movement
     */
    public abstract void onActionComplete(int dir);

    /**
     * picks up the battery on the cube's cell
     */
    public abstract void getBattery();

    /**
     * forces cube moving in the next cube call of animation process
     * 
     * @param dir
     *            direction to make additional step
     */
    public abstract void shiftCube(int dir);

    /**
     * perform same actions as a shiftCube call without taking care
     * of next move availability check
     */
    public abstract void shiftCubeTurbo();
}
