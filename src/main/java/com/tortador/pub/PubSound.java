/*
 * Plays the game's background music through one shared MediaPlayer and its short effects through a
 * SoundPool, all held in static state so any screen can call it. of_init_sound must run first: it
 * stores the context, reads the music and effect on/off flags from shared preferences, loads every
 * effect and sets ib_ready, which gates playback and saving. of_play_music records the requested
 * track even when it cannot play, so of_reverse_music_state and of_goon can later start or resume
 * it. The two toggles flip a flag, act on the music at once and persist both flags.
 */
package com.tortador.pub;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.dorvalia.fruitfantasy.R;

//----------------------------------------------------------------------------------------------
//
//	Filename: PubSound.java
//
//----------------------------------------------------------------------------------------------
public class PubSound {
	
	/**
	 * Set only by of_init_sound, true once the SoundPool and every effect load without throwing;
	 * while false, music, effects and of_save_state() do nothing.
	 */
	public static boolean ib_ready = false;	
	public static boolean ib_music = true;
	public static boolean ib_sound = true;	
	
	/**
	 * Resource id of the last requested track, or -1 before any request; kept even while music is
	 * off so the track can be restarted later.
	 */
	public static int current_music_id = -1;
	/**
	 * Context used to create players and read preferences; of_init_sound stores the activity here
	 * before of_load_state() reads it, so that order must hold.
	 */
	public static Context activity = null;

	/**
	 * The only music player; each new track releases the old one before a replacement is created.
	 */
	public static MediaPlayer media_player;
	
	/**
	 * Asking for the track that is already playing returns at once, so repeated calls from the
	 * same screen do not restart it.
	 */
	public static void of_play_music (int resid, boolean ab_looping)
	{
		if(current_music_id  == resid && media_player != null && media_player.isPlaying())
		{
			return;
		}
		
		// Stored before the ready and music checks so a request made while music is off, or before
		// init, is remembered.
		current_music_id = resid;
		
		// play music :
		if(ib_ready == false)
		{
			return;
		}
		if(ib_music == false)
		{
			return;
		}
		
		try{			
			// Stops and releases the old player and builds a new one; if MediaPlayer.create
			// returns null the next call throws, the catch only logs it, and media_player is left
			// null.
			of_stop_music();
			if(media_player != null) media_player.release();
			media_player = MediaPlayer.create(activity, resid);
			media_player.setLooping(ab_looping);
			media_player.start();
		}
		catch (Exception e) {	Log.e("XXXXX", "XXXXX PubSound of_play " + e.toString()); }
		
	}
	
	public static void of_pause_music ()
	{
		// pause music :
		if(media_player != null)
		{
			try{			
				if (media_player.isPlaying())
				{
					media_player.pause();						
				}
			}
			catch (Exception e) {	Log.e("XXXXX", "XXXXX PubSound of_play " + e.toString()); }
		}
	}
	
	/**
	 * Only a player that is currently playing is paused and stopped; a paused player is left as it
	 * is.
	 */
	public static void of_stop_music ()
	{
		// stop music :
		if(media_player != null)
		{
			try{			
				if (media_player.isPlaying())
				{
					media_player.pause();						
					media_player.stop();	
				}
			}
			catch (Exception e) {	Log.e("XXXXX", "XXXXX PubSound of_play " + e.toString()); }
		}
		
	}


	/**
	 * Filled by of_init_sound; max_volume stays 0 until then, which makes of_play_sound fall back
	 * to a fixed volume.
	 */
	public static AudioManager audio_manager;
	public static float max_volume = 0.f;

	public static SoundPool sound_pool = null;
	
	/**
	 * Sample ids returned by SoundPool.load in of_init_sound and passed to of_play_sound; each
	 * stays 0 until then.
	 */
	public static int sound_cheers;
	public static int sound_clear_box;
	public static int sound_clear_chocolate;
	public static int sound_clear_fruit;
	public static int sound_clear_lock;
	public static int sound_clear_move_stone;
	public static int sound_clear_stone;
	public static int sound_create_bomb;
	public static int sound_create_chocolate;
	public static int sound_create_line;
	public static int sound_create_same;
	public static int sound_life_use;
	public static int sound_fireworks_01;
	public static int sound_fireworks_02;
	public static int sound_land;
	public static int sound_starshow;
	public static int sound_succ;
	public static int sound_switch;
	public static int sound_tool_bomb;
	public static int sound_tool_bomb_line;
	public static int sound_tool_line;
	public static int sound_tool_same;
	public static int sound_warning;
	public static int sound_msg_in;
	public static int sound_msg_out;
	public static int sound_gameover;
	public static int sound_button_clicked;
	public static int sound_time_out;
	public static int sound_time_over;

	public static int sound_comb1;
	public static int sound_comb2;
	public static int sound_comb3; 
	public static int sound_comb4;
	
	public static int sound_coin;
	public static int sound_bonus_time;
	
