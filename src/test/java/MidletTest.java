import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real GameMIDlet in MicroEmulator's headless runner, once a JVM, and presses keys on
 * the canvas it made. Each test class runs in a JVM of its own.
 */
public abstract class MidletTest {
	@BeforeClass
	public static void startMidlet() {
		if (GameState.canvas == null) {
			Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
		}
		waitFor(() -> GameState.state == 15 || GameState.state == 6);
	}

	/** Answers the sound prompt (sound off), leaves any other screen, and so reaches the menu. */
	public static void toMenu() {
		for (int i = 0; i < 8 && GameState.state != 6; i++) {
			press(GameState.state == 13 ? 53 : -7);
		}
		assertEquals(6, GameState.state);
	}

	/** Menu entry 0, with Yes when dialog 1 asks first; returns once level 1 is built. */
	public static void newGame() {
		Cursor.mainMenuIndex = 0;
		press(53);
		if (GameState.state == 15) {
			press(-6);
		}
		waitFor(() -> GameState.state == 12 && GameState.level == 1);
		tick();
	}

	/** Each key, then at least one whole tick of the loop after it. */
	public static void press(int... keys) {
		for (int key : keys) {
			GameState.canvas.keyPressed(key);
			tick();
			tick();
		}
	}

	/** Every tick ends in syncState, which sets activeView again (states 0 to 5 and 14 aside). */
	public static void tick() {
		GameState.activeView = null;
		waitFor(() -> GameState.activeView != null);
	}

	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			sleep(50);
		}
		assertTrue("waited 5 s in state " + GameState.state, condition.getAsBoolean());
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
