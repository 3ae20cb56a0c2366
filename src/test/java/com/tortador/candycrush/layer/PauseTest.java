/*
 * Plays level 3 through GameTest.openLevel and works the pause dialog: opening and closing it by
 * button or back key, retry or a return to the map before any move costing no life, the
 * confirmation and life charge after a move, and the hint hand after idling. pauseButton taps a
 * fixed window point. The tapDialog offsets are in the 181 x 297 dialog's own units.
 */
package com.tortador.candycrush.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.magic.CandyLayerSelectMagic;

import org.junit.Test;

public class PauseTest extends GameTest {
	void pauseButton() {
		tap(447, 110);
	}

	@Test
	public void pauseByButtonOrBackAndResume() {
		CandyLayerGame game = openLevel(3);
		pauseButton();
		assertTrue(dialogShown());
		assertTrue(game.ib_dialoging);
		// The tap at (90, 175) closes the dialog and clears ib_dialoging.
		tapDialog(181, 297, 90, 175);
		assertFalse(dialogShown());
		assertFalse(game.ib_dialoging);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(dialogShown());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse("back resumes", dialogShown());
	}

	@Test
	public void retryAndMenuBeforeAMoveCostNothing() {
		openLevel(3);
		long lives = g().cm.pub_life;
		pauseButton();
		tapDialog(181, 297, 90, 115);
		idle(1);
		assertTrue(layer() instanceof CandyLayerSelectMagic);
		tap(241, 195);
		idle(2);
		tap(240, 400);
		idle(3);
		pauseButton();
		tapDialog(181, 297, 90, 54);
		idle(1);
		assertTrue(layer() instanceof CandyLayerStageMap);
		assertEquals(lives, g().cm.pub_life);
	}

	@Test
	public void afterAMoveMenuAsksAndCostsALife() {
		CandyLayerGame game = openLevel(3);
		long lives = g().cm.pub_life;
		swipeAMove(game);
		idle(4);
		pauseButton();
		tapDialog(181, 297, 90, 54);
		assertTrue("asks first", dialogShown());
		assertTrue(layer() == game);
		// After a swipe, the map button opens a second dialog of 424 x 200 on the game layer. Only
		// its tap at (212, 40) takes the life and goes to the map.
		tapDialog(424, 200, 212, 40);
		idle(1);
		assertEquals(lives - 1, g().cm.pub_life);
		assertTrue(layer() instanceof CandyLayerStageMap);
	}

	@Test
	public void hintHandAfterIdling() {
		CandyLayerGame game = openLevel(3);
		// ii_count_show_hand_call must grow within three idle seconds of the level starting.
		int shown = game.ii_count_show_hand_call;
		idle(3);
		assertTrue(game.ii_count_show_hand_call > shown);
	}
}
