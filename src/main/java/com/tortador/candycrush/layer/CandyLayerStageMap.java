/*
 * Builds a vertically scrolling stage-selection map: a tall panel of four stacked background tiles
 * that carries stage buttons, milestone stones with star-progress labels, award markers, a
 * current-stage indicator and a swinging shop button. The constructor builds the fixed parts,
 * while stage buttons are created lazily and everything is brought up to date by of_refresh once
 * the enter transition finishes. Tapping a stage passes a time lock, plays a particle burst, and
 * one second later starts that stage's game or, for the last stage, shows a wait dialog. Dragging
 * moves the panel, clamped to the map bounds.
 */
package com.tortador.candycrush.layer;

import android.app.Activity;
import android.view.MotionEvent;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.magic.CandyPanelMagicUP;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.candycrush.manager.CandyStage;
import com.tortador.particle.ParticleStarLightShort;
import com.tortador.particle.ParticleSymbolExplosion;
import com.tortador.pub.PubLayer;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.dorvalia.fruitfantasy.R;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CandyLayerStageMap extends PubLayer {

	/**
	 * Source of stage data, game start and ad hooks; its candy_stage is cached in stages by the
	 * constructor.
	 */
	CandyManager g;

	/**
	 * GL-space point of the previous touch; null between gestures, so a move event without a
	 * preceding touch-began does nothing.
	 */
	WYPoint last_touch;

	/**
	 * One marker per stage whose award_money is above zero; of_init_award fills label_money and
	 * label_magic, of_init_award_new fills only label_level.
	 */
	public class Award {
		Sprite sprite;

		AtlasLabel label_money;
		AtlasLabel label_magic;
		AtlasLabel label_level;
		CandyStage.StageAttribute stage;
	}

	public ArrayList<SPoint> list_current_stars;
	/**
	 * Indexed by stage position and kept the same length as stages.list_stage; an entry stays null
	 * until of_refresh_button_single builds a button for an opened stage.
	 */
	ArrayList<Button> buttons;
	ArrayList<Sprite> list_sp_stones;

	ArrayList<AtlasLabel> list_label_stones;
	ArrayList<Award> list_awards;
	Sprite panel;
	float radio = 1.0f;
	/**
	 * rx * radio, the scale for every map coordinate, which stage data gives in a 480-wide design
	 * space.
	 */
	float rrx = 1.0f;

	/**
	 * Starts off-map at (-100, -100) and is placed just above the highest opened stage by
	 * of_set_panel_position.
	 */
	Sprite sp_current;

	/**
	 * Indexed by a stage's best star count, 0 to 3.
	 */
	Texture2D[] tex_button = {
			Texture2D.make("pic_stage_new/stage_button_star0.png"),
			Texture2D.make("pic_stage_new/stage_button_star1.png"),
			Texture2D.make("pic_stage_new/stage_button_star2.png"),
			Texture2D.make("pic_stage_new/stage_button_star3.png") };

	CandyStage stages;

	CandyPanelMagicUP panel_up;

	public CandyLayerStageMap(Activity act, String background, CandyManager ag) {
		super(act, background);

		g = ag;
		stages = g.candy_stage;

		// Order matters below: the panel must exist before buttons, stones and awards attach to
		// it.
		rrx = rx * radio;

		of_init_panel();
		of_init_button();
		of_init_stones();
		of_init_award_new();
		panel_up = new CandyPanelMagicUP(this, ag);
		of_init_shop_button();

		setTouchEnabled(true);
	}

	// buttons ignore clicks until this time (ms)
	long il_lock_cpu_time = 0;
	/**
	 * Created once; of_init_shop_button also runs on every refresh and reuses it.
	 */
	Button button_shop = null;

	/**
	 * Each call resets the rotation to 0 and starts a new endless swing between -15 and 15
	 * degrees, one second per half swing.
	 */
	public void of_init_shop_button() {
		if (button_shop == null) {

			WYRect r_shop = WYRect.make(rx * 0, rx * 0, rx * 118, rx * 85);
			TargetSelector ts_shop = new TargetSelector(this,
					"OnShop(float)", new Object[] { 0.0f });

			button_shop = UI.of_create_button(this,
					"pic_button/button_shop.png", r_shop, ts_shop, 1);
			// Anchored near its top edge so the swing pivots like a hanging sign.
			button_shop.setAnchor(0.5f, 0.95f);
			button_shop.setPosition(rx * 80, ry * 180);
		}
		button_shop.setRotation(0);

		RotateTo rt1 = (RotateTo) RotateTo.make(1f, -15, 15).autoRelease();
		RotateTo rt2 = (RotateTo) RotateTo.make(1f, 15, -15).autoRelease();
		Sequence seq = (Sequence) Sequence.make(rt1, rt2).autoRelease();

		RepeatForever rf = (RepeatForever) RepeatForever.make(seq)
				.autoRelease();

		button_shop.runAction(rf);
	}

	public void OnShop(final float dual) {

		// Opens the coin purchase of the magic panel.
		panel_up.OnCoin(0);
		PubSound.of_play_sound(PubSound.sound_button_clicked);

	}

	public void of_init_panel() {

		// A transparent 480 by 4063 unit holder; its below-screen start is replaced on refresh,
		// where the scroll starts at most 20% of the screen height from its target.
		WYRect r_map = WYRect.make(0, 0, rrx * 480, rrx * 4063);
		panel = UI.of_create_sprite(this, "pic/pic_none.png", r_map, 1);
		panel.setAnchor(0, 0);
		panel.setPosition((size.width - rrx * 480) / 2, -size.height - rrx
				* 4063);

		WYRect r_current = WYRect.make(rrx * (-100), rrx * (-100), rrx * 80,
				rrx * 80);
		sp_current = UI.of_create_sprite(panel,
				"pic_stage_new/stage_current_indicator.png", r_current, 9);
		sp_current.setAnchor(0.5f, 0);

		// Four 1024-high tiles stacked from y = 0; 4 * 1024 = 4096 covers the 4063 panel height.
		for (int i = 0; i < 4; i++) {
			WYRect r_map_i = WYRect.make(0, rrx * 1024 * i, rrx * 480, rrx
					* 1024);
			UI.of_create_sprite(panel, "pic_stage_new/stage_background_" + i
					+ ".png", r_map_i, 0);
		}

	}

	public void of_init_button() {

		buttons = new ArrayList<Button>();

		list_current_stars = new ArrayList<SPoint>();

		for (int i = 0; i < stages.list_stage.size(); i++) {

			// buttons are created lazily in of_refresh_button_single
			buttons.add(null);

			// One SPoint(-1, 0) per stage, kept parallel to buttons.
			SPoint p1 = SPoint.make(-1, 0);
			list_current_stars.add(p1);

		}

	}

	/**
	 * Alternative award layout: an 80 by 80 back sprite above each award stage, showing money and
	 * magic count only once the award is held; the constructor calls of_init_award_new instead.
	 */
	public void of_init_award() {

		list_awards = new ArrayList<Award>();

		for (int i = 0; i < stages.list_stage.size(); i++) {

			CandyStage.StageAttribute stage = stages.list_stage.get(i);

			if (stage.award_money > 0) {

				float x1=stage.center_x1 * rrx;
				// 56 units above the stage centre: with rrx = 1 and center_y1 = 500, y1 = 556.
				float y1= stage.center_y1 * rrx+ 16*rrx+ 40 * rrx;

				Texture2D tex = Texture2D.make(CandyMagic
						.of_get_award_back_tex_file(stage.award_magic_name));

				if (!stage.have_award) {
					tex = Texture2D
							.make("pic_stage_new/stage_award_back_locked.png");
				}

				Sprite sp1 = Sprite.make(tex);

				sp1.autoRelease(true);

				sp1.setPosition(x1, y1);

				sp1.setContentSize(80 * rrx, 80 * rrx);
				sp1.setAutoFit(true);

				panel.addChild(sp1, 3);

				float money_x = 53 * rrx;
				float money_y = 51 * rrx;

				float magic_x = 56 * rrx;
				float magic_y = 24 * rrx;

				AtlasLabel l_money = NM_CANDY.of_create_number_label(sp1,
						"black", money_x, money_y, 15 * rrx, 12 * rrx, 1);
				AtlasLabel l_magic = NM_CANDY.of_create_number_label(sp1,
						"black", magic_x, magic_y, 15 * rrx, 12 * rrx, 1);
				l_money.setText("" + stage.award_money);
				l_magic.setText("X" + stage.award_magic_count);

				if (!stage.have_award) {
					l_money.setVisible(false);
					l_magic.setVisible(false);
				}else{

					l_money.setVisible(true);
					l_magic.setVisible(true);
				}

				Award aw = new Award();
				aw.sprite = sp1;
				aw.label_magic = l_magic;
				aw.label_money = l_money;
				aw.stage = stage;
				list_awards.add(aw);

			}

		}

	}

	/**
	 * Places a 66 by 66 disabled marker with the level number on each award stage at z 1, beneath
	 * stage buttons at z 6, so it stays visible only where no button covers it.
	 */
	public void of_init_award_new() {

		int award_width = 66;
		int award_height = 66;

		float w1 = award_width * rrx;
		float h1 = award_height * rrx;

		list_awards = new ArrayList<Award>();

		for (int i = 0; i < stages.list_stage.size(); i++) {

			CandyStage.StageAttribute stage = stages.list_stage.get(i);

			if (stage.award_money > 0) {

				float x1 = stage.center_x1 * rrx;
				float y1 = stage.center_y1 * rrx;

				// Rectangle built from the centre: rrx = 1 and centre (240, 300) give (207, 267,
				// 66, 66).
				WYRect r1 = WYRect.make(x1 - w1 / 2.0f, y1 - h1 / 2.0f, w1, h1);
				Sprite sp1 = UI.of_create_sprite(panel,
						"pic_stage_new/stage_big_disabled.png", r1, 1);
				Award aw = new Award();
				aw.sprite = sp1;
				aw.stage = stage;
				list_awards.add(aw);
				float h_word = rrx * 16;
				aw.label_level = NM_CANDY.of_create_number_label(
						aw.sprite, "white", 33 * rrx, 33 * rrx, h_word, 3);
				aw.label_level.setText(stage.level+"");

			}
		}
	}
	
	
	/**
	 * Hides markers for awards already held; nothing here shows them again.
	 */
	public void of_refresh_award_new()
	{
		for (Award aw : list_awards) {
			if(aw.stage.have_award)
			{
				aw.sprite.setVisible(false);
			}
		}
	}
	
	

	/**
	 * Chooses the award back by magic name, compared case-insensitively and defaulting to the
	 * 5moves picture, uses the locked back until the award is held, and hides held awards with
	 * their labels; it reads label_magic and label_money, which of_init_award sets.
	 */
	public void of_refresh_award() {

		for (Award aw : list_awards) {

			Texture2D tex = Texture2D
					.make("pic_stage_new/stage_award_back_5moves.png");
			if (aw.stage.award_magic_name.equalsIgnoreCase("5moves")) {
				tex = Texture2D
						.make("pic_stage_new/stage_award_back_5moves.png");
			}
			if (aw.stage.award_magic_name.equalsIgnoreCase("cross")) {
				tex = Texture2D.make("pic_stage_new/stage_award_back_cross.png");
			}

			if (aw.stage.award_magic_name.equalsIgnoreCase("hammer")) {
				tex = Texture2D
						.make("pic_stage_new/stage_award_back_hammer.png");
			}

			if (aw.stage.award_magic_name.equalsIgnoreCase("nolimit")) {
				tex = Texture2D
						.make("pic_stage_new/stage_award_back_nolimit.png");
			}

			if (!aw.stage.have_award) {
				aw.label_magic.setVisible(false);
				aw.label_money.setVisible(false);
				tex = Texture2D
						.make("pic_stage_new/stage_award_back_locked.png");
			} else {
				aw.label_magic.setVisible(false);
				aw.label_money.setVisible(false);
				aw.sprite.setVisible(false);
			}

			aw.sprite.setTexture(tex);

		}

	}

	public void of_refresh_button() {

		for (int i = 0; i < stages.list_stage.size(); i++) {

			of_refresh_button_single(i);

		}

	}

	/**
	 * Later texture choices override earlier ones: stars first, then the big picture while an
	 * award is pending, then the wait picture for the last stage.
	 */
	private void of_refresh_button_single(int index) {

		if (index >= 0 || index < stages.list_stage.size()
				|| index < buttons.size()) {

			CandyStage.StageAttribute stage = stages.list_stage.get(index);

			if (stage.opened) {

				Texture2D tex = tex_button[0];

				// A stars_max outside 0 to 3 keeps the zero-star texture.
				if (stage.stars_max >= 0 && stage.stars_max < tex_button.length)
					tex = tex_button[stage.stars_max];

				if (stage.award_money > 0 && !stage.have_award)

					tex = Texture2D.make("pic_stage_new/stage_big.png");

				if (index == stages.list_stage.size() - 1)
					tex = Texture2D.make("pic_stage_new/stage_wait.png");

				int button_rx = 66;
				int button_ry = 66;
				float w1 = button_rx * rrx;
				float h1 = button_ry * rrx;

				float x1 = stage.center_x1 * rrx;
				float y1 = stage.center_y1 * rrx;

				Button old = buttons.get(index);

				if (old != null) {
					// Existing buttons are reset: stopAllActions ends the pulse from
					// of_set_panel_position, the scale returns to 1, and a button hidden by the
					// opening animation is shown again.
					old.setTexture(tex, tex, tex, tex);
					old.stopAllActions();
					old.setScale(1);
					old.setVisible(true);
				} else {
					TargetSelector ts = new TargetSelector(this,
							"OnButton(float  , int )", new Object[] { 0f, index });

					Button b1 = of_create_button(panel, tex, x1, y1, w1, h1,
							ts, 6);

					buttons.set(index, b1);

					// the last stage is a "wait" placeholder without a level number
					if (index < stages.list_stage.size() - 1) {
						float h_word = rrx * 16;
						AtlasLabel t1 = NM_CANDY
								.of_create_number_label(b1, "white", 33 * rrx,
										33 * rrx, h_word, 3);
						t1.setText("" + stage.level);
					}

				}

			}

		}

	}

	/**
	 * One 250 by 250 sprite per milestone at z 1, with a progress label placed at the stone's own
	 * number offset.
	 */
	public void of_init_stones() {

		list_sp_stones = new ArrayList<Sprite>();
		list_label_stones = new ArrayList<AtlasLabel>();

		for (int i = 0; i < stages.list_stone.size(); i++) {

			CandyStage.MileStoneAttribe stone = stages.list_stone.get(i);

			Texture2D tex = Texture2D.make(stone.pic_file);

			Sprite sp1 = Sprite.make(tex);

			sp1.autoRelease(true);

			sp1.setPosition(stone.center_x * rrx, stone.center_y * rrx);
			sp1.setContentSize(250 * rrx, 250 * rrx);
			sp1.setAutoFit(true);
			panel.addChild(sp1, 1);

			AtlasLabel label1 = NM_CANDY.of_create_number_label(
					sp1, "white", stone.number_x * rrx, stone.number_y * rrx,
					15 * rrx, 10 * rrx, 2);

			list_sp_stones.add(sp1);
			list_label_stones.add(label1);

		}

	}

	/**
	 * Counts stars won in levels 1 to stage_level_umlocked - 1 and shows "have/need"; needing 30
	 * with 32 won shows "32/30" and hides the stone.
	 */
	public void of_refresh_stone() {

		for (int i = 0; i < stages.list_stone.size(); i++) {

			CandyStage.MileStoneAttribe stone = stages.list_stone.get(i);

			int li_unlock_need = stone.stars_for_unlock;
			int li_unlock_act = stages.of_count_stars(1,
					stone.stage_level_umlocked - 1);

			String text1 = "" + li_unlock_act + "/" + li_unlock_need;

			list_label_stones.get(i).setText(text1);

			if (li_unlock_act >= li_unlock_need) {

				list_sp_stones.get(i).setVisible(false);

			}

		}

	}

	/**
	 * Debounce: ignores presses until the lock time, then locks for 1500 ms; of_set_panel_position
	 * sets a 5000 ms lock during its opening animation.
	 */
	public void OnButton(final float dual, final int index) {

		if (System.currentTimeMillis() >= il_lock_cpu_time) {
			il_lock_cpu_time = System.currentTimeMillis() + 1500;

			OnButtonDo(0, index);

		}

	}

	/**
	 * Skips the lock, so of_set_panel_position can press a button itself; the one-second delay
	 * lets the star particle and click sound play before the game screen opens.
	 */
	public void OnButtonDo(final float dual, final int index) {

		TargetSelector ts = new TargetSelector(this,
				"OnButtonPost(float  , int )", new Object[] { 0f, index });
		scheduleOnce(ts, 1f);

		if (index >= 0 && index < buttons.size()) {
			Button bt1 = buttons.get(index);
			if (bt1 != null) {
				ParticleSystem par = ParticleStarLightShort.make();

				par.setPosition(rx * (33), rx * (33));

				bt1.addChild(par);

				// The particle is detached after two seconds.
				of_remove_by_time(2f, bt1, par);

			}

		}

		PubSound.of_play_sound(PubSound.sound_button_clicked);

	}

	public void OnButtonPost(final float dual, final int index) {

		try {
			// The last stage index is the wait placeholder, not a playable stage.
			if (index == stages.list_stage.size() - 1) {

				CandyDialogWait.of_wait(this, "OnDialogWait(float,Object)");

			} else {

				g.of_start_stage(index);

				CandyLayerGame.of_start_game(g, true);

			}
		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(main_activity, e);
		}

	}

	/**
	 * Callback of the wait dialog: hides it, cleans it up and plays the click sound.
	 */
	public void OnDialogWait(final float d, Object o) {

		Dialog dialog = (Dialog) o;

		if (dialog != null) {
			dialog.setVisible(false);
			dialog.cleanup();
		}

		PubSound.of_play_sound(PubSound.sound_button_clicked);

	}

	/**
	 * Builds a button from three sprites of one texture, each fitted to rx2 by ry2; the selected
	 * sprite is passed for two states, and a press scales to 1.2.
	 */
	public Button of_create_button(Node a_parent, Texture2D texture, float x1,
			float y1, float rx2, float ry2, TargetSelector ts, int z) {

		Sprite sp = Sprite.make(texture);
		sp.setContentSize(rx2, ry2);
		sp.setAutoFit(true);

		Sprite sp_sel = Sprite.make(texture);
		sp_sel.setContentSize(rx2, ry2);
		sp_sel.setAutoFit(true);

		Sprite sp_dis = Sprite.make(texture);
		sp_dis.setContentSize(rx2, ry2);
		sp_dis.setAutoFit(true);

		Button button = Button.make(sp, sp_sel, sp_dis, sp_sel, ts);
		button.setPosition(x1, y1);
		button.setClickScale(1.2f);

		a_parent.addChild(button, z);

		sp.autoRelease(true);
		button.autoRelease(true);

		return button;
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		try {

			stopAllActions(true);

			of_refresh();

			panel_up.of_refresh();

			PubSound.of_play_music(R.raw.music_menu, true);

			g.ad.of_gameagain();

		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(main_activity, e);
		}

	}

	public void of_refresh() {
		try {
			// Buttons must be refreshed before of_set_panel_position, which looks up the button of
			// the highest opened stage.
			of_refresh_button();
			of_refresh_stone();

			of_refresh_award_new();
			of_set_panel_position();
			of_init_shop_button();
		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(main_activity, e);
		}
	}

	/**
	 * Scrolls toward the highest opened stage, places the indicator and pulses its button; for a
	 * freshly opened stage it instead slides the indicator there over two seconds, hides the
	 * button until then, plays the open burst and presses it automatically.
	 */
	public void of_set_panel_position() {
		float y1 = 0, x1 = 0;
		int index = g.candy_stage.max_index_opened;

		int resume_delay_time = 1000 * 5;

		if (index >= 0 && index < buttons.size()) {

			if (g.candy_stage.max_stage_opened != null) {

				y1 = g.candy_stage.max_stage_opened.center_y1 * rrx;
				x1 = g.candy_stage.max_stage_opened.center_x1 * rrx;
				boolean need_play = g.candy_stage.max_stage_opened.ib_need_play_open;
				// Cleared at once so the opening animation plays a single time.
				g.candy_stage.max_stage_opened.ib_need_play_open = false;

				final Button b1 = buttons.get(index);

				// A null button ends the method before any scroll.
				if (b1 == null) {

					PubFun.of_toast(main_activity,
							"Button is not active, please close and open this face again.");
					return;
				}

				final float top_x = g.candy_stage.max_stage_opened.center_x1
						* rrx;
				final float top_y = g.candy_stage.max_stage_opened.center_y1
						* rrx + 22 * rrx;
				if (need_play) {

					// animate the indicator to the newly opened stage, then open it
					il_lock_cpu_time = System.currentTimeMillis()
							+ resume_delay_time;

					float top_x0 = sp_current.getPositionX();
					float top_y0 = sp_current.getPositionY();

					MoveTo mt_top = (MoveTo) MoveTo.make(2.0f, top_x0, top_y0,
							top_x, top_y).autoRelease();
					sp_current.runAction(mt_top);

					b1.setVisible(false);
					DelayTime dt1 = (DelayTime) DelayTime.make(2.0f)
							.autoRelease();
					Show show = (Show) Show.make().autoRelease();
					Sequence seq_new = Sequence.make(dt1, show);

					b1.runAction(seq_new);

					TargetSelector ts = new TargetSelector(this,
							"of_play_stage_open(float,int)", new Object[] {
									0.0f, index });
					// Both callbacks fire at two seconds, when the indicator arrives and the
					// button reappears.
					scheduleOnce(ts, 2f);

					TargetSelector ts_open = new TargetSelector(this,
							"OnButtonDo(float  , int )", new Object[] { 0f,
									index });
					scheduleOnce(ts_open, 2f);

				} else {
					sp_current.setPosition(top_x, top_y);
				}

				// Endless pulse between scale 1.0 and 1.3, 0.4 s per cycle.
				ScaleTo st = (ScaleTo) ScaleTo.make(0.2f, 1.0f, 1.3f)
						.autoRelease();
				ScaleTo st2 = (ScaleTo) ScaleTo.make(0.2f, 1.3f, 1.0f)
						.autoRelease();

				RepeatForever rf = (RepeatForever) RepeatForever.make(
						(Sequence) Sequence.make(st, st2).autoRelease())
						.autoRelease();

				b1.runAction(rf);

			}

		}

		// Aims to put the stage point at the screen centre, then clamps so the panel never leaves
		// a gap: x within [width - 480 rrx, 0], y within [height - 4063 rrx, 0]. With height 800,
		// rrx 1 and stage y 300, newy = 100 and is clamped to 0.
		float newx = size.width / 2 - x1;
		float newy = size.height / 2 - y1;

		if (newx > 0)
			newx = 0;
		if (newx < size.width - 480 * rrx)
			newx = size.width - 480 * rrx;

		if (newy > 0)
			newy = 0;
		if (newy < size.height - 4063 * +rrx)
			newy = size.height - 4063 * +rrx;

		float oldx = panel.getPositionX();
		float oldy = panel.getPositionY();

		// limit the scroll distance to 20% of the screen height
		if(Math.abs(oldy-newy)> size.height*0.2f){
			
			// Moves the start point to 20% of the screen height from the target, on the side it
			// came from.
			if(oldy>newy){
				oldy=newy+size.height*0.2f;
			}else{
				oldy=newy-size.height*0.2f;
			}
			
		}
		
		// 4 seconds per screen height travelled, so with the 20% limit the scroll lasts at most
		// 0.8 s.
		MoveTo mt = (MoveTo) MoveTo.make(
				4.0f * Math.abs(newy - oldy) / size.height, oldx, oldy, newx,
				newy).autoRelease();

		panel.runAction(mt);

	}

	/**
	 * Explosion particle on the button, removed after three seconds, with the star sound.
	 */
	public void of_play_stage_open(final float d, final int index) {

		if (index >= 0 || index < buttons.size()) {

			Button b1 = buttons.get(index);

			Texture2D tex1 = Texture2D
					.make("pic_particle/particle_star_new2.png");

			ParticleSystem par1 = ParticleSymbolExplosion.make(tex1, 16 * rx);
			par1.setPosition(rx * (33), rx * (33));

			b1.addChild(par1);

			of_remove_by_time(3.0f, b1, par1);

			PubSound.of_play_sound(PubSound.sound_starshow);
		}

	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint p = Director.getInstance()
				.convertToGL(event.getX(), event.getY());

		last_touch = WYPoint.make(p.x, p.y);

		// Stops any scroll animation so the drag takes over from the current position.
		panel.stopAllActions();

		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {

		last_touch = null;

		return true;
	}

	@Override
	public boolean of_mouse_move(MotionEvent event) {

		try {

			WYPoint p = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			if (last_touch != null) {

				float disy = p.y - last_touch.y;

				float disx = p.x - last_touch.x;

				WYPoint p1 = panel.getAbsolutePosition();

				float newy = p1.y + disy * 1.6f;

				float newx = p1.x + disx * 1.6f;

				if (newx > 0)
					newx = 0;

				if (newx < size.width - rrx * 480)
					newx = size.width - rrx * 480;

				if (newy > 0)
					newy = 0;
				if (newy < size.height - rrx * 4063)
					newy = size.height - rrx * 4063;

				panel.setPosition(newx, newy);

				// Keeps the last point so each move applies only the new movement.
				last_touch = p;

			}
		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(main_activity, e);
		}

		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {

		last_touch = null;

		return true;
	}

}
