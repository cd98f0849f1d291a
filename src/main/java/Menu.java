import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite: its frames stand side by side in one row of the image, and it shows the frame at
 * frameIndex in the sequence of frames[sequenceIndex].
 */
public final class Menu {
	public Image image;

	public Frame[] frames;

	public int frameWidth;

	public int frameHeight;

	public int frameCount;

	public int frameIndex;

	public int sequenceIndex;

	public Menu(Image image, Frame[] frames) {
		this.image = image;
		this.frames = frames;
	}

	/**
	 * A negative frame draws nothing.
	 */
	public final void draw(Graphics g, int x, int y) {
		int frame = frames[sequenceIndex].sequence[frameIndex];
		if (frame >= 0) {
			g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE, x,
					y, 0);
		}
	}

	public final void step() {
		frameIndex = (frameIndex + 1) % frameCount;
	}
}
