import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: makes the canvas and the game, shows the canvas and runs the game's loop in a thread
 * of its own.
 */
public final class GameMIDlet extends MIDlet {
	/**
	 * Only the first call starts the game. Later calls come after a pause, which the loop rides out.
	 */
	protected final void startApp() {
		if (GameState.canvas == null) {
			GameState.midlet = this;
			GameState.canvas = new ScreenCanvas();
			GameState game = new GameState();
			Display.getDisplay(this).setCurrent(GameState.canvas);
			new Thread(game).start();
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
		GameState.musicPlayer.stop();
	}
}
