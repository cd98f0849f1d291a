/**
 * The Sound option, answered first at the sound prompt.
 */
public final class Audio {
	public static boolean soundEnabled;
}
