/*
 * Tests the boosters screen reached from stage 1: three different boosters, toggles that reserve
 * prices in pub_money_temp_used, choices limited by the coins, play without a life, the charge for
 * a chosen booster and its placement on the board, the help panel, and the sign-in streak.
 * openBoosters taps through the menu and the map and casts the result, so it relies on fresh
 * saves.
 */
package com.tortador.candycrush.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.layer.CandyLayerMain;
import com.tortador.candycrush.manager.CandyManager;

import org.junit.Test;

public class BoostersTest extends GameTest {
	/** Main menu, Play, the first stage on the map: the boosters screen. */
	CandyLayerSelectMagic openBoosters() {
		launch();
		tap(240, 204);
		idle(2);
		tap(240, 120);
		idle(1.5);
		return (CandyLayerSelectMagic) layer();
	}

	@Test
	public void stageOpensBoostersScreenWithThreeBoosters() {
		CandyLayerSelectMagic sel = openBoosters();
		assertEquals(1, g().game_level);
		// The three boosters are compared pairwise with equals, so none of them may repeat.
		assertEquals(3, sel.is_magic.length);
		assertFalse(sel.is_magic[0].equals(sel.is_magic[1]) || sel.is_magic[1].equals(sel.is_magic[2])
				|| sel.is_magic[0].equals(sel.is_magic[2]));
		assertTrue(sel.button_m0.isRunning() && sel.button_play.isRunning());
	}

	@Test
	public void boosterTogglesAndNeedsCoins() {
		CandyLayerSelectMagic sel = openBoosters();
		CandyManager g = g();
		tap(sel.button_m0);
		assertTrue(sel.ib_m0);
		// Selecting a booster reserves its price in pub_money_temp_used without touching
		// pub_money. Deselecting it returns the reserve to 0.
		assertEquals(CandyMagic.of_get_price(sel.is_magic[0]), g.cm.pub_money_temp_used);
		tap(sel.button_m0);
		assertFalse(sel.ib_m0);
		assertEquals(0, g.cm.pub_money_temp_used);
		// With 50 coins the second booster is refused, and the buy-coins dialog opens instead.
		g.cm.pub_money = 50;
		tap(sel.button_m1);
		assertFalse(sel.ib_m1);
		assertTrue(dialogShown());
		assertTrue(CandyDialogBuyCoin.sp_buys.get(0).isRunning());
	}

	@Test
	public void priceSumsLimitTheChoice() {
		CandyLayerSelectMagic sel = openBoosters();
		CandyManager g = g();
		long p0 = CandyMagic.of_get_price(sel.is_magic[0]);
		long p1 = CandyMagic.of_get_price(sel.is_magic[1]);
		// The coins equal exactly the first two prices, so both of those fit and the third does
		// not, and the reserved sum stays at p0 + p1.
		g.cm.pub_money = p0 + p1;
		tap(sel.button_m0);
		tap(sel.button_m1);
		assertTrue(sel.ib_m0 && sel.ib_m1);
		tap(sel.button_m2);
		assertFalse("the third does not fit in the coins", sel.ib_m2);
		assertEquals(p0 + p1, g.cm.pub_money_temp_used);
	}

	@Test
	public void playWithoutLifeOpensBuyLife() {
		CandyLayerSelectMagic sel = openBoosters();
		g().cm.pub_life = 0;
		// Zero lives, with the refill clock set to now. Play must keep the boosters screen and
		// show the buy dialog, seen by sprite_buy running.
		g().cm.pub_second_last_for_life = System.currentTimeMillis();
		tap(sel.button_play);
		idle(2);
		assertTrue(layer() == sel);
		assertTrue(dialogShown());
		assertTrue(CandyDialogBuyMagic.sprite_buy.isRunning());
	}

	@Test
	public void playChargesAndPlacesTheBoosters() {
		CandyLayerSelectMagic sel = openBoosters();
		CandyManager g = g();
		String magic = sel.is_magic[0];
		long money = g.cm.pub_money;
		tap(sel.button_m0);
		tap(sel.button_play);
		// The price is taken from pub_money as soon as play is tapped, before the level loads.
		assertEquals(money - CandyMagic.of_get_price(magic), g.cm.pub_money);
		idle(6);
		assertTrue(layer() instanceof CandyLayerGame);
		// Maps the booster to the tool value expected on the board: M_LINE_ROW gives 1, M_LINE_COL
		// 2, M_BOMB 4, and any other booster 5. For M_SUPER a tool of 4 also counts.
		int want = magic.equals(CandyMagic.M_LINE_ROW) ? 1 : magic.equals(CandyMagic.M_LINE_COL) ? 2
				: magic.equals(CandyMagic.M_BOMB) ? 4 : 5;
		boolean found = false;
		for (int i = 0; i < g.cs.row_count; i++)
			for (int j = 0; j < g.cs.column_count; j++)
				found |= g.cs.screen[i][j].tool == want || magic.equals(CandyMagic.M_SUPER) && g.cs.screen[i][j].tool == 4;
		assertTrue("the booster " + magic + " is on the board", found);
	}

	@Test
	public void helpPanelOpensAndCloses() {
		CandyLayerSelectMagic sel = openBoosters();
		tap(sel.button_help);
		assertTrue(sel.panel_help.panel.isVisible());
		// The tap at (451, 615) hides the help panel and leaves the play button running.
		tap(451, 615);
		assertFalse(sel.panel_help.panel.isVisible());
		assertTrue(sel.button_play.isRunning());
	}

	@Test
	public void signInStreakAndDayReward() {
		launch();
		CandyMagic cm = g().cm;
		// Yesterday is set as the last sign date, with a seven-day streak. of_deal_luck then
		// counts day 8, whose coins equal awards[0], and a second call on the same day returns
		// false. A last date two days back resets the count to 1.
		cm.pub_date_for_luck = PubFun.of_get_yesterday_number();
		cm.pub_sign_date_count = 7;
		assertTrue(cm.of_deal_luck());
		assertEquals(8, cm.pub_sign_date_count);
		assertEquals("day 8 starts the week again", CandyDialogSign.awards[0], cm.of_get_sign_coin());
		assertFalse("once a day", cm.of_deal_luck());
		cm.pub_date_for_luck = PubFun.of_get_yesterday_number() - 1;
		assertTrue(cm.of_deal_luck());
		assertEquals("a missed day restarts the streak", 1, cm.pub_sign_date_count);
	}
}
