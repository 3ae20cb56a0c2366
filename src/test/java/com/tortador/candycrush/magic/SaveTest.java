/*
 * Checks the saved state: values survive a relaunch, an edited coin value reads back as the
 * default, long files are read back whole by each reader, PubCipher round trips its codes, and the
 * rules for buying and for refilling lives hold.
 */
package com.tortador.candycrush.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortador.Pub2.PubFun;
import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PF;
import com.tortador.pub.PubCipher;

import org.junit.Test;

public class SaveTest extends GameTest {
	@Test
	public void coinsLivesBoostersAndProgressSurviveARestart() {
		launch();
		CandyManager g = g();
		g.cm.pub_money = 1234;
		g.cm.pub_life = 2;
		g.cm.pub_second_last_for_life = org.robolectric.shadows.ShadowSystem.currentTimeMillis();
		// of_buy_one spends coins on a hammer. 1234 becomes the 1134 read back, so the hammer
		// costs 100 here.
		assertTrue(g.cm.of_buy_one(CandyMagic.M_HAMMER));
		g.candy_stage.list_stage.get(0).stars_max = 2;
		// Stage 1 gets two stars and of_open(1) opens stage 2. Both must read back after the
		// relaunch.
		g.candy_stage.of_open(1);
		relaunch();
		g = g();
		assertEquals(1134, g.cm.pub_money);
		assertEquals(2, g.cm.pub_life);
		assertEquals(1, g.cm.pub_magic_hammer);
		assertTrue(g.candy_stage.list_stage.get(1).opened);
		assertEquals(2, g.candy_stage.of_count_stars());
	}

	@Test
	public void aTamperedValueReadsAsTheDefault() {
		launch();
		g().cm.of_add_money(100);
		String save = PubFun.of_read_file(act, "magic_info_v8");
		// PF.key picks the stored pub_money text. Dropping its first character and appending a 0
		// changes it, and the changed text must read back as 0 coins while lives keep their
		// default of 5.
		String coins = PF.key(save, "pub_money");
		PubFun.of_write_file(act, "magic_info_v8", save.replace(coins, coins.substring(1) + "0"));
		relaunch();
		assertEquals(0, g().cm.pub_money);
		assertEquals(5, g().cm.pub_life);
	}

	/** A multi-byte character and a space fall on the 1000-byte read chunks' edges. */
	@Test
	public void savedFilesReadBackWhole() {
		// The 999 one-byte characters put the two-byte é across the first 1000-byte boundary. The
		// 998 that follow put the space on the last byte of the second chunk, with b starting the
		// third.
		String text = "a".repeat(999) + "\u00e9" + "a".repeat(998) + " b";
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		PubFun.of_write_file(app, "long_save", text);
		assertEquals(text, PubFun.of_read_file(app, "long_save"));
		assertEquals(text, PF.of_read_file(app, "long_save"));
		PubFun.of_create_file("/sdcard/com.dorvalia.fruitfantasy", "long_save", text);
		assertEquals(text, PubFun.of_read_file("/sdcard/com.dorvalia.fruitfantasy/long_save"));
	}

	@Test
	public void cipherRoundTripsAndRefusesGarbage() {
		// The values run from 0 to Long.MAX_VALUE. Each code must contain no brackets or
		// whitespace, decode to the same value, and encode the same way twice.
		for (long v : new long[] { 0, 1, 500, 20261210, System.currentTimeMillis(), Long.MAX_VALUE }) {
			String s = PubCipher.of_encode_long(v);
			assertFalse(s.contains("[") || s.contains("]") || s.matches(".*\\s.*"));
			assertEquals(v, PubCipher.of_decode_long(s));
			assertEquals(s, PubCipher.of_encode_long(v));
		}
		// An empty string and a string with no 'g' both decode below zero. In the second, indexOf
		// gives -1, the substring throws, and the catch returns -1.
		assertTrue(PubCipher.of_decode_long("") < 0);
		assertTrue(PubCipher.of_decode_long("12345") < 0);
	}

	@Test
	public void buyRulesNeedThePrice() {
		launch();
		CandyMagic cm = g().cm;
		cm.pub_money = 150;
		// At 150 coins M_5MOVES is refused and nothing is taken. A life costs 100, which leaves
		// 50.
		assertFalse(cm.of_buy_one(CandyMagic.M_5MOVES));
		assertEquals(150, cm.pub_money);
		assertTrue(cm.of_buy_one(CandyMagic.LIFE));
		assertEquals(50, cm.pub_money);
		cm.pub_life = 4;
		// 35 minutes since the last refill, starting from 4 lives, must end at exactly 5, and the
		// wait string is empty once the lives are full.
		cm.pub_second_last_for_life = org.robolectric.shadows.ShadowSystem.currentTimeMillis() - 35 * 60 * 1000;
		assertTrue(cm.of_cal_life());
		assertEquals("capped at five", 5, cm.pub_life);
		assertEquals("", cm.of_get_life_time_string());
	}
}
