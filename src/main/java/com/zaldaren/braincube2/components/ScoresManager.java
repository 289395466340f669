/*
 * Keeps the move and battery counters for the current attempt and turns them into a level score
 * capped at 1000. It compares that score with the best stored through DataManager, and updates the
 * stored level record, total score and total batteries when either result improves. One lazily
 * created instance is shared through getInstance().
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.engine.DataManager;

public class ScoresManager {

    private static ScoresManager _instance;

    public static ScoresManager getInstance()
    {
        if(_instance == null) _instance = new ScoresManager();
        return _instance;
    }

    private int currentMovements = 0;
    private int currentBatarries = 0;
    private int currentScore, bestScore, bestBattaries, totalScore;
    private int totalBatteries;
    private int availableBattaries;
    public int world;
    public int level;
    public boolean isBestTotalAnimationNeeded;
    public int bestScorePrev;
    public int totalScorePrev;

    /**
     * The result of this read is discarded, and the getters below read the stored values again
     * when needed.
     */
    public void init(int iWorld, int iLevel) {
        world = iWorld;
        level = iLevel;
        DataManager.getLevelScore(world, level);
    }

    public int getBestScore(){
        bestScore = DataManager.getLevelScore(world, level)[0];
        return bestScore;
    }

    public int getCurrentMoves(){
        return currentMovements;
    }

    public void increaseCurrentMoves(){
        currentMovements++;
    }    

    public int getCurrentBatteries(){
        return currentBatarries;
    }

    public void increaseCurrentBatteries(){
        currentBatarries++;
    }

    /**
     * The battery worth is the same for every battery, and the moves share shrinks by the value of
     * all batteries available. For example, with 3 available batteries each is worth (200+100)/3 =
     * 100. If moves equal minMoves of 10, the moves share is 100 + 600*10*1.5/15 = 700, and
     * collecting all 3 gives exactly 1000. Fewer moves than minMoves would exceed 1000, so the
     * score is clamped.
     */
    public int getCurrentScore(){
        availableBattaries = Board.getInstance().batteryStackCount;
        int scoreOfBattery;
        if (availableBattaries == 0) {
            scoreOfBattery = 0;
        } else {
            scoreOfBattery = (200 + (availableBattaries - 1) * 50) / availableBattaries;
        }
        double koef = 0.5;
        int scoreOfMoves = (int)(100.0 + (900-scoreOfBattery*availableBattaries)*
                            Board.getInstance().minMoves*(1.0+koef)/(currentMovements+koef*Board.getInstance().minMoves));
        scoreOfBattery *= currentBatarries;
        currentScore = scoreOfMoves + scoreOfBattery;
        if (currentScore > 1000)
            currentScore = 1000;
        return currentScore;
    }

    public int getBestBattaries(){
        bestBattaries = DataManager.getLevelScore(world, level)[1];
        return bestBattaries;
    }

    public void updateBestCurrentScore() {
        // getCurrentScore also sets currentScore, which the new total uses, and getBestScore
        // refreshes the bestScore copied into bestScorePrev.
        if (currentBatarries > getBestBattaries()) {
            // Only the gain is added to the stored total. For example, a best of 1 battery and a
            // current count of 3 add 2.
            DataManager.storeTotalBatteries(DataManager.getTotalBatteries()+(currentBatarries-getBestBattaries()));
            if (getCurrentScore() > getBestScore()) {
                if (getBestScore() > 0) {
                    Achievements.makeAchivment(Achievements.IMPROVED_RESULT, 1);
                }
                bestScorePrev = bestScore;
                totalScorePrev = getTotalScore();
                // The old best of this level is swapped for the new one in the total. For example,
                // a total of 5000, a best of 600 and a current score of 800 give 5200.
                setTotalScore(totalScorePrev - bestScore + currentScore);
                bestScore = currentScore;
                DataManager.storeLevelScore(world, level, currentScore, currentBatarries, Board.getInstance().batteryStackCount);
                isBestTotalAnimationNeeded = true;
            } else {
                if (getBestScore() > 0) {
                    Achievements.makeAchivment(Achievements.IMPROVED_RESULT, 1);
                }
                // The score did not improve, so the old best score is stored again with the higher
                // battery count.
                DataManager.storeLevelScore(world, level, getBestScore(), currentBatarries, Board.getInstance().batteryStackCount);
                isBestTotalAnimationNeeded = true;
            }
        }
        else if  (getCurrentScore() > getBestScore()) {
            if (getBestScore() > 0) {
                Achievements.makeAchivment(Achievements.IMPROVED_RESULT, 1);
            }            
            bestScorePrev = bestScore;
            totalScorePrev = getTotalScore();
            setTotalScore(totalScorePrev - bestScore + currentScore);
            bestScore = currentScore;
            DataManager.storeLevelScore(world, level, currentScore, getBestBattaries(), Board.getInstance().batteryStackCount);
            isBestTotalAnimationNeeded = true;
        } else {
            isBestTotalAnimationNeeded = false;
        }
    }
    public int getTotalScore(){
        totalScore = DataManager.getTotalScore();
        return totalScore;
    }

    public void setTotalScore(int score)
    {
        DataManager.storeTotalScore(score);
    }

    /**
     * Resets only the per-attempt counters. world, level and the stored bests are kept.
     */
    public void clear(){
        currentMovements = 0;
        currentScore = 0;
        currentBatarries = 0;
    }
}
