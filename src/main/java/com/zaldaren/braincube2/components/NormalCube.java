/*
 * Moves the player's cube across the board by rolling, rotating, flying in at the start and out at
 * the finish, sliding one cell, sliding left under turbo, and falling, with a battery pickup step
 * in between. Each action sets nextX/nextY and an in-progress flag, then animate() advances one
 * frame per call and calls onActionComplete(), which commits the grid position, updates state and
 * hands the move to Board.processCubeMove(). inAction stays true from the start of an action until
 * it completes, and xAdd/yAdd hold the pixel offset drawn on top of the grid position while an
 * action runs.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.cells.Cell;
import com.zaldaren.braincube2.cells.StartCell;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.screens.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * From the shapes checked in shiftCubeTurbo and TurboActionComplete, VerticalVerticalUp covers one
 * cell (x,y), HorizontalHorizontalUp covers (x,y) and (x+1,y), and HorizontalVerticalUp covers
 * (x,y) and (x,y+1). The other rolling values exist only while a roll is animating.
 */
public class NormalCube extends Cube {

    //Rollings
    public static final int VerticalVerticalUp = 0;
    public static final int VerticalVerticalRight = 1;
    public static final int VerticalVerticalDown = 2;
    public static final int VerticalVerticalLeft = 3;
    public static final int HorizontalHorizontalUp = 4;
    public static final int HorizontalHorizontalRight = 5;
    public static final int HorizontalHorizontalDown = 6;
    public static final int HorizontalHorizontalLeft = 7;
    public static final int HorizontalVerticalUp = 8;
    public static final int HorizontalVerticalRight = 9;
    public static final int HorizontalVerticalDown = 10;
    public static final int HorizontalVerticalLeft = 11;

    //Cube status
    public static int status = 0;

    //Other cube mode
    public static final int Rotation = 12;
    /**
     * Values of the static status field read by the flying branch of animate(): 1 drops the cube
     * in at the start and 2 lifts it out at the finish.
     */
    public static final int Start = 1;
    public static final int Finish = 2;
    public static final int Return = 3;
    public static final int BatteryVerticalVerticalUp = 13;
    public static final int BatteryHorizontalHorizontalUp = 14;
    public static final int BatteryHorizontalVerticalUp = 15;

    //Event
    public static final int RollingComplete = 0;
    /**
     * Codes passed to onActionComplete() by animate() when an animation's last frame is reached.
     */
    public static final int StartComplete = 1;
    public static final int FinishComplete = 2;
    public static final int RotationComplete = 3;
    public static final int ArrowComplete = 4;
    public static final int BatteryGetComplete = 5;
    public static final int TurboActionComplete = 6;

    //Animation frame
    public int animationFrame = 0;
    /**
     * Counts frames of an arrow or turbo slide, which moves xAdd/yAdd by stepX/stepY on each of
     * four frames.
     */
    private int shiftingFrame;

    //In Animation flags
    public boolean isRollingAnimationInProgress = false;
    public boolean isRotationAnimationInProgress = false;
    public boolean isFlyingAnimationInProgress;
    public boolean isArrowAnimationInProgress = false;
    public int shiftingDirection;
    public boolean isTurboAnimationInProgress;
    public boolean isBatteryGetting;
    public boolean isFallingDown;

    //Falling fields
    int xAdd, yAdd;

    //Gravitation counter
    int gravitationCounter;

    //temp run fields
    int stepX, stepY;

    //Animation fields
    public boolean isCubeMagnetted;

    /**
     * Counts turbo landings without support: no cell, a wind cell or a position off the board.
     */
    int isLoosed;

    /**
     * Holds the rolling state of the last roll before it was mapped to a resting state, so a
     * battery on wood can roll the cube again.
     */
    public int prevPrevState;

    /**
     * camX/camY take the offset column of the grid-to-screen map, which is the screen position of
     * grid cell (0,0).
     */
    public NormalCube(int x, int y, int state) {
        super(x, y, state);
        inAction = false;
        camX = Constants.ncBc[0][2];
        camY = Constants.ncBc[1][2];
        type = Cube.NormalCube;
        nextX = x;
        nextY = y;
        updateRealCoords();
        updateNextRealCoords();
        isCubeMagnetted = false;
        isBatteryGetting = false;
        isFallingDown = false;
        isLoosed = 0;
    }

