/**
 * The marked entries of the main menu and the options.
 */
public final class Cursor {
	public static int mainMenuIndex;

	public static int optionsIndex;
}
