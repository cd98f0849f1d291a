import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Alone in its class: the MIDlet it ends is the one of this JVM. */
public class ExitTest extends MidletTest {
	@Test
	public void exitDialogNoReturnsYesEndsTheMidlet() {
		toMenu();
		press(-7);
		assertEquals(14, GameState.dialogType);
		press(-7);
		assertEquals(6, GameState.state);
		press(-7);
		GameState.canvas.keyPressed(-6);
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
		assertNull(GameState.musicPlayer.player);
	}
}