    public void setCubeActivity(boolean activity)
    {
        isCubeActive = activity;
    }

    /**
     * The image is chosen by state and the frame by animationFrame in steps of 223, and xAdd/yAdd
     * shift it by the offset of the action in progress.
     */
    public void paint(Graphics g, int shiftX, int shiftY) {
        ImagesResources.cubeImages[state].draw(g, xR + shiftX + xAdd, yR + shiftY + yAdd, 223, animationFrame * 223);
    }

    /**
     * Runs one frame of whichever action is active. The branches are checked in a fixed order, so
     * only one action advances per call.
     */
    public void animate(){
        if (isRollingAnimationInProgress) {
            animationFrame++;
            // A roll completes on the fifth call, after animationFrame has counted 1 to 4.
            if (animationFrame > 4) {
                isRollingAnimationInProgress = false;
                animationFrame = 0;
                onActionComplete(RollingComplete);
            }
        } else if (isRotationAnimationInProgress) {
            animationFrame++;
            // A rotation completes on the third call and leaves the cube standing in state 0.
            if (animationFrame > 2) {
                isRotationAnimationInProgress = false;
                animationFrame = 0;
                state = 0;
                onActionComplete(RotationComplete);
            }
        } else if (isFlyingAnimationInProgress) {
            switch (status) {
                case 1:
                    // Gravity grows with the square of the counter in integer steps: counters 0 to
                    // 4 add 0, 0, 1, 3 and 5 to yAdd, which started at -230, until it reaches 0
                    // and is clamped.
                    yAdd += 2 * (gravitationCounter * gravitationCounter) / 6;
                    gravitationCounter++;
                    if (yAdd >= 0) {
                        yAdd = 0;
                        isFlyingAnimationInProgress = false;
                        state = 0;
                        onActionComplete(StartComplete);
                    }
                    break;
                case 2:
                    // The finish climb speeds up more slowly, with nothing added until the counter
                    // reaches 4. It ends once the cube is drawn above -400.
                    yAdd -= 1 * (gravitationCounter * gravitationCounter) / 12;
                    gravitationCounter++;
                    if (yR + yAdd < -400) {
                        isFlyingAnimationInProgress = false;
                        state = 0;
                        onActionComplete(FinishComplete);
                    }
                    break;
                default:
                    break;
            }
        } else if (isArrowAnimationInProgress || isTurboAnimationInProgress) {
            shiftingFrame++;
            // A slide completes on the fifth call, after four steps of stepX/stepY. The remainder
            // lost by dividing the distance by 4 is discarded because the completion handler
            // clears xAdd/yAdd and recomputes xR/yR.
            if (shiftingFrame > 4) {
                if(!isTurboAnimationInProgress) {
                    isArrowAnimationInProgress = false;
                    onActionComplete(ArrowComplete);
                } else {                                        
                    isTurboAnimationInProgress = false;
                    onActionComplete(TurboActionComplete);
                }
            } else {
                xAdd += stepX;
                yAdd += stepY;
            }
        } else if (isBatteryGetting) {
            animationFrame++;
            if (animationFrame > 4) {
                animationFrame = 0;
                isBatteryGetting = false;
                onActionComplete(BatteryGetComplete);
            }
        }        
        else if(isFallingDown)
        {
            // Uses the same gravity curve as the start drop. The fall has no completion event:
            // once yAdd passes 400 it sets GameScreen.gameStatus to 2.
            yAdd += 2 * (gravitationCounter * gravitationCounter) / 6;
            gravitationCounter++;

            if(yAdd > 400)
            {
                isFallingDown = false;
                state = 0;
                GameScreen.gameStatus = 2;
            }
        }
    }

