import javax.microedition.lcdui.Graphics;

/**
 * A box of labels: the lines, then the left and right soft-key labels. It is the view of the
 * main menu, the options, the info screen, the dialogs and the end screen.
 */
public final class MenuLayout implements View {
	public GameState game;

	public String[] labels;

	public int maxLabelWidth;

	public int x;

	public int width;

	public int y;

	public int height;

	public MenuLayout(GameState game) {
		this.game = game;
	}

	/**
	 * labels must hold at least one entry, because labels[0] is measured first.
	 */
	public final void setLabels(String[] labels) {
			this.labels = labels;
			maxLabelWidth = FontUtil.stringWidth(this.labels[0]);

			// the last two entries are left out of the measurement
			for (int i = 0; i < labels.length - 2; i++) {
				if (FontUtil.stringWidth(this.labels[i]) > maxLabelWidth) {
					maxLabelWidth = FontUtil.stringWidth(this.labels[i]);
				}
			}

			width = maxLabelWidth + 8;
			x = (ScreenCanvas.screenWidth - width) / 2;
			// Example: six labels with lineHeight 10 give 8 rows, 80 + 7 = 87 pixels.
			height = (this.labels.length - 2 + 4) * FontUtil.lineHeight + (this.labels.length - 2 + 4 - 1);
			y = (ScreenCanvas.screenHeight - height) / 2;
	}

	/**
	 * The line at the cursor is marked in the main menu (state 6) and the options (state 10).
	 */
	public final void draw(Graphics g) {
		g.setClip(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		g.setColor(0x3060c0);
		g.drawRect(x, y, width, height);
		int marked = GameState.state == 6 ? Cursor.mainMenuIndex
				: GameState.state == 10 ? Cursor.optionsIndex : -1;
		for (int i = 0; i < labels.length - 2; i++) {
			int lineY = y + (i + 2) * (FontUtil.lineHeight + 1);
			if (i == marked) {
				g.setColor(0xffd040);
				g.fillRect(x + 1, lineY, width - 1, FontUtil.lineHeight);
			}
			FontUtil.drawString(labels[i], x + 4, lineY, 0, 0, i == marked, g);
		}
		game.renderer.drawFooter(g, labels[labels.length - 2], labels[labels.length - 1]);
	}
}
