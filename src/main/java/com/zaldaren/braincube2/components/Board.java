/*
 * Holds the cell grid of one puzzle level and runs the board side of play. SAXLevelParser hands
 * each XML tag to objectReceived, which builds cells, batteries, hints and bosses, and
 * secondParserRun then hooks bridges and contacts onto their switches. roleCube checks a requested
 * roll against the squares the cube would cover, and processCubeMove applies the effect of
 * whatever the cube lands on, from springs and ice to switches, arrows, batteries and bosses.
 * paint draws everything in an order that layers cells in front of or behind the active cube. One
 * shared instance comes from getInstance, and initLevel has to run before painting or moving.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.cells.ArrowCell;
import com.zaldaren.braincube2.cells.BarrierCell;
import com.zaldaren.braincube2.cells.BossFinishCell;
import com.zaldaren.braincube2.cells.Cell;
import com.zaldaren.braincube2.cells.ChangerCell;
import com.zaldaren.braincube2.cells.ConstantBridgeCell;
import com.zaldaren.braincube2.cells.ContactCell;
import com.zaldaren.braincube2.cells.DecorCell;
import com.zaldaren.braincube2.cells.FallingCell;
import com.zaldaren.braincube2.cells.FinishCell;
import com.zaldaren.braincube2.cells.IceCell;
import com.zaldaren.braincube2.cells.NormalCell;
import com.zaldaren.braincube2.cells.RotatorCell;
import com.zaldaren.braincube2.cells.StartCell;
import com.zaldaren.braincube2.cells.SwitchCell;
import com.zaldaren.braincube2.cells.TempBridgeCell;
import com.zaldaren.braincube2.cells.WindCell;
import com.zaldaren.braincube2.cells.WoodCell;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.parser.IXMLEvent;
import com.zaldaren.braincube2.parser.SAXLevelParser;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.utils.Utils;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Receives the parser's tag callbacks through IXMLEvent; every grid lookup below is cells[x][y],
 * with x as the column and y as the row.
 */
public class Board implements IXMLEvent {
    
    /**
     * Starting capacity of the battery, boss, bridge-switch and pending-cell arrays; each grows by
     * DEFAULT_STEP when full, so adding a 33rd entry enlarges an array from 32 to 48 slots.
     */
    private static final int INITIAL_COUNT = 32;
    /**
     * Growth added to a full array: capacity goes from n to n + 16, and the first n entries are
     * copied across.
     */
    private static final int DEFAULT_STEP = 16;
    
    /**
     * This variable contains cell's information of current level
     */
    public Cell[][] cells;

    /** Width and height of current level */
    public int dimX, dimY;
    /** The number of current world and level*/
    public int world, level;
    /** The number of columns and rows of current level*/
    public int columnCount, rowCount;
    /** X and Y coordinate of starts point */
    public int startX, startY;
    /** Minimum moves to complate level*/
    public int minMoves;
    /** Time before hint*/
    public int hintTime;
    
    /** This array store all elements that involved in this level*/
    public int[] elements;
    /** This array store all sounds that involved in this level */
    public int[] soundElements;
    
    /**
     * Set once a changer cell is parsed; processCubeMove scans for changers on rolling moves only
     * while this is true.
     */
    private boolean isChanger;
    /**
     * Set by the first battery tag; paint and processCubeMove skip every battery loop while it is
     * false.
     */
    private boolean isBattery;
    /**
     * Set by any boss tag; gates boss painting and the per-move boss handling.
     */
    private boolean isBoss;
    
    /**
     * While parsing, holds the last switch cell read; once a final magneto boss starts,
     * activateBoss stores the board's electro cell here for flyCells to move.
     */
    private Cell currentCell;
    /**
     * Switches whose temporary bridge is up, in activation order; processCubeMove switches off
     * their contacts one by one and removes a switch once its bridge goes down.
     */
    private SwitchCell[] tempBridgeStack;
    /**
     * Number of live entries in tempBridgeStack; slots at or above it are ignored.
     */
    private int tempBridgeStackCount;
    /**
     * Batteries of the level; only the first batteryStackCount slots are in use, and the array can
     * be longer.
     */
    public Battery[] batteryStack;
    public int batteryStackCount;
    /**
     * Hints of the level, filled from h tags and shown or hidden through showHint and hideHint.
     */
    public Hint hints;
    /**
     * Bosses of the level; bossesCount counts the live entries, and paint and processCubeMove only
     * walk that many.
     */
    public Boss[] bosses;
    public int bossesCount;
    /**
     * The magneto boss most recently parsed; the mc tags that follow add their squares to it.
     */
    private Boss currentBoss;
    /**
     * The shared cube set; getActiveCube supplies the cube that paint, roleCube and the
     * falling-cell code work on.
     */
    private Cubes cubes;
    public int numOfMove;
    public int numOfBatteries;
    
    private boolean isCellBlocked;

    /**
     * Bridges and contacts read from the level file, kept until secondParserRun can attach them to
     * their switches, which can appear later in the file.
     */
    private Cell[] tempCells;
    private int tempCellsCount;
    
    /**
     * Lazily created shared instance; clear sets it back to null so the next getInstance call
     * builds a fresh Board.
     */
    private static Board _instance;
    
    // Achievement counters
    private int[] achievementCounter;
    /**
     * The arrow cell that last shifted the cube, used to count repeated uses of the same arrow.
     */
    private Cell lastArrowUsed;
    
    /**
     * Singleton pattern for accessing to one instance;
     * @return Board's instance
     */
    public static Board getInstance() {
        // Created on the first call; later calls return the same object until clear runs.
        if (_instance == null) _instance = new Board();
        return _instance;
    }
  
    /**
     * Allocates every per-level array at INITIAL_COUNT capacity and zeroes the presence flags; the
     * cell grid itself is created only when the level's Map tag reaches init.
     */
    public Board () {
        tempBridgeStack = new SwitchCell[INITIAL_COUNT];
        tempBridgeStackCount = 0;
        batteryStack = new Battery[INITIAL_COUNT];
        batteryStackCount = 0;
        isChanger = false;
        hints = new Hint();
        bosses = new Boss[INITIAL_COUNT];
        bossesCount = 0;
        isCellBlocked = false;
        // Cubes is itself a shared instance, so this Board and the cube code work on the same set
        // of cubes.
        cubes = Cubes.getInstance(); 
        
        // One presence flag per cell type number, set to 1 in objectReceived when a cell of that
        // type appears.
        elements = new int[Constants.NUM_CELLS];
	for (int i=0; i<Constants.NUM_CELLS; i++) elements[i] = 0;
        
        // One flag per sound index, set to 1 when the parsed level uses that sound.
        soundElements = new int[SoundSystem.NUM_OF_SOUNDS];
        for (int i=0; i<SoundSystem.NUM_OF_SOUNDS; i++) soundElements[i] = 0;
        
        // Pending children for secondParserRun start empty with room for INITIAL_COUNT entries.
        tempCells = new Cell[INITIAL_COUNT];
        tempCellsCount = 0;
        
        // Initializing achievement's counters
        achievementCounter = new int[] {0, 0, 0};
        // First arrow is null
        lastArrowUsed = null;
    }
    
    /**
     * Resets the per-level counters and flags while keeping the arrays allocated; entries beyond
     * each reset count are simply ignored from then on.
     */
    private void reinitialize(){
        tempBridgeStackCount = 0;
        batteryStackCount = 0;
        isChanger = false;
        // A fresh Hint object drops the hints of the previous level.
        hints = new Hint();
        bossesCount = 0;
        isCellBlocked = false;
        cubes = Cubes.getInstance();
        
        // Flags are zeroed in place, so elements and soundElements keep their lengths.
        for (int i=0; i<Constants.NUM_CELLS; i++) elements[i] = 0;
        for (int i=0; i<SoundSystem.NUM_OF_SOUNDS; i++) soundElements[i] = 0;
        
        tempCellsCount = 0;
        // Setting achievement's counters to default state
        achievementCounter = new int[] {0, 0, 0};
        // First arrow is null
        lastArrowUsed = null;
    }
    
