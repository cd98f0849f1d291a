import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * What the game knows, and its loop: each tick updates the current state, then the music, then
 * the view. Keys only set the request flags that the loop acts on.
 */
public final class GameState implements Runnable {
	/** The current state, the dialog that state 14 lays out and the view of each state. */
	public static int state;

	public static int dialogType;

	public static View activeView;

	public static View[] views = new View[16];

	public static EndScreen endScreen;

	public static GameMIDlet midlet;

	public static ScreenCanvas canvas;

	public static MusicPlayer musicPlayer = new MusicPlayer();

	/** -1 until the first track plays. */
	public static int currentTrack = -1;

	public static boolean stopMusic, playMenuMusic, playLevelMusic, playGameOverMusic, toggleMusic;

	public static String[] uiTexts = { "Menu", "Score", "Best score", "Level", "Bombs" };

	public static String[] plainMenuItems = { "New game", "Options", "Info", "Help", "About",
			"Exit" };

	public static String[] continueMenuItems = { "New game", "Continue", "Options", "Info", "Help",
			"About", "Exit" };

	public static String[] mainMenuItems = plainMenuItems;

	public static String[] optionNames = { "Vibration", "Effects", "Highlight", "Timer", "Sound" };

	public static String[] optionItems = new String[5];

	public static String helpText = "Swap neighbouring tiles to make a row or a column of three or"
			+ " more of a kind. Such a run vanishes, each of its tiles scores 10 points and the"
			+ " tiles above it fall. Clear the board before the time runs out: the time left is"
			+ " added to the score. The arrows or 2, 4, 6 and 8 move the cursor. 5 or fire"
			+ " selects the tile under the cursor; with a tile selected, an arrow swaps it with"
			+ " its neighbour. The left soft key switches to bombs while you have some: 5 then"
			+ " blows up the tile under the cursor. The right soft key leaves the game, and"
			+ " Continue in the menu takes you back. Forty levels, each with more rows and more"
			+ " kinds of tile.";

	public static String aboutText = "A tile-swapping puzzle in forty levels. The art and the"
			+ " music are blank placeholders.";

	/** Bits 1, 2, 4 and 8: vibration, effects, highlight and timer, all on at first. */
	public static int optionFlags = 15;

	public static boolean optionsChanged = true;

	public static boolean cheatsEnabled, cheatFirstKey, cheatSecondKey, cheatOneUsed,
			cheatThreeUsed, cheatSevenUsed;

	public static boolean canContinue, leftGame, newGameConfirmed, exitConfirmed;

	public static boolean infoScreenBusy, pageNeedsLayout, canScrollDown, scrollAtEnd,
			scrollUpPressed, scrollDownPressed;

	public static int scrollOffset;

	public static Menu arrowSprite;

	public static int level, score, bestScore, specialCount, timeLeft, actionMode;

	public static boolean gameScreenEntered, advanceLevel, levelOver, boardBusy;

	/** A cell's low 16 bits hold its tile kind, 0 is empty; bit 16 marks a tile about to vanish. */
	public static int[][] board = new int[11][13];

	public static int cursorRow, cursorColumn, targetRow, targetColumn;

	public static boolean tileSelected, cursorMoved, upPressed, downPressed, leftPressed,
			rightPressed, primaryActionRequested, moveRequested, specialActionRequested;

	public GameRenderer renderer;

	public EffectManager effectManager;

	public Assets assets;

	public MenuLayout mainMenu, options, info, dialog;

	public TextPage textPage;

	public int tileWidth, tileHeight, boardX, boardY;

	public Image arrowImage, selectionImage, sparkleImage, firstStripImage, secondStripImage,
			burstImage, blinkImage, flashImage, panelImage, bottomPanelImage, cursorImage;

	public Menu selectionSprite, sparkleSprite, firstStripSprite, secondStripSprite, burstSprite,
			highlightSprite, blinkSprite, flashSprite;

	public int[][] arrowSequences, burstSequences, blinkSequences, effectSequences;

	public int[] selectionSequence, sparkleSequence, stripSequence, highlightSequence,
			flashSequence;

	public Random random = new Random();

	/** When the timer last counted a second. */
	public long clock;

	public GameState() {
		renderer = new GameRenderer(this);
		effectManager = new EffectManager(this);
		assets = new Assets();
		mainMenu = new MenuLayout(this);
		options = new MenuLayout(this);
		info = new MenuLayout(this);
		dialog = new MenuLayout(this);
		textPage = new TextPage(this);
		endScreen = new EndScreen(this);
		views[6] = mainMenu;
		views[7] = info;
		views[8] = textPage;
		views[9] = textPage;
		views[10] = options;
		views[11] = renderer;
		views[12] = renderer;
		views[13] = endScreen;
		views[15] = dialog;
	}

