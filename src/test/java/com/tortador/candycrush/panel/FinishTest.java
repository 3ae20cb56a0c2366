/*
 * Tests what happens when a level ends: a win with its stars, save and next stage, retry from the
 * finish panel, a stage award, running out of moves, continuing for coins, giving up, a timer-bomb
 * loss, the rate prompt and the booster offer after failures. The helpers winLevel1, winLevel5 and
 * runOutOfMoves write the manager's counters straight after openLevel and before the deciding
 * move, so that one move ends the level. waitFinish then runs the clock until the finish panel
 * exists.
 */
package com.tortador.candycrush.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.layer.CandyLayerStageMap;
import com.tortador.candycrush.magic.CandyDialogBuyCoin;
import com.tortador.candycrush.magic.CandyLayerSelectMagic;
import com.tortador.candycrush.manager.CandyCell;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PF;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FinishTest extends GameTest {
	/** Plays level 1 with its score target already reached; the tutorial swap wins it. */
	CandyLayerGame winLevel1() {
		CandyLayerGame game = openLevel(1);
		// Closes the level's help dialog, which openLevel leaves shown, so that the cell taps
		// below reach the board.
		key(KeyEvent.KEYCODE_BACK);
		g().ct.score = 1000;
		// The tutorial swap uses one of these 4 moves, and the remaining 3 turn into bonus
		// specials, which the win test asserts as moves_left_end 3.
		g().moves_left = 4;
		tapCell(game, 1, 1);
		tapCell(game, 0, 1);
		waitFinish(game);
		return game;
	}

	/** Plays the clock forward until the finish panel has dropped in. */
	void waitFinish(CandyLayerGame game) {
		// Waits at most 90 one-unit steps and stops as soon as panel_finish is set. If the panel
		// never comes, the loop just ends and the caller's assertions fail.
		for (int i = 0; i < 90 && game.panel_finish == null; i++) idle(1);
		// Extra time for the panel's entry actions, so its stars and buttons are in place before
		// they are checked.
		idle(3);
	}

	@Test
	public void winShowsStarsOpensNextStageAndSaves() {
		CandyLayerGame game = winLevel1();
		CandyManager g = g();
		assertNotNull(game.panel_finish);
		assertTrue(game.ib_passed);
		assertEquals("moves left became bonus specials", 3, g.ct.moves_left_end);
		assertEquals(0, g.moves_left);
		assertTrue(game.panel_finish.star1.isVisible());
		assertTrue(g.candy_stage.list_stage.get(1).opened);
		// The opening must also be written to shared preferences under opened_2, not only held in
		// memory.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("stages_001.save.007", 0).getBoolean("opened_2", false));
		assertTrue(g.candy_stage.list_stage.get(0).stars_max >= 1);
		tap(game.panel_finish.button_next);
		// The next button first leads to the stage map. After four more units the map enters the
		// newly opened stage by itself.
		idle(1.5);
		assertTrue(layer() instanceof CandyLayerStageMap);
		idle(4);
		assertTrue("the newly opened stage opens itself", layer() instanceof CandyLayerSelectMagic);
		assertEquals(2, g.game_level);
	}

	@Test
	public void retryAndMenuOnTheFinishPanel() {
		CandyLayerGame game = winLevel1();
		tap(game.panel_finish.button_retry);
		idle(1.5);
		assertTrue(layer() instanceof CandyLayerSelectMagic);
		assertEquals(1, g().game_level);
	}

	@Test
	public void awardStagePaysItsAward() {
		CandyLayerGame game = openLevel(3);
		CandyManager g = g();
		long money = g.cm.pub_money;
		// Meets the jelly target, so the swipe that follows ends the level with a win.
		g.ct.count_jelly = g.ct.target_count_jelly;
		g.moves_left = 2;
		swipeAMove(game);
		waitFinish(game);
		assertTrue(game.ib_passed);
		// Stage 3's award is 200 coins plus hammers, and have_award on list index 2 records that
		// it was paid.
		assertEquals(money + 200, g.cm.pub_money);
		assertEquals(2, g.cm.pub_magic_hammer);
		assertTrue(g.candy_stage.list_stage.get(2).have_award);
	}

	/** Level 3 with one move left: the move is made and the no-moves panel comes. */
	CandyLayerGame runOutOfMoves() {
		CandyLayerGame game = openLevel(3);
		// The swipe spends this last move, so after the board settles the no-moves panel appears
		// instead of a win.
		g().moves_left = 1;
		swipeAMove(game);
		idle(4);
		assertTrue(game.panel_nomoves.panel.isVisible());
		return game;
	}

	/** Level 5 with its colour targets reached; swapping its line and column candies wins it. */
	CandyLayerGame winLevel5() {
		CandyLayerGame game = openLevel(5);
		// Colour counters c0 and c3 are raised to 15 so the special swap at (2,2)/(2,3) completes
		// the level.
		g().ct.c0 = 15;
		g().ct.c3 = 15;
		g().moves_left = 2;
		tapCell(game, 2, 2);
		tapCell(game, 2, 3);
		waitFinish(game);
		return game;
	}

	@Test
	public void outOfMovesContinueForCoins() {
		CandyLayerGame game = runOutOfMoves();
		CandyManager g = g();
		long money = g.cm.pub_money;
		// Screen point of the continue button. It costs 200 coins and leaves 5 moves, counting up
		// from 0.
		tap(240, 399);
		assertFalse(game.panel_nomoves.panel.isVisible());
		assertEquals(money - 200, g.cm.pub_money);
		assertEquals(5, g.moves_left);
		assertTrue(game.ib_gaming);
	}

	@Test
	public void giveUpLosesALifeAndShowsTheFailPanel() {
		CandyLayerGame game = runOutOfMoves();
		CandyManager g = g();
		long lives = g.cm.pub_life;
		// Screen point of the give-up button. Giving up costs one life before the fail panel
		// comes.
		tap(449, 486);
		assertEquals(lives - 1, g.cm.pub_life);
		idle(6);
		assertNotNull(game.panel_finish);
		assertFalse(game.ib_passed);
		assertTrue(game.panel_finish.button_retry.isRunning() && game.panel_finish.button_menu.isRunning());
		tap(game.panel_finish.button_shop);
		assertTrue(dialogShown());
		assertTrue(CandyDialogBuyCoin.sp_buys.get(0).isRunning());
	}

	/** A timer bomb runs out as the board settles; a fall that was still pending ends after it. */
	@Test
	public void aBombLossStaysALossWhenALaterFallEnds() {
		CandyLayerGame game = openLevel(3);
		CandyManager g = g();
		CandyCell bomb = g.cs.screen[3][3];
		bomb.tool = 8;
		// Tool 8 with a zero timer is the bomb that runs out. The two scheduled falls at 0.1 and
		// 0.2 end after it, and the loss must not be turned into a win or open stage 4 (index 3).
		bomb.bomb_timer = 0;
		game.once("of_do_downing(float)", 0.1f);
		game.once("of_do_downing(float)", 0.2f);
		idle(7);
		assertNotNull(game.panel_finish);
		assertFalse(game.ib_passed);
		assertFalse(g.candy_stage.list_stage.get(3).opened);
	}

	@Test
	public void rateAtLevelFiveOpensTheStore() {
		CandyLayerGame game = winLevel5();
		assertNotNull(game.panel_rate);
		tap(game.panel_rate.button_rate);
		idle(1);
		// Robolectric records the started activity, so the store intent can be checked without
		// launching anything.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.dorvalia.fruitfantasy", i.getDataString());
		assertEquals("true", PF.of_config_get_string(act, "have_rate"));
		assertFalse(game.panel_rate.panel.isVisible());
	}

	@Test
	public void rateWithNoStoreAppStillClosesThePrompt() {
		CandyLayerGame game = winLevel5();
		// With this set, Robolectric makes startActivity throw when no activity resolves the
		// intent. The prompt must still close, and have_rate must still be set.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(game.panel_rate.button_rate);
		idle(1);
		assertEquals("true", PF.of_config_get_string(act, "have_rate"));
		assertFalse(game.panel_rate.panel.isVisible());
	}

	@Test
	public void rateLaterClosesThePrompt() {
		CandyLayerGame game = winLevel5();
		tap(game.panel_rate.button_later);
		idle(1);
		assertFalse(game.panel_rate.panel.isVisible());
		// Choosing later leaves the have_rate key unset, which reads as an empty string.
		assertEquals("", PF.of_config_get_string(act, "have_rate"));
	}

	@Test
	public void boosterOfferAfterThreeFailures() {
		CandyLayerGame game = openLevel(3);
		// Three recorded failures make the next start of the level offer a booster. The taps that
		// follow leave the level and enter it again.
		g().ii_count_fail_times = 3;
		tap(447, 110);
		tapDialog(181, 297, 90, 115);
		idle(1.5);
		tap(241, 195);
		idle(2);
		// The layer is fetched again because the taps above replaced the game layer.
		game = (CandyLayerGame) layer();
		tap(240, 400);
		idle(1);
		assertNotNull(game.panel_use_magic);
		long money = g().cm.pub_money;
		tap(game.panel_use_magic.button_agree);
		// Agreeing charges exactly the price the panel shows and then stops the panel.
		assertEquals(money - game.panel_use_magic.il_price, g().cm.pub_money);
		assertFalse(game.panel_use_magic.panel.isRunning());
	}
}
