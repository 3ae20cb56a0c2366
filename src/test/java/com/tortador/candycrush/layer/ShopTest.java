/*
 * Checks buying from the stage map: the heart button sells a life only when lives are below five
 * and the coins suffice, lives come back on the clock, and coin packs are credited only for
 * products IabHelper reports as paid. openMap reaches the map by a tap on the main menu and a
 * two-second wait.
 */
package com.tortador.candycrush.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.magic.CandyDialogBuyCoin;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.googlebilling.IabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;

public class ShopTest extends GameTest {
	CandyLayerStageMap openMap() {
		launch();
		tap(240, 204);
		idle(2);
		return (CandyLayerStageMap) layer();
	}

	@Test
	public void heartBuysALifeForCoins() {
		CandyLayerStageMap map = openMap();
		CandyManager g = g();
		// A fresh save starts with five lives, so the first heart tap must show no dialog.
		assertEquals(5, g.cm.pub_life);
		tap(map.panel_up.button_heart);
		assertFalse("full lives: nothing to buy", dialogShown());
		g.cm.pub_life = 3;
		// The refill time counts from pub_second_last_for_life, which is set to now along with the
		// lower life count.
		g.cm.pub_second_last_for_life = ShadowSystem.currentTimeMillis();
		long money = g.cm.pub_money;
		tap(map.panel_up.button_heart);
		assertTrue(dialogShown());
		tapDialog(480, 480, 240, 218);
		assertEquals(4, g.cm.pub_life);
		assertEquals(money - CandyMagic.of_get_price(CandyMagic.LIFE), g.cm.pub_money);
		g.cm.pub_money = 50;
		// With 50 coins, below the life price, the same tap keeps four lives and opens the
		// buy-coins dialog instead, seen by its first pack sprite running.
		tapDialog(480, 480, 240, 218);
		assertEquals(4, g.cm.pub_life);
		assertTrue("not enough coins: buy coins", CandyDialogBuyCoin.sp_buys.get(0).isRunning());
	}

	@Test
	public void livesComeBackOnePerTenMinutes() {
		openMap();
		CandyManager g = g();
		g.cm.pub_life = 3;
		// The last refill is set 598 seconds ago. After 1.1 s the wait reads 00:01. After 2 s more
		// the ten minutes have passed, so one life is added and the next wait reads 09:59.
		g.cm.pub_second_last_for_life = ShadowSystem.currentTimeMillis() - 10 * 60 * 1000 + 2000;
		idle(1.1);
		assertEquals(3, g.cm.pub_life);
		assertEquals("00:01", g.cm.of_get_life_time_string());
		idle(2);
		assertEquals(4, g.cm.pub_life);
		assertEquals("09:59", g.cm.of_get_life_time_string());
	}

	@Test
	public void coinPacksCreditOnlyWhenPaid() {
		CandyLayerStageMap map = openMap();
		CandyManager g = g();
		long money = g.cm.pub_money;
		tap(map.button_shop);
		assertEquals(6, CandyDialogBuyCoin.sp_buys.size());
		// Two packs are tapped, at dialog y 365 and 57 units lower. The first tap leaves the coins
		// unchanged. After of_set_paid marks that product id, the second tap adds exactly 3000
		// coins.
		tapDialog(480, 480, 387, 365);
		assertEquals("the billing stand-in answers unpaid", money, g.cm.pub_money);
		IabHelper.of_set_paid("com.dorvalia.fruit3000");
		tapDialog(480, 480, 387, 365 - 57);
		assertEquals(money + 3000, g.cm.pub_money);
		// The tap at (441, 450) closes the shop, and button_coin in the top panel opens it again.
		tapDialog(480, 480, 441, 450);
		assertFalse(dialogShown());
		tap(map.panel_up.button_coin);
		assertTrue(dialogShown());
	}
}