	/**
	 * Runs until the exit is confirmed, then ends the MIDlet.
	 */
	public final void run() {
		while (!exitConfirmed) {
			update();
			GameRenderer.updateAudio();
			syncState();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// the next tick comes early
			}
		}
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	/**
	 * Shows the view of the current state and paints it at once. States 0 to 5 have none, and
	 * neither has 14, whose dialog is laid out in its tick.
	 */
	public static void syncState() {
		activeView = views[state];
		canvas.flushScreen();
	}

	public final void update() {
		switch (state) {
		case 0:
			arrowImage = image("arrow");
			selectionImage = image("selection");
			sparkleImage = image("sparkle");
			firstStripImage = image("tiles1");
			secondStripImage = image("tiles2");
			burstImage = image("burst");
			assets.highlightImage = image("highlight");
			blinkImage = image("blink");
			flashImage = image("flash");
			panelImage = image("panel");
			bottomPanelImage = image("bottom_panel");
			cursorImage = image("cursor");
			renderer.setTileSize();
			boardX = (ScreenCanvas.screenWidth - 13 * tileWidth) / 2;
			boardY = (ScreenCanvas.screenHeight - 11 * tileHeight) / 2;
			renderer.initGameData();
			dialogType = 13;
			state = 14;
			return;
		case 2:
			state = 6;
			if (Audio.soundEnabled) {
				playMenuMusic = true;
			}
			// falls through: the menu is laid out in this tick
		case 6:
			if (leftGame) {
				leftGame = false;
				canContinue = true;
				mainMenuItems = continueMenuItems;
			}
			mainMenu.setLabels(withKeys(mainMenuItems, "Select", "Exit"));
			return;
		case 7:
			info.setLabels(new String[] { uiTexts[2], "" + bestScore, null, "Back" });
			infoScreenBusy = false;
			return;
		case 8:
		case 9:
			textPage.update();
			return;
		case 10:
			if (optionsChanged) {
				for (int i = 0; i < 5; i++) {
					boolean on = i < 4 ? (optionFlags & 1 << i) != 0 : Audio.soundEnabled;
					optionItems[i] = optionNames[i] + (on ? ": On" : ": Off");
				}
				options.setLabels(withKeys(optionItems, "Change", "Back"));
				optionsChanged = false;
			}
			return;
		case 11:
			state = 12;
			// falls through: the level is built in this tick
		case 12:
			updateGame();
			return;
		case 14:
			dialog.setLabels(dialogLabels());
			state = 15;
			return;
		case 15:
			if (newGameConfirmed) {
				newGameConfirmed = false;
				ScreenCanvas.startNewGame();
			}
			return;
		default:
			return;
		}
	}

	/**
	 * The lines and soft-key labels of dialog dialogType: Yes is the left soft key, No the right.
	 */
	public static String[] dialogLabels() {
		switch (dialogType) {
		case 1:
			return new String[] { "Start a new game?", "Yes", "No" };
		case 4:
			return new String[] { "Level complete", "OK", null };
		case 6:
			return new String[] { "Time is up", "OK", null };
		case 12:
			return new String[] { "New best score", "" + bestScore, "OK", null };
		case 13:
			return new String[] { "Sound on?", "Yes", "No" };
		default:
			return new String[] { "Exit the game?", "Yes", "No" };
		}
	}

	/**
	 * The lines of a box followed by its two soft-key labels, as MenuLayout takes them.
	 */
	public static String[] withKeys(String[] lines, String leftLabel, String rightLabel) {
		String[] labels = new String[lines.length + 2];
		System.arraycopy(lines, 0, labels, 0, lines.length);
		labels[lines.length] = leftLabel;
		labels[lines.length + 1] = rightLabel;
		return labels;
	}

	public static Image image(String name) {
		try {
			return Image.createImage("/images/" + name + ".png");
		} catch (IOException e) {
			throw new RuntimeException(name + ": " + e.getMessage());
		}
	}

