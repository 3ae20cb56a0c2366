package com.tortador.candycrush.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorvalia.fruitfantasy.R;
import com.tortador.candycrush.GameTest;
import com.tortador.pub.PubSound;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void splashLoadsSoundsThenMainMenuPlaysMusic() {
		launch();
		assertTrue(layer() instanceof CandyLayerMain);
		CandyLayerMain main = (CandyLayerMain) layer();
		assertTrue(PubSound.ib_ready);
		assertNotEquals(0, PubSound.sound_button_clicked);
		assertEquals(R.raw.music_menu, PubSound.current_music_id);
		assertTrue(main.button_play.isRunning() && main.button_music.isRunning() && main.button_sound.isRunning());
	}
}