    /**
     * Only the three resting states are handled. A roll begun from any other state moves
     * nextX/nextY only for Up, or changes nothing. The roll is ignored while another roll,
     * rotation, flight, arrow slide or battery pickup is animating.
     */
    public void roleCube(int direction) {
        if (isRollingAnimationInProgress ||
                isRotationAnimationInProgress ||
                isFlyingAnimationInProgress ||
                isArrowAnimationInProgress ||
                isBatteryGetting) {
            return;
        }
        isRollingAnimationInProgress = true;
        inAction = true;
        switch (direction) {
            // Rolling up keeps the resting state as the rolling state, and onActionComplete maps
            // those three values as it maps the Down states. A standing cube at (3,5) targets
            // (3,3) and lies over rows 3 and 4.
            case 0://Up
                switch (state) {
                    case VerticalVerticalUp:
                        nextY = y - 2;
                        break;
                    case HorizontalHorizontalUp:
                        nextY = y - 1;
                        break;
                    case HorizontalVerticalUp:
                        nextY = y - 1;
                        break;
                }
                break;
            case 1://Right
                switch (state) {
                    case VerticalVerticalUp:
                        state = VerticalVerticalRight;
                        // A standing cube at (3,5) rolled right ends at (4,5) lying over (4,5) and
                        // (5,5). Rolled left, its anchor is x-2, so it covers (1,5) and (2,5).
                        nextX = x + 1;
                        break;
                    case HorizontalHorizontalUp:
                        state = HorizontalHorizontalRight;
                        nextX = x + 2;
                        break;
                    case HorizontalVerticalUp:
                        state = HorizontalVerticalRight;
                        nextX = x + 1;
                        break;
                }
                break;
            case 2://Down
                switch (state) {
                    case VerticalVerticalUp:
                        state = VerticalVerticalDown;
                        nextY = y + 1;
                        break;
                    case HorizontalHorizontalUp:
                        state = HorizontalHorizontalDown;
                        nextY = y + 1;
                        break;
                    case HorizontalVerticalUp:
                        state = HorizontalVerticalDown;
                        nextY = y + 2;
                        break;
                }
                break;
            case 3://Left
                switch (state) {
                    case VerticalVerticalUp:
                        state = VerticalVerticalLeft;
                        nextX = x - 2;
                        break;
                    case HorizontalHorizontalUp:
                        state = HorizontalHorizontalLeft;
                        nextX = x - 1;
                        break;
                    case HorizontalVerticalUp:
                        state = HorizontalVerticalLeft;
                        nextX = x - 1;
                        break;
                }
                break;
        }
        // Only nextXR/nextYR are refreshed here. xR/yR keep the old cell until RollingComplete
        // commits x and y.
        updateNextRealCoords();
    }

    /**
     * Sets state to the Rotation image set. animate() puts state back to 0 when the rotation ends.
     */
    public void rotateCube() {
        if (isRotationAnimationInProgress) {
            return;
        }
        state = Rotation;
        isRotationAnimationInProgress = true;
        inAction = true;
    }

    public void startCube(){
        gravitationCounter = 0;
        // VerticalVerticalRight is used here for its value 1, the same as Start, which selects the
        // drop-in branch of animate().
        status = VerticalVerticalRight;
        // Begins 230 pixels above the cell so the drop ends exactly on the grid position.
        yAdd = -2 * 115;
        isFlyingAnimationInProgress = true;
        inAction = true;
    }

    public void finishCube(){
        gravitationCounter = 0;
        yAdd = 0;
        // VerticalVerticalDown is used for its value 2, the same as Finish, which selects the
        // fly-out branch.
        status = VerticalVerticalDown;
        isFlyingAnimationInProgress = true;
        inAction = true;
    }

