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

	/** Each key, then two ticks of the loop. */
	public static void press(int... keys) {
		for (int key : keys) {
			GameState.canvas.keyPressed(key);
			sleep(120);
		}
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
