/*
 * Shows the level-complete popup on top of the finished game screen. It plays a short popup
 * animation, then fills a flask indicator while the current, best and total scores count up, and
 * offers next-level, sound, exit and restart buttons. A single instance is reused: getInstance
 * builds it once and later only reinitializes it, which resets the counters and restarts the same
 * timers. Four Application timers drive everything: startRunnable, then counterRunnable and
 * achievementsRunnable, and closeRunnable once a button or onClose hides the popup. The timers
 * share the frame, score and flag fields read by the layout manager's onPaint.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.AchievementsButton;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import java.util.EmptyStackException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Popup screen over a GameScreen. Its state stays valid across levels because the instance is
 * reused rather than rebuilt.
 */
public class EndGameScreen extends UiScreen {
	
	/**
	 * The only instance. It is created on the first getInstance call and reinitialized on every
	 * later call.
	 */
	private static EndGameScreen instance;
	
	private GameScreen parentScreen;
	
	/**
	 * Контейнер
	 */
	CustomManager layoutManager;
	
	/**
	 * Кнопка следующего уровня
	 */
	private CustomButton nextButton;
	
	/**
	 * Кнопка звука в моб. приложении
	 */
	private CustomButton soundButton;
	
	/**
	 * Кнопка выхода в меню уровней
	 */
	private CustomButton exitButton;
	
	private CustomButton restartButton;
	
	private AchievementsButton achievementsButton;
	
	private Font currentFont;
	private Font bestFont;
	private Font totalFont;
	
	/**
	 * текущий кадр анимации
	 */
	public int animationFrame;
	
	/**
	 * Number of flask segments drawn so far. It grows by 5 per counter tick until it reaches
	 * flaskMaxFrame.
	 */
	public int flaskFrame;
	/**
	 * Segment count for a full flask, proportional to the level's current score; see
	 * getIndicatorHeight.
	 */
	public int flaskMaxFrame;
	
	
	/**
	 * While true, onPaint draws the popup effect frame instead of the scores, and the buttons are
	 * not painted.
	 */
	public boolean isAnimationInProgress;
	/**
	 * True only while counterRunnable is filling the flask.
	 */
	public boolean isFillingAnimationInProgress;
	
	/**
	 * Each timer keeps its id so it can cancel itself from inside run. An id of -1 means the timer
	 * is not scheduled.
	 */
	public Application.XRunnable counterRunnable;
	private int counterRunnableID = -1;
	
	public Application.XRunnable closeRunnable;
	private int closeRunnableID = -1;
	
	public Application.XRunnable achievementsRunnable;
	private int achievementsRunnableID = -1;
	
	private Application.XRunnable startRunnable;
	/**
	 * Assigned when the start timer is scheduled and set to -1 once the start animation ends.
	 */
	private int startRunnableID;
	
	public int score;
	/**
	 * Points added per flask segment. Each tick adds five times this value to score.
	 */
	public float scoreStep;
	
	public int scoreBest;
	public float scoreBestStep;
	
	public int scoreTotal;
	public float scoreTotalStep;
	
	/**
	 * Copied from ScoresManager. When false, best and total are shown at their final values from
	 * the start.
	 */
	private boolean isBestTotalAnimationNeeded;
	
	/**
	 * Степы - вспомогательные переменные для текущего отображения счета очков
	 */
	private float bestStepTemp;
	/**
	 * Fractional accumulators. Best and total advance only once at least one whole point has built
	 * up.
	 */
	private float totalStepTemp;
	
	/**
	 * Picks the flask segment image. The segment is drawn from this index and its cap from this
	 * index plus 2.
	 */
	public int flaskAnimationFrame;
	
	/**
	 * Timestamp used by isMoveAllowed to space out accepted calls.
	 */
	private long initTime = System.currentTimeMillis();
	
	/**
	 * Size of the opened-achievements stack when the screen was set up. Zero means no achievement
	 * button is shown or cycled.
	 */
	private int achievementsNumber;
	private boolean isAchievementDisplayed;
	