    /**
     * Slides the whole cube one cell without changing its state, for example when it is pushed by
     * an arrow cell. Direction codes are 0 up, 1 right, 2 down and 3 left, as in roleCube.
     */
    public void shiftCube(int direction){
        switch (direction){
            case 0://Up
                nextY = y - 1;
                nextX = x;
                break;
            case 1://Right
                nextX = x + 1;
                nextY = y;
                break;
            case 2://Down
                nextY = y + 1;
                nextX = x;
                break;
            case 3://Left
                nextX = x - 1;
                nextY = y;
                break;    
        }
        // The per-frame step is a quarter of the screen distance from the current cell to the
        // target. For example, a distance of 90 pixels gives a step of 22.
        stepX = (Constants.ncBc[0][0]*nextX+Constants.ncBc[0][1]*nextY+Constants.ncBc[0][2]-xR)/4;
        stepY = (Constants.ncBc[1][0]*nextX+Constants.ncBc[1][1]*nextY+Constants.ncBc[1][2]-yR)/4;
        shiftingFrame = 0;
        isArrowAnimationInProgress = true;
        inAction = true;
        updateNextRealCoords();
        shiftingDirection = direction;
    }

    /**
     * Always tries to move the cube one cell left. It is blocked by a barrier or by a constant
     * bridge in state 0 on the cell or cells just left of the cube.
     */
    public void shiftCubeTurbo(){
        boolean isNeedToShift = true;
        switch(state){
            case VerticalVerticalUp:
            case HorizontalHorizontalUp:
                // A horizontal cube's left end is at x, so only (x-1,y) needs checking. When x is
                // 0 nothing is checked and the shift goes ahead, so TurboActionComplete counts
                // that landing as unsupported.
                if(x - 1 >= 0) {
                    if(Board.getInstance().cells[x-1][y] != null){
                        switch (Board.getInstance().cells[x-1][y].type){
                            case Constants.CELL_CONSTANT_BRIDGE:
                                if (Board.getInstance().cells[x-1][y].state == 0)
                                {
                                    isNeedToShift = false;
                                }
                                break;
                            case Constants.CELL_BARRIER:
                                isNeedToShift = false;
                                break;
                        }
                    }
                }
                break;
            // A cube lying along y covers rows y and y+1, so both cells to its left are checked.
            case HorizontalVerticalUp:
                if(x - 1 >= 0) {
                    if(Board.getInstance().cells[x-1][y] != null){
                        switch (Board.getInstance().cells[x-1][y].type){
                            case Constants.CELL_CONSTANT_BRIDGE:
                                if (Board.getInstance().cells[x-1][y].state == 0)
                                {
                                    isNeedToShift = false;
                                }
                                break;
                            case Constants.CELL_BARRIER:
                                isNeedToShift = false;
                                break;
                        }
                    }
                    if(Board.getInstance().cells[x-1][y+1] != null){
                        switch (Board.getInstance().cells[x-1][y+1].type){
                            case Constants.CELL_CONSTANT_BRIDGE:
                                if (Board.getInstance().cells[x-1][y+1].state == 0)
                                {
                                    isNeedToShift = false;
                                }
                                break;
                            case Constants.CELL_BARRIER:
                                isNeedToShift = false;
                                break;
                        }
                    }
                }
                break;
        }
        // A blocked shift clears inAction, so a repeated shift from TurboActionComplete also
        // leaves the cube idle.
        if(!isNeedToShift) { 
            inAction = false; 
            return;
        }
        nextX = x - 1;
        nextY = y;
        stepX = (Constants.ncBc[0][0]*nextX+Constants.ncBc[0][1]*nextY+Constants.ncBc[0][2]-xR)/4;
        stepY = (Constants.ncBc[1][0]*nextX+Constants.ncBc[1][1]*nextY+Constants.ncBc[1][2]-yR)/4;
        shiftingFrame = 0;
        isTurboAnimationInProgress = true;
        inAction = true;
        updateNextRealCoords();
        shiftingDirection = 3;
    }