	/**
	 * Empty until of_init_sound; an empty table makes of_play_combo and of_play_word do nothing.
	 */
	public static int 	[] ii_combos = {};
	public static int 	[] ii_words = {};

	
	public static void of_init_sound(Activity cont)
	{
		activity = cont;
		// Preferences are read before loading so the saved music and effect flags apply from the
		// first play.
		of_load_state();
		
		audio_manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		
		max_volume = audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		//SoundPool(int maxStreams, int streamType, int srcQuality) 
		try{
			// Up to 60 effects can sound at once, on the music stream, whose level of_play_sound
			// also reads.
			sound_pool = new SoundPool(60, AudioManager.STREAM_MUSIC, 0);
	
			sound_cheers = sound_pool.load(activity, R.raw.sound_cheers, 0);
			sound_clear_box= sound_pool.load(activity, R.raw.sound_clear_box, 0);
			sound_clear_chocolate= sound_pool.load(activity, R.raw.sound_clear_chocolate, 0);
			sound_clear_fruit= sound_pool.load(activity, R.raw.sound_clear_fruit, 0);
			sound_clear_lock= sound_pool.load(activity, R.raw.sound_clear_lock, 0);
			sound_clear_move_stone= sound_pool.load(activity, R.raw.sound_clear_move_stone, 0);
			sound_clear_stone= sound_pool.load(activity, R.raw.sound_clear_stone, 0);
			sound_create_bomb= sound_pool.load(activity, R.raw.sound_create_bomb, 0);
			sound_create_chocolate= sound_pool.load(activity, R.raw.sound_create_chocolate, 0);
			sound_create_line= sound_pool.load(activity, R.raw.sound_create_line, 0);
			sound_create_same= sound_pool.load(activity, R.raw.sound_create_same, 0);
			sound_life_use= sound_pool.load(activity, R.raw.sound_life_use, 0);
			sound_fireworks_01= sound_pool.load(activity, R.raw.sound_fireworks_01, 0);
			sound_fireworks_02= sound_pool.load(activity, R.raw.sound_fireworks_02, 0);
			sound_land= sound_pool.load(activity, R.raw.sound_land, 0);
			sound_starshow= sound_pool.load(activity, R.raw.sound_starshow, 0);
			sound_succ= sound_pool.load(activity, R.raw.sound_succ, 0);
			sound_switch= sound_pool.load(activity, R.raw.sound_switch, 0);
			sound_time_out= sound_pool.load(activity, R.raw.sound_time_out, 0);
			sound_time_over= sound_pool.load(activity, R.raw.sound_time_over, 0);
			
			sound_tool_bomb= sound_pool.load(activity, R.raw.sound_tool_bomb, 0);
			sound_tool_bomb_line= sound_pool.load(activity, R.raw.sound_tool_bomb_line, 0);
			sound_tool_line= sound_pool.load(activity, R.raw.sound_tool_line, 0);
			sound_tool_same= sound_pool.load(activity, R.raw.sound_tool_same, 0);			
			sound_warning= sound_pool.load(activity, R.raw.sound_warning, 0);
			
			sound_msg_in= sound_pool.load(activity, R.raw.sound_msg_in, 0);
			sound_msg_out= sound_pool.load(activity, R.raw.sound_msg_out, 0);
			sound_gameover= sound_pool.load(activity, R.raw.sound_gameover, 0);			
			sound_button_clicked= sound_pool.load(activity, R.raw.sound_button_clicked, 0);
			
			
			sound_comb1= sound_pool.load(activity, R.raw.sound_comb1, 0);
			sound_comb2= sound_pool.load(activity, R.raw.sound_comb2, 0);
			sound_comb3= sound_pool.load(activity, R.raw.sound_comb3, 0); 
			sound_comb4= sound_pool.load(activity, R.raw.sound_comb4, 0);
			
			sound_coin= sound_pool.load(activity, R.raw.sound_coin, 0);
			sound_bonus_time= sound_pool.load(activity, R.raw.sound_bonus_time, 0);
			
			// Reached only when every load above returned without throwing; any exception leaves
			// ib_ready false and all playback disabled.
			ib_ready = true;
		}catch (Exception exc)
		{
			ib_ready = false;
		}
		
		// The four combo sounds form the word table; the combo table stays empty, so of_play_combo
		// plays nothing after init.
		PubSound.ii_words = new int	[] {sound_comb1, sound_comb2, sound_comb3, sound_comb4};
		PubSound.ii_combos = new int []{};
		
		// of_goon only resumes an existing looping player, so a track requested before the first
		// init is not started here.
		if(current_music_id >= 0)
		{
			of_goon();
		}
		
	}

	
	public static void of_play_sound(int sound_id)
	{
		if(ib_ready == false)
		{
			return;
		}
		
		if(ib_sound == false)
		{
			return;
		}
		if(sound_pool == null)
		{
			return;
		}
		
		// Volume follows the music stream level: a stream volume of 6 with a maximum of 15 gives
		// 0.4 on both channels; 0.8 is used only when the maximum is unknown.
		float volume = .8f;
		
		if(max_volume > 0)
		{
			float current_v;
			current_v = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volume= current_v/ max_volume;
		}
		
		// Priority 0, no repeat (loop 0) and normal rate 1.
		sound_pool.play(sound_id, volume, volume, 0, 0, 1f);
		
	}
	
