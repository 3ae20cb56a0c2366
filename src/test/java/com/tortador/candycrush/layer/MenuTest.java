/*
 * Drives the main menu and the stage map through GameTest's launch, taps and clock, covering the
 * music and sound toggles kept across a relaunch, the daily sign-in credit, which stages the map
 * shows, scrolling by drag before and after a level, the modal dialog of the last stage, and where
 * a back key goes. openMap launches and then calls openMapFromMenu. openMapFromMenu only works
 * while the main menu is the current layer, since it casts layer() to CandyLayerMain.
 */
package com.tortador.candycrush.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.tortador.candycrush.GameTest;
import com.tortador.candycrush.magic.CandyDialogSign;
import com.tortador.candycrush.magic.CandyLayerSelectMagic;
import com.tortador.pub.PubSound;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends GameTest {
	CandyLayerStageMap openMap() {
		launch();
		return openMapFromMenu();
	}

	CandyLayerStageMap openMapFromMenu() {
		// layer() is read only after the one-second idle, so the cast sees the layer reached from
		// the play button.
		tap(((CandyLayerMain) layer()).button_play);
		idle(1);
		return (CandyLayerStageMap) layer();
	}

	@Test
	public void musicAndSoundTogglesPersist() {
		launch();
		CandyLayerMain main = (CandyLayerMain) layer();
		tap(main.button_music);
		tap(main.button_sound);
		assertFalse(PubSound.ib_music);
		assertFalse(PubSound.ib_sound);
		// Besides the static flags, the choice must be written to the pubsound.config preferences,
		// where a missing key reads as true. The relaunch then checks that both flags come back
		// off.
		assertFalse(act.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE).getBoolean("ib_music", true));
		relaunch();
		assertFalse(PubSound.ib_music);
		assertFalse(PubSound.ib_sound);
	}

	@Test
	public void signInFromTheSecondLaunchCreditsTheDayOnce() {
		launch();
		idle(2);
		// The coins are counted on the first launch, before any credit, so the second launch's
		// dialog can be checked against coins plus awards[0].
		assertFalse("no sign dialog on the first launch", dialogShown());
		long coins = g().cm.pub_money;
		relaunch();
		assertTrue(dialogShown());
		idle(1);
		// The credit is already counted one second after the dialog shows, before button_sign is
		// tapped.
		assertEquals(coins + CandyDialogSign.awards[0], g().cm.pub_money);
		idle(1);
		tap(CandyDialogSign.button_sign);
		assertFalse(dialogShown());
		long after = g().cm.pub_money;
		relaunch();
		idle(2);
		// A third launch on the same day leaves the coins at what they were after signing.
		assertEquals("once a day", after, g().cm.pub_money);
	}

	@Test
	public void mapShowsOpenedStagesStonesAndAwards() {
		CandyLayerStageMap map = openMap();
		assertNotNull(map.buttons.get(0));
		// With fresh saves only stage 1 has a button, and every later entry of buttons is null.
		for (int i = 1; i < map.buttons.size(); i++) assertNull(map.buttons.get(i));
		assertTrue(map.list_sp_stones.get(0).isVisible());
		assertEquals(1, map.list_awards.size());
		assertTrue(map.list_awards.get(0).sprite.isVisible());
		assertTrue(map.panel_up.button_heart.isRunning());
	}

	@Test
	public void dragScrollsTheMapAlsoAfterALevel() {
		CandyLayerStageMap map = openMap();
		// Five idle seconds pass before the first drag. A drag from engine y 300 to 200 must lower
		// the panel's y.
		idle(5);
		float y0 = map.panel.getPositionY();
		drag(100, 300, 100, 200);
		assertTrue(map.panel.getPositionY() < y0);
		tap(map.buttons.get(0));
		idle(1.5);
		assertTrue(layer() instanceof CandyLayerSelectMagic);
		tap(241, 195);
		idle(6);
		assertTrue(layer() instanceof CandyLayerGame);
		// The first back only closes the help page shown on entering the level. The second back
		// opens a 181 x 297 dialog, whose tap at (90, 54) returns to this same map object.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse("back closes the help page", dialogShown());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(dialogShown());
		tapDialog(181, 297, 90, 54);
		idle(5);
		assertTrue(layer() == map);
		// The drag is repeated after the return, to show that scrolling still works on the map
		// object that is reused.
		y0 = map.panel.getPositionY();
		drag(100, 300, 100, 200);
		assertTrue(map.panel.getPositionY() < y0);
	}

	@Test
	public void lastStageOpensTheWaitDialog() {
		SharedPreferences.Editor e = stages().edit();
		// Stages 1 to 6 are marked opened in the same preferences file that GameTest.openLevel
		// writes.
		for (int i = 1; i <= 6; i++) e.putBoolean("opened_" + i, true);
		e.commit();
		CandyLayerStageMap map = openMap();
		idle(8);
		// buttons.get(5) is the sixth and last stage. Tapping it keeps the map and shows a dialog
		// instead of the boosters screen.
		tap(map.buttons.get(5));
		idle(1.1);
		assertTrue(layer() == map);
		assertTrue(dialogShown());
		// While that dialog is open, a tap on stage 1 leaves the map in place. After the dialog is
		// closed, the same tap reaches CandyLayerSelectMagic.
		tap(map.buttons.get(0));
		idle(2);
		assertTrue("the wait dialog is modal", layer() == map);
		tapDialog(480, 480, 240, 153);
		assertFalse(dialogShown());
		tap(map.buttons.get(0));
		idle(2);
		assertTrue(layer() instanceof CandyLayerSelectMagic);
	}

	SharedPreferences stages() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("stages_001.save.007", 0);
	}

	@Test
	public void backOnTheMainMenuAsksToExit() {
		launch();
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the menu posts message 50004 to the ad handler. The message is removed after
		// each check, so the next check cannot see the earlier post.
		assertTrue(g().ad.myHandler.hasMessages(50004));
		g().ad.myHandler.removeMessages(50004);
		CandyLayerStageMap map = openMapFromMenu();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue("a key the map does not take goes to the activity", g().ad.myHandler.hasMessages(50004));
		g().ad.myHandler.removeMessages(50004);
	}
}
