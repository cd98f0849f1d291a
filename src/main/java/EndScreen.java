import javax.microedition.lcdui.Graphics;

/**
 * State 13: "Game over" after the time ran out (dialog 6), else "Well done", with the score and
 * the level.
 */
public final class EndScreen implements View {
	public MenuLayout layout;

	public EndScreen(GameState game) {
		layout = new MenuLayout(game);
	}

	public final void draw(Graphics g) {
		layout.setLabels(new String[] { GameState.dialogType == 6 ? "Game over" : "Well done",
				GameState.uiTexts[1] + ": " + GameState.score,
				GameState.uiTexts[3] + ": " + GameState.level, "OK", null });
		layout.draw(g);
	}

	/**
	 * Any key ends the game. A score above the best becomes the best and shows dialog 12.
	 */
	public final void handleKey(int keyCode) {
		GameState.canContinue = false;
		GameState.mainMenuItems = GameState.plainMenuItems;
		GameState.level = 0;
		Cursor.mainMenuIndex = 0;
		if (GameState.score > GameState.bestScore) {
			GameState.bestScore = GameState.score;
			GameState.dialogType = 12;
			GameState.state = 14;
			return;
		}
		GameState.state = 6;
		if (Audio.soundEnabled) {
			GameState.playMenuMusic = true;
		}
	}
}