	/**
	 * One tick of the game: the requests from the keys, the effects, the timer and the level's end.
	 */
	public final void updateGame() {
		if (advanceLevel) {
			startLevel();
		}
		if (gameScreenEntered) {
			gameScreenEntered = false;
			clock = System.currentTimeMillis();
		}
		if (cheatOneUsed) {
			specialCount++;
			cheatOneUsed = false;
		}
		if (cheatThreeUsed) {
			board = new int[11][13];
			cheatThreeUsed = false;
		}
		if (cheatSevenUsed) {
			timeLeft += 60;
			cheatSevenUsed = false;
		}
		if (cursorMoved) {
			if (upPressed && cursorRow > 0) {
				cursorRow--;
			}
			if (downPressed && cursorRow < 10) {
				cursorRow++;
			}
			if (leftPressed && cursorColumn > 2) {
				cursorColumn--;
			}
			if (rightPressed && cursorColumn < 10) {
				cursorColumn++;
			}
			cursorMoved = upPressed = downPressed = leftPressed = rightPressed = false;
		}
		if (primaryActionRequested) {
			primaryActionRequested = false;
			if ((board[cursorRow][cursorColumn] & 0xffff) != 0) {
				tileSelected = !tileSelected;
			}
		}
		if (moveRequested) {
			moveRequested = false;
			int tile = board[cursorRow][cursorColumn];
			board[cursorRow][cursorColumn] = board[targetRow][targetColumn];
			board[targetRow][targetColumn] = tile;
			effectManager.start(1, 0, boardX + cursorColumn * tileWidth, boardY + cursorRow
					* tileHeight);
			effectManager.start(1, 0, boardX + targetColumn * tileWidth, boardY + targetRow
					* tileHeight);
			cursorRow = targetRow;
			cursorColumn = targetColumn;
			tileSelected = false;
			resolveRuns();
		}
		if (specialActionRequested) {
			specialActionRequested = false;
			board[cursorRow][cursorColumn] = 0;
			effectManager.start(0, 1, boardX + cursorColumn * tileWidth - 2, boardY + cursorRow
					* tileHeight - 2);
			if (--specialCount == 0) {
				actionMode = 0;
			}
			resolveRuns();
		}
		effectManager.update();
		boardBusy = effectManager.running();
		selectionSprite.step();
		highlightSprite.step();
		blinkSprite.step();

		// the clock stands still while the Timer option is off or the level is over
		long now = System.currentTimeMillis();
		if ((optionFlags & 8) == 0 || levelOver) {
			clock = now;
		}
		if (now - clock >= 1000) {
			clock += 1000;
			if (--timeLeft <= 0) {
				timeLeft = 0;
				levelOver = true;
				if (Audio.soundEnabled) {
					playGameOverMusic = true;
				}
				dialogType = 6;
				state = 14;
			}
		}
		int tiles = 0;
		for (int row = 0; row < 11; row++) {
			for (int column = 0; column < 13; column++) {
				tiles |= board[row][column];
			}
		}
		if (tiles == 0 && !levelOver && !boardBusy) {
			levelOver = true;
			score += timeLeft;
			dialogType = 4;
			state = 14;
		}
	}

	/**
	 * Level n fills the bottom min(11, 2 + n / 4) rows of columns 2 to 10 with 3 + n / 5 kinds of
	 * tile, each a multiple of three times, shuffled, and gives 30 seconds a row.
	 */
	public final void startLevel() {
		advanceLevel = false;
		level++;
		int rows = Math.min(11, 2 + level / 4);
		int kinds = 3 + level / 5;
		int[] tiles = new int[rows * 9];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = i / 3 % kinds + 1;
		}
		board = new int[11][13];
		for (int i = tiles.length - 1; i >= 0; i--) {
			int j = random.nextInt(i + 1);
			board[10 - i / 9][2 + i % 9] = tiles[j];
			tiles[j] = tiles[i];
		}
		timeLeft = 30 * rows;
		cursorRow = 10;
		cursorColumn = 6;
		tileSelected = false;
		levelOver = false;
		gameScreenEntered = true;
	}

	/**
	 * Tiles fall into the gaps below them, then every run of three or more equal kinds in a row or
	 * a column vanishes, 10 points a tile; this repeats until no run is left.
	 */
	public final void resolveRuns() {
		for (int gone = 1; gone > 0;) {
			for (int column = 0; column < 13; column++) {
				for (int row = 10, to = 10; row >= 0; row--) {
					int tile = board[row][column];
					board[row][column] = 0;
					if (tile != 0) {
						board[to--][column] = tile;
					}
				}
			}
			for (int row = 0; row < 11; row++) {
				for (int column = 0; column < 13; column++) {
					int kind = board[row][column] & 0xffff;
					if (kind != 0 && column < 11 && (board[row][column + 1] & 0xffff) == kind
							&& (board[row][column + 2] & 0xffff) == kind) {
						board[row][column] |= 0x10000;
						board[row][column + 1] |= 0x10000;
						board[row][column + 2] |= 0x10000;
					}
					if (kind != 0 && row < 9 && (board[row + 1][column] & 0xffff) == kind
							&& (board[row + 2][column] & 0xffff) == kind) {
						board[row][column] |= 0x10000;
						board[row + 1][column] |= 0x10000;
						board[row + 2][column] |= 0x10000;
					}
				}
			}
			gone = 0;
			for (int row = 0; row < 11; row++) {
				for (int column = 0; column < 13; column++) {
					if ((board[row][column] & 0x10000) != 0) {
						board[row][column] = 0;
						score += 10;
						gone++;
						effectManager.start(0, 0, boardX + column * tileWidth - 2, boardY + row
								* tileHeight - 2);
					}
				}
			}
			if (gone > 0) {
				effectManager.start(2, 0, ScreenCanvas.screenWidth - 16, 6);
				if ((optionFlags & 1) != 0) {
					Display.getDisplay(midlet).vibrate(200);
				}
			}
		}
	}
}