	/**
	 * Builds the buttons, layout and timers once, then schedules startRunnable. reinitialize
	 * repeats only the per-level parts.
	 */
	private EndGameScreen(GameScreen parent) {
		
		this.parentScreen = parent;
		
		SoundSystem.play(SoundSystem.FINISH_SOUND);
		
		// инициализация изображений экрана
		ImagesResources.initEndGame();
		ImagesResources.initAchievementsScreen();
		
		currentFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		bestFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		totalFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		
		// Must be read before the score setup below, because it chooses between counting up from
		// the previous values and showing the final ones.
		isBestTotalAnimationNeeded = ScoresManager.getInstance().isBestTotalAnimationNeeded;
		
		// инициализация кнопки следующего уровня
		nextButton = new CustomButton(
				ImagesResources.endGameImages[0][0],
				ImagesResources.endGameImages[0][1],
				null,
				null
		) {
			// Hides the buttons and replays the popup frames through closeRunnable, then hands
			// control back to the parent screen.
			public void touchAction() {
				SoundSystem.playButtonSound();
				
				isAnimationInProgress = true;
				
				layoutManager.execute(1);
				
				update();
				
				closeRunnableID = Application.invokeLater(closeRunnable, 80L, true);
				
				// When the parent's level equals 24, the world selector opens instead of the next
				// level loading.
				if (parentScreen.level == 24) {
					parentScreen.openWorldSelector();
				} else {
					parentScreen.loadNextLevel();
				}
				
			}
		};
		
		// инициализация кнопки звука в моб. приложении
		soundButton = new CustomButton(
				ImagesResources.endGameImages[2][0],
				ImagesResources.endGameImages[2][1],
				null,
				null
		) {
			public void touchAction() {
				SoundSystem.playButtonSound();
				
				// The image swap below reads DataManager.isSoundEffectsEnabled after saving, so it
				// relies on saveSoundEffectsState updating that flag.
				DataManager.saveSoundEffectsState(!DataManager.isSoundEffectsEnabled);
				
				if (DataManager.isSoundEffectsEnabled) {
					soundButton.setOnImage(ImagesResources.endGameImages[2][1]);
					soundButton.setOffImage(ImagesResources.endGameImages[2][0]);
				} else {
					soundButton.setOnImage(ImagesResources.endGameImages[2][3]);
					soundButton.setOffImage(ImagesResources.endGameImages[2][2]);
				}
				update();
			}
		};
		// Images 0 and 1 of row 2 are the defaults set in the constructor call. When effects are
		// off, images 2 and 3 are used instead.
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOffImage(ImagesResources.endGameImages[2][2]);		
			soundButton.setOnImage(ImagesResources.endGameImages[2][3]);
		}
		
		// инициализация кнопки выхода в меню уровней
		exitButton = new CustomButton(
				ImagesResources.endGameImages[3][0],
				ImagesResources.endGameImages[3][1],
				null,
				null
		) {
			// Same closing sequence as the next button, but the parent leaves the level.
			public void touchAction() {
				SoundSystem.playButtonSound();
				
				isAnimationInProgress = true;
				
				layoutManager.execute(1);
				
				update();
				
				closeRunnableID = Application.invokeLater(closeRunnable, 80L, true);
				
				parentScreen.exitLevel();
				
			}
		};
		
		// инициализация кнопки перезагрузки уровня
		restartButton = new CustomButton(
				ImagesResources.endGameImages[4][0],
				ImagesResources.endGameImages[4][1],
				null,
				null
		) {
			// Same closing sequence, but the parent reloads the current level.
			public void touchAction() {
				SoundSystem.playButtonSound();
				
				isAnimationInProgress = true;
				
				layoutManager.execute(1);
				
				update();
				
				closeRunnableID = Application.invokeLater(closeRunnable, 80L, true);
				
				parentScreen.reloadLevel();
				
			}
		};
		
		// достижения
		achievementsNumber = Achievements.openedAchievements.size();
		// если достижние были открыты - добавить кнопку-иконку достижения
		if (achievementsNumber != 0) {
			// The first opened achievement is popped now so the button has something to show at
			// once. The rest are popped later by achievementsRunnable.
			int type = ((Integer) Achievements.openedAchievements.pop()).intValue();
			achievementsButton = new AchievementsButton(type);
			isAchievementDisplayed = false;
		}
		
		
		// инициализация
		animationFrame = 0;
		
		isAnimationInProgress = true;
		isFillingAnimationInProgress = false;
		
		score = 0;
		scoreStep = 0;
		
		// Must be computed before the step values, which divide by it.
		flaskMaxFrame = getIndicatorHeight();
		
