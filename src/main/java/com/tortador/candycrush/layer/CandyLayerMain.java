/*
 * Main menu layer: builds the menu buttons, starts menu music, owns a hidden magic panel and, one
 * second after creation, may show a daily sign dialog. A tap on Play runs a jelly animation, then
 * pushes a new scene holding the stage map layer. The sign flow runs in order: of_sign_show opens
 * the dialog and locks closing for 5 s; of_sign runs one second later, marks the day, adds coins
 * and cuts the lock to 200 ms; OnSignClose honours the lock. More, Rate and Play share one tap
 * throttle.
 */
package com.tortador.candycrush.layer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.tortador.candycrush.magic.CandyDialogSign;
import com.tortador.candycrush.magic.CandyPanelMagicUP;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.pub.PF;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.dorvalia.fruitfantasy.R;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.JumpTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyLayerMain extends PubLayer
{	
	CandyManager g;
	
	Button button_play,button_more, button_rate;
	Button button_rank,button_google;
	Button button_sound, button_music, button_help;

	/**
	 * Time of the last accepted tap on More, Rate or Play; because it is shared, a tap on any one
	 * blocks all three for 1000 ms.
	 */
	long il_last_cpu = 0;
	// the sign dialog cannot be closed before this time (ms)
	public long il_cpu_can_close_sign = Long.MAX_VALUE;
	CandyPanelMagicUP panel_magic;
	
	public CandyLayerMain(Activity act, String background,  CandyManager a_g)
	{
		super(act, background);
	
		g = a_g;

		of_init_button();
		
		if (PubSound.ib_music)
		{
			PubSound.of_play_music(R.raw.music_menu, true);
		}
		
		setTouchEnabled(true);
		setKeyEnabled(true);
		// Registers this object so the engine's callbacks reach the overrides below, such as
		// wyKeyDown and jOnEnterTransitionDidFinish.
		setJavaVirtualMethods(this);

		panel_magic = new CandyPanelMagicUP(this, g);
		// The panel starts hidden; it is refreshed after sign coins are added and each time this
		// scene is entered again.
		panel_magic.of_set_visible(false);
	
		once("of_sign_show(float)", 1.0f);
	}
	
	public void of_init_button()
	{
		// x and y scale by rx and ry respectively, while width and height scale by rx only, so
		// buttons keep their shape on tall screens.
		WYRect r_play = WYRect.make(125f * rx, 150f * ry, 241f * rx, 108f * rx);
		
		WYRect r_music = WYRect.make(427f * rx, 680f * ry, 50f * rx, 50f * rx);
		WYRect r_sound = WYRect.make(427f * rx, 743f * ry, 50f * rx, 50f * rx);
		WYRect r_more = WYRect.make(6f * rx, 80f * ry, 115f * rx, 61f * rx);
		WYRect r_rank = WYRect.make(182f * rx, 80f * ry, 115f * rx, 61f * rx);
		WYRect r_rate = WYRect.make(363f * rx, 80f * ry, 115f * rx, 60f * rx);
		
		TargetSelector ts_classic = new TargetSelector(this, "OnButtonClassicClicked(float)", new Object[]{0F});
		TargetSelector ts_endless = new TargetSelector(this, "OnButtonEndlessClicked(float)", new Object[]{0F});
		TargetSelector ts_rank = new TargetSelector(this, "OnButtonRankClicked(float)", new Object[]{0F});
		TargetSelector ts_google = new TargetSelector(this, "OnButtonGoogleClicked(float)", new Object[]{0F});

		TargetSelector ts_music= new TargetSelector(this, "OnButtonMusicClicked(float)", new Object[]{0F});
		TargetSelector ts_sound= new TargetSelector(this, "OnButtonSoundClicked(float)", new Object[]{0F});

		TargetSelector ts_rate = new TargetSelector(this, "OnButtonRateClicked(float)", new Object[]{0F});
		TargetSelector ts_more = new TargetSelector(this, "OnButtonMoreClicked(float)", new Object[]{0F});
		TargetSelector ts_help = new TargetSelector(this, "OnButtonHelpClicked(float)", new Object[]{0F});

		button_play = UI.of_create_button(this, "pic_button/button_play.png", r_play, ts_classic, 1);
		button_play.setClickScale(1.2f);
		button_rank = UI.of_create_button(this, "pic_button/button_rank.png", r_rank, ts_rank, 1);
		
		button_more = UI.of_create_button(this, "pic_button/button_more.png", r_more, ts_more, 1);
		button_rate = UI.of_create_button(this, "pic_button/button_rate.png", r_rate, ts_rate, 1);
		button_music = UI.of_create_button(this, "pic_button/button_music.png", r_music, ts_music, 1);
		button_sound = UI.of_create_button(this, "pic_button/button_sound.png", r_sound, ts_sound, 1);
		UI.of_set_button_texture_music(button_music, "pic_button/button_music.png", "pic_button/button_music_disabled.png");
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png", "pic_button/button_sound_disabled.png");
	
		// Rank, More and Rate are built with handlers but hidden, so their tap methods cannot be
		// reached from this menu as shown.
		button_rank.setVisible(false);
		button_more.setVisible(false);
		button_rate.setVisible(false);
	}
	
	public void OnButtonMoreClicked(float dual)
	{
		long c1 = System.currentTimeMillis();
		// Example: a tap at 5000 ms is accepted, one at 5600 is ignored (600 < 1000), and one at
		// 6000 is accepted.
		if (c1 - il_last_cpu >= 1000)
		{
			il_last_cpu = c1;
			TargetSelector ts = new TargetSelector(this, "of_more(float)", new Object[]{0F});
			// The selector is handed to the jelly action, so of_more runs through it rather than
			// straight away.
			button_more.runAction(UI.get_action_jelly(ts, 0.15f, 0.15f));
		
			PubSound.of_play_sound(PubSound.sound_button_clicked);
		}
	}
	
	public void of_more(float d)
	{
		g.ad.of_more();
	}
	
	public void OnButtonRateClicked(float dual)
	{
		long c1 = System.currentTimeMillis();
		if (c1 - il_last_cpu >= 1000)
		{
			il_last_cpu = c1;
			TargetSelector ts = new TargetSelector(this, "of_rate(float)", new Object[]{0F});
			button_rate.runAction(UI.get_action_jelly(ts, 0.15f, 0.15f));
		
			PubSound.of_play_sound(PubSound.sound_button_clicked);
		}
	}
	
	public void of_rate(float d)
	{
		// The market URI uses this app's package name; if no activity handles it, the exception is
		// logged and nothing opens.
		String ls_url = "market://details?id=" + main_activity.getPackageName();
		Uri uri = Uri.parse(ls_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try{
			main_activity.startActivity(intent);	
		}catch(ActivityNotFoundException e){
			e.printStackTrace();//no store app on this device
		}
	}
	
	public void OnButtonMusicClicked(float dual)
	{
		// The state is toggled first so the texture update below shows the new state.
		PubSound.of_reverse_music_state();
		UI.of_set_button_texture_music(button_music, "pic_button/button_music.png", "pic_button/button_music_disabled.png");
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}
	
	public void OnButtonSoundClicked(float dual)
	{
		PubSound.of_reverse_sound_state();
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png", "pic_button/button_sound_disabled.png");
		PubSound.of_play_sound(PubSound.sound_button_clicked);
	}
	
	public void OnButtonRankClicked(float dual)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
		g.google_leader.of_show();
	}
	
	public void OnButtonHelpClicked(float dual)
	{
		CandyDialogPause.of_help(this, "OnHelpClose(float, Object)", "pic_help/help_tip_all.png");
	}
	
	public void OnButtonGoogleClicked(float dual)
	{
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
		g.google_leader.OnGoogleDialog(0f, 1, null);
	}
	
	public void OnHelpClose(float dual, Object o)
	{
		// A null object is ignored; otherwise it must be a Dialog, or the cast throws.
		if (o != null)
		{
			((Dialog)o).setVisible(false);
		}
	}

	public void OnButtonClassicClicked(float dual)
	{
		long c1 = System.currentTimeMillis();
		if (c1 - il_last_cpu >= 1000)
		{
			il_last_cpu = c1;
			TargetSelector ts = new TargetSelector(this, "of_classic_post(float)", new Object[]{0F});
			button_play.runAction(UI.get_action_jelly(ts, 0.12f, 0.12f));
		
			PubSound.of_play_sound(PubSound.sound_button_clicked);
		}
	}

	public void of_classic_post(float dual)
	{
		of_start(0f, 1);
	}

	public void OnButtonEndlessClicked(float dual)
	{
		
	}

	public void of_endless_post(float dual)
	{
		of_start(0f, 0);
	}

	
	public void of_start(float dual, int as_index)
	{
		of_open_stage();
	}
	
	public void OnDialog(float dual, int act, Object o)
	{
		Dialog d1 = (Dialog)o;
		
		if (d1 != null)
		{
			d1.setVisible(false);
		}
		
		PubSound.of_play_sound(PubSound.sound_button_clicked);
		
		if (act == 2)
		{
			of_open_game();
		}
		else
		{
			of_open_game();
		}
	}
	
	public void of_sign_show(float dual)
	{
		try
		{
			// On the very first run the marker is saved and no sign dialog appears, so it shows
			// from the second launch onward.
			if(!PF.of_config_get_string(main_activity, "first_time").equals("have_past"))
			{
				PF.of_config_save_string(main_activity, "first_time", "have_past");
				return;
			}
			
			// The dialog opens only when of_deal_luck returns true.
			if(g.cm.of_deal_luck())
			{
				int days = g.cm.of_get_sign_count();
				CandyDialogSign.of_sign(this, "OnSignClose(float,Object)", days);	
				
				// Closing stays locked for 5 s; of_sign shortens this once the reward is given,
				// one second later.
				il_cpu_can_close_sign = System.currentTimeMillis() + 5000;
				
				once("of_sign(float)", 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void of_sign(float dual)
	{
		// The sign count is 1-based: a count of 3 gives k = 2, so sp_days[2] gets
		// button_sign_3.png.
		int k = g.cm.of_get_sign_count() - 1;

		if (k >= 0 && k < CandyDialogSign.sp_days.length)
		{
			Sprite sp = CandyDialogSign.sp_days[k];
						
			if (sp != null)
			{
				String ls_tex = "pic_sign/button_sign_" +  (k + 1) + ".png";
				sp.setTexture(Texture2D.make(ls_tex));
			
				sp.runAction(UI.get_action_jelly(null, 0.1f, 0.1f));
			}
		}
		
		PubSound.of_play_sound(PubSound.sound_coin);

		long ll_coin = g.cm.of_get_sign_coin();
		// Money is added before the panel refresh so the panel shows the new total.
		g.cm.of_add_money(ll_coin);
		
		panel_magic.of_refresh();
		
		// Once coins are paid, the dialog may close 200 ms later.
		il_cpu_can_close_sign = System.currentTimeMillis() + 200;
	}
	
	
	public void OnSignClose(float dual, Object o)
	{
		// While the lock time is still ahead, taps on close do nothing.
		if (System.currentTimeMillis() >= il_cpu_can_close_sign)
		{
			Dialog d1 = (Dialog)o;

			if (d1 != null)
			{
				d1.setVisible(false);

				CandyDialogSignEveryDay.pub_b_sign = null;
			}
		}
	}

	public void of_open_game()
	{
	
	}
	
	
	/**
	 * Pushing rather than replacing keeps this menu on the stack, so popping returns here and
	 * jOnEnterTransitionDidFinish refreshes it.
	 */
	public void of_open_stage()
	{
		Scene s1 = Scene.make();
		s1.autoRelease(true);
		
		CandyLayerStageMap lay = new CandyLayerStageMap(main_activity, "pic/pic_none.png", g);
		lay.autoRelease(true);
		
		s1.addChild(lay);
		
		Director.getInstance().pushScene(s1);
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event)
	{
		boolean processed = false;

		// The back key is consumed and passed to g.ad.of_exit; other keys return false so the
		// engine can handle them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			processed = true;

			g.ad.of_exit();
		}

		return processed;
	}
	
	@Override
	public void jOnEnterTransitionDidFinish()
	{
		// Runs on every return to this scene: it restarts the music and resyncs the toggle
		// textures, since settings may have changed elsewhere.
		PubSound.of_play_music(R.raw.music_menu, true);
		
		UI.of_set_button_texture_music(button_music, "pic_button/button_music.png", "pic_button/button_music_disabled.png");
		UI.of_set_button_texture_sound(button_sound, "pic_button/button_sound.png", "pic_button/button_sound_disabled.png");
		
		of_play_button_jelly();
		
		panel_magic.of_refresh();
	}
	
	public void of_play_button_jelly()
	{
		float x1 = button_play.getPositionX();
		float y1 = button_play.getPositionY();
		
		DelayTime time = (DelayTime)DelayTime.make(1.0f).autoRelease();
		JumpTo to = (JumpTo)JumpTo.make(0.2f, x1, y1, x1, y1, 10f * rx, 1).autoRelease();
		// Together with st2, this makes a breathing loop: scale 1.0 to 1.1 over one second, back
		// to 1.0, repeated forever.
		ScaleTo st = (ScaleTo)ScaleTo.make(1f, 1f, 1.1f).autoRelease();
		ScaleTo st2 = (ScaleTo)ScaleTo.make(1f, 1.1f, 1.0f).autoRelease();
		Sequence seq = (Sequence)Sequence.make(st, st2).autoRelease();
		RepeatForever rf = (RepeatForever)RepeatForever.make(seq).autoRelease();
		
		// Stopping earlier actions and resetting the scale keeps loops from stacking each time the
		// scene is re-entered.
		button_play.stopAllActions();
		button_play.setScale(1.0f);
		button_play.runAction(rf);
	}
}
