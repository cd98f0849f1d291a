import javax.microedition.lcdui.Graphics;

/**
 * A whole screen. The canvas paints whatever GameState.activeView holds.
 */
public interface View {
	void draw(Graphics g);
}