    /**
     * Initialization level
     * @param worldNumber Number of current world
     * @param levelNumber Number of current level
     */
    public void initLevel(int worldNumber, int levelNumber) {

        // For world 2 and level 5 the parser reads /levels/map_world_2_level_5.xml. Parsing has to
        // finish before secondParserRun, which needs every switch already in cells, and the hints
        // are sorted only after all h tags are in.
        world = worldNumber;
        level = levelNumber;
        
        // Preparing level's file name
        String levelFileName = "/levels/map_world_" + world + "_level_" + level + ".xml";
        // Create XML parser
        SAXLevelParser levelParser = new SAXLevelParser(this, levelFileName);
        // Start parsing
        levelParser.startParser();
        // Make a second run on level's data structure to do a second level initialization
        secondParserRun();
        // Sort hints 
        hints.sortHints();
    }

    /**
     * Level's second initialization: attaches bridges and gates to their switches
     */
    private void secondParserRun() {
        // Each pending bridge or contact names its switch through xP, yP; the cell at that spot is
        // cast to SwitchCell and given the child. Doing this after parsing lets a child appear in
        // the file before its switch.
        for (int i = 0; i < tempCellsCount; i++){
            // An exception from one child, for example when the cell at its xP, yP is not a
            // SwitchCell, is caught below so the remaining children are still processed.
            try {
                Cell cell = tempCells[i];
                switch (cell.type) {
                    case Constants.CELL_CONSTANT_BRIDGE:
                        // Constant bridges, temporary bridges and contacts all attach the same
                        // way, through their xP, yP.
                        ConstantBridgeCell cb = (ConstantBridgeCell) cell;
                        ((SwitchCell) cells[cb.xP][cb.yP]).addChildCell(cb);
                        break;
                    case Constants.CELL_TEMP_BRIDGE:
                        TempBridgeCell tb = (TempBridgeCell) cell;
                        ((SwitchCell) cells[tb.xP][tb.yP]).addChildCell(tb);
                        break;
                    case Constants.CELL_CONTACT:
                        ContactCell cc = (ContactCell) cell;
                        ((SwitchCell) cells[cc.xP][cc.yP]).addChildCell(cc);
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e){
            }
        }
    }
    
    /**
     * Initialize Board container
     * @param sizeX Width of level 
     * @param sizeY Height of level 
     */
    public void init(int sizeX, int sizeY) {
        // Replaces the grid with an empty one of sizeX columns by sizeY rows; every slot starts
        // null, which the rest of the class treats as a hole.
        cells = new Cell[sizeX][sizeY];
        dimX = sizeX;
        dimY = sizeY;
    }

    /**
     * Adds cell to board 
     * @param cell
     */
    public void addCell(Cell cell) {
        // The cell is placed at its own x, y, replacing whatever was there.
        cells[cell.x][cell.y] = cell;
    }
    
    /**
     * Paints level
     * @param g The Graphics object to paint into
     */
    public void paint(Graphics g) {
      
        // The camera offsets are passed to every paint call so all objects scroll together.
        int xAdd = Camera.getInstance().x;
        int yAdd = Camera.getInstance().y;
        // The active cube is cast to NormalCube, and its state decides the depth split below.
        NormalCube cube = (NormalCube) cubes.getActiveCube();

        // boundX, boundY mark the square that splits the scene into parts drawn before and after
        // the cube. Rows up to boundY at columns from boundX rightwards go first, then the cube,
        // then the same rows left of boundX, then every row below boundY. Each state shifts the
        // bound from the cube's x, y by the offsets below.
        int boundX = 0, boundY = 0;

        switch(cube.state) {
            case 0:
            case 13: {
                // In states 0 and 13 the bound stays on the cube unless an arrow or turbo shift is
                // running; then the shift direction decides, with down moving boundY one row on
                // and left moving boundX one column back, clamped at 0.
                if ((!cube.isArrowAnimationInProgress) && (!cube.isTurboAnimationInProgress)) {
                    boundX = cube.x;
                    boundY = cube.y;
                }
                else {
                    switch(cube.shiftingDirection) {
                        case 0: {
                            boundX = cube.x;
                            boundY = cube.y;
                            
                            break;
                        }
                        case 1: {
                            boundX = cube.x;
                            boundY = cube.y;
                            
                            break;
                        }
                        case 2: {
                            boundX = cube.x;
                            boundY = cube.y + 1;
                            
                            break;
                        }
                        case 3: {
                            boundX = cube.x - 1;
                            if (boundX < 0) boundX = 0;
                            boundY = cube.y;
                            
                            break;
                        }
                    }
                }
                
                break;
            }
            // State 1 keeps the bound on the cube; states 2 and 3 push it two rows down or two
            // columns left.
            case 1: {
                boundX = cube.x;
                boundY = cube.y;
                
                break;
            }
            case 2: {
                boundX = cube.x;
                boundY = cube.y + 2;
                
                break;
            }
            case 3: {
                // boundX can be -1 or -2 here, and also -1 in states 7 and 11; the x >= 0 check in
                // the first drawing loop keeps the grid index in range, and the left-hand loop
                // then draws nothing.
                boundX = cube.x - 2;
                boundY = cube.y;
                
                break;
            }
            case 4:
            case 14: {
                // States 4 and 14 move the bound one column left while the cube is in action or
                // under a turbo shift, clamped at column 0.
                if(cube.isTurboAnimationInProgress || cube.inAction) {
                    boundX = cube.x - 1;
                    if (boundX < 0) boundX = 0;
                    boundY = cube.y;
                }
                else {
                    boundX = cube.x;
                    boundY = cube.y;
                }
                
                break;
            }
            // States 5, 6 and 7 use offsets of none, one row down, and one column left.
            case 5: {
                boundX = cube.x;
                boundY = cube.y;
                
                break;
            }
            case 6: {
                boundX = cube.x;
                boundY = cube.y + 1;
                
                break;
            }
            case 7: {
                boundX = cube.x - 1;
                boundY = cube.y;
                
                break;
            }
            case 8:
            case 15: {
                // States 8 and 15 always use the row below the cube; only a turbo shift also pulls
                // the column back by one, clamped at 0.
                if (cube.isTurboAnimationInProgress) {
                    boundX = cube.x - 1;
                    if (boundX < 0) boundX = 0;
                    boundY = cube.y + 1;
                }
                else {
                    boundX = cube.x;
                    boundY = cube.y + 1;
                }
                
                break;
            }
            // State 9 uses one row down, state 10 two rows down, and state 11 one row down and one
            // column left.
            case 9: {
                boundX = cube.x;
                boundY = cube.y + 1;
                
                break;
            }
            case 10: {
                boundX = cube.x;
                boundY = cube.y + 2;
                
                break;
            }
            case 11: {
                boundX = cube.x - 1;
                boundY = cube.y + 1;
                
                break;
            }
            // State 12 keeps the cube's square; any state not listed leaves both bounds at 0, so
            // only row 0 is drawn before the cube and every other row after it.
            case 12: {
                boundX = cube.x;
                boundY = cube.y;
                
                break;
            }
        }
        
        //---Drawing things that are placed higher than cube---
        for (int y = 0; y <= boundY; y++) {
            // Columns run from the right edge down to boundX, so within a row a cell on the right
            // is drawn first and a cell to its left is painted over it. Example: a cube standing
            // at (3, 2) in state 0 with no shift gives bounds (3, 2); rows 0 to 2 are drawn here
            // from the right edge to column 3, columns 2 to 0 of those rows after the cube, and
            // rows 3 onward last.
            for (int x = dimX - 1; x >= boundX; x--) {
                // Guards the grid index when boundX is negative.
                if ((x >= 0) && (y >= 0)) {
                    // Checking if there is board cell on this place
                    if (cells[x][y] != null) {
                        // Paint this cell
                        cells[x][y].paint(g, xAdd, yAdd);
                    }
                }
                
                // Checking if occurred battery condition
                if (isBattery) {
                    // Batteries are drawn in the same pass as the square they sit on, so they
                    // layer with the cells around them; only active ones are drawn.
                    for (int i = 0; i < batteryStackCount; i++) {
                        Battery battery = batteryStack[i];
                        
                        // Checking if battery is visible
                        if (battery.isActive) {
                            // Checking if this battery is placed in this cell
                            if ((battery.x == x) && (battery.y == y)) {
                                // And finally painting this battery
                                battery.paint(g, xAdd, yAdd);
                            }
                        }
                    }
                }
            }
        }
        
        //---Drawing cube---
        if (cube != null) {
            // The cube's animate step runs here, once for each paint call, right after the cube is
            // drawn.
            cube.paint(g, xAdd, yAdd);
            cube.animate();
        }
        
        //---Drawing things that are placed on the left of cube---
        for (int y = 0; y <= boundY; y++) {
            // Columns left of boundX in the upper rows are drawn after the cube so they cover it;
            // when boundX is 0 or less this loop draws nothing.
            for (int x = boundX - 1; x >= 0; x--) {
                // Checking if there is board cell on this place
                if (cells[x][y] != null) {
                    // Paint this cell
                    cells[x][y].paint(g, xAdd, yAdd);
                }
                
                // Checking if occurred battery condition
                if (isBattery) {
                    for (int i = 0; i < batteryStackCount; i++) {
                        Battery battery = batteryStack[i];
                        
                        // Checking if battery is visible
                        if (battery.isActive) {
                            // Checking if this battery is placed in this cell
                            if ((battery.x == x) && (battery.y == y)) {
                                // And finally painting this battery
                                battery.paint(g, xAdd, yAdd);
                            }
                        }
                    }
                }
            }
        }
        
        //---Drawing things that are placed lower than cube---
        for (int y = boundY + 1; y < dimY; y++) {
            // Rows below boundY are drawn last, over the cube, again right to left in each row.
            for (int x = dimX - 1; x >= 0; x--) {
                // Checking if there is board cell on this place
                if (cells[x][y] != null) {
                    // Paint this cell
                    cells[x][y].paint(g, xAdd, yAdd);
                }
                
                // Checking if occurred battery condition
                if (isBattery) {
                    for (int i = 0; i < batteryStackCount; i++) {
                        Battery battery = batteryStack[i];
                        
                        // Checking if battery is visible
                        if (battery.isActive) {
                            // Checking if this battery is placed in this cell
                            if ((battery.x == x) && (battery.y == y)) {
                                // And finally painting this battery
                                battery.paint(g, xAdd, yAdd);
                            }
                        }
                    }
                }
            }
        }
        
        //---Drawing hints---
        if (hints.isActive) {
            // Hints and displayed bosses are painted over all cells and the cube.
            hints.paint(g, xAdd, yAdd);
        }
        
        //---Drawing bosses---
        if (isBoss) {
            for (int i = 0; i < bossesCount; i++) {
                Boss boss = bosses[i];
                
                // Only displayed bosses are drawn; a hidden one waits until processCubeMove shows
                // it.
                if (boss.isDisplayed) {
                    boss.paint(g, xAdd, yAdd);
                }
            }
        }
    }
    
    /**
     * Parsing level object (not used)
     * @param obj Object from parser
     */
    public void objectReceived(Cell obj) {
    }

    /**
     * Parsing level Xml File
     * @param attributes Additional data 
     * @param tagName xml tag name
     */
    public void objectReceived(Hashtable attributes, String tagName) {
        // The Map tag sizes the grid, so it has to come before any c tag; columnCount becomes dimX
        // and rowCount dimY. hintTime is multiplied by 1000, so a value of 5 is stored as 5000.
        if(tagName.equals("Map")) {
           // Initialize some level's data
           columnCount = Integer.parseInt(attributes.get("columnCount").toString());
           rowCount = Integer.parseInt(attributes.get("rowCount").toString());
           init(columnCount, rowCount);
           minMoves = Integer.parseInt(attributes.get("minMoves").toString());
           hintTime = Integer.parseInt(attributes.get("hintTime").toString()) * 1000;
       }
        
       // Each c tag makes one cell from its type t and position x, y, stores it in the grid, and
       // sets the flags in elements and soundElements that the level needs. A t value not matched
       // below creates nothing.
       if(tagName.equals("c")) { 
            Cell cell;
            
            // Every c tag needs t, x and y; the other attributes are read only by the types that
            // use them.
            String type = attributes.get("t").toString();
            // x and y index cells directly, so they have to lie within the Map's columnCount and
            // rowCount.
            int x = Integer.parseInt(attributes.get("x").toString());
            int y = Integer.parseInt(attributes.get("y").toString());
            int kind;
            int xP;
            int yP;
            int n;

            if(type.equalsIgnoreCase("0")) {
                kind = Integer.parseInt(attributes.get("k").toString());
                cell = new DecorCell(x, y, kind);
                cells[x][y] = cell;
                
                // elements uses the type number as its index; decor cells flag no sound.
                elements[0] = 1;
            }
            else if(type.equalsIgnoreCase("1")) {
                cell = new NormalCell(x, y);
                cells[x][y] = cell;
                
                elements[1] = 1;
                soundElements[0] = 1;
            }
            else if(type.equalsIgnoreCase("2")) {
                cell = new WoodCell(x, y);
                cells[x][y] = cell;
                
                elements[2] = 1;
                soundElements[1] = 1;
            }
            else if(type.equalsIgnoreCase("3")) {
                kind = Integer.parseInt(attributes.get("k").toString());
                cell = new IceCell(x, y, kind);
                cells[x][y] = cell;
                
                elements[3] = 1;
                soundElements[2] = 1;
                // Ice flags two sound indexes, 2 and 10.
                soundElements[10] = 1;
            }
            else if(type.equalsIgnoreCase("4")) {
                kind = Integer.parseInt(attributes.get("k").toString());
                cell = new SwitchCell(x, y, kind);
                cells[x][y] = cell;
                // The switch is remembered in currentCell; the child cells find their switch later
                // through xp, yp instead.
                currentCell = cell;
                
                elements[4] = 1;
                soundElements[9] = 1;
            }
            else if(type.equalsIgnoreCase("5")) {
                cell = new RotatorCell(x, y);
                cells[x][y] = cell;
                
                elements[5] = 1;
                soundElements[8] = 1;
            }
            else if(type.equalsIgnoreCase("6")) {
                kind = Integer.parseInt(attributes.get("k").toString());
                // Arrow and changer kinds are stored divided by 3 with integer division, so k of
                // 0, 3, 6 and 9 gives 0 to 3, and k of 7 gives 2.
                kind /= 3;
                cell = new ArrowCell(x, y, kind);
                cells[x][y] = cell;
                
                elements[6] = 1;
                soundElements[5] = 1;
            }
            else if(type.equalsIgnoreCase("7")) {
                // Enables changer scanning in processCubeMove for this level.
                isChanger = true;
                kind = Integer.parseInt(attributes.get("k").toString());
                kind /= 3;
                cell = new ChangerCell(x, y, kind);
                cells[x][y] = cell;
                
                elements[7] = 1;
            }
            else if(type.equalsIgnoreCase("9")) {
                // Finish cells flag sound index 11.
                cell = new FinishCell(x, y);
                cells[x][y] = cell;
                
                elements[9] = 1;
                soundElements[11] = 1;
            }
            else if(type.equalsIgnoreCase("10")) {
                // xp, yp give the switch that will control this bridge.
                xP = Integer.parseInt(attributes.get("xp").toString()) ;
                yP = Integer.parseInt(attributes.get("yp").toString()) ;
                cell = new ConstantBridgeCell(x, y, xP, yP);
                cells[x][y] = cell;
                
                // Adding this cell to stack, growing the stack when it's full
                if (tempCellsCount == tempCells.length) {
                    Cell[] tmp = new Cell[tempCellsCount + DEFAULT_STEP];
                    System.arraycopy(tempCells, 0, tmp, 0, tempCellsCount);
                    tempCells = tmp;
                }
                tempCells[tempCellsCount++] = cells[x][y];
                
                elements[10] = 1;
            }
            else if(type.equalsIgnoreCase("11")) {
                xP = Integer.parseInt(attributes.get("xp").toString()) ;
                yP = Integer.parseInt(attributes.get("yp").toString()) ;
                cell = new TempBridgeCell(x, y, xP, yP) ;
                cells[x][y] = cell;
                
                // Adding this cell to stack, growing the stack when it's full
                if (tempCellsCount == tempCells.length) {
                    Cell[] tmp = new Cell[tempCellsCount + DEFAULT_STEP];
                    System.arraycopy(tempCells, 0, tmp, 0, tempCellsCount);
                    tempCells = tmp;
                }
                tempCells[tempCellsCount++] = cells[x][y];
                
                elements[11] = 1;
                soundElements[6] = 1;
                soundElements[7] = 1;
            }
            else if(type.equalsIgnoreCase("12")) {
                kind = Integer.parseInt(attributes.get("k").toString());
                xP = Integer.parseInt(attributes.get("xp").toString());
                yP = Integer.parseInt(attributes.get("yp").toString());
                // n is this contact's place in the order in which processCubeMove switches
                // contacts off, compared there with the switch's contactCellToOff.
                n = Integer.parseInt(attributes.get("n").toString());
                cell = new ContactCell(x, y, kind, xP, yP, n) ;
                cells[x][y] = cell;
                // Adding this cell to stack, growing the stack when it's full
                if (tempCellsCount == tempCells.length) {
                    Cell[] tmp = new Cell[tempCellsCount + DEFAULT_STEP];
                    System.arraycopy(tempCells, 0, tmp, 0, tempCellsCount);
                    tempCells = tmp;
                }
                tempCells[tempCellsCount++] = cells[x][y];
                
                elements[12] = 1;
            }
            else if(type.equalsIgnoreCase("8")) {
                cell = new StartCell(x, y);
                cells[x][y] = cell;
                // The start position is saved in startX, startY; a later start cell in the file
                // would overwrite it.
                startX = x;
                startY = y;
                
                elements[8] = 1;
            }
            else if(type.equalsIgnoreCase("13")) {
                // Electro cells are what a final magneto boss looks up in activateBoss.
                cell = new ElectroCell(x, y);
                cells[x][y] = cell;
                
                elements[13] = 1;
            }
            else if(type.equalsIgnoreCase("14")) {
                cell = new BarrierCell(x, y);
                cells[x][y] = cell;
                
                elements[14] = 1;
            }
            else if(type.equalsIgnoreCase("15")) {
                // Standing on this cell finishes every displayed boss in processCubeMove.
                cell = new BossFinishCell(x, y);
                cells[x][y] = cell;
                
                elements[15] = 1;
            }
            else if(type.equalsIgnoreCase("16")) {
                // Wind cells are switched on later by a turbo boss in activateBossEffect.
                cell = new WindCell(x, y);
                cells[x][y] = cell;
                
                elements[16] = 1;
            }
        } // if(tagName.equals("c"))
       
       // Each h tag adds one hint at x, y with number n; initLevel sorts them once parsing is
       // done.
       if(tagName.equals("h")) {
           int x = Integer.parseInt(attributes.get("x").toString());
           int y = Integer.parseInt(attributes.get("y").toString());
           int n = Integer.parseInt(attributes.get("n").toString());
           
           hints.addHint(x, y, n);
       }
       
       if(tagName.equalsIgnoreCase("bat")) {
           int x = Integer.parseInt(attributes.get("x").toString());
           int y = Integer.parseInt(attributes.get("y").toString());
           int batX = Integer.parseInt(attributes.get("xd").toString());
           int batY = Integer.parseInt(attributes.get("yd").toString());
           // The nm value is stored minus one, so nm of 3 passes 2 to the Battery.
           int count = Integer.parseInt(attributes.get("nm").toString()) - 1;

           // Adding this battery to stack, growing the stack when it's full
           if (batteryStackCount == batteryStack.length) {
                Battery[] tmp = new Battery[batteryStackCount + DEFAULT_STEP];
                System.arraycopy(batteryStack, 0, tmp, 0, batteryStackCount);
                batteryStack = tmp;
            }
            batteryStack[batteryStackCount++] = new Battery(x, y, batX, batY, count);
            // Turns on battery drawing and per-move battery handling for the rest of the level,
            // and flags sound indexes 3 and 4.
            isBattery = true;
            
            soundElements[3] = 1;
            soundElements[4] = 1;
       }
       
       if(tagName.equals("mb")) {
           int x = Integer.parseInt(attributes.get("x").toString());
           int y = Integer.parseInt(attributes.get("y").toString());
           isBoss = true;
           Boss boss = null;
           
           int xd = Integer.parseInt(attributes.get("xd").toString());
           int yd = Integer.parseInt(attributes.get("yd").toString());
           int numMove = Integer.parseInt(attributes.get("nm").toString());
           // The if attribute is turned into a boolean by Utils.string2boolean and marks the final
           // magneto.
           boolean isFinalBoss = Utils.string2boolean(attributes.get("if").toString());
           
           // Every mb tag makes a magneto boss; xd, yd and nm are passed to it unchanged.
           boss = new BossMagneto(x, y, xd, yd, numMove, isFinalBoss);
           // Remembered so the mc tags that follow attach their squares to this boss.
           currentBoss = boss;
          
           // Add this boss to stack, growing the stack when it's full
           if (bossesCount == bosses.length) {
               Boss[] tmp = new Boss[bossesCount + DEFAULT_STEP];
               System.arraycopy(bosses, 0, tmp, 0, bossesCount);
               bosses = tmp;
           }
            
           bosses[bossesCount++] = currentBoss;
       }
       
       // An mc tag adds square x, y to the boss held in currentBoss, found by identity in the
       // bosses array; nothing happens while bossesCount is 0.
       if(tagName.equals("mc")) {
           int x = Integer.parseInt(attributes.get("x").toString());
           int y = Integer.parseInt(attributes.get("y").toString());
           
           for (int i = 0; i < bossesCount; i++) {
               if (bosses[i] == currentBoss) {
                   ((BossMagneto) bosses[i]).addCell(x, y);
                   break;
               }
           }
       }
       
       // A tb tag adds a turbo boss at x, y and flags sound indexes 20 and 21.
       if(tagName.equals("tb")) {
           int x = Integer.parseInt(attributes.get("x").toString());
           int y = Integer.parseInt(attributes.get("y").toString());
           isBoss = true;
           Boss boss = new BossTurbo(x, y);
           
           // Add this boss to stack, growing the stack when it's full
           if (bossesCount == bosses.length) {
               Boss[] tmp = new Boss[bossesCount + DEFAULT_STEP];
               System.arraycopy(bosses, 0, tmp, 0, bossesCount);
               bosses = tmp;
           }
            
           bosses[bossesCount++] = boss;
           
           soundElements[20] = 1;
           soundElements[21] = 1;
       }
    }

    /**
     * Processes role key pressed event
     * @param direction Direction of cube moving
     */
    public boolean roleCube(int direction) {
        // Returns true only when the board allows the roll and the cube is still in action after
        // its own roleCube; then the move is counted and the camera starts following the cube.
        Cube cube = cubes.getActiveCube();
        
        if (cube != null) {
            //---Checking if view animation of moving cube is not in progress---
            if ( !cube.isCubeActive || cube.inAction ) return false;
            
            // The check uses the cube's position and state from before the roll.
            int x = cube.x;
            int y = cube.y;
            int state = cube.state;
            int type = cube.type;
 
            // The move counter rises only for allowed moves; a refused key press is not counted.
            // A cube still flying off the finish or shifted by an arrow ignores the roll.
            if (checkIfMoveAllowed(x, y, state, type, direction)) {
                cube.roleCube(direction);
                // cube.roleCube can decline the roll by leaving inAction false; the method then
                // reports failure even though the board allowed the move.
                if (!cube.inAction) return false;
                ScoresManager.getInstance().increaseCurrentMoves();
                Camera.getInstance().smoothCenterCube(cube);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts every falling cell of the level blinking, which marks it as one that will drop.
     */
    public void initFallingCells() {
        // Scans the whole grid; cells of other classes are left as they are.
        for (int x = 0; x < dimX; x++) {
            for (int y = 0; y < dimY; y++) {
                if (cells[x][y] instanceof FallingCell) {
                    ((FallingCell) cells[x][y]).startBlinkingAnimation();
                }
            }
        }
    }

    /**
     * Drops one blinking falling cell, picked at random, that the active cube is not standing on.
     */
    public void dropFallingCells() {
        Cube cube = cubes.getActiveCube();
        // Sized for the whole grid so every falling cell fits without any growth.
        FallingCell[] candidates = new FallingCell[dimX * dimY];
        int count = 0;
        for (int x = 0; x < dimX; x++) {
            for (int y = 0; y < dimY; y++) {
                // Only the cube's own x, y square is excluded; for a lying cube the second square
                // it covers can still be picked.
                if (cells[x][y] instanceof FallingCell && ((FallingCell) cells[x][y]).isBlinkingAnimationInProgress
                        && !(cube != null && cube.x == x && cube.y == y)) {
                    candidates[count++] = (FallingCell) cells[x][y];
                }
            }
        }
        // With no candidate nothing drops; otherwise Utils.getRandomNumber(count) supplies the
        // index of the one to drop.
        if (count > 0) {
            candidates[Utils.getRandomNumber(count)].startFallingAnimation();
        }
    }

    /**
     * Checks if move allowed for cube from x,y with cube's state and type in specified direction
     * @param x X coordinate of cube's current position
     * @param y Y coordinate of cube's current position
     * @param state State of a cube
     * @param type Type of cube
     * @param direction Direction of moving
     * @return true if move allowed in specified direction
     */
    private boolean checkIfMoveAllowed(int x, int y, int state, int type, int direction) {
        // The footprints used here: state 0 covers x, y only, state 4 also covers x + 1, y, and
        // state 8 also covers x, y + 1. A roll is allowed when every square the cube would cover
        // after it passes checkIfCellisAllowed. Any other cube type, direction or state leaves
        // isAllowed false.
        boolean isAllowed = false;
        
        switch(type) {
            case Cube.NormalCube: {
                switch(direction) {
                    case 0: {
                        switch(state) {
                            case 0: {
                                // Standing at (2, 5) and rolling up, the cube would lie over (2,
                                // 4) and (2, 3), so both have to be on the board and enterable.
                                if(((y - 2) < 0) || ((y - 1) < 0)) return false;
                                
                                if(checkIfCellisAllowed(cells[x][y - 1]) && checkIfCellisAllowed(cells[x][y - 2])) {
                                    return true;
                                }
                                
                                break;
                            }
                            case 4: {
                                if ((y - 1) < 0) return false;
                                
                                // Lying along x, an upward roll moves both covered columns one row
                                // up, to (x, y - 1) and (x + 1, y - 1).
                                if (checkIfCellisAllowed(cells[x][y - 1]) && checkIfCellisAllowed(cells[x + 1][y - 1])) {
                                    return true;
                                }
                                
                                break;
                            }
                            case 8: {
                                if ((y - 1) < 0) return false;
                                
                                // Lying along y, an upward roll checks only the single square just
                                // above its top end.
                                if (checkIfCellisAllowed(cells[x][y - 1])) {
                                    return true;
                                }
                                
                                break;
                            }
                        }
                        
                        break;
                    }
                    case 1: {
                        switch(state) {
                            case 0: {
                                // A standing cube rolling right needs x + 1 and x + 2 in the same
                                // row.
                                if(((x + 2) >= dimX) || ((x + 1) >= dimX)) return false;
                                
                                if(checkIfCellisAllowed(cells[x + 1][y]) && checkIfCellisAllowed(cells[x + 2][y])) {
                                    return true;
                                }
                                
                                break;
                            }
                            case 4: {
                                if((x + 2) >= dimX) return false;
                                
                                // Lying along x, a right roll checks only the square beyond its
                                // right end, x + 2.
                                if(checkIfCellisAllowed(cells[x + 2][y])) {
                                    return true;
                                }

                                break;
                            }
                            case 8: {
                                if((x + 1) >= dimX) return false;
                                
                                // Lying along y, a right roll shifts both covered rows one column
                                // right.
                                if(checkIfCellisAllowed(cells[x + 1][y]) && checkIfCellisAllowed(cells[x + 1][y + 1])) {
                                    return true;
                                }

                                break;
                            }
                        }
                        
                        break;
                    }
                    case 2: {
                        switch(state) {
                            case 0: {
                                // A standing cube rolling down needs y + 1 and y + 2 in the same
                                // column.
                                if(((y + 2) >= dimY) || ((y + 1) >= dimY)) return false;
                                
                                if(checkIfCellisAllowed(cells[x][y + 1]) && checkIfCellisAllowed(cells[x][y + 2])) {
                                    return true;
                                }

                                break;
                            }
                            case 4: {
                                if((y + 1) >= dimY) return false;
                                
                                // Lying along x, a down roll moves both covered columns one row
                                // down.
                                if(checkIfCellisAllowed(cells[x][y + 1]) && checkIfCellisAllowed(cells[x + 1][y + 1])) {
                                    return true;
                                }

                                break;
                            }
                            case 8: {
                                if((y + 2) >= dimY) return false;
                                
                                // Lying along y, a down roll checks only y + 2, just past its
                                // lower end.
                                if(checkIfCellisAllowed(cells[x][y + 2])) {
                                    return true;
                                }
                                
                                break;
                            }
                            
                        }
                        
                        break;
                    }
                    case 3: {
                        switch(state) {
                            case 0: {
                                if(((x - 1) < 0) || ((x - 2) < 0)) return false;
                                
                                // A standing cube rolling left needs x - 1 and x - 2 in the same
                                // row.
                                if(checkIfCellisAllowed(cells[x - 1][y]) && checkIfCellisAllowed(cells[x - 2][y])) {
                                    return true;
                                }

                                break;
                            }
                            case 4: {
                                if((x - 1) < 0) return false;
                                
                                // Lying along x, a left roll checks only the square just left of
                                // x.
                                if(checkIfCellisAllowed(cells[x - 1][y])) {
                                    return true;
                                }
                                
                                break;
                            }
                            case 8: {
                                if((x - 1) < 0) return false;
                                
                                // Lying along y, a left roll shifts both covered rows one column
                                // left.
                                if(checkIfCellisAllowed(cells[x - 1][y]) && checkIfCellisAllowed(cells[x - 1][y + 1])) {
                                    return true;
                                }

                                break;
                            }
                        }
                        
                        break;
                    }
                }
                
                break;
            }
        }
        
        return isAllowed;
    }

    /**
     * Returns true if this type of cell allows cube to move
     * @param cell
     * @return true if cell is allowed by type
     */
    private boolean checkIfCellisAllowed(Cell cell) {            
        // A null slot is a hole and is refused. The plain walkable types pass unless blocked; ice
        // and both bridge types also need state 1, and changers need state 0. Any type not listed
        // below is refused.
        boolean isAllowed = false;
            
        if(cell != null) {
            switch(cell.type) {
                case Constants.CELL_NORMAL:
                case Constants.CELL_WOOD:
                case Constants.CELL_SWITCHER:
                case Constants.CELL_ROTATOR:
                case Constants.CELL_ARROW:
                case Constants.CELL_START:
                case Constants.CELL_FINISH:
                case Constants.CELL_CONTACT:
                case Constants.CELL_BOSS_FINISH: {
                    if (!cell.isBlocked) {
                        isAllowed = true;
                    }
                    
                    break;
                }
                case Constants.CELL_ICE:
                case Constants.CELL_CONSTANT_BRIDGE:
                case Constants.CELL_TEMP_BRIDGE:{
                    if ((cell.state == 1) && (!cell.isBlocked)) {
                        isAllowed = true;
                    }
                    
                    break;
                }
                case Constants.CELL_CHANGER: {
                    if ((cell.state == 0) && (!cell.isBlocked)) {
                        isAllowed = true;
                    }
                    
                    break;
                }
            }
        }
        
        return isAllowed;
    }

    /**
     * Processes cube's move and make action on board cells if they are present there
     * @param cube
     * @param isRolling 
     */
    public void processCubeMove(Cube cube, boolean isRolling) {
        // Cleared only by a displayed turbo boss, which keeps the cube in action after this move.
        boolean isNeedToCancelAction = true;
        
        switch (cube.type) {
            case Cube.NormalCube: {
                int x = cube.x;
                int y = cube.y;
                int state = cube.state;

                // Is cube over cell
                if((x >= 0) && (y >= 0)) {
                    if(cells[x][y] != null) {
                        // Is changer on board
                        if(isChanger && isRolling) {
                            // Changers are updated only on rolling moves, not when the cube is
                            // moved some other way.
                            triggerChanger(cube);
                        }
                        
                        // Is battery on board
                        if (isBattery) {
                            for (int i = 0; i < batteryStackCount; i++) {
                                Battery battery = batteryStack[i];
                                
                                // Process visible battery
                                if (battery.isActive) {
                                    // Process battery if its fly-away animation is not in progress
                                    if (!battery.isOverAnimationInProgress) {
                                        // Decrease counter of moves when battery will fly away
                                        battery.counter--;
                                        
                                        // Collect battery if cube can
                                        boolean isNeedToCollect = false;
                                        
                                        // The footprint test matches checkIfMoveAllowed: state 0
                                        // covers x, y, state 4 adds x + 1, and state 8 adds y + 1.
                                        // Other states collect nothing.
                                        switch (cube.state) {
                                            case 0 : {
                                                if ((battery.x == cube.x) && (battery.y == cube.y)) {
                                                    isNeedToCollect = true;
                                                }
                                                
                                                break;
                                            }
                                            case 4 : {
                                                if (((battery.x == cube.x) && (battery.y == cube.y)) ||
                                                    ((battery.x == (cube.x + 1)) && (battery.y == cube.y))) {
                                                    isNeedToCollect = true;
                                                }
                                                
                                                break;
                                            }
                                            case 8 : {
                                                if (((battery.x == cube.x) && (battery.y == cube.y)) ||
                                                    ((battery.x == cube.x) && (battery.y == (cube.y +1)))) {
                                                    isNeedToCollect = true;
                                                }
                                                
                                                break;
                                            }
                                        }
                                        
                                        // The counter drops by one on each processed move while
                                        // the battery is active and not flying off; starting at 2
                                        // it reads 1, then 0, then -1 on the third move, and if
                                        // the cube has not covered it by then it flies away.
                                        if (isNeedToCollect) {
                                            // Collecting battery
                                            collectBattery(battery);
                                           
                                            SoundSystem.play(SoundSystem.BATTERY_GET_SOUND);
                                        }
                                        else {
                                            // Battery flies away when its move counter runs out
                                            if (battery.counter == -1) {
                                                battery.flyAway();
                                                
                                                SoundSystem.play(SoundSystem.BATTERY_OUT_SOUND);
                                            }
                                        }
                                    }
                                    
                                }
                                // Preparing to appearance of invisible battery
                                else {
                                    // Activate battery if need to show it
                                    if ((battery.pX == cube.x) && (battery.pY == cube.y) && (cube.state == 0) && (!battery.isActive) && (!battery.isAlreadyShow)) {
                                        // A hidden battery appears only when a standing cube is on
                                        // its pX, pY square and it has not been shown before.
                                        battery.activate();
                                        
                                        SoundSystem.play(SoundSystem.BATTERY_IN_SOUND);
                                    }
                                }
                            }
                        }
                        
                        // Is bosses on board
                        if (isBoss) {
                            for (int i = 0; i < bossesCount; i++) {
                                Boss boss = bosses[i];
                                
                                // A hidden boss at the cube's square is revealed when the cube
                                // stands there; a displayed boss instead takes its next step after
                                // each move.
                                if ((!boss.isDisplayed) && (boss.x == cube.x) && (boss.y == cube.y) && (cube.state == 0)) {
                                    // Activate boss if need to show it
                                    boss.show();
                                    
                                    // activateBoss starts the boss's own logic and its entry
                                    // sound.
                                    activateBoss(boss);
                                }
                                else {
                                    if (boss.isDisplayed) {
                                        // Processing boss after the move; turbo boss keeps the cube in action
                                        if (boss.type == Boss.Turbo) {
                                            isNeedToCancelAction = false;
                                        }
                                        
                                        processBoss(boss);
                                    }
                                }
                            }
                        }
                        
                        // Stack of temp bridges on board
                        if (tempBridgeStackCount > 0) {
                            // Each switch in tempBridgeStack turns off at most one contact per
                            // move: the first child contact with an odd state whose n equals
                            // contactCellToOff is switched off and the counter goes up. When
                            // contactCellToOff reaches childStack.length - 1 the temporary bridge
                            // child is lowered, and the switch is restored and removed. Example
                            // with one bridge and contacts n 0 and 1: the two moves after
                            // activation turn off contacts 0 and 1, and the third lowers the
                            // bridge.
                            for (int i = 0; i < tempBridgeStackCount; i++) {
                                SwitchCell sc = tempBridgeStack[i];
                                
                                for (int k = 0; k < sc.childStack.length; k++) {
                                    // Checking if all gates of this switch are already off
                                    if (sc.contactCellToOff == sc.childStack.length - 1) {
                                        if (sc.childStack[k].type == Constants.CELL_TEMP_BRIDGE) {
                                            ((TempBridgeCell) cells[sc.childStack[k].x][sc.childStack[k].y]).deactivateBridge();
                                            
                                            sc.restoreSwitch();
                                            
                                            // Remove this Cell that require off temporary bridge
                                            System.arraycopy(tempBridgeStack, i + 1, tempBridgeStack, i, tempBridgeStackCount - i - 1);
                                            // The arraycopy above closed the gap, keeping the
                                            // remaining switches in activation order.
                                            tempBridgeStackCount--;
                                            // The next switch now sits at i.
                                            i--;

                                            SoundSystem.play(SoundSystem.LASER_BRIDGE_OFF_SOUND);
                                        }
                                    }
                                    else {
                                        // Checking if this child is gate
                                        if (sc.childStack[k].type == Constants.CELL_CONTACT) {
                                            ContactCell cs = (ContactCell)sc.childStack[k];
                                                
                                            // Checking that gate is active and have right number of order
                                            if ((cs.state) % 2 == 1) {
                                                // Contacts go off in n order; one with a higher n
                                                // waits until the counter reaches it.
                                                if (cs.n == sc.contactCellToOff) {
                                                    cs.deactivateCell();
                                                    
                                                    sc.contactCellToOff++;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // Processing ice CELLS
                        // Protocol: 
                        // 1) A cubes is cube NORMAL and his state is sitting right and cubes see that is Ice to right;
                        // 2) Cube step to right and destroy ice
                        // 3) After destroying ice set to default all Ice switchers;
                        
                        // The first steps:
                        if ((state == 4) && (cells[x + 1][y].type == Constants.CELL_ICE)) {
                            ((IceCell) cells[x + 1][y]).breakCell();
                                
                            // When the cube lies along x and its second square is ice, that ice
                            // breaks too, and any ice switch pressed to state 1 is reset so it can
                            // be used again.
                            restoreIceSwitcher();
                        }
                        
                        if ((state == 8) && (cells[x][y + 1].type == Constants.CELL_ICE)) {
                            ((IceCell) cells[x][y + 1]).breakCell();
                                
                            // Same for a cube lying along y whose lower square is ice.
                            restoreIceSwitcher();
                        }
                        
                        // Processing cells of board which cube is over now
                        if ((cells[x][y].type == Constants.CELL_WOOD) && (state == 0)) {
                            // A standing cube on wood bounces: the previous state picks the roll,
                            // with 5 rolling left, 7 right, 8 down and 10 up; other previous
                            // states give no bounce.
                            SoundSystem.play(SoundSystem.SPRING_SOUND);
                            
                            // Bouncing the cube back depending on its previous state
                            switch(cube.prevState) {
                                case 5:
                                    cube.roleCube(3);

                                    break;
                                case 7:
                                    cube.roleCube(1);
                                    
                                    break;
                                case 8:
                                    cube.roleCube(2);

                                    break;
                                case 10:
                                    cube.roleCube(0);
                                    
                                    break;
                            }
                            
                            // Processing achievement
                            achievementCounter[0]++;
                            // The spring achievement is granted on exactly the tenth bounce of the
                            // level; the equality test means later bounces do not grant it again.
                            if (achievementCounter[0] == 10) {
                                Achievements.makeAchivment(Achievements.SPRING, 1);
                            }
                        }
                        else if(cells[x][y].type == Constants.CELL_ICE) {
                            ((IceCell) cells[x][y]).breakCell();
                            
                            // Ice under the cube's own square breaks whatever the cube's state.
                            restoreIceSwitcher();
                        }
                        else if((cells[x][y].type == Constants.CELL_SWITCHER) && (cube.state == 0)) {
                            // The even states 0, 2 and 4 select what pressing does: restore ice,
                            // raise constant bridges, or raise temporary bridges. Each press adds
                            // one, making the state odd, so a pressed switch is ignored here until
                            // something restores it; restoreIceSwitcher does that for state 1.
                            switch(cells[x][y].state) {
                                case 0:
                                    // Sound index 9 is the one flagged in soundElements for switch
                                    // cells.
                                    SoundSystem.play(9);

                                    // Restore ice cells
                                    restoreIceCells();

                                    cells[x][y].state++;
                                    
                                    break;
                                case 2:
                                    SoundSystem.play(SoundSystem.CONSTANT_BRIDGE_ON_SOUND);

                                    // Activate constant bridge
                                    activateConstantBridge(x, y);

                                    cells[x][y].state++;
                                    
                                    break;
                                case 4:
                                    SoundSystem.play(SoundSystem.LASER_BRIDGE_ON_SOUND);

                                    // Activate temporary bridge
                                    activateTempBridge(x, y);

                                    cells[x][y].state++;
                                    
                                    break;
                            }
                        }
                        else if((cells[x][y].type == Constants.CELL_ROTATOR) && (cube.state == 0)) {                  
                            // Rotating turns every arrow cell and the cube itself; the rotator
                            // achievement fires on the fourth rotator use of the level.
                            SoundSystem.play(SoundSystem.ROTATOR_SOUND);

                            // Rotate cells
                            rotateCells();
                            // Rotate cube
                            ((NormalCube) cube).rotateCube();
                            
                            // Processing achievement
                            achievementCounter[1]++;                          
                            if (achievementCounter[1] == 4) {
                                Achievements.makeAchivment(Achievements.ROTATOR, 1);
                            }
                        }
                        else if((cells[x][y].type == Constants.CELL_ARROW) && (cube.state == 0)) {    
                            boolean isAllowed = false;
                            
                            SoundSystem.play(SoundSystem.ARROW_SOUND);

                            // The arrow's kind uses the roll directions 0 up, 1 right, 2 down, 3
                            // left. The cube is shifted only if the next cell in that direction is
                            // on the board and enterable.
                            switch(cells[x][y].kind) {
                                case 0:
                                    // y > 0 is tested first, so the grid is not indexed at -1.
                                    isAllowed = (y > 0) && checkIfCellisAllowed(cells[x][y - 1]);
                                    
                                    break;
                                case 1:
                                    isAllowed = (x + 1 < dimX) && checkIfCellisAllowed(cells[x + 1][y]);
                                
                                    break;
                                case 2:
                                    isAllowed = (y + 1 < dimY) && checkIfCellisAllowed(cells[x][y + 1]);
                                
                                    break;
                                case 3:
                                    isAllowed = (x > 0) && checkIfCellisAllowed(cells[x - 1][y]);
                                
                                    break;
                            }
                            
                            // Achievement trace: the first arrow only records itself; each later
                            // use of the same arrow adds one, so the fourth use in a row reaches 3
                            // and grants it. Using a different arrow resets the count to 0, and a
                            // refused arrow changes nothing.
                            if (isAllowed) {
                                ((NormalCube) cube).shiftCube(cells[x][y].kind);
                                
                                // Processing achievement
                                if (lastArrowUsed != null) {
                                    if (lastArrowUsed == cells[x][y]) {
                                        achievementCounter[2]++;
                                        
                                        if (achievementCounter[2] == 3) {
                                            Achievements.makeAchivment(Achievements.ARROW, 1);
                                        }
                                    }
                                    else {
                                        achievementCounter[2] = 0;
                                    }
                                }
                                
                                // Recorded only when the arrow actually shifted the cube.
                                lastArrowUsed = cells[x][y];
                            }
                        }
                        else if((cells[x][y].type == Constants.CELL_FINISH) && (cube.state == 0)) {
                            // Both the cube and the finish cell start their finish handling.
                            SoundSystem.play(SoundSystem.CUBE_OUT);

                            ((NormalCube) cube).finishCube();
                            ((FinishCell) cells[x][y]).finishCell();
                        }
                        else if((cells[x][y].type == Constants.CELL_BOSS_FINISH) && (cube.state == 0)) {
                            // Reaching a boss finish cell while standing finishes every displayed
                            // boss.
                            for (int i = 0; i < bossesCount; i++) {
                                Boss boss = bosses[i];
                                
                                if (boss.isDisplayed) {
                                    boss.finishBoss();
                                }
                            }
                        }
                        
                        // Playing rolling sound
                        int mode = 0;
                        // The rolling sound plays on each move that lands on a cell, in mode 0.
                        SoundSystem.playRollingSound(mode);
                        
                        // Leaving inAction set while a turbo boss is displayed keeps roleCube
                        // refusing input.
                        if (isNeedToCancelAction) {
                            cube.inAction = false;
                        }
                    }
                }
                
                break;
            }
        }
    }

    /**
     * Restore ice cells of board to default state
     */
    private void restoreIceCells() {
        // Every ice cell on the board is restored, not just those near the switch.
        for(int x = 0; x < dimX; x++) {
            for(int y = 0; y < dimY; y++) {
                if (cells[x][y] != null) {
                    if(cells[x][y].type == Constants.CELL_ICE) {
                        ((IceCell) cells[x][y]).restoreCell(); 
                    }
                }
            }
        }
    }

    /**
     * Activate all constant bridges attached to the switch
     * @param x - X coordinate of activator
     * @param y - Y coordinate of activator
     */
    private void activateConstantBridge(int x, int y) {
        // Every child is treated as a constant bridge; the child's own x, y locate the grid cell
        // to raise.
        SwitchCell sc = ((SwitchCell)cells[x][y]);

        for(int i = 0; i < sc.childStack.length; i++) {
            ((ConstantBridgeCell)cells[sc.childStack[i].x][sc.childStack[i].y]).activateBridge();
        }
    }

    /**
     * Activate all temporary bridges and gates attached to the switch
     * @param x - X coordinate of activator
     * @param y - Y coordinate of activator
     */
    private void activateTempBridge(int x, int y)  {
        // Resetting the contact counter makes processCubeMove start from the contact with n 0.
        SwitchCell sc = ((SwitchCell)cells[x][y]);
        
        // Some initialization of switch which now is active
        sc.contactCellToOff = 0;
        
        // Adding this switch to stack
        if (tempBridgeStackCount == tempBridgeStack.length) {
            // Same growth rule as the other stacks: a full array is replaced by one DEFAULT_STEP
            // slots larger.
            SwitchCell[] tmp = new SwitchCell[tempBridgeStackCount + DEFAULT_STEP];
            System.arraycopy(tempBridgeStack, 0, tmp, 0, tempBridgeStackCount);
            tempBridgeStack = tmp;
        }
        
        // The switch is pushed only from state 4, which the caller then makes 5, so it enters the
        // stack once per press.
        tempBridgeStack[tempBridgeStackCount++] = sc;
        
        // Activating all conditional cells
        for(int i = 0; i < sc.childStack.length; i++) {
            // Contacts are lit and temporary bridges raised together; children of other types are
            // skipped.
            if (cells[sc.childStack[i].x][sc.childStack[i].y].type == Constants.CELL_CONTACT) {
                ((ContactCell) cells[sc.childStack[i].x][sc.childStack[i].y]).activateCell();
            }
            else {
                if (cells[sc.childStack[i].x][sc.childStack[i].y].type == Constants.CELL_TEMP_BRIDGE) {
                    ((TempBridgeCell) cells[sc.childStack[i].x][sc.childStack[i].y]).activateBridge();
                }
            }
        }
    }

    /**
     * Rotate all arrow cells of board
     */
    private void rotateCells() {
        // Every arrow cell on the board rotates, wherever the rotator is.
        for(int x = 0; x < dimX; x++) {
            for(int y = 0; y < dimY; y++) {
                if (cells[x][y] != null) {
                    if(cells[x][y].type == Constants.CELL_ARROW) {
                        ((ArrowCell) cells[x][y]).rotateCell();
                    }
                }
            }
        }
    }

    /**
     * Trigger the changer on board
     * @param cube 
     */
    private void triggerChanger(Cube cube) {
        // Each changer is told whether the cube's footprint now covers it, using the same
        // footprint rules as checkIfMoveAllowed; in states other than 0, 4 and 8 no changer is
        // updated.
        for(int x = 0; x < dimX; x++) {
            for(int y = 0; y < dimY; y++) {
                // Scanning of board cells for changer
                if (cells[x][y] != null) {
                    if(cells[x][y].type == Constants.CELL_CHANGER) {

                        switch(cube.type) {
                            case Cube.NormalCube: {
                                switch(cube.state) {
                                    case 0: {
                                        ((ChangerCell)cells[x][y]).changeCell((cube.x == x) && (cube.y == y));

                                        break;
                                    }
                                    case 4: {
                                        ((ChangerCell)cells[x][y]).changeCell(((cube.x == x) && (cube.y == y)) || ((cube.x + 1) == x) && (cube.y == y));

                                        break;
                                    }
                                    case 8: {
                                        ((ChangerCell)cells[x][y]).changeCell(((cube.x == x) && (cube.y == y)) || ((cube.x) == x) && ((cube.y + 1) == y));

                                        break;
                                    }
                                }

                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Restore to default state all ice switchers of board
     */
    private void restoreIceSwitcher() {
        // Only switches in state 1, the pressed ice switch, are reset; pressed bridge switches in
        // states 3 or 5 keep their state.
        for(int x = 0; x < dimX; x++) {
            for(int y = 0; y < dimY; y++) {
                if (cells[x][y] != null) {
                    if((cells[x][y].type == Constants.CELL_SWITCHER) && (cells[x][y].state == 1)) {
                        ((SwitchCell)cells[x][y]).restoreSwitch();
                    }
                }
            }
        }
    }

    /**
     * Collects battery of board by cube
     * @param battery
     */
    private void collectBattery(Battery battery) {
        // Counts the battery in the score, takes it out of play through deactivate and disable,
        // then notifies the active cube.
        ScoresManager.getInstance().increaseCurrentBatteries();
        battery.deactivate();
        battery.disable();
        
        Cubes.getInstance().getActiveCube().getBattery();
    }

    /**
     * Shows hint on screen
     */    
    public void showHint() {
        hints.showHint();
    }

    /**
     * Hides hint on screen
     */
    public void hideHint() {
        hints.hideHint();
    }

    /**
     * Activates boss on board
     * @param boss
     */
    private void activateBoss(Boss boss) {
        switch (boss.type) {
            case Boss.Magneto: {
                ((BossMagneto) boss).startBoss();
                
                // If this boss is the final boss used the different behavior of cells
                if (((BossMagneto) boss).isFinalBoss) {
                    // Remembering the electro cell of the board
                    for (int i = 0; i < dimX; i++) {
                        for (int j = 0; j < dimY; j++) {
                            if ((cells[i][j] != null) && (cells[i][j].type == Constants.CELL_ELECTRO)) {
                                // The scan keeps the last electro cell found in column-then-row
                                // order, so with several it keeps the one with the highest x, then
                                // the highest y.
                                currentCell = cells[i][j];
                            }
                        }
                    }
                }
                
                SoundSystem.play(SoundSystem.MAGNETO_IN_SOUND);
                
                break;
            }
            case Boss.Turbo: {
                ((BossTurbo) boss).startBoss();
                
                // Activate boss's sound
                if (DataManager.isSoundEffectsEnabled) {
                    // The turbo sound starts only when sound effects are enabled in DataManager.
                    SoundSystem.startTurbo();
                }
                
                break;
            }
        }
    }

    /**
     * Activates boss's effect on board cells
     * @param boss
     */
    public void activateBossEffect(Boss boss) {
        switch (boss.type) {
            case Boss.Magneto: {
                // Each entry of the boss's cells array is an x, y pair; only the first cellsCount
                // entries are used, and empty grid squares are skipped.
                int[][] magCells = ((BossMagneto) boss).cells;
                int magCellsCount = ((BossMagneto) boss).cellsCount;

                // Start magneto visual effect on board cells
                for (int i = 0; i < magCellsCount; i++) {
                    int[] xy = magCells[i];
                    
                    if (cells[xy[0]][xy[1]] != null) cells[xy[0]][xy[1]].setMagneto();
                }
                
                break;
            }
            case Boss.Turbo: {
                // A turbo boss switches on every wind cell on the board at once.
                for (int i = 0; i < dimX; i++) {
                    for (int j = 0; j < dimY; j++) {
                        if ((cells[i][j] != null) && (cells[i][j].type == Constants.CELL_WIND)) {
                            ((WindCell) cells[i][j]).activate();
                        }
                    }
                }
                
                break;
            }
        }
    }

    /**
     * Processing way of boss after the move
     * @param boss
     */
    public void processBoss(Boss boss) { 
        // Each boss type advances through its own nextMove; other types do nothing here.
        switch (boss.type) {
            case Boss.Magneto: {
                ((BossMagneto) boss).nextMove();
                
                break;
            }
            case Boss.Turbo: {
                ((BossTurbo) boss).nextMove();
                
                break;
            }
        }
    }

    /**
     * Starts boss's animation effect of moving
     * @param boss
     */
    public void flyCells(Boss boss) {
        switch (boss.type) {
            case Boss.Magneto: {
                // The active cube is needed to see whether it rides on a magnetized square.
                Cube cube = cubes.getActiveCube();
                
                // Checking if this state is the final boss
                if (((BossMagneto) boss).isFinalBoss) {
                    // For the final magneto only the electro cell remembered by activateBoss
                    // moves: its yR drops by MAGNETO_SHIFTS[2], and the cube is put in action so
                    // roleCube refuses input.
                    cells[currentCell.x][currentCell.y].yR -= Constants.MAGNETO_SHIFTS[2];
                    
                    cube.inAction = true;
                }
                else {
                    int[][] magnetoCells = ((BossMagneto) boss).cells;
                    int magnetoCellsCount = ((BossMagneto) boss).cellsCount;
                    
                    for(int i = 0; i < magnetoCellsCount; i++) {
                        int[] xy = magnetoCells[i];
                        
                        if (cells[xy[0]][xy[1]] != null) {
                            // Once the boss has exited, each magnetized cell is removed from the
                            // grid, so checkIfCellisAllowed treats it as a hole; if the cube was
                            // caught by the magnet, GameScreen.gameStatus is set to 2.
                            if (((BossMagneto) boss).isBossExited) {
                                cells[xy[0]][xy[1]] = null;
                                
                                // Check if cube over this cell, when boss exited
                                if ((cube.type == Cube.NormalCube) && (((NormalCube) cube).isCubeMagnetted)) {
                                    GameScreen.gameStatus = 2;
                                }
                            }
                            else {
                                // While the boss is present the cell's yR drops by one shift and
                                // the cell is blocked, which makes checkIfCellisAllowed refuse it.
                                cells[xy[0]][xy[1]].yR -= Constants.MAGNETO_SHIFTS[2];
                                cells[xy[0]][xy[1]].isBlocked = true;
                            }
                        }
                        
                        // A cube whose footprint covers a listed square is put in action and
                        // marked as magnetted, with the same footprint rules as
                        // checkIfMoveAllowed.
                        switch(cube.type) {
                            case Cube.NormalCube: {
                                switch(cube.state) {
                                    case 0: {
                                        if ((cube.x == xy[0]) && (cube.y == xy[1])) {
                                            cube.inAction = true;

                                            ((NormalCube) cube).isCubeMagnetted = true;
                                        }

                                        break;
                                    }
                                    case 4: {
                                        if (((cube.x == xy[0]) && (cube.y == xy[1])) || ((cube.x + 1) == xy[0]) && (cube.y == xy[1])) {
                                            cube.inAction = true;

                                            ((NormalCube) cube).isCubeMagnetted = true;
                                        }

                                        break;
                                    }
                                    case 8: {
                                        if (((cube.x == xy[0]) && (cube.y == xy[1])) || ((cube.x) == xy[0]) && ((cube.y + 1) == xy[1])) {
                                            cube.inAction = true;

                                            ((NormalCube) cube).isCubeMagnetted = true;
                                        }

                                        break;
                                    }
                                }

                                break;
                            }
                        }
                    }
                    
                    // A magnetted cube moves with the cells, its yR dropping by the same shift
                    // once per call.
                    if (((NormalCube) cube).isCubeMagnetted) {
                        cube.yR -= Constants.MAGNETO_SHIFTS[2];
                    }
                }
                
                break;
            }
        }
    }

    /**
     * Clean this object
     */
    public void clear() {
        // Drops the references to the per-level arrays and the shared instance; the next
        // getInstance call creates a new Board with fresh arrays.
        tempBridgeStack = null;
        batteryStack= null;
        hints = null;
        _instance = null;
        elements = null;
        achievementCounter = null;
        lastArrowUsed = null;
    }
}
