/*
 * Hosts the 240 by 320 full-screen canvas, hands painting to GameState.activeView, and routes each
 * key press by GameState.state. The key handlers rarely do any work themselves: they set
 * GameState.state, dialogType or request flags, which other code (including
 * GameRenderer.updateAudio) reads and clears later. hideNotify and showNotify stop and restart the
 * music when the application is hidden or shown, then call GameState.syncState. Each negative key
 * code is handled next to a number key, so the two act as aliases.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class ScreenCanvas extends GameCanvas {
	
    public static int screenWidth;  
    
    public static int screenHeight;
    
	public ScreenCanvas() {
		// Passing false to GameCanvas keeps key events flowing to keyPressed.
		super(false);
		// The size is fixed rather than read from the device, and the static fields let every view
		// lay itself out from them.
		screenWidth = 240;
		screenHeight = 320;
		setFullScreenMode(true);
	}
	
	/**
	 * serviceRepaints blocks until the paint requested by repaint has finished, so the frame is on
	 * screen when this returns.
	 */
	public final void flushScreen() {
		repaint();
		serviceRepaints();
	}
	
	public void paint(Graphics g) {
		// Nothing is drawn until some view has been set.
		if (GameState.activeView != null) {
			GameState.activeView.draw(g);
		}
	}
	
	/**
	 * States with no case, including 11 and 14, ignore keys; dialogs receive keys only in state
	 * 15.
	 */
	public final void keyPressed(int keyCode) {
		switch (GameState.state) {
		case 6:
			handleMainMenuKey(keyCode);
			return;
		case 7:
			handleInfoScreenKey(keyCode);
			return;
		case 8:
		case 9:
			handleTextPageKey(keyCode);
			return;
		case 10:
			handleOptionsKey(keyCode);
			return;
		case 12:
			handleGameKey(keyCode);
			return;
		case 13:
			GameState.endScreen.handleKey(keyCode);
			return;
		case 15:
			handleDialogKey(keyCode);
			break;
		default:
			break;
		}
	}

	public static void handleMainMenuKey(int keyCode) {
		// typing 4, 6, 3 in a row unlocks the cheat keys
		if (!GameState.cheatsEnabled) {
			// KEY_NUM4 always restarts the sequence, so 4 4 6 3 and 4 6 4 3 also unlock it; any
			// other wrong key resets both steps, and no key here turns cheats back off. Keys still
			// fall through to menu navigation below.
			if (keyCode == KEY_NUM4) {
				GameState.cheatFirstKey = true;
			} else if (GameState.cheatFirstKey && !GameState.cheatSecondKey) {
				if (keyCode == KEY_NUM6) {
					GameState.cheatSecondKey = true;
				} else {
					GameState.cheatFirstKey = false;
					GameState.cheatSecondKey = false;
					GameState.cheatsEnabled = false;
				}
			} else if (GameState.cheatSecondKey) {
				if (keyCode == KEY_NUM3) {
					GameState.cheatsEnabled = true;
				} else {
					GameState.cheatFirstKey = false;
					GameState.cheatSecondKey = false;
					GameState.cheatsEnabled = false;
				}
			}
		}

		// Up wraps from entry 0 to the last entry, and down wraps from the last entry back to 0.
		if (keyCode == KEY_NUM2 || keyCode == -1) {
			Cursor.mainMenuIndex = (Cursor.mainMenuIndex != 0 ? Cursor.mainMenuIndex
					: GameState.mainMenuItems.length) - 1;
		}
		if (keyCode == KEY_NUM8 || keyCode == -2) {
			Cursor.mainMenuIndex = Cursor.mainMenuIndex != GameState.mainMenuItems.length - 1 ? Cursor.mainMenuIndex + 1
					: 0;
		}
		// Code -7 opens dialog 14 through state 14 from any entry.
		if (keyCode == -7) {
			GameState.state = 14;
			GameState.dialogType = 14;
		}
		if (keyCode == KEY_NUM5 || keyCode == -5 || keyCode == -6) {
			// with a game to continue the menu has one more entry at index 1
			if (GameState.canContinue) {
				// The numbered cases map entries to screens, shifted by one after entry 0 because
				// of the continue entry.
				switch (Cursor.mainMenuIndex) {
				case 0:
					if (GameState.level == 1) {
						startNewGame();
						return;
					}
					// Any other level asks first through dialog type 1 instead of starting at
					// once.
					GameState.state = 14;
					GameState.dialogType = 1;
					return;
				case 1:
					GameState.state = 12;
					GameState.gameScreenEntered = true;
					if (Audio.soundEnabled) {
						GameState.playLevelMusic = true;
					}
					return;
				case 2:
					GameState.state = 10;
					return;
				case 3:
					GameState.state = 7;
					GameState.infoScreenBusy = true;
					return;
				case 4:
					// Opening a text page resets it to the top and requests a fresh layout; entry
					// 5 does the same for page 9.
					GameState.canScrollDown = true;
					GameState.scrollAtEnd = false;
					GameState.state = 8;
					GameState.pageNeedsLayout = true;
					GameState.scrollOffset = 0;
					return;
				case 5:
					GameState.canScrollDown = true;
					GameState.scrollAtEnd = false;
					GameState.state = 9;
					GameState.pageNeedsLayout = true;
					GameState.scrollOffset = 0;
					return;
				case 6:
					GameState.state = 14;
					GameState.dialogType = 14;
					return;
				default:
					return;
				}
			}
			switch (Cursor.mainMenuIndex) {
			case 0:
				if (GameState.level == 0) {
					startNewGame();
					return;
				}
				GameState.state = 14;
				GameState.dialogType = 1;
				return;
			case 1:
				GameState.state = 10;
				return;
			case 2:
				GameState.state = 7;
				GameState.infoScreenBusy = true;
				return;
			case 3:
				GameState.canScrollDown = true;
				GameState.scrollAtEnd = false;
				GameState.state = 8;
				GameState.pageNeedsLayout = true;
				GameState.scrollOffset = 0;
				return;
			case 4:
				GameState.canScrollDown = true;
				GameState.scrollAtEnd = false;
				GameState.state = 9;
				GameState.pageNeedsLayout = true;
				GameState.scrollOffset = 0;
				return;
			case 5:
				GameState.state = 14;
				GameState.dialogType = 14;
				return;
			default:
				return;
			}
		}
	}

	/**
	 * Menu entry 0, and Yes in dialog 1: level 1 comes next, with 5 bombs and no score.
	 */
	public static void startNewGame() {
		GameState.state = 11;
		GameState.gameScreenEntered = true;
		// Level is set to 0 together with advanceLevel, so the level step that reads the flag
		// lands on level 1; score, specials and action mode are cleared here.
		GameState.level = 0;
		GameState.advanceLevel = true;
		GameState.specialCount = 5;
		GameState.score = 0;
		GameState.actionMode = 0;
		if (Audio.soundEnabled) {
			GameState.playLevelMusic = true;
		}
	}

	public static void handleTextPageKey(int keyCode) {
		if (keyCode == KEY_NUM2 || keyCode == -1) {
			GameState.arrowSprite.frameIndex = 0;
			GameState.scrollUpPressed = true;
			// The offset never drops below 0, and down advances it only while canScrollDown holds,
			// which this handler never clears.
			if (GameState.scrollOffset != 0) {
				GameState.scrollOffset -= 1;
			}
		}

		if (keyCode == KEY_NUM8 || keyCode == -2) {
			GameState.arrowSprite.frameIndex = 0;
			GameState.scrollDownPressed = true;
			if (GameState.canScrollDown) {
				GameState.scrollOffset += 1;
			}
		}

		if (keyCode == -7) {
			GameState.state = 6;
		}
	}

	public static void handleInfoScreenKey(int keyCode) {
		// Keys are ignored while infoScreenBusy is set, which the menu sets on entry.
		if (!GameState.infoScreenBusy && keyCode == -7) {
			GameState.state = 6;
		}
	}

	public static void handleOptionsKey(int keyCode) {
		if (keyCode == KEY_NUM2 || keyCode == -1) {
			Cursor.optionsIndex = (Cursor.optionsIndex != 0 ? Cursor.optionsIndex : GameState.optionItems.length)
					- 1;
		}
		if (keyCode == KEY_NUM8 || keyCode == -2) {
			Cursor.optionsIndex = Cursor.optionsIndex != GameState.optionItems.length - 1 ? Cursor.optionsIndex + 1
					: 0;
		}
		// Every one of these keys toggles the current entry the same way.
		if (keyCode == -6 || keyCode == KEY_NUM5 || keyCode == -5 || keyCode == KEY_NUM4
				|| keyCode == -3 || keyCode == KEY_NUM6 || keyCode == -4) {
			// entries 0 to 3 toggle one bit each of the option flags
			switch (Cursor.optionsIndex) {
			case 0:
				if ((GameState.optionFlags & 1) == 1) {
					GameState.optionFlags &= ~1;
				} else {
					GameState.optionFlags |= 1;
				}
				break;
			case 1:
				if ((GameState.optionFlags & 2) == 2) {
					GameState.optionFlags &= ~2;
				} else {
					GameState.optionFlags |= 2;
				}
				break;
			case 2:
				if ((GameState.optionFlags & 4) == 4) {
					GameState.optionFlags &= ~4;
				} else {
					GameState.optionFlags |= 4;
				}
				break;
			case 3:
				if ((GameState.optionFlags & 8) == 8) {
					GameState.optionFlags &= ~8;
				} else {
					GameState.optionFlags |= 8;
				}
				break;
			// Turning sound off queues stopMusic and playMenuMusic together; updateAudio stops the
			// track, and the menu request waits until sound is on again.
			case 4:
				if (Audio.soundEnabled) {
					Audio.soundEnabled = false;
					GameState.stopMusic = true;
				} else {
					Audio.soundEnabled = true;
				}
				GameState.playMenuMusic = true;
				break;
			default:
				break;
			}

			// Set for every toggle key, even when the cursor is on an entry that changes nothing.
			GameState.optionsChanged = true;
		}

		if (keyCode == -7) {
			GameState.state = 6;
		}
	}

	public static void handleGameKey(int keyCode) {
		// Leaving puts the menu cursor on entry 1, the continue entry, and processing of the key
		// still goes on below.
		if (keyCode == -7) {
			GameState.leftGame = true;
			GameState.state = 6;
			Cursor.mainMenuIndex = 1;
			if (Audio.soundEnabled) {
				GameState.playMenuMusic = true;
			}
		}
		// Action mode can be switched only while specials remain.
		if (keyCode == -6 && GameState.specialCount > 0) {
			GameState.actionMode = GameState.actionMode != 1 ? 1 : 0;
		}
		if (GameState.cheatsEnabled) {
			if (keyCode == KEY_POUND && GameState.level != 40) {
				GameState.advanceLevel = true;
			}
			if (keyCode == KEY_STAR) {
				GameState.timeLeft = 3;
			}
			if (keyCode == KEY_NUM1) {
				GameState.cheatOneUsed = true;
			}
			if (keyCode == KEY_NUM3) {
				GameState.cheatThreeUsed = true;
			}
			if (keyCode == KEY_NUM7) {
				GameState.cheatSevenUsed = true;
			}
		}
		// with a tile selected the arrows move it onto a neighbouring occupied cell
		if (keyCode == KEY_NUM2 || keyCode == -1) {
			// Rows run 0 to 10 and columns 0 to 12, matching the board; moving onto an empty cell
			// or past an edge drops the selection rather than moving.
			if (GameState.tileSelected) {
				if (GameState.cursorRow - 1 >= 0) {
					if ((GameState.board[GameState.cursorRow - 1][GameState.cursorColumn] & 0xffff) != 0) {
						GameState.moveRequested = true;
						GameState.targetColumn = GameState.cursorColumn;
						GameState.targetRow = GameState.cursorRow - 1;
					} else {
						GameState.tileSelected = false;
					}
				} else {
					GameState.tileSelected = false;
				}
			} else {
				// Without a selection, only a direction flag and cursorMoved are set, and the
				// cursor itself is moved elsewhere.
				GameState.upPressed = true;
				GameState.cursorMoved = true;
			}
		}
		if (keyCode == KEY_NUM8 || keyCode == -2) {
			if (GameState.tileSelected) {
				if (GameState.cursorRow + 1 <= 10) {
					if ((GameState.board[GameState.cursorRow + 1][GameState.cursorColumn] & 0xffff) != 0) {
						GameState.moveRequested = true;
						GameState.targetColumn = GameState.cursorColumn;
						GameState.targetRow = GameState.cursorRow + 1;
					} else {
						GameState.tileSelected = false;
					}
				} else {
					GameState.tileSelected = false;
				}
			} else {
				GameState.downPressed = true;
				GameState.cursorMoved = true;
			}
		}
		if (keyCode == KEY_NUM4 || keyCode == -3) {
			if (GameState.tileSelected) {
				if (GameState.cursorColumn - 1 >= 0) {
					if ((GameState.board[GameState.cursorRow][GameState.cursorColumn - 1] & 0xffff) != 0) {
						GameState.moveRequested = true;
						GameState.targetColumn = GameState.cursorColumn - 1;
						GameState.targetRow = GameState.cursorRow;
					} else {
						GameState.tileSelected = false;
					}
				} else {
					GameState.tileSelected = false;
				}
			} else {
				GameState.leftPressed = true;
				GameState.cursorMoved = true;
			}
		}
		if (keyCode == KEY_NUM6 || keyCode == -4) {
			if (GameState.tileSelected) {
				if (GameState.cursorColumn + 1 <= 12) {
					if ((GameState.board[GameState.cursorRow][GameState.cursorColumn + 1] & 0xffff) != 0) {
						GameState.moveRequested = true;
						GameState.targetColumn = GameState.cursorColumn + 1;
						GameState.targetRow = GameState.cursorRow;
					} else {
						GameState.tileSelected = false;
					}
				} else {
					GameState.tileSelected = false;
				}
			} else {
				GameState.rightPressed = true;
				GameState.cursorMoved = true;
			}
		}
		// Action requests are refused while the board is busy or the level is over; mode 0 asks
		// for the primary action and mode 1 for the special one.
		if (!GameState.boardBusy && !GameState.levelOver && (keyCode == KEY_NUM5 || keyCode == -5)) {
			if (GameState.actionMode == 0) {
				GameState.primaryActionRequested = true;
				return;
			}
			if (GameState.actionMode == 1) {
				GameState.specialActionRequested = true;
			}
		}
	}

	public final void handleDialogKey(int keyCode) {
		switch (GameState.dialogType) {
		case 1:
			handleNewGameConfirmKey(keyCode);
			return;
		case 4:
		case 5:
			// Any non-zero key closes these dialogs; past level 40 they lead to the end screen,
			// state 13, instead of the next level.
			if (keyCode != 0) {
				if (GameState.level != 40) {
					GameState.advanceLevel = true;
					GameState.state = 12;
				} else {
					GameState.state = 13;
				}
			}

			return;
		case 6:
			if (keyCode != 0) {
				GameState.state = 13;
			}
			return;
		case 9:
		case 10:
			if (keyCode != 0) {
				if (GameState.level != 40) {
					GameState.advanceLevel = true;
					GameState.state = 12;
				} else {
					GameState.state = 13;
				}
			}

			return;
		case 12:
			if (keyCode != 0) {
				// Dialog 12 returns to the info screen.
				GameState.state = 7;
			}
			return;
		case 13:
			handleSoundPromptKey(keyCode);
			return;
		case 14:
			handleExitConfirmKey(keyCode);
			return;
		default:
			return;
		}
	}

	public static void handleSoundPromptKey(int keyCode) {
		if (keyCode == -6) {
			// Either choice goes on to state 2; only the sound setting differs.
			Audio.soundEnabled = true;
			GameState.state = 2;
		}
		if (keyCode == -7) {
			Audio.soundEnabled = false;
			GameState.state = 2;
		}
	}

	public static void handleNewGameConfirmKey(int keyCode) {
		if (keyCode == -6) {
			// Only sets the flag; the new game is started by whatever reads newGameConfirmed.
			GameState.newGameConfirmed = true;
			if (Audio.soundEnabled) {
				GameState.playLevelMusic = true;
			}
		}
		if (keyCode == -7) {
			GameState.state = 6;
		}
	}
	
	public void hideNotify() {
		// States 0 to 5, 14 and 15 are left alone; in the others the music stops, and a game in
		// progress resumes with the menu cursor on the continue entry.
		if (GameState.state != 0 && GameState.state != 1 && GameState.state != 2 && GameState.state != 3
				&& GameState.state != 4 && GameState.state != 5 && GameState.state != 15
				&& GameState.state != 14) {
			if (GameState.currentTrack != -1) {
				GameState.musicPlayer.stop();
			}

			if (GameState.state == 12 || GameState.state == 11) {
				Cursor.mainMenuIndex = 1;
			}

			GameState.syncState();
		}
	}
	
	/**
	 * Restarts track 1 for states 11 and 12, and track 0 otherwise, while Audio.soundEnabled
	 * holds; with sound off the game comes back silent. The skipped states return before syncState.
	 */
	public void showNotify() {
		if (GameState.state == 12 || GameState.state == 11) {
			if (Audio.soundEnabled) {
				GameState.musicPlayer.play(1, -1);
				GameState.currentTrack = 1;
			}
		} else {
			// These skipped states match the ones hideNotify skips, so neither music nor syncState
			// is touched for them.
			if (GameState.state == 0 || GameState.state == 1
					|| GameState.state == 2 || GameState.state == 3
					|| GameState.state == 4 || GameState.state == 5
					|| GameState.state == 15 || GameState.state == 14) {
				return;
			}
			if (Audio.soundEnabled) {
				GameState.musicPlayer.play(0, -1);
				GameState.currentTrack = 0;
			}
		}

		GameState.syncState();
	}

	public static void handleExitConfirmKey(int keyCode) {
		if (keyCode == -6) {
			// Only flags the exit; the code that reads exitConfirmed does the exiting.
			GameState.exitConfirmed = true;
		}
		if (keyCode == -7) {
			GameState.state = 6;
		}
	}
	
}
