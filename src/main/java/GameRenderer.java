/*
 * Draws the in-game screen and builds the sprites it uses, all from fields shared through
 * GameState. initGameData wraps each animation sequence in Frame objects and stores the resulting
 * sprites on GameState; it reads image sizes, so the images must already be loaded, and it must
 * run before draw or draw would dereference null sprites. draw paints the 11 by 13 board, the
 * markers on the cursor cell, the effects and the HUD, with cells placed using the tile size from
 * setTileSize. updateAudio is static and turns request flags set by the key handlers into
 * musicPlayer calls, clearing each flag it acts on.
 */
import javax.microedition.lcdui.Graphics;

public final class GameRenderer implements View {
	public GameState game;

	public static String[] musicPaths = new String[] { "/music/menu",
			"/music/level", "/music/game_over" };

	public GameRenderer(GameState game) {
		this.game = game;
	}

	/**
	 * Cells are 23 pixels square, and draw and drawCursor both multiply row and column by these
	 * values, so changing them moves every tile, marker and the cursor together.
	 */
	public final void setTileSize() {		
		game.tileWidth = 23;
		game.tileHeight = 23;
	}

	public final void initGameData() {
		// The sequences are kept on game so that the Frame objects built below wrap these same
		// arrays.
		game.arrowSequences = new int[][] { { 0 }, { 0, 1 }, { 2 }, { 2, 3 } };
		game.selectionSequence = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		game.sparkleSequence = new int[] { -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		game.stripSequence = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		game.burstSequences = new int[][] { { 0, 1, 2, 3, 4, 5 },
				{ 6, 7, 8, 9, 10, 11 } };
		game.highlightSequence = new int[] { 0, 1, 2, 3 };
		game.blinkSequences = new int[][] { { 0, 1, 2, 3 }, { 4, 5, 6, 7 } };
		game.flashSequence = new int[] { 0, 1, 2, 3, 4, 5 };
		game.effectSequences = new int[][] { { 0, 1, 2, 3, 4, 5, 6 },
				{ 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3, 4, 5 },
				{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
				{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
				{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
				{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 } };

		// One Frame per arrow sequence; the arrow sprite is static on GameState, and
		// ScreenCanvas.handleTextPageKey resets its frameIndex to 0 on each scroll key.
		Frame[] frames = new Frame[] { new Frame(2, 101, 10, game.arrowSequences[0]),
				new Frame(2, 101, 10, game.arrowSequences[1]),
				new Frame(2, 101, 10, game.arrowSequences[2]),
				new Frame(2, 101, 10, game.arrowSequences[3]) };
		GameState.arrowSprite = new Menu(game.arrowImage, frames);
		GameState.arrowSprite.frameWidth = 13;
		GameState.arrowSprite.frameHeight = 10;
		GameState.arrowSprite.frameCount = 2;
		GameState.arrowSprite.frameIndex = 0;
		Frame[] selectionFrames = new Frame[] { new Frame(2, 101, 10, game.selectionSequence) };
		game.selectionSprite = new Menu(game.selectionImage, selectionFrames);
		game.selectionSprite.frameWidth = 24;
		game.selectionSprite.frameHeight = 24;
		game.selectionSprite.frameCount = 7;
		Frame[] sparkleFrames = new Frame[] { new Frame(2, 101, 10, game.sparkleSequence) };
		game.sparkleSprite = new Menu(game.sparkleImage, sparkleFrames);
		game.sparkleSprite.frameWidth = 7;
		game.sparkleSprite.frameHeight = 7;
		game.sparkleSprite.frameCount = 10;
		// A single stripFrames array is shared by both strip sprites; each strip image holds 9
		// frames side by side, so a 207-pixel-wide image gives 23-pixel frames.
		Frame[] stripFrames = new Frame[] { new Frame(2, 101, 10, game.stripSequence) };
		game.firstStripSprite = new Menu(game.firstStripImage, stripFrames);
		game.firstStripSprite.frameWidth = game.firstStripImage.getWidth() / 9;
		game.firstStripSprite.frameHeight = game.firstStripImage.getHeight();
		game.firstStripSprite.frameCount = 9;
		game.firstStripSprite.frameIndex = 0;
		game.firstStripSprite.sequenceIndex = 0;
		game.secondStripSprite = new Menu(game.secondStripImage, stripFrames);
		game.secondStripSprite.frameWidth = game.secondStripImage.getWidth() / 9;
		game.secondStripSprite.frameHeight = game.secondStripImage.getHeight();
		game.secondStripSprite.frameCount = 9;
		game.secondStripSprite.frameIndex = 0;
		game.secondStripSprite.sequenceIndex = 0;
		Frame[] burstFrames = new Frame[] {
				new Frame(2, 101, 10, game.burstSequences[0]),
				new Frame(2, 101, 10, game.burstSequences[1]) };
		game.burstSprite = new Menu(game.burstImage, burstFrames);
		game.burstSprite.frameWidth = 27;
		game.burstSprite.frameHeight = 27;
		game.burstSprite.frameCount = 6;
		game.burstSprite.frameIndex = 0;
		game.burstSprite.sequenceIndex = 0;
		Frame[] highlightFrames = new Frame[] { new Frame(2, 101, 10, game.highlightSequence) };
		game.highlightSprite = new Menu(game.assets.highlightImage, highlightFrames);
		game.highlightSprite.frameWidth = 24;
		game.highlightSprite.frameHeight = 24;
		game.highlightSprite.frameCount = 4;
		game.highlightSprite.frameIndex = 0;
		game.highlightSprite.sequenceIndex = 0;
		Frame[] blinkFrames = new Frame[] {
				new Frame(2, 101, 10, game.blinkSequences[0]),
				new Frame(2, 101, 10, game.blinkSequences[1]) };
		game.blinkSprite = new Menu(game.blinkImage, blinkFrames);
		game.blinkSprite.frameWidth = 24;
		game.blinkSprite.frameHeight = 24;
		game.blinkSprite.frameCount = 4;
		game.blinkSprite.frameIndex = 0;
		Frame[] flashFrames = new Frame[] { new Frame(2, 101, 10, game.flashSequence) };
		game.flashSprite = new Menu(game.flashImage, flashFrames);
		game.flashSprite.frameWidth = 24;
		game.flashSprite.frameHeight = 24;
		game.flashSprite.frameCount = 6;
		game.flashSprite.frameIndex = 0;
		game.flashSprite.sequenceIndex = 0;
		// Runs only after every sprite above has been assigned.
		game.effectManager.init();
	}

	/**
	 * The game screen of states 11 and 12: the board, the markers on the cursor cell, the effects,
	 * then the HUD. drawCursor comes last, because it leaves its clip set.
	 */
	public final void draw(Graphics g) {
		// The clip is reset to the full screen first, because drawFooter and drawCursor narrow it
		// and leave it narrowed.
		g.setClip(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		g.setColor(0xc8d8e8);
		g.fillRect(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		for (int row = 0; row < 11; row++) {
			for (int column = 0; column < 13; column++) {
				// Only the low 16 bits of a cell are the tile kind, and 0 means an empty cell that
				// is skipped.
				int kind = GameState.board[row][column] & 0xffff;
				if (kind != 0) {
					// Kinds 1 to 9 come from the first strip and larger kinds from the second,
					// each via (kind - 1) % 9; kind 10 gives frame 0 of the second strip, and kind
					// 18 gives frame 8.
					Menu strip = kind <= 9 ? game.firstStripSprite : game.secondStripSprite;
					strip.frameIndex = (kind - 1) % 9;
					strip.draw(g, game.boardX + column * game.tileWidth, game.boardY + row
							* game.tileHeight);
				}
			}
		}
		// Pixel top-left of the cursor cell, used by all three markers below.
		int x = game.boardX + GameState.cursorColumn * game.tileWidth;
		int y = game.boardY + GameState.cursorRow * game.tileHeight;
		if (GameState.tileSelected) {
			game.selectionSprite.draw(g, x, y);
		}
		// In action mode 1 the blink marker replaces the highlight, and the highlight shows only
		// while bit 4 of optionFlags is set, which options entry 2 toggles.
		if (GameState.actionMode == 1) {
			game.blinkSprite.draw(g, x, y);
		} else if ((GameState.optionFlags & 4) != 0) {
			game.highlightSprite.draw(g, x, y);
		}
		game.effectManager.draw(g);
		drawCorners(g);
		drawStatus(g);
		drawTimer(g);
		drawCursor(g);
	}

	/**
	 * Either label may be null, and then its panel is not drawn; each panel sets its own clip, so
	 * text running past the panel is cut off.
	 */
	public final void drawFooter(Graphics g, String leftLabel, String rightLabel) {
		if (leftLabel != null) {
			g.setClip(1, ScreenCanvas.screenHeight - game.panelImage.getHeight() - 1,
					game.panelImage.getWidth(), game.panelImage.getHeight());
			g.drawImage(game.panelImage, 1,
					ScreenCanvas.screenHeight - game.panelImage.getHeight() - 1, 0);
			FontUtil.drawString(leftLabel, 8, ScreenCanvas.screenHeight - game.panelImage.getHeight()
					+ 3, 0, 0, true, g);
		}
		if (rightLabel != null) {
			g.setClip(ScreenCanvas.screenWidth - game.panelImage.getWidth() - 1,
					ScreenCanvas.screenHeight - game.bottomPanelImage.getHeight() - 1,
					game.panelImage.getWidth(), game.panelImage.getHeight());
			g.drawImage(game.panelImage, ScreenCanvas.screenWidth
					- game.panelImage.getWidth() - 1, ScreenCanvas.screenHeight
					- game.bottomPanelImage.getHeight() - 1, 0);
			// The right label is right-aligned so that it ends 9 pixels from the screen edge,
			// whatever its length.
			FontUtil.drawString(rightLabel, ScreenCanvas.screenWidth - 9
					- FontUtil.stringWidth(rightLabel), ScreenCanvas.screenHeight
					- game.panelImage.getHeight() + 3, 0, 0, true, g);
		}
	}

	public final void drawCorners(Graphics g) {
		// Top panels sit in the upper corners and bottom panels in the lower corners, each with a
		// 1-pixel margin.
		g.drawImage(game.panelImage, 1, 1, 0);
		g.drawImage(game.panelImage, ScreenCanvas.screenWidth
				- game.panelImage.getWidth() - 1, 1, 0);
		g.drawImage(game.bottomPanelImage, 1, ScreenCanvas.screenHeight
				- game.bottomPanelImage.getHeight() - 1, 0);
		g.drawImage(game.bottomPanelImage, ScreenCanvas.screenWidth
				- game.bottomPanelImage.getWidth() - 1, ScreenCanvas.screenHeight
				- game.bottomPanelImage.getHeight() - 1, 0);
	}

	/**
	 * Shows the level at top left, the score at top right, the uiTexts[0] label at bottom right,
	 * and the special count at bottom left.
	 */
	public final void drawStatus(Graphics g) {
		FontUtil.drawString(GameState.uiTexts[3] + ": " + GameState.level, 8, 5,
				0, 0, true, g);
		// The score ends at screenWidth - panelWidth + 84 and grows leftward.
		FontUtil.drawString("" + GameState.score,
				ScreenCanvas.screenWidth
						- game.panelImage.getWidth()
						+ 84 - FontUtil.stringWidth("" + GameState.score), 5, 0, 0, true,
				g);
		FontUtil.drawString(GameState.uiTexts[0],
				ScreenCanvas.screenWidth - 8 - FontUtil.stringWidth(GameState.uiTexts[0]),
				ScreenCanvas.screenHeight - game.bottomPanelImage.getHeight() + 3, 0, 0, true, g);
		// The special count is padded to two digits, so 7 shows as "07" and 12 as "12".
		FontUtil.drawString(
				GameState.specialCount < 10 ? GameState.uiTexts[4] + ": 0" + GameState.specialCount
						: GameState.uiTexts[4] + ": " + GameState.specialCount, 8,
				ScreenCanvas.screenHeight - game.bottomPanelImage.getHeight() + 3, 0, 0, true, g);
	}

	public final void drawTimer(Graphics g) {
		// timeLeft is in seconds and is split into mm:ss; for example, 125 gives minutes 2 and
		// seconds 5, shown as "02:05".
		int minutes = GameState.timeLeft / 60;
		int seconds = GameState.timeLeft - minutes * 60;
		String s = minutes < 10 ? "0" + minutes + ":" : minutes + ":";
		s = seconds < 10 ? s + "0" + seconds : s + seconds;
		// On the 240-pixel screen the digits start at x = (240 - 30) / 2 - 7 = 98.
		FontUtil.drawDigits(s, (ScreenCanvas.screenWidth - 30) / 2 - 7, 6,
				g);
	}

	public final void drawCursor(Graphics g) {
		// With 23-pixel tiles, x lands 2 pixels right of the cell's left edge (11 - 9) and y lands
		// 55 pixels above the cell's top (11 - 66).
		int x = game.boardX + GameState.cursorColumn * game.tileWidth
				+ game.tileWidth / 2 - 9;
		int y = game.boardY + GameState.cursorRow * game.tileHeight
				+ game.tileHeight / 2 - 66;
		// The clip is limited to the cursor image's bounds and is left that way for whatever draws
		// next.
		g.setClip(x, y, game.cursorImage.getWidth(), game.cursorImage
				.getHeight());
		g.drawImage(game.cursorImage, x, y, 0);
	}

	/**
	 * A stop request is handled first, then the menu, level and game-over requests in that order;
	 * if several are set in one call, each stops the track before it, so the last one set wins.
	 */
	public static void updateAudio() {
		if (GameState.stopMusic) {
			if (GameState.currentTrack != -1) {
				GameState.musicPlayer.stop();
			}
			GameState.stopMusic = false;
		}

		// With sound off, the play flags are not cleared, so they stay pending and take effect on
		// the first call after sound is turned back on.
		if (Audio.soundEnabled) {
			if (GameState.playMenuMusic) {
				if (GameState.currentTrack != -1) {
					GameState.musicPlayer.stop();
				}
				GameState.musicPlayer.play(0, -1);
				GameState.currentTrack = 0;
				GameState.playMenuMusic = false;
			}

			if (GameState.playLevelMusic) {
				if (GameState.currentTrack != -1) {
					GameState.musicPlayer.stop();
				}
				GameState.musicPlayer.play(1, -1);
				GameState.currentTrack = 1;
				GameState.playLevelMusic = false;
			}
			
			if (GameState.playGameOverMusic) {
				if (GameState.currentTrack != -1) {
					GameState.musicPlayer.stop();
				}
				// Unlike the menu and level tracks, which pass -1, game over passes 1 as the
				// second argument.
				GameState.musicPlayer.play(2, 1);
				GameState.currentTrack = 2;
				GameState.playGameOverMusic = false;
			}
		}

		// The toggle flips sound; turning it on always starts track 0, and turning it off stops
		// whatever is playing.
		if (GameState.toggleMusic) {
			Audio.soundEnabled = !Audio.soundEnabled;
			if (Audio.soundEnabled) {
				GameState.musicPlayer.play(0, -1);
				GameState.currentTrack = 0;
			} else if (GameState.currentTrack != -1) {
				GameState.musicPlayer.stop();
			}

			GameState.toggleMusic = false;
		}

	}

}
