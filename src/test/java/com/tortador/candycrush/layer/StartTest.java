/*
 * Checks what launch leaves behind, namely the main menu as the current layer with its buttons
 * running, sounds loaded and menu music playing, and that a new track ends the previous
 * MediaPlayer.
 */
package com.tortador.candycrush.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.dorvalia.fruitfantasy.R;
import com.tortador.candycrush.GameTest;
import com.tortador.pub.PubSound;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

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

	@Test
	public void aNewTrackReleasesThePlayerBefore() {
		// The media info provider answers every source with a MediaInfo. The menu's player is kept
		// so that its state can be seen as END once of_play_music starts another track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		launch();
		MediaPlayer menu = PubSound.media_player;
		PubSound.of_play_music(R.raw.music_succ, false);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menu).getState());
	}
}