	/**
	 * Missing keys default to on, so a first run has both music and effects enabled.
	 */
	private static void of_load_state()
	{
		SharedPreferences sh;
		
		sh	= activity.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE );
		ib_music = sh.getBoolean("ib_music", true);
		ib_sound = sh.getBoolean("ib_sound", true);
	}	

	/**
	 * Same read as the private version but through the given activity, so it works before
	 * of_init_sound has set activity.
	 */
	public static void of_load_state (Activity act)
	{
		SharedPreferences sh;
		
		sh	= act.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE );
		ib_music = sh.getBoolean("ib_music", true);
		ib_sound = sh.getBoolean("ib_sound", true);
	}	
	
	/**
	 * Skipped until of_init_sound has succeeded; the toggles call this, so a toggle made before
	 * then changes the flag for this run only.
	 */
	private static void of_save_state()
	{

		if(ib_ready == false)
		{
			return;
		}
		
		SharedPreferences sh;
		
		sh	= activity.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE );
		
		SharedPreferences.Editor shedit = sh.edit();
		
		shedit.putBoolean("ib_music", ib_music);
		shedit.putBoolean("ib_sound", ib_sound);
		
		// commit writes synchronously on the calling thread before returning.
		shedit.commit();
	}
	
	/**
	 * Writes both flags through the given activity with no ready check.
	 */
	public static void of_save_state(Activity act)
	{		
		SharedPreferences sh;
		
		sh	= act.getSharedPreferences("pubsound.config", Context.MODE_PRIVATE );
		
		SharedPreferences.Editor shedit = sh.edit();
		
		shedit.putBoolean("ib_music", ib_music);
		shedit.putBoolean("ib_sound", ib_sound);
		
		shedit.commit();
	}
	
	/**
	 * Flips the music flag, stops or restarts the last requested track as a loop, persists the
	 * flags and returns the new music state.
	 */
	public static boolean of_reverse_music_state()
	{
		if(ib_music)
		{
			//ib_music set to false, not play
			ib_music = false;
			of_stop_music();
		}
		else
		{
			ib_music = true;
			of_play_music (current_music_id, true);
		}
		of_save_state();
		
		return ib_music;
	}
	
	
	/**
	 * Resumes music after a pause, but only when a track was requested, init succeeded, music is
	 * on and the existing player is looping and not playing.
	 */
	public static void of_goon()
	{
		if(current_music_id  == -1)
		{
			return;
		}
		
		// play music :
		if(ib_ready == false)
		{
			return;
		}
		if(ib_music == false)
		{
			return;
		}
		
		if(media_player != null)
		{
			try{			
				// resume only a paused looping background track
				if(media_player.isLooping())
				{
					if(!media_player.isPlaying())
					{
						media_player.start();
					}
				}
			}
			catch (Exception e) {	Log.e("XXXXX", "XXXXX PubSound of_play " + e.toString()); }
		}
	}
	
	
	/**
	 * Flips only the effects flag, leaving effects already playing untouched, persists both flags
	 * and returns the new state.
	 */
	public static boolean of_reverse_sound_state()
	{
		if(ib_sound)
		{
			//ib_sound set to false, not play
			ib_sound = false;
			
		}
		else
		{
			ib_sound = true;
		}
		of_save_state();
		return ib_sound;
	}
	
	
	/**
	 * Combo numbers count from 1 and are clamped into the table: with four entries, combo 7 gives
	 * index 6, clamped to 3, and combo 0 gives index 0.
	 */
	public static void of_play_combo(int aiv_combo_number)
	{
		if(PubSound.ii_combos.length>=1)
		{
			int li_index = aiv_combo_number - 1;
			if(li_index < 0)
			{
				li_index = 0;
			}
			if(li_index >= PubSound.ii_combos.length)
			{
				li_index = PubSound.ii_combos.length-1;
			}
			PubSound.of_play_sound(PubSound.ii_combos[li_index]);
		}
	}
	
	/**
	 * Word numbers count from 0 and are clamped the same way: ai_num 5 with four words plays index
	 * 3, the fourth combo sound.
	 */
	public static void of_play_word(int ai_num)
	{
		if(PubSound.ii_words.length>=1)
		{
			int li_index = ai_num;
			if(li_index < 0)
			{
				li_index = 0;
			}
			if(li_index >= PubSound.ii_words.length)
			{
				li_index = PubSound.ii_words.length-1;
			}
			PubSound.of_play_sound(PubSound.ii_words[li_index]);
		}
	}	
	
}
//----------------------------------------------------------------------------------------------
//
//	Filename: PubSound.java
//
//----------------------------------------------------------------------------------------------
