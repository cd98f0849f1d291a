import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in the system font at its small size. Widths are measured in bold, the widest style.
 */
public final class FontUtil {
	public static int lineHeight = font(true).getHeight();

	public static Font font(boolean bold) {
		return Font.getFont(Font.FACE_SYSTEM, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
	}

	public static int stringWidth(String s) {
		return font(true).stringWidth(s);
	}

	/**
	 * An anchor of 0 means top left.
	 */
	public static void drawString(String s, int x, int y, int color, int anchor, boolean bold,
			Graphics g) {
		g.setFont(font(bold));
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	public static void drawDigits(String s, int x, int y, Graphics g) {
		drawString(s, x, y, 0, 0, true, g);
	}
}
