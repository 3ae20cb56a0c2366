/*
 * Tests level 3's four in-game boosters: buying one with coins from its dialog, spending it, the
 * hammer and cross clearing cells without using a move, the no-limit swap, and the buy-coin dialog
 * when neither a booster nor coins are left. Level 3 starts with 25 moves, which several
 * assertions count from.
 */
package com.tortador.candycrush.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.magic.CandyDialogBuyCoin;
import com.tortador.candycrush.manager.CandyManager;

import org.junit.Test;

/** Level 3 has the four in-game boosters under the board: +5 moves, no-limit, hammer, cross. */
public class GameBoostersTest extends GameTest {
	void tapBooster(int i) {
		// Booster i sits at x = 128 + 79·i on row y 116, so the four boosters are at x 128, 207,
		// 286 and 365.
		tap(128 + 79 * i, 116);
	}

	@Test
	public void fiveMovesBoughtWithCoinsThenUsed() {
		CandyLayerGame game = openLevel(3);
		CandyManager g = g();
		long money = g.cm.pub_money;
		tapBooster(0);
		assertTrue(dialogShown());
		tapDialog(480, 480, 240, 218);
		// Buying costs 200 coins and gives one booster. The second dialog tap then closes the
		// dialog.
		assertEquals(money - 200, g.cm.pub_money);
		assertEquals(1, g.cm.pub_magic_add_5moves);
		tapDialog(480, 480, 440, 348);
		assertFalse(dialogShown());
		assertFalse(game.ib_dialoging);
		tapBooster(0);
		// Using the booster turns 25 moves into 30 and spends the bought booster.
		assertEquals(30, g.moves_left);
		assertEquals(0, g.cm.pub_magic_add_5moves);
	}

	@Test
	public void hammerAndCrossClearWhereTapped() {
		CandyLayerGame game = openLevel(3);
		CandyManager g = g();
		g.cm.pub_magic_hammer = 1;
		g.cm.pub_magic_cross = 1;
		tapBooster(2);
		// Tapping the booster only arms it. The next cell tap spends it and clears cells there.
		assertEquals(1, g.cs.magic_count_hammer);
		tapCell(game, 3, 3);
		assertEquals(0, g.cm.pub_magic_hammer);
		assertEquals(0, g.cs.magic_count_hammer);
		idle(3);
		// Cleared candies are counted through the four colour counters, so the cross check adds
		// onto the hammer's total.
		int cleared = g.ct.c0 + g.ct.c1 + g.ct.c2 + g.ct.c3;
		assertTrue(cleared >= 1);
		tapBooster(3);
		tapCell(game, 3, 3);
		idle(3);
		assertEquals(0, g.cm.pub_magic_cross);
		assertTrue("a row and a column", g.ct.c0 + g.ct.c1 + g.ct.c2 + g.ct.c3 >= cleared + 11);
		assertEquals("boosters take no move", 25, g.moves_left);
	}

	@Test
	public void noLimitAllowsASwapWithoutMatch() {
		CandyLayerGame game = openLevel(3);
		CandyManager g = g();
		tapCell(game, 5, 0);
		tapCell(game, 5, 1);
		// This swap makes no match, so it is refused and takes no move. After no-limit is armed,
		// the same swap is accepted and 25 becomes 24.
		assertEquals("no match: refused", 25, g.moves_left);
		g.cm.pub_magic_move_no_limit = 1;
		tapBooster(1);
		assertEquals(1, g.cs.magic_count_move_no_limit);
		tapCell(game, 5, 0);
		tapCell(game, 5, 1);
		assertEquals(24, g.moves_left);
		assertEquals(0, g.cm.pub_magic_move_no_limit);
	}

	@Test
	public void noBoosterAndNoCoinsLeadsToBuyCoins() {
		openLevel(3);
		CandyManager g = g();
		g.cm.pub_money = 0;
		tapBooster(2);
		assertTrue(dialogShown());
		tapDialog(480, 480, 240, 218);
		// With 0 coins the purchase fails, no hammer is added, and the buy-coin dialog opens
		// instead.
		assertEquals(0, g.cm.pub_magic_hammer);
		assertTrue(CandyDialogBuyCoin.sp_buys.get(0).isRunning());
	}
}