		if (isBestTotalAnimationNeeded) {
			scoreBest = ScoresManager.getInstance().bestScorePrev;
			// Spreads the gain from the previous best over the fill, so best reaches its new value
			// as the flask fills. The step is in points per segment.
			scoreBestStep = (float) (ScoresManager.getInstance().getBestScore() - scoreBest) / flaskMaxFrame;
			
			scoreTotal = ScoresManager.getInstance().totalScorePrev;
			scoreTotalStep = (float) (ScoresManager.getInstance().getTotalScore() - scoreTotal) / flaskMaxFrame;
		} else {
			scoreBest = ScoresManager.getInstance().getBestScore();
			scoreTotal = ScoresManager.getInstance().getTotalScore();
		}
		
		// контейнер
		layoutManager = new CustomManager() {
			
			/**
			 * Прорисовка экрана
			 */
			public void onPaint(Graphics graphics) {
				
				// The parent's background is drawn first, so the popup image and everything after
				// it appear on top.
				if (parentScreen.bg != null) {
					parentScreen.bg.draw(graphics, 0, 0);
				}
				
				ImagesResources.popupBackgroundImage.draw(graphics, 0, 0);
				
				// During the opening and closing animations only the effect frame for
				// animationFrame is drawn. Scores and batteries appear only once it ends.
				if (isAnimationInProgress) {
					ImagesResources.popupEffectImages[animationFrame].draw(graphics, 80, 0);
				} else {
					
					ImagesResources.endGameCompleteImage.draw(graphics, 80, 0);
					
					
					// вывод счета
					graphics.setColor(10682112);
					
					graphics.setFont(currentFont);
					graphics.drawString(String.valueOf(score), Constants.END_GAME_COORDS[11][0], Constants.END_GAME_COORDS[11][1], Graphics.TOP | Graphics.LEFT);
					
					graphics.setColor(15132390);
					
					graphics.setFont(bestFont);
					graphics.drawString(String.valueOf(scoreBest), Constants.END_GAME_COORDS[12][0], Constants.END_GAME_COORDS[12][1], Graphics.TOP | Graphics.LEFT);
					
					graphics.setColor(52214);
					
					graphics.setFont(totalFont);
					graphics.drawString(String.valueOf(scoreTotal), Constants.END_GAME_COORDS[13][0], Constants.END_GAME_COORDS[13][1], Graphics.TOP | Graphics.LEFT);
					
					// вывод батареек возрожденя
					int batCount = Board.getInstance().batteryStackCount;
					int currBat = ScoresManager.getInstance().getCurrentBatteries();
					
					// Shows batCount slots. The first currBat slots use image 1 and the rest image
					// 0. For example, batCount 3 and currBat 1 draws image 1 at coordinate row 8
					// and image 0 at rows 9 and 10. Any other batCount draws no slots.
					switch (batCount) {
						case 1:
							if (currBat == 0) {
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[5][0], Constants.END_GAME_COORDS[5][1]);
							} else if (currBat == 1) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[5][0], Constants.END_GAME_COORDS[5][1]);
							}
							break;
						case 2:
							if (currBat == 0) {
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[6][0], Constants.END_GAME_COORDS[6][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[7][0], Constants.END_GAME_COORDS[7][1]);
							} else if (currBat == 1) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[6][0], Constants.END_GAME_COORDS[6][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[7][0], Constants.END_GAME_COORDS[7][1]);
							} else if (currBat == 2) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[6][0], Constants.END_GAME_COORDS[6][1]);
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[7][0], Constants.END_GAME_COORDS[7][1]);
							}
							break;
						case 3:
							if (currBat == 0) {
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[8][0], Constants.END_GAME_COORDS[8][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[9][0], Constants.END_GAME_COORDS[9][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[10][0], Constants.END_GAME_COORDS[10][1]);
							} else  if (currBat == 1) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[8][0], Constants.END_GAME_COORDS[8][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[9][0], Constants.END_GAME_COORDS[9][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[10][0], Constants.END_GAME_COORDS[10][1]);
							} else  if (currBat == 2) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[8][0], Constants.END_GAME_COORDS[8][1]);
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[9][0], Constants.END_GAME_COORDS[9][1]);
								ImagesResources.batterySymbolImages[0].draw(graphics, Constants.END_GAME_COORDS[10][0], Constants.END_GAME_COORDS[10][1]);
							} else  if (currBat == 3) {
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[8][0], Constants.END_GAME_COORDS[8][1]);
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[9][0], Constants.END_GAME_COORDS[9][1]);
								ImagesResources.batterySymbolImages[1].draw(graphics, Constants.END_GAME_COORDS[10][0], Constants.END_GAME_COORDS[10][1]);
							}
							break;
					}
					
				}
				
				// отрисовка индикатора-колбы
				drawFlask(graphics);
				
				// Child buttons are painted only when no popup animation is running, so they never
				// appear over the effect frames.
				if (!isAnimationInProgress) {
					super.onPaint(graphics);
				}
			}
			/**
			 * Управление исключения\добавлени кнопок
			 */
			public void execute(int code) {
				// Code 0 shows the four main buttons but leaves the achievement button as it is.
				// Code 1 hides everything, including the achievement button.
				switch (code) {
					case 0:
						nextButton.setVisible(true);
						soundButton.setVisible(true);
						exitButton.setVisible(true);
						restartButton.setVisible(true);
						break;
					case 1:
						nextButton.setVisible(false);
						restartButton.setVisible(false);
						exitButton.setVisible(false);
						soundButton.setVisible(false);
						if (achievementsButton != null) {
							achievementsButton.setVisible(false);
						}
						break;
				}
			}
			
			/**
			 * Отрисовка индикатора-колбы
			 */
			public void drawFlask(Graphics g) {
				// Each segment is stacked one image height above the previous one, starting from
				// FLASK_COORDS row 0.
				int height = ImagesResources.flaskIndicatorImages[flaskAnimationFrame].getHeight();
				ImagesResources.flaskIndicatorImages[flaskAnimationFrame].getWidth();
				
				// With flaskFrame 0 no segments are drawn, but the cap and the flask image below
				// are still drawn.
				for (int i = 0; i < flaskFrame; ++i) {
					ImagesResources.flaskIndicatorImages[flaskAnimationFrame].draw(g, Constants.FLASK_COORDS[0][0], Constants.FLASK_COORDS[0][1] - height*i);
				}
					
				// The cap sits directly above the last segment, at flaskFrame image heights up, so
				// it rises as the flask fills.
				ImagesResources.flaskIndicatorImages[flaskAnimationFrame + 2].draw(g, Constants.FLASK_COORDS[1][0], Constants.FLASK_COORDS[1][1] - height*flaskFrame);	
				ImagesResources.flaskImage.draw(g, Constants.FLASK_COORDS[2][0], Constants.FLASK_COORDS[2][1]);
				
			}
			
		};
		
		// добавление кнопок на экран
		layoutManager.add(nextButton, Constants.END_GAME_COORDS[0][0], Constants.END_GAME_COORDS[0][1]);
		layoutManager.add(soundButton, Constants.END_GAME_COORDS[2][0], Constants.END_GAME_COORDS[2][1]);
		layoutManager.add(exitButton, Constants.END_GAME_COORDS[3][0], Constants.END_GAME_COORDS[3][1]);
		layoutManager.add(restartButton, Constants.END_GAME_COORDS[4][0], Constants.END_GAME_COORDS[4][1]);
		if (achievementsButton != null) {
			// Centred horizontally at the bottom edge, using the size of the first image in row 5
			// of the end-game images.
			layoutManager.add(achievementsButton, (Constants.SCREEN_WIDTH - ImagesResources.endGameImages[5][0].getWidth()) / 2, Constants.SCREEN_HEIGHT - ImagesResources.endGameImages[5][0].getHeight());
		}
		
		// Shows the four main buttons, although nothing is painted until the start animation
		// clears isAnimationInProgress.
		layoutManager.execute(0);
		
		// таймер начала анимации
		startRunnable = new Application.XRunnable() {
			// Runs every 80 ms. Popup frames 1 and 2 are shown on the first two ticks, and on the
			// third tick the animation ends with the frame held at 2.
			public void run() {
				
				animationFrame++;
				// проверка для окончания анимации
				if (animationFrame == 3) {
					// From here onPaint shows the scores and buttons, and the flask begins to
					// fill.
					isAnimationInProgress = false;
					animationFrame = 2;
					
					update();
					
					// запуск счетчика
					isFillingAnimationInProgress = true;				
					// Float division, as for best and total, so a score too small to fill a flask
					// frame does not divide by zero; the running score is snapped to the real one
					// when the flask is full.
					scoreStep = (float) ScoresManager.getInstance().getCurrentScore() / flaskMaxFrame;
					flaskAnimationFrame = 1;
					
					// The counter ticks every 50 ms and stops itself once the flask is full.
					counterRunnableID = Application.invokeLater(counterRunnable, 50L, true);
					
					// запуск таймера отображения обновления достижений
					if (achievementsNumber != 0) {
						isAchievementDisplayed = true;
						// Every 3 s the next achievement is popped from the stack until it is
						// empty.
						achievementsRunnableID = Application.invokeLater(achievementsRunnable, 3000L, true);
					}
					
					// остановка этого же таймера
					Application.cancelInvokeLater(startRunnableID);
					startRunnableID = -1;
				}
				
				Screen.repaint();
			}
		};
		
		// таймер отображения анимации заполнения
		counterRunnable = new Application.XRunnable() {
			public void run() {
				// увеличение кадра заполнения
				flaskFrame += 5;
				// увеличение счета
				score += scoreStep * 5.0F;
				
				if (isBestTotalAnimationNeeded) {
					// увеличение счетчиков лучшего и общего счета
					bestStepTemp += scoreBestStep * 5.0F;
					totalStepTemp += scoreTotalStep * 5.0F;
					
					// The whole accumulated amount is added with its fraction dropped, and the
					// accumulator then restarts from zero, so best and total may lag until the
					// final snap.
					if (bestStepTemp >= 1.0) {
						scoreBest += bestStepTemp;
						bestStepTemp = 0;
					}
					
					if (totalStepTemp >= 1.0) {
						scoreTotal += totalStepTemp;
						totalStepTemp = 0;
					}
				}
				
				// Clamps the flask and sets all three numbers to their exact final values, so
				// rounding during the count never shows in the result.
				if (flaskFrame >= flaskMaxFrame) {
					flaskFrame = flaskMaxFrame;
					score = ScoresManager.getInstance().getCurrentScore();
					if (isBestTotalAnimationNeeded) {
						scoreBest = ScoresManager.getInstance().getBestScore();
						scoreTotal = ScoresManager.getInstance().getTotalScore();
					}
					isFillingAnimationInProgress = false;
					flaskAnimationFrame = 1;
					update();
					// остановка этого же таймера
					Application.cancelInvokeLater(counterRunnableID);
					counterRunnableID = -1;
				}
					
				Screen.repaint();
			}
		};
		
		// таймер закрытия экрана
		closeRunnable = new Application.XRunnable() {
			// Runs every 80 ms after a button or onClose sets isAnimationInProgress and hides the
			// buttons. It advances the same animationFrame that the start timer left at 2.
			public void run() {
				
				animationFrame++;
				
				if (animationFrame == 3) {
					isAnimationInProgress = false;
					animationFrame = 2;
				
					// Runs once the closing frames have finished. closeScreen itself does nothing.
					closeScreen();

					// остановка этого же таймера
					Application.cancelInvokeLater(closeRunnableID);
					closeRunnableID = -1;
				}
				
				Screen.repaint();
			}
		};
		
		// таймер отображения обновления достижений
		achievementsRunnable = new Application.XRunnable() {
			// Each tick swaps the button to the next popped achievement. The stack running empty
			// is the only signal that stops this timer.
			public void run() {
				try {
					int type = ((Integer) Achievements.openedAchievements.pop()).intValue();
					achievementsButton.setType(type);
				} catch (EmptyStackException es) {
					
					// The button is hidden and the count cleared, so the next reinitialize shows
					// it only if new achievements have been opened.
					achievementsNumber = 0;
					isAchievementDisplayed = false;
					achievementsButton.setVisible(false);
					// остановка этого же таймера
					Application.cancelInvokeLater(achievementsRunnableID);
					achievementsRunnableID = -1;
					
				}
				Screen.repaint();
			}
		};
		
		
		// запуск анимации
		startRunnableID = Application.invokeLater(startRunnable, 80L, true);
	}
	
	/**
	 * Вызов отрисовки
	 */
	public void update() {
		// update and repaint are the same path. The anonymous buttons and timers call update.
		repaint();
	}
	
	/**
	 * Рассчет для анимации
	 */
	private int getIndicatorHeight() {
		// The fill height scales with the current score over a base of 1000. The multiplication
		// happens first, so integer division truncates only the final result.
		int maxScore = ScoresManager.getInstance().getCurrentScore();
		return Constants.FLASK_INDICATOR_HEIGHT*maxScore/1000;
	}
	
	public void closeScreen() {
		return;
	}
	
	/**
	 * Отмена диалогового окна
	 */
	public boolean onClose() {
		
		// Same closing steps as the exit button. It also stops the achievement cycling and resets
		// Achievements when a button was created.
		isAnimationInProgress = true;
		
		layoutManager.execute(1);
		
		update();
		
		closeRunnableID = Application.invokeLater(closeRunnable, 80L, true);
		
		// The try ignores any failure from cancelling, for example when the achievement timer is
		// not scheduled.
		if (achievementsButton != null) {
			try {
				Application.cancelInvokeLater(achievementsRunnableID);
			} catch (Exception e) {}
			
			Achievements.reset();
		}
		
		parentScreen.exitLevel();
		return true;
	}
	
	/**
	 * Returns true at most once per 500 ms, and moves the reference time forward only when it
	 * returns true.
	 */
	private boolean isMoveAllowed() {
		long currTime = System.currentTimeMillis();
		if ((currTime - initTime) > 500) {
			initTime = currTime;
			return true;
		}
		return false;
	}
	
	public void onPaint(Graphics g) {
		// The game screen is painted beneath the popup on every frame.
		parentScreen.onPaint(g);
		layoutManager.onPaint(g);
	}
	
	public void touchEvent(int touchEventType, int eventX, int eventY) {
		layoutManager.touchEvent(touchEventType, eventX, eventY);
	}
	
	/**
	 * Singleton method для переиспользования
	 * @param parent
	 */
	public static EndGameScreen getInstance(GameScreen parent) {
		// A later call reuses the instance, so the popup's buttons, fonts and timer objects
		// persist while per-level state is reset.
		if (instance == null) {
			instance = new EndGameScreen(parent);
		} else {
			instance.reinitialize(parent);
		}
		
		return instance;
	}
	
	/**
	 * переинициализация параметров
	 */
	private void reinitialize(GameScreen parent) {
		
		parentScreen = parent;
		
		// Must be reset by hand. The constructor relies on the default 0, but a reused instance
		// keeps the full flask from the previous level.
		flaskFrame = 0;
		
		SoundSystem.play(SoundSystem.FINISH_SOUND);
		// инициализация изображений экрана
		ImagesResources.initEndGame();
		ImagesResources.initAchievementsScreen();
		
		isBestTotalAnimationNeeded = ScoresManager.getInstance().isBestTotalAnimationNeeded;
		
		// Both branches are needed here. Unlike the constructor, the button may still hold the
		// images from the other sound state.
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOffImage(ImagesResources.endGameImages[2][2]);
			soundButton.setOnImage(ImagesResources.endGameImages[2][3]);
		} else {
			soundButton.setOffImage(ImagesResources.endGameImages[2][0]);
			soundButton.setOnImage(ImagesResources.endGameImages[2][1]);
		}
		
		// достижения
		achievementsNumber = Achievements.openedAchievements.size();
		// если достижние были открыты - добавить кнопку-иконку достижения
		if (achievementsNumber != 0) {
			int type = ((Integer) Achievements.openedAchievements.pop()).intValue();
			// The button may not exist if earlier levels opened no achievements, so it is created
			// and added to the layout here.
			if (achievementsButton == null) {
				achievementsButton = new AchievementsButton(type);
				layoutManager.add(achievementsButton, (Constants.SCREEN_WIDTH - ImagesResources.endGameImages[5][0].getWidth()) / 2, Constants.SCREEN_HEIGHT - ImagesResources.endGameImages[5][0].getHeight());
			} else {
				achievementsButton.setVisible(true);
				achievementsButton.setType(type);
			}
			isAchievementDisplayed = false;
		}
		
		
		// инициализация
		animationFrame = 0;
		
		isAnimationInProgress = true;
		isFillingAnimationInProgress = false;
		
		score = 0;
		scoreStep = 0;
		
		// Recomputed for the new level's score before the step values that divide by it.
		flaskMaxFrame = getIndicatorHeight();
		
		if (isBestTotalAnimationNeeded) {
			scoreBest = ScoresManager.getInstance().bestScorePrev;
			scoreBestStep = (float) (ScoresManager.getInstance().getBestScore() - scoreBest) / flaskMaxFrame;
			
			scoreTotal = ScoresManager.getInstance().totalScorePrev;
			scoreTotalStep = (float) (ScoresManager.getInstance().getTotalScore() - scoreTotal) / flaskMaxFrame;
		} else {
			scoreBest = ScoresManager.getInstance().getBestScore();
			scoreTotal = ScoresManager.getInstance().getTotalScore();
		}
		
		layoutManager.execute(0);
		
		
		// запуск анимации
		startRunnableID = Application.invokeLater(startRunnable, 80L, true);
	}
}
