package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;

/**
 * camera on the top of the game field is used to move viewable area over the
 * field
 */
public class Camera {
    /**
     * singleton instance for camera
     */
    private static Camera _instance;
    
    /**
     * abscissa area start
     */
    public int x;
    
    /**
     * ordinate area start
     */
    public int y;
    
    /**
     * additional abscissa area shift
     */
    public int xAdd;
    
    /**
     * additional ordinate area shift
     */
    public int yAdd;

    /**
     * indicator of camera animating process
     */
    public boolean isAnimationInProgress = false;
    
    /**
     * number of animation steps performs
     */
    private int animationCounter;
    
    /**
     * step of the camera x per animation frame
     */
    private int nextX;
    
    /**
     * step of the camera y per animation frame
     */
    private int nextY;
    
    /**
     * previous position for the camera x
     */
    private int lastX;
    
    /**
     * previous position for the camera y
     */
    private int lastY;
    
    /**
     * flag for scrolling game view
     */
    public boolean isScrollingMode;

    /**
     * return singleton instance of the Camera
     * 
     * @return camera instance
     */
    public static Camera getInstance() {
        // Created on first call. clear() resets the fields but keeps this same instance.
        if (_instance == null) {
            _instance = new Camera();
        }
        return _instance;
    }

    /**
     * set default shifts to zero
     */
    public Camera() {
        this.xAdd = 0;
        this.yAdd = 0;
    }

    /**
     * set camera position to level coordinates of the picked cube
     * 
     * @param cube
     *            target cube
     */
    public void centerCube(Cube cube) {
        // 320 and 180 are added to the negated level position, so the cube lands at that view
        // point. For example, xR 500 with camX 0 and xAdd 0 gives x = -180.
        this.x = 320 - cube.xR + cube.camX + xAdd;
        this.y = 180 - cube.yR + cube.camY + yAdd;
    }

    /**
     * for the smooth animation. Uses next coordinates
     * 
     * @param cube
     *            target cube
     */
    public void smoothCenterCube(Cube cube) {
        // Aims at nextXR/nextYR, the cell the cube is rolling to, rather than its current xR/yR.
        this.makeSmoothMove(320 - cube.nextXR + cube.camX + xAdd, 180 - cube.nextYR + cube.camY + yAdd);
    }

    /**
     * smoothly moves the camera to the current hint position
     * 
     * @param hint
     *            target hint
     */
    public void smoothCenterHint(Hint hint) {
        this.makeSmoothMove(320 - hint.xR + hint.camX + xAdd, 180 - hint.yR + hint.camY + yAdd);
    }

    /**
     * saves current position for later usage, see smoothRestoreCamPos method
     */
    public void saveCurrentCamPos() {
        // Only x and y are saved. The shifts xAdd/yAdd are not saved separately.
        this.lastX = this.x;
        this.lastY = this.y;
    }

    /**
     * return to previously saved position - see saveCurrentCamPos method
     */
    public void smoothRestoreCamPos() {
        this.makeSmoothMove(this.lastX, this.lastY);
    }

    /**
     * initialise nextX and nextY as next position steps of the camera. Camera
     * then will make animation to x: toX and y: toY as target position
     * 
     * @param toX
     *            target position x
     * @param toY
     *            target position y
     */
    public void makeSmoothMove(int toX, int toY) {

        // The step is a quarter of the distance, and integer division truncates toward zero. Only
        // four steps are applied, so a distance of 10 gives steps of 2 and the camera stops 2
        // short.
        this.nextX = (toX - this.x) / 4;
        this.nextY = (toY - this.y) / 4;

        this.isAnimationInProgress = true;
        this.animationCounter = 0;
    }

