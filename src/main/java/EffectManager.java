import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Short effects on the game screen: each plays one sequence of its sprite once at a point, then
 * is gone. Kind 0 is a burst, 1 a flash and 2 a sparkle.
 */
public final class EffectManager {
	public GameState game;

	public Menu[] sprites;

	/** Each effect is { kind, sequence, x, y, step }. */
	public Vector effects = new Vector();

	public EffectManager(GameState game) {
		this.game = game;
	}

	/**
	 * Takes the sprites that initGameData built.
	 */
	public final void init() {
		sprites = new Menu[] { game.burstSprite, game.flashSprite, game.sparkleSprite };
	}

	/**
	 * Nothing starts while the Effects option is off.
	 */
	public final void start(int kind, int sequence, int x, int y) {
		if ((GameState.optionFlags & 2) != 0) {
			effects.addElement(new int[] { kind, sequence, x, y, 0 });
		}
	}

	public final boolean running() {
		return !effects.isEmpty();
	}

	/**
	 * An effect ends after frameCount steps of its sprite.
	 */
	public final void update() {
		for (int i = effects.size() - 1; i >= 0; i--) {
			int[] effect = (int[]) effects.elementAt(i);
			if (++effect[4] == sprites[effect[0]].frameCount) {
				effects.removeElementAt(i);
			}
		}
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < effects.size(); i++) {
			int[] effect = (int[]) effects.elementAt(i);
			Menu sprite = sprites[effect[0]];
			sprite.sequenceIndex = effect[1];
			sprite.frameIndex = effect[4];
			sprite.draw(g, effect[2], effect[3]);
		}
	}
}