    /**
     * Commits the result of a finished animation. Handlers for rolls, slides and battery pickups
     * call back into Board, which may start another action on this cube.
     */
    public void onActionComplete(int action) {
        switch (action) {
            case RollingComplete:
                x = nextX;
                y = nextY;
                updateRealCoords();
                // Both fields keep the rolling state seen before the mapping below. getBattery
                // later overwrites prevState, but prevPrevState survives for the roll that follows
                // a battery pickup on wood.
                prevPrevState = state;
                prevState = state;
                // Maps each rolling state to the resting state it ends in. For example,
                // VerticalVerticalRight becomes HorizontalHorizontalUp, a standing cube tipped
                // over sideways.
                switch (state) {
                    case VerticalVerticalUp:
                    case VerticalVerticalDown:
                    case HorizontalVerticalLeft:
                    case HorizontalVerticalRight:
                        state = HorizontalVerticalUp;
                        break;
                    case VerticalVerticalRight:
                    case VerticalVerticalLeft: 
                    case HorizontalHorizontalUp:
                    case HorizontalHorizontalDown:
                        state = HorizontalHorizontalUp;
                        break;
                    case HorizontalHorizontalRight:
                    case HorizontalHorizontalLeft:
                    case HorizontalVerticalUp:
                    case HorizontalVerticalDown:
                        state = VerticalVerticalUp;
                        break;
                }
                // Board receives the committed position with true, which the arrow, battery and
                // turbo handlers do not pass.
                Board.getInstance().processCubeMove(this, true);
                break;
            case StartComplete:
                Board board = Board.getInstance();
                ((StartCell)board.cells[board.startX][board.startY]).breakCell();
                inAction = false;
                break;
            case FinishComplete:
                inAction = false;
                // Sets GameScreen.gameStatus to 6 once the cube has flown off the top.
                GameScreen.gameStatus = 6;
                break;
            case ArrowComplete:
                x = nextX;
                y = nextY;
                prevState = state;
                xAdd = 0;
                yAdd = 0;
                updateRealCoords();
                // Sound is muted only while Board handles the landing after an arrow slide, then
                // turned back on.
                SoundSystem.isNeedToPlaySound = false;
                Board.getInstance().processCubeMove(this, false);
                SoundSystem.isNeedToPlaySound = true;
                inAction = false;
                Camera.getInstance().smoothCenterCube(this);
                break;
            case BatteryGetComplete:
                // A battery on wood only re-rolls a cube that picked it up while standing. For
                // example, prevPrevState HorizontalHorizontalRight leads to roleCube(3). That call
                // goes ahead because animate() cleared isBatteryGetting first.
                Cell cell = Board.getInstance().cells[x][y];
                if (cell != null) {
                    if (cell.type == Constants.CELL_WOOD && state == BatteryVerticalVerticalUp) {
                        inAction = false;
                        state = VerticalVerticalUp;
                        // keep rolling in the direction the cube came from
                        switch(prevPrevState){
                            case HorizontalHorizontalRight:
                                roleCube(3);
                                break;
                            case HorizontalHorizontalLeft:
                                roleCube(1);
                                break;
                            case HorizontalVerticalUp:
                                roleCube(2);
                                break;
                            case HorizontalVerticalDown:
                                roleCube(0); 
                                break;
                        }                                                
                        break;
                    }
                } else {
                    // Without a cell under the cube, the pickup only restores the resting state
                    // and does not report the move to Board.
                    inAction = false;
                    state = prevState;
                    break;
                }
                // Returns from the battery image set to the resting state that getBattery saved.
                inAction = false;
                state = prevState;
                Board.getInstance().processCubeMove(this, false);
                break;
            case TurboActionComplete: 
                x = nextX;
                y = nextY;
                prevState = state;
                xAdd = 0;
                yAdd = 0;
                updateRealCoords();
                // The cells under the cube's new footprint are checked. States other than the
                // three resting ones leave isLoosed unchanged.
                switch(state){
                    case VerticalVerticalUp:
                        if((x < 0) || (x > Board.getInstance().dimX) || 
                            (y < 0) || (y > Board.getInstance().dimY))
                        {
                            isLoosed++;
                            break;
                        }
                        if(Board.getInstance().cells[x][y] == null)
                            isLoosed++;
                        else
                        {
                            if(Board.getInstance().cells[x][y].type == Constants.CELL_WIND)
                                isLoosed++;
                        }
                        break;
                    case HorizontalHorizontalUp:
                        if((x < 0) || (x+1 < 0) || (x+1 > Board.getInstance().dimX) || (x > Board.getInstance().dimX)|| 
                            (y < 0) || (y > Board.getInstance().dimY))
                        {
                            isLoosed++;
                            break;
                        }
                        if((Board.getInstance().cells[x][y] == null) || (Board.getInstance().cells[x+1][y] == null))
                            isLoosed++;
                        else
                        {
                            if((Board.getInstance().cells[x][y].type == Constants.CELL_WIND) ||
                               (Board.getInstance().cells[x+1][y].type == Constants.CELL_WIND))
                                    isLoosed++;
                        }
                        break;
                    case HorizontalVerticalUp:
                        if((x < 0) || (y+1 < 0) || (y+1 > Board.getInstance().dimY) || (x > Board.getInstance().dimX)|| 
                            (y < 0) || (y > Board.getInstance().dimY))
                        {
                            isLoosed++;
                            break;
                        }
                        if((Board.getInstance().cells[x][y] == null) || (Board.getInstance().cells[x][y+1] == null))
                            isLoosed++;
                        else
                        {
                            if((Board.getInstance().cells[x][y].type == Constants.CELL_WIND) ||
                               (Board.getInstance().cells[x][y+1].type == Constants.CELL_WIND))
                                    isLoosed++;
                        }
                        break;                          
                }

                Camera.getInstance().smoothCenterCube(this);
                // Turbo bosses are held still while Board processes the cube's landing, and are
                // released straight after.
                Boss bosses[] = Board.getInstance().bosses; 
                int bossesCount = Board.getInstance().bossesCount;

                for(int i = 0; i < bossesCount; i++){
                    if(bosses[i].type == Boss.Turbo){
                        ((BossTurbo)bosses[i]).isNeedToShift = false;
                    }
                }
                SoundSystem.isNeedToPlaySound = false;
                Board.getInstance().processCubeMove(this, false);
                for(int i = 0; i < bossesCount; i++){
                    if(bosses[i].type == Boss.Turbo){
                        ((BossTurbo)bosses[i]).isNeedToShift = true;
                    }
                }
                SoundSystem.isNeedToPlaySound = true;
                inAction = false;
                // A first unsupported landing pushes the cube one more cell left, and a second
                // starts the fall; both keep the cube busy.
                if(isLoosed == 1)
                {
                    // When the shift is blocked, isLoosed stays at 1 and the cube rests.
                    shiftCubeTurbo();
                }
                if(isLoosed >= 2)
                {
                    isFallingDown = true;
                    gravitationCounter = 0;
                    inAction = true;
                    if(DataManager.isSoundEffectsEnabled) {
                        SoundSystem.stopTurbo();
                        SoundSystem.play(SoundSystem.TURBO_FALL_BLOCK);
                    }
                }
                break;
        }
    }