    /**
     * Realise animation movements of the camera
     */
    public void makeSmoothAnimation() {
        // Steps are applied on calls 1 to 4. On call 5 the counter passes 4, the steps are zeroed,
        // and that call moves nothing.
        if (this.isAnimationInProgress) {
            animationCounter++;
            if (animationCounter > 4) {
                animationCounter = 0;
                this.isAnimationInProgress = false;
                nextX = 0;
                nextY = 0;
            }
        }

        // While x is past 320, no step is applied here, but the counter above still runs and ends
        // the animation.
        if (x > 320) {
            return;
        }

        // prevent camera position to be out of bounds of the field
        int xFut = this.x + nextX;
        int yFut = this.y + nextY;
        // The future position is tested, not clamped. A step that would cross a field limit is
        // dropped whole. With scrolling mode off, every step is taken.
        if ((!(xFut > 320 || 
                xFut < Constants.SCROLLING_ADS[0] -
                (Constants.cBc[0][0] * Board.getInstance().dimX
                +      
                Constants.cBc[0][1] * Board.getInstance().dimY))
            && !(yFut > 180 - Constants.cBc[1][0] * Board.getInstance().dimX -
                Constants.SCROLLING_ADS[1]|| 
                yFut < Constants.SCROLLING_ADS[2] -
                (Constants.cBc[1][1] * Board.getInstance().dimY - 90)))
            || !this.isScrollingMode) {
            this.x = xFut;
            this.y = yFut;
        }
    }

    /**
     * uses for small shifts of the area around current position
     * @param dx delta x
     * @param dy delta y
     */
    public void makeSmoothScrolling(int dx, int dy) {
        // Only the sign is used, and x wins over y. The step is a fixed 20 against the drag
        // direction, so four steps give 80. When both are zero, the previous steps are kept and
        // the animation restarts with them.
        if (dx > 0) {
            this.nextX = -20;
            this.nextY = 0;
        } else if (dx < 0) {
            this.nextX = 20;
            this.nextY = 0;
        } else if (dy > 0) {
            this.nextY = -20;
            this.nextX = 0;
        } else if (dy < 0) {
            this.nextY = 20;
            this.nextX = 0;
        }

        this.isAnimationInProgress = true;
        this.animationCounter = 0;
    }

    /**
     * moves map on drag event with prevention of moving out of bounds
     * @param dx x the drag movement
     * @param dy y th drag movement
     */
    public void makeSmoothScrollingTouch(int dx, int dy) {
        // Moves by the raw drag delta under the same limits as the animation, without the x > 320
        // early return.
        int xFut = this.x + dx;
        int yFut = this.y + dy;
        if ((!(xFut > 320 || 
                xFut < Constants.SCROLLING_ADS[0] -
(Constants.cBc[0][0] * Board.getInstance().dimX
+      
                Constants.cBc[0][1] * Board.getInstance().dimY))
            && !(yFut > 180 - Constants.cBc[1][0] * Board.getInstance().dimX -
                Constants.SCROLLING_ADS[1]|| 
                yFut < Constants.SCROLLING_ADS[2] -
                (Constants.cBc[1][1] * Board.getInstance().dimY - 90)))
            || !this.isScrollingMode) {
            this.x = xFut;
            this.y = yFut;
        }
    }

    /**
     * set additional shift added every time to the camera position
     * 
     * @param dx
     *            delta x
     * @param dy
     *            delta y
     */
    public void setShifts(int dx, int dy) {
        // Affects only later centering calls. The current position is not changed.
        xAdd = dx;
        yAdd = dy;
    }

    /**
     * clears all camera position data
     */
    public void clear() {
        // isScrollingMode, isAnimationInProgress and animationCounter are not reset here.
        xAdd = 0;
        yAdd = 0;
        this.x = 0;
        this.y = 0;
        this.nextX = 0;
        this.nextY = 0;
        this.lastX = 0;
        this.lastY = 0;
    }

    /**
     * disable/enable scrolling mode
     * @param isScrolling flag of scrolling mode
     */
    public void setScrollingMode(boolean isScrolling) {
        this.isScrollingMode = isScrolling;
    }
}
