import javax.microedition.lcdui.Image;

/**
 * Holds the highlight image, which the highlight sprite is cut from.
 */
public final class Assets {
	public Image highlightImage;
}
