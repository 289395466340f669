/*
 * Runs one level of the puzzle. It loads the board for a world and level, places the starting
 * cube, centers the shared camera and drives the level from a repeating timer task that reads the
 * static gameStatus code. Status 0 repaints and counts play time. Other codes, set elsewhere, load
 * the next level, reload the level, leave to the level selector or open the end screen, and each
 * of these stops the timer and tears the level down through closeScreen. Touches either drag the
 * camera in scrolling mode or are read as diagonal swipes that roll the active cube.
 */
package com.zaldaren.braincube2.screens;

import com.flurry.javame.FlurryAgent;
import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.Camera;
import com.zaldaren.braincube2.components.Cube;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.HintButtonScreen;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.NormalCube;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameScreen extends UiScreen {
	int world;
	int level;

	public Board board;
	public Camera camera;
	public Cubes cubes;

	CustomManager layoutManager;

	public Bitmap bg;

	/**
	 * Timer task that acts on gameStatus each period; once isRunning has been cleared it cancels
	 * its own scheduling.
	 */
	private Application.XRunnable animator;
	/**
	 * Handle returned by Application.invokeLater, or -1 when no timer is scheduled; startGame
	 * schedules only while it is -1.
	 */
	private int animatorID = -1;
	volatile boolean isRunning = false;
	private long period = Constants.DRAW_PERIOD;
	public long currentTime;
	public long timeFromBeg;

	boolean isScrollingMode;

	/**
	 * Codes handled by animator: 0 playing, 1 and 3 next level, 2 reload, 5 exit to level menu, 6
	 * end screen, 7 and 8 step back to 0 over two ticks, 9 paused; 4 (pause menu) and -1 (closed)
	 * match no case, so those ticks do nothing.
	 */
	public static int gameStatus; // состояние игрового цикла
	public String moveCount;
	/**
	 * Static so other screens can read it; it is refreshed from ScoresManager after each move.
	 */
	public static int batteryCount;
	public int batteryMaxCount;

	public int backgroundCounter;
	public int backgroundAnimationCounter;
	
	public static GameScreen _instance;
	
	public Font boldOblicueFont;

	HintButtonScreen hintButton;
	CustomButton pauseButton;
	CustomButton scrollButton;

	private Application.XRunnable moverRunnable;
	/**
	 * -1 means no swipe in progress and -2 means the finger moved after touching down; 0 to 3 is
	 * the decoded roll direction that moverRunnable reads.
	 */
	private int direction = -1;
	int moveX;
	int moveY;

	protected GameScreen(int iWorld, int iLevel) {
		world = iWorld;
		level = iLevel;

		loadLevel(world, level);
		ImagesResources.initLevel(world, level, board.elements);
		isScrollingMode = false;

		cubes = Cubes.getInstance();
		camera = Camera.getInstance();

		ScoresManager.getInstance().init(world, level);

		initCubes();

		centerCamera();
		gameStatus = 0;
		backgroundCounter = 0;
		backgroundAnimationCounter = 0;

		_instance = this;

		batteryMaxCount = Board.getInstance().batteryStackCount;
		moveCount = "0";
		batteryCount = 0;

		boldOblicueFont = Utils.getFont(Font.FACE_PROPORTIONAL, 3, Font.SIZE_LARGE);

		pauseButton = new CustomButton(ImagesResources.gameTouchButtons[0][0], ImagesResources.gameTouchButtons[0][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				GameScreen.this.showMenu();
			}
		};

		// Both images start as the off image; changeScrollingMode swaps both to the second image
		// while scrolling is on.
		scrollButton = new CustomButton(ImagesResources.gameTouchButtons[1][0], ImagesResources.gameTouchButtons[1][0], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				GameScreen.this.changeScrollingMode();
			}
		};

		hintButton = new HintButtonScreen() {
			protected void touchAction() {
				SoundSystem.playButtonSound();

				// state is the hint button's own toggle, 0 hidden and 1 shown; each press flips it
				// and shows or hides the board hint.
				if (state == 0) {
					state = 1;
					Board.getInstance().showHint();
				} else if (state == 1) {
					state = 0;
					Board.getInstance().hideHint();
				}
			}
		};

		animator = new Application.XRunnable() {
			public void run() {
				switch (gameStatus) {
					case 0:
						Screen.repaint();
						break;
					case 1: // загрузка след уровня
					case 3:
						isRunning = false;
						loadNextLevel();
						break;
					case 2: // перезагрузка уровня
						isRunning = false;
						reloadLevel();
						break;
					case 5: //выход в меню уровней
						isRunning = false;
						exitLevel();
						break;
					case 6:
						isRunning = false;
						// The best score is stored before the end screen opens, and that screen
						// receives this instance.
						ScoresManager.getInstance().updateBestCurrentScore();
						try {
							Application.setScreen(EndGameScreen.getInstance(_instance));
						} catch (Exception e) {
						}
						break;
					case 7:
						// Status 7 reaches 0 only after two ticks through 8, which delays the
						// return to play by two periods.
						gameStatus = 8;
						break;
					case 8:
						gameStatus = 0;
						break;
					case 9:
						try {
							// While paused, each tick sleeps for a second instead of painting.
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						break;
				}
				// Play time grows by one period for each tick that ends in status 0, so pause,
				// menu and most transition ticks are not counted.
				if (gameStatus == 0)
					timeFromBeg = timeFromBeg + period;
				// The branches that leave the level clear isRunning, so the task unschedules
				// itself and resets the handle for the next startGame.
				if (!isRunning) {
					Application.cancelInvokeLater(animatorID);
					animatorID = -1;
				}
			}
		};

		moverRunnable = new Application.XRunnable() {
			public void run() {
				// Runs deferred through invokeLater and reads the direction field at that time.
				moveCube(direction);
			}
		};
	}

	public void drawBoard(Graphics g) {
		if (board != null) {
			board.paint(g);
		}
	}

	public void drawCube(Graphics g) {
		int cameraX = camera.x;
		int cameraY = camera.y;

		// Null slots in the cube array are skipped; only the first getCount entries are looked at.
		for (int i = 0; i < cubes.getCount(); i++) {
			Cube cube = cubes.get()[i];
			if (cube != null) {
				cube.paint(g, cameraX, cameraY);
			}
		}
	}

	public void drawBackgroundEffect(Graphics g) {
		backgroundCounter++;
		// BACKGROUND_EFFECT_PROP[world][1] is the number of calls per frame and [world][0] the
		// frame count; for example, with 3 and 4 the frame advances on every third call and cycles
		// 0, 1, 2, 3.
		if (backgroundCounter >= Constants.BACKGROUND_EFFECT_PROP[world][1]) {
			backgroundCounter = 0;
			backgroundAnimationCounter++;
			if (backgroundAnimationCounter >= Constants.BACKGROUND_EFFECT_PROP[world][0]) {
				backgroundAnimationCounter = 0;
			}
		}
		ImagesResources.backgroundEffectImages[backgroundAnimationCounter].draw(g, Constants.BACKGROUND_EFFECT_COORDS[world][0],
				Constants.BACKGROUND_EFFECT_COORDS[world][1]);
	}

	private void loadLevel(int world, int level) {
		board = Board.getInstance();
		board.initLevel(world, level);
	}

	private void initCubes() {
		// The level starts with one active normal cube at the board's start cell, added to the
		// collection before it is started.
		NormalCube baseCube = new NormalCube(board.startX, board.startY, 0);
		baseCube.setCubeActivity(true);
		cubes.add(baseCube);
		baseCube.startCube();

		SoundSystem.play(SoundSystem.CUBE_IN);
	}

	private void centerCamera() {
		Cube cube = cubes.getActiveCube();
		if (cube != null) {
			camera.smoothCenterCube(cube);
		}
	}

	/**
	 * Загрузка след уровня (по окончанию текущего)
	 */
	public void loadNextLevel() {
		// The stats are read before closeScreen, which clears ScoresManager and sets board to
		// null.
		Hashtable stat = new Hashtable();
		stat.put("MOVES", String.valueOf(ScoresManager.getInstance().getCurrentMoves()));
		stat.put("BATTERIES", String.valueOf(ScoresManager.getInstance().getCurrentBatteries()));
		stat.put("HINTS", String.valueOf(board.hints.isHintWereShown));
		// Names are 1-based: world 0, level 2 gives LEVEL_3_EPISODE_1_COMPLETED.
		String eventName = new StringBuffer("LEVEL_").append(level + 1).append("_EPISODE_").append(world + 1).append("_COMPLETED")
				.toString();
		FlurryAgent.onEvent(eventName, stat);

		closeScreen(); // закрываем текущий
		Application.setScreen(LoadingScreen.getInstance(world, level + 1)); // сделали текущим загрузочный и передали следующий уровень
	}

	/**
	 * Переход в меню выбора мира
	 */
	public void openWorldSelector() {
		closeScreen();
		try {
			// The links screen is shown first and goes on to the world selector when its back
			// button is pressed.
			Application.setScreen(FacebookTwitterScreen.getInstance(WorldSelectorScreen.getInstance()));
			if (DataManager.isSoundMusicEnabled) {
				SoundSystem.playBackgroundMusic();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Удаление текущего
	 */
	public void closeScreen() {
		// Stops the timer even when called directly rather than from the animator, which only
		// cancels itself after isRunning is cleared.
		isRunning = false;
		Application.cancelInvokeLater(animatorID);
		animatorID = -1;
		// A level left while scrolling leaves the shared camera following the cube again.
		if (isScrollingMode) {
			changeScrollingMode();
		}
		// The scrolling-mode reset above must run before camera and cubes are set to null here,
		// because changeScrollingMode uses both.
		if (board != null) {
			board.clear();
			board = null;
		}
		if (cubes != null) {
			cubes.clear();
			cubes = null;
		}
		if (camera != null) {
			camera.clear();
			camera = null;
		}
		ScoresManager.getInstance().clear();
		// -1 matches no animator case, so any tick still delivered does nothing.
		gameStatus = -1;
	}

	/**
	 * Вызов менюшки паузы
	 */
	public void showMenu() {
		try {
			// Status 4 matches no animator case, so the timer keeps firing without repainting or
			// counting time until the status is set back.
			gameStatus = 4;
			Application.setScreen(PauseScreen.getInstance(this));
		} catch (Exception e) {
		}
	}

	/**
	 * Вызов перемещения блока
	 *
	 * @param direction - направление перемещения
	 */
	public void moveCube(int direction) {
		board.roleCube(direction);
		// Moves and batteries are copied after the roll so these fields reflect it.
		moveCount = String.valueOf(ScoresManager.getInstance().getCurrentMoves());
		batteryCount = ScoresManager.getInstance().getCurrentBatteries();
	}

	public void touchEvent(int touchEventType, int eventX, int eventY) {

		if (isScrollingMode) {
			// режим ручной прокрутки

			// первое касание
			if (touchEventType == Field.TOUCH_DOWN) {
				// запоминаем стартовые точки
				moveX = eventX;
				moveY = eventY;
			}
			// "водим" пальцем. за время пока нажато, прокягиваю камеру на дельту
			if (touchEventType == Field.TOUCH_MOVE) {

				// Deltas are taken from the previous event, not the touch-down point, and the
				// anchor moves after each one; for example, a touch down at x 50 followed by moves
				// to 60 and 65 scrolls by 10 and then by 5.
				int xCameraAdd = eventX - moveX;
				int yCameraAdd = eventY - moveY;

				camera.makeSmoothScrollingTouch(xCameraAdd, yCameraAdd);

				moveX = eventX;
				moveY = eventY;

				// A drag returns here without reaching layoutManager, so the buttons do not react
				// to a scroll drag.
				super.touchEvent(touchEventType, eventX, eventY);

				return;
			}
		} else {
			// кнопка вниз - отметился
			if (touchEventType == Field.TOUCH_DOWN) { // на сенсорных устройствах
				moveX = eventX;
				moveY = eventY;
				// A fresh touch clears any previous direction; a touch released without moving
				// keeps -1, rolls nothing and leaves the tap to the buttons.
				direction = -1;
			} else {
				// ведёт пальцем - ждём отпускания
				if (touchEventType == Field.TOUCH_MOVE) {
					// Moves are not passed to the buttons; only the release is decoded.
					direction = -2;
					return;
				}
				if (direction == -2) {
					// определяем направление движения исходя из ориентации
					if (eventX - moveX > 10 && eventY - moveY < -3) {
						direction = 1;
					} else if (eventX - moveX < -10 && eventY - moveY > 3) {
						direction = 3;
					} else if (eventY - moveY < -10 && eventX - moveX < -3) {
						direction = 0;
					} else if (eventY - moveY > 10 && eventX - moveX > 3) {
						direction = 2;
					}
					Application.invokeLater(moverRunnable); // сдвиг
				}
				moveY = eventY;
				moveX = eventX;
			}
		}
		layoutManager.touchEvent(touchEventType, eventX, eventY);
	}

	/**
	 * Позволяет переключить режим игрока
	 */
	public void changeScrollingMode() {
		// меняем режим и передаем информацию менеджеру камер
		isScrollingMode = !isScrollingMode;
		camera.setScrollingMode(isScrollingMode);

		// в режиме авто центрования считаем позицию активного кубика главным в центрировании камеры
		if (!isScrollingMode) {
			layoutManager.execute(0);

			Cube cube = cubes.getActiveCube();
			if (cube != null) {
				camera.smoothCenterCube(cube);
			}
		}
		// в режиме ручной прокрутки - нет
		else {
			layoutManager.execute(1);
		}

		// обновляем вид кнопки скроллинга исходя из её состояния
		if (isScrollingMode) {
			scrollButton.setOffImage(ImagesResources.gameTouchButtons[1][1]);
			scrollButton.setOnImage(ImagesResources.gameTouchButtons[1][1]);

		} else {
			scrollButton.setOffImage(ImagesResources.gameTouchButtons[1][0]);
			scrollButton.setOnImage(ImagesResources.gameTouchButtons[1][0]);
		}

		repaint();
	}

	/**
	 * Закрытие экрана - вызов менюшки паузы
	 */
	public boolean onClose() {
		// Closing the level is turned into the pause menu; true reports the close request as
		// handled.
		showMenu();
		return true;
	}

	public void startGame() {
		currentTime = System.currentTimeMillis();
		// Prevents a second schedule when startGame is called while the timer is already running.
		if (animatorID == -1 && !isRunning) {
			isRunning = true;
			animatorID = Application.invokeLater(animator, period, true);
		}
	}

	/**
	 * Перезагрузка уровня
	 */
	public void reloadLevel() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		closeScreen(); // закрываем текущий
		try {
			Application.setScreen(LoadingScreen.getInstance(world, level));
		} catch (Exception e) {
		} // сделали текущим загрузочный и передали текущий уровень
	}

	/**
	 * Выход в меню уровней
	 */
	public void exitLevel() {
		closeScreen();
		try {
			UiScreen scr = LevelSelectorScreen.getInstance(world, level);
			// Until the player has rated, the rate prompt is shown first and is given the level
			// selector to continue to.
			if (!DataManager.isRated) {
				Application.setScreen(RateScreen.getInstance(scr));
			} else {
				Application.setScreen(scr);
			}
			if (DataManager.isSoundMusicEnabled) {
				SoundSystem.playBackgroundMusic();
			}
		} catch (Exception e) {
		}
	}

	public void pause() {
		// state is an inherited field that holds the status from before the pause so resume can
		// restore it; pausing in status 0 therefore resumes play.
		state = gameStatus;
		gameStatus = 9;
	}

	public void resume() {
		gameStatus = state;
	}

	public void onPaint(Graphics g) {
		layoutManager.onPaint(g);
	}

	public static GameScreen getInstance() {
		return _instance;
	}

	/**
	 * Reuses this instance for another level: the same setup as the constructor plus a reset of
	 * play time and the hint button, keeping the existing buttons and timer tasks.
	 */
	protected void reinitialize(int iWorld, int iLevel) {
		timeFromBeg = 0;
		world = iWorld;
		level = iLevel;
		loadLevel(world, level);
		ImagesResources.initLevel(world, level, board.elements);
		isScrollingMode = false;
		cubes = Cubes.getInstance();
		camera = Camera.getInstance();
		ScoresManager.getInstance().init(world, level);
		initCubes();
		centerCamera();
		gameStatus = 0;
		backgroundCounter = 0;
		backgroundAnimationCounter = 0;

		_instance = this;

		batteryMaxCount = Board.getInstance().batteryStackCount;
		moveCount = "0";
		batteryCount = 0;

		hintButton.reinitialize();
	}
}
