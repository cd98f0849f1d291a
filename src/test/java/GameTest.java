/*
 * Plays levels by key presses on the running game, often replacing the board through layout so
 * each move's result is known beforehand. tiles counts one kind and also checks that tiles fill
 * exactly the rows startLevel fills.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest extends MidletTest {
	/** A new game at level 1, with the cheats unlocked and the last test's effects over. */
	@Before
	public void levelOne() {
		toMenu();
		// 4, 6 and 3 unlock the cheats, as MenuTest checks.
		press(52, 54, 51);
		newGame();
		waitFor(() -> !GameState.boardBusy);
	}

	/** Columns 2 to 10 of the bottom rows, the last string the bottom row; '.' is empty. */
	public static void layout(String... rows) {
		int[][] board = new int[11][13];
		for (int i = 0; i < rows.length; i++) {
			for (int column = 0; column < rows[i].length(); column++) {
				int kind = rows[i].charAt(column) - '0';
				// A '.' less '0' is negative, so the cell stays empty; of two strings the first
				// fills row 9.
				board[11 - rows.length + i][2 + column] = kind < 0 ? 0 : kind;
			}
		}
		GameState.board = board;
	}

	public static int tiles(int kind) {
		int count = 0;
		for (int row = 0; row < 11; row++) {
			for (int column = 0; column < 13; column++) {
				// At level 1 the filled rows are 9 and 10; from level 36 the bound drops below 0
				// and takes all 11 rows, matching min in startLevel.
				boolean onBoard = row > 10 - (2 + GameState.level / 4) && column >= 2 && column <= 10;
				assertEquals(onBoard, GameState.board[row][column] != 0);
				count += GameState.board[row][column] == kind ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void levelOneFillsTwoRowsWithThreeKinds() {
		assertSame(GameState.views[12], GameState.activeView);
		assertTrue(GameState.timeLeft > 55 && GameState.timeLeft <= 60);
		// Level 1 gives 18 tiles valued i / 3 % 3 + 1, six of each kind, and 60 seconds, less any
		// the setup took.
		assertEquals(6, tiles(1));
		assertEquals(6, tiles(2));
		assertEquals(6, tiles(3));
	}

	@Test
	public void swapMakesARowRunThenAChainedRunAndClearsTheLevel() {
		layout(".22", "1121");
		// The cursor starts at column 6; five lefts stop at column 2.
		press(-3, -3, -3, -3, -3, -2);
		assertEquals(2, GameState.cursorColumn);
		assertEquals(10, GameState.cursorRow);
		press(-4, -4, 53);
		assertTrue(GameState.tileSelected);
		press(53);
		assertFalse(GameState.tileSelected);
		// Swapping columns 4 and 5 gives 1 1 1 for 30; the 2s above fall beside the moved 2 for 30
		// more, emptying the board.
		press(53, -4);
		assertEquals(5, GameState.cursorColumn);
		waitFor(() -> GameState.state == 15);
		assertEquals(4, GameState.dialogType);
		assertEquals(60 + GameState.timeLeft, GameState.score);
		press(53);
		assertEquals(2, GameState.level);
	}

	@Test
	public void columnRunAfterAMoveTowardAnEmptyCellIsRefused() {
		layout("1", "1", "21");
		GameState.cursorColumn = 3;
		// Up points at an empty cell: nothing moves and the selection is dropped.
		press(53, -1);
		assertFalse(GameState.tileSelected);
		assertEquals(1, GameState.board[10][3]);
		// The left swap stacks three 1s in column 2, a column run worth 30.
		press(53, -3);
		assertEquals(30, GameState.score);
		assertEquals(2, GameState.board[10][3]);
		assertEquals(0, GameState.board[8][2] | GameState.board[9][2] | GameState.board[10][2]);
	}

	@Test
	public void lastBombEndsBombMode() {
		GameState.specialCount = 1;
		layout(".1", "141.....2");
		GameState.cursorColumn = 3;
		// The bomb empties the 4, the 1 above drops in for 1 1 1, and column 10's 2 keeps the
		// level going.
		press(-6, 53);
		assertEquals(0, GameState.specialCount);
		assertEquals(0, GameState.actionMode);
		assertEquals(30, GameState.score);
		press(-6);
		assertEquals(0, GameState.actionMode);
	}

	@Test
	public void continueResumesTheSameGame() {
		int[][] board = GameState.board;
		press(49, 49, -7);
		assertEquals(6, GameState.state);
		int timeLeft = GameState.timeLeft;
		sleep(2500);
		press(53);
		assertEquals(12, GameState.state);
		assertSame(board, GameState.board);
		assertEquals(7, GameState.specialCount);
		assertTrue(GameState.timeLeft >= timeLeft - 1);
	}

	@Test
	public void timeCheatsAndTheTimerOption() {
		press(42, 55);
		assertTrue(GameState.timeLeft >= 61 && GameState.timeLeft <= 63);
		GameState.optionFlags = 7;
		tick();
		int timeLeft = GameState.timeLeft;
		sleep(1200);
		assertEquals(timeLeft, GameState.timeLeft);
		GameState.optionFlags = 15;
		waitFor(() -> GameState.timeLeft < timeLeft);
	}

	@Test
	public void effectsOptionOffLeavesTheBoardFree() {
		GameState.optionFlags = 13;
		layout("111.....2");
		press(-6, 53);
		assertFalse(GameState.boardBusy);
		GameState.optionFlags = 15;
		layout("111.....2");
		press(53);
		assertTrue(GameState.boardBusy);
	}

	@Test
	public void levelFortyClearedShowsWellDone() {
		GameState.level = 39;
		press(35);
		// Level 40 fills 11 rows of 9 with 11 kinds: 99 tiles in 33 threes, three threes per kind,
		// so 9 of each.
		assertEquals(9, tiles(11));
		press(35, 51);
		waitFor(() -> GameState.state == 15);
		assertEquals(40, GameState.level);
		press(53);
		assertEquals("Well done", GameState.endScreen.layout.labels[0]);
	}
}
