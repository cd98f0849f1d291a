import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The help and about pages: the page's text wrapped to the box width, shown from scrollOffset,
 * with the up and down arrows at the box's right edge.
 */
public final class TextPage implements View {
	public static final int ROWS = 10;

	public static final int WIDTH = 200;

	public MenuLayout layout;

	public Vector lines = new Vector();

	public TextPage(GameState game) {
		layout = new MenuLayout(game);
	}

	/**
	 * Wraps text at its spaces so that no line is wider than WIDTH.
	 */
	public final void wrap(String text) {
		lines.removeAllElements();
		String line = "";
		for (int start = 0; start < text.length();) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			if (line.length() > 0 && FontUtil.stringWidth(line + " " + word) > WIDTH) {
				lines.addElement(line);
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
		}
		lines.addElement(line);
	}

	/**
	 * Lays out the page when asked, keeps the scroll limits current and plays a pressed arrow's
	 * sequence once.
	 */
	public final void update() {
		if (GameState.pageNeedsLayout) {
			wrap(GameState.state == 8 ? GameState.helpText : GameState.aboutText);
			GameState.pageNeedsLayout = false;
		}
		GameState.canScrollDown = GameState.scrollOffset + ROWS < lines.size();
		GameState.scrollAtEnd = !GameState.canScrollDown;
		if (GameState.scrollUpPressed || GameState.scrollDownPressed) {
			GameState.arrowSprite.step();
			if (GameState.arrowSprite.frameIndex == 0) {
				GameState.scrollUpPressed = false;
				GameState.scrollDownPressed = false;
			}
		}
	}

	public final void draw(Graphics g) {
		String[] labels = new String[ROWS + 2];
		for (int i = 0; i < ROWS; i++) {
			int line = GameState.scrollOffset + i;
			labels[i] = line < lines.size() ? (String) lines.elementAt(line) : "";
		}
		labels[ROWS + 1] = "Back";
		layout.setLabels(labels);
		layout.draw(g);
		g.setClip(0, 0, ScreenCanvas.screenWidth, ScreenCanvas.screenHeight);
		Menu arrow = GameState.arrowSprite;
		int step = arrow.frameIndex;
		int x = layout.x + layout.width - arrow.frameWidth - 2;
		arrow.sequenceIndex = GameState.scrollUpPressed ? 1 : 0;
		arrow.frameIndex = GameState.scrollUpPressed ? step : 0;
		arrow.draw(g, x, layout.y + 3);
		arrow.sequenceIndex = GameState.scrollDownPressed ? 3 : 2;
		arrow.frameIndex = GameState.scrollDownPressed ? step : 0;
		arrow.draw(g, x, layout.y + layout.height - arrow.frameHeight - 3);
		arrow.frameIndex = step;
	}
}
