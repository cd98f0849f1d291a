public final class MenuLayout {
	public String[] labels;

	public int maxLabelWidth;

	public int x;

	public int width;

	public int y;

	public int height;

	public MenuLayout(GameState game) {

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
}
