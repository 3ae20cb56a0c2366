/*
 * Tests ordinary play: level 1's help page and its tutorial swap, level 2's clock, and level 5's
 * line and column specials fired together. Each test checks the move count and the score or colour
 * counters after the board is left to settle.
 */
package com.tortador.candycrush.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyManager;

import org.junit.Test;

public class PlayTest extends GameTest {
	@Test
	public void targetPanelHelpPageAndTutorialSwap() {
		CandyLayerGame game = openLevel(1);
		CandyManager g = g();
		assertTrue("a tap on the target panel starts the level", game.ib_gaming);
		assertTrue("the level's help page", dialogShown());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(dialogShown());
		assertNotNull("the tutorial step", game.panel_game.sp_help);
		// While the tutorial step is shown, only the guided swap at (1,1)/(0,1) is accepted. These
		// taps leave the 20 moves untouched.
		tapCell(game, 3, 3);
		tapCell(game, 1, 0);
		assertEquals("covered cells and other swaps are refused", 20, g.moves_left);
		tapCell(game, 1, 1);
		tapCell(game, 0, 1);
		assertEquals(19, g.moves_left);
		assertNull(game.panel_game.sp_help);
		// Half a unit is enough for the swap's own match to score 90 but too short for cascades.
		// The next 2.5 units let the board finish clearing and refilling.
		idle(0.5);
		assertEquals("the swap's own match, before new candies can cascade", 90, g.ct.score);
		idle(2.5);
		assertFalse(g.cs.of_exists_clear());
		assertFalse("the board is full again", g.cs.of_exists_down());
		assertFalse(game.ib_doing);
	}

	@Test
	public void swipeSwapsAndTheClockCountsDown() {
		CandyLayerGame game = openLevel(2);
		CandyManager g = g();
		int time = g.time_left;
		swipeAMove(game);
		idle(3);
		assertTrue(g.ct.score > 0);
		assertTrue(g.time_left <= time - 2);
		// Level 2 is timed, so a move does not count toward moves_total, while the clock drops by
		// at least 2 over 3 units.
		assertEquals(0, g.moves_total);
	}

	@Test
	public void lineAndColumnCandiesFireTogether() {
		CandyLayerGame game = openLevel(5);
		CandyManager g = g();
		// Cell (2,2) holds a special (tool 1). Swapping it with (2,3) fires a double line, which
		// clears a row and a column for at least 11 candies and uses one of 25 moves.
		assertEquals(1, g.cs.screen[2][2].tool);
		tapCell(game, 2, 2);
		tapCell(game, 2, 3);
		idle(4);
		assertEquals(1, g.ct.count_double_line);
		assertTrue("row and column cleared", g.ct.c0 + g.ct.c1 + g.ct.c2 + g.ct.c3 >= 11);
		assertEquals(24, g.moves_left);
	}
}