    /**
     * Affine grid-to-screen map: row 0 of ncBc gives the x coefficients and offset, and row 1
     * gives the y ones.
     */
    private void updateRealCoords() {
        xR = Constants.ncBc[0][0]*x+Constants.ncBc[0][1]*y+Constants.ncBc[0][2];
        yR = Constants.ncBc[1][0]*x+Constants.ncBc[1][1]*y+Constants.ncBc[1][2];
    }

    private void updateNextRealCoords(){
        nextXR = Constants.ncBc[0][0]*nextX+Constants.ncBc[0][1]*nextY+Constants.ncBc[0][2];
        nextYR = Constants.ncBc[1][0]*nextX+Constants.ncBc[1][1]*nextY+Constants.ncBc[1][2];
    }

    /**
     * Saves the resting state in prevState and switches to the matching battery image set. Any
     * other state is kept as it is, and the pickup animation still runs.
     */
    public void getBattery() {
        prevState = state;
        switch(state){
            case VerticalVerticalUp:
                state = BatteryVerticalVerticalUp;
                break;
            case HorizontalHorizontalUp:
                state = BatteryHorizontalHorizontalUp;
                break;
            case HorizontalVerticalUp:
                state = BatteryHorizontalVerticalUp;
                break;
        }
        isBatteryGetting = true;
        animationFrame = 0;
        inAction = true;
    }
}
