/*
 * Draws the game board's visual and sound effects: cell explosions, line and bomb flashes, hint
 * arrows, score and combo labels, and result banners. Each effect builds short-lived sprites,
 * particles or labels and gives them an action sequence that ends by removing them from their
 * parent, so callers never clean up. Frame rectangles are looked up once from a config asset when
 * the object is built, and of_reset must then bind it to the current game panel before any board
 * effect runs. Cell centres come from panel_game.of_get_position. Sprites added to batch_effect
 * use them directly, while nodes added to panel_game.panel first add the r_game origin. of_play
 * turns a clear-effect code into the matching routine.
 */
package com.tortador.candycrush.layer;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.Pub2.PubFun;
import com.tortador.Pub2.PubTexture;
import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.candycrush.manager.CandyManager;
import com.tortador.candycrush.manager.CandyTypeEffectClear;
import com.tortador.candycrush.panel.CandyPanelGame;
import com.tortador.particle.ParticleSymbolExplosion;
import com.tortador.pub.PF;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Holds the shared layer, manager and panel references plus the cached frame rectangles that every
 * effect method reads.
 */
public class CandyEffect {
	CandyLayerGame layer;
	CandyManager g;
	/**
	 * Screen scale factors copied from the layer. Label and banner sizes are given in rx units,
	 * for example 78 * rx wide.
	 */
	public float rx = 1.0f;
	public float ry = 1.0f;
	
	/**
	 * Base scale for effect sprites, taken from the panel's symbol_scale in of_reset. It stays 1.0
	 * until then.
	 */
	float basic_scale = 1.0f;

	CandyPanelGame panel_game;
	public SpriteBatchNode batch_effect; // 用于动画精灵播放

	public WYSize size;

	/**
	 * Box-explosion frames indexed [symbol][frame], 6 by 6. r_box_blink below is 6 by 5.
	 */
	WYRect[][] r_box;
	public WYRect[][] r_box_blink;
	WYRect[] r_bomb;
	WYRect[] r_line;
	WYRect[] r_combine;
	WYRect r_cloud;
	WYRect r_same_arrow;
	WYRect r_same_bomb;

	/**
	 * Name-to-rectangle lookup built from the effect rect config. All frame arrays are filled from
	 * it.
	 */
	PubTexture tex_rects;

	/**
	 * Copies size, scale factors and the manager from the layer before loading rectangles, because
	 * of_init_texture_rect needs g.activity to read the asset.
	 */
	public CandyEffect(CandyLayerGame lay) {
		this.layer = lay;
		this.size = lay.size;
		this.rx = lay.rx;
		this.ry = lay.ry;
		this.g = lay.g;

		of_init_texture_rect();
	}

	/**
	 * Must run before any board effect, since panel_game and batch_effect are null until it runs.
	 * Calling it again rebinds the object to a new panel and its symbol scale.
	 */
	public void of_reset() {
		this.panel_game = layer.panel_game;
		this.batch_effect = this.panel_game.batch_effect;
		this.basic_scale = this.panel_game.symbol_scale;
	}

	/**
	 * Pulses a button between scale 1.0 and 1.1, one second each way, forever. A null button is
	 * ignored.
	 */
	public void of_play_button_big_small(Button b1) {
		if (b1 == null) {
			return;
		}
		ScaleTo a1 = (ScaleTo) ScaleTo.make(1.0f, 1.0f, 1.1f).autoRelease();
		ScaleTo a2 = (ScaleTo) ScaleTo.make(1.0f, 1.1f, 1.0f).autoRelease();
		Sequence a3 = (Sequence) Sequence.make(a1, a2).autoRelease();
		RepeatForever a4 = (RepeatForever) RepeatForever.make(a3).autoRelease();
		// Stopping earlier actions and resetting the scale keeps repeated calls from stacking
		// pulses or starting from a half-grown size.
		b1.stopAllActions();
		b1.setScale(1.0f);
		b1.runAction(a4);
	}

	/**
	 * Dispatches a clear-effect code for cell (r, c) to its sound and animation. Codes not listed
	 * do nothing.
	 */
	public void of_play(int r, int c, int effect_type) {
		try {
			switch (effect_type) {
			case CandyTypeEffectClear.lock_exp:
				of_play_particle_exp(r, c, effect_type);
				PubSound.of_play_sound(PubSound.sound_clear_lock);
				break;
			case CandyTypeEffectClear.move_stone_exp:
				PubSound.of_play_sound(PubSound.sound_clear_move_stone);
				of_play_particle_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.chocolate_exp:
				PubSound.of_play_sound(PubSound.sound_clear_chocolate);
				of_play_particle_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.line_col:
				of_play_line_col(r, c);
				break;
			case CandyTypeEffectClear.line_row:
				of_play_line_row(r, c);
				break;
			case CandyTypeEffectClear.bomb_little:
				of_play_bomb_little(r, c);
				break;
			case CandyTypeEffectClear.bomb_big:
				of_play_bomb_big(r, c);
				break;
			case CandyTypeEffectClear.tool_create:
				of_play_tool_create(r, c);
				break;
			// Fruit exit only plays a sound and has no animation.
			case CandyTypeEffectClear.fruit_exit:
				PubSound.of_play_sound(PubSound.sound_clear_fruit);
				break;
			case CandyTypeEffectClear.jelly_exp:
				of_play_particle_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.stone_exp1:
				PubSound.of_play_sound(PubSound.sound_clear_stone);
				of_play_particle_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.stone_exp2:
				PubSound.of_play_sound(PubSound.sound_clear_stone);
				of_play_particle_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.stone_exp3:
				PubSound.of_play_sound(PubSound.sound_clear_stone);
				of_play_particle_exp(r, c, effect_type);
				break;
			// 10000 + n: box explosion of symbol n
			case CandyTypeEffectClear.box_exp0:
				of_play_box_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.box_exp1:
				of_play_box_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.box_exp2:
				of_play_box_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.box_exp3:
				of_play_box_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.box_exp4:
				of_play_box_exp(r, c, effect_type);
				break;
			case CandyTypeEffectClear.box_exp5:
				of_play_box_exp(r, c, effect_type);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			PubFun.of_save_crush_info(g.activity, e);
		}
	}

	/**
	 * Draws an arrow stretching from cell (from_r, from_c) to (r, c) for 0.1s, holds it 0.2s while
	 * it blinks, then shows a burst at the source cell once the arrow is gone.
	 */
	public void of_play_same_arrow(int from_r, int from_c, int r, int c) {
		// A width below 1 means the same_arrow.png rectangle was not found, so nothing is drawn.
		if (r_same_arrow.size.width < 1) {
			return;
		}
		WYPoint p_from = panel_game.of_get_position(from_r, from_c);
		WYPoint p_to = panel_game.of_get_position(r, c);
		float h = panel_game.box_w * 0.3f;		
		float dis = WYPoint.distance(p_from, p_to);
		// The x scale makes the arrow span the whole distance, and the y scale is capped at 0.2.
		// Example: distance 300 over a 150-wide frame gives scalex 2 and scaley 0.2.
		float scalex = dis / this.r_same_arrow.size.width;
		float scaley = Math.min(0.2f, scalex);

		SpriteEx sp_arrow = SpriteEx.make(batch_effect, r_same_arrow);
		// With the right-middle anchor placed on the target cell, the stretch grows back toward
		// the source.
		sp_arrow.setAnchor(1.0f, 0.5f);
		sp_arrow.setScale(0.1f, scaley);
		sp_arrow.setPosition(p_to);
		sp_arrow.autoRelease(true);

		float arc = PubFun.of_get_rotation(p_to.x, p_to.y, p_from.x, p_from.y);
		sp_arrow.setRotation(arc);

		ScaleTo a1 = (ScaleTo) ScaleTo.make(0.1f, 0.1f, scaley, scalex, scaley).autoRelease();
		DelayTime a2 = (DelayTime) DelayTime.make(0.2f).autoRelease();
		CallFunc a4 = layer.of_get_callfunc_remove(batch_effect, sp_arrow);
		Sequence a5 = (Sequence) Sequence.make(a1, a2, a4).autoRelease();

		sp_arrow.runAction(a5);

		Blink aa1 = (Blink) Blink.make(0.3f, 5).autoRelease();
		sp_arrow.runAction(aa1);

		// 播放爆炸效果
		SpriteEx sp_bomb = SpriteEx.make(batch_effect, r_same_bomb);
		sp_bomb.setPosition(p_from);
		sp_bomb.setVisible(false);
		sp_bomb.autoRelease(true);

		// The 0.3s delay matches the arrow's 0.1s stretch plus 0.2s hold, so the burst appears as
		// the arrow is removed.
		DelayTime a11 = (DelayTime) DelayTime.make(0.3f).autoRelease();
		Show a12 = (Show) Show.make().autoRelease();
		ScaleTo a13 = (ScaleTo) ScaleTo.make(0.1f, this.basic_scale * 0.2f, this.basic_scale * 1.0f).autoRelease();
		CallFunc a14 = layer.of_get_callfunc_remove(batch_effect, sp_bomb);
		Sequence a15 = (Sequence) Sequence.make(a11, a12, a13, a14).autoRelease();

		sp_bomb.runAction(a15);
	}

	/**
	 * Sends a half-scale arrow from screen point (x, y) to the centre of cell (r, c) in 0.3s, then
	 * removes it.
	 */
	public void of_play_tool_arrow(float x, float y, int r, int c) {
		WYPoint p_to = panel_game.of_get_position(r, c);
		float h = panel_game.box_w * 0.3f;

		SpriteEx sp_arrow = SpriteEx.make(batch_effect, r_same_arrow);
		sp_arrow.setAnchor(1.0f, 0.5f);
		sp_arrow.setScale(this.basic_scale * 0.5f);
		sp_arrow.setPosition(x, y);
		sp_arrow.autoRelease(true);

		float arc = PubFun.of_get_rotation(x, y, p_to.x, p_to.y);
		sp_arrow.setRotation(arc);

		MoveTo a1 = (MoveTo) MoveTo.make(0.3f, x, y, p_to.x, p_to.y).autoRelease();

		CallFunc a4 = layer.of_get_callfunc_remove(batch_effect, sp_arrow);
		Sequence a5 = (Sequence) Sequence.make(a1, a4).autoRelease();

		sp_arrow.runAction(a5);

	}

	/**
	 * Marks an activated timer bomb with a burst sprite, half a box wide, placed a little left of
	 * and below the cell centre.
	 */
	public void of_play_bomb_timer_active(int r, int c) {
		WYPoint p = panel_game.of_get_position(r, c);

		p.x = p.x - 13 * panel_game.symbol_scale;
		p.y = p.y - 11 * panel_game.symbol_scale;

		float w = panel_game.box_w * 0.5f;
		SpriteEx sp = SpriteEx.make(batch_effect, r_same_bomb);
		sp.setContentSize(w, w);
		sp.setPosition(p);
		sp.setAutoFit(true);
		sp.autoRelease(true);

		// Each ScaleTo restarts at 1.0, so the sprite pops from 1 to 5 five times, 1.5s in total,
		// before it is removed.
		ScaleTo a1 = (ScaleTo) ScaleTo.make(0.3f, 1.0f, 5.0f).autoRelease();
		ScaleTo a2 = (ScaleTo) ScaleTo.make(0.3f, 1.0f, 5.0f).autoRelease();
		ScaleTo a3 = (ScaleTo) ScaleTo.make(0.3f, 1.0f, 5.0f).autoRelease();
		ScaleTo a4 = (ScaleTo) ScaleTo.make(0.3f, 1.0f, 5.0f).autoRelease();
		ScaleTo a5 = (ScaleTo) ScaleTo.make(0.3f, 1.0f, 5.0f).autoRelease();
		CallFunc a6 = layer.of_get_callfunc_remove(batch_effect, sp);
		Sequence a7 = (Sequence) Sequence.make(a1, a2, a3, a4, a5, a6).autoRelease();

		sp.runAction(a7);
	}

	public void of_play_line_row(int r, int c) {
		of_play_line(r, c, 0);
	}

	/**
	 * Plays the line-clear flash through cell (r, c) at 0, 45, 90 or 135 degrees. The sprite comes
	 * from of_play_movie, so it is null when no frame is usable.
	 */
	public void of_play_line(int r, int c, int rotation) {
		WYPoint p = panel_game.of_get_position(r, c);

		float w = this.size.width * 1.5f;
		float h = panel_game.box_h;

		// The centre is pushed 12 * basic_scale perpendicular to the line. The diagonal cases
		// split it evenly: at scale 1, each axis moves sqrt(72), about 8.49.
		float dis = 12.0f * this.basic_scale;
		if (rotation == 0) {
			p.y = p.y + dis;
		}
		if (rotation == 90) {
			p.x = p.x + dis;
		}
		if (rotation == 45) {
			p.x = (float) (p.x + Math.sqrt((dis * dis) / 2));
			p.y = (float) (p.y + Math.sqrt((dis * dis) / 2));
		}

		if (rotation == 135) {
			p.x = (float) (p.x + Math.sqrt((dis * dis) / 2));
			p.y = (float) (p.y - Math.sqrt((dis * dis) / 2));
		}

		// Only frames 3 to 6 of r_line have width, so the flash lasts 4 × 0.12 = 0.48s.
		SpriteEx sp = of_play_movie(p.x, p.y, w, h, 3, r_line, 0.12f);
		if (sp != null) {
			// Stretches the flash to 1.5 times along x over 0.4s, and the rotation then turns that
			// stretch along the line.
			ScaleTo a = (ScaleTo) ScaleTo.make(0.4f, this.basic_scale, this.basic_scale, this.basic_scale * 1.5f,
					this.basic_scale).autoRelease();
			sp.runAction(a);
			sp.setRotation(rotation);
		}
	}

	public void of_play_line_col(int r, int c) {
		of_play_line(r, c, 90);
	}

	/**
	 * Plays four lines through the same cell, covering row, column and both diagonals.
	 */
	public void of_play_line_cross8(int r, int c) {
		of_play_line(r, c, 0);
		of_play_line(r, c, 90);
		of_play_line(r, c, 45);
		of_play_line(r, c, 135);
	}

	public void of_play_bomb_little(int r, int c) {
		of_play_bomb_do(r, c);
	}

	/**
	 * Plays the bomb burst on the cell and its four orthogonal neighbours. Each call checks its
	 * own cell, so edge cells simply get fewer bursts.
	 */
	public void of_play_bomb_big(int r, int c) {
		of_play_bomb_do(r, c);
		of_play_bomb_do(r + 1, c);
		of_play_bomb_do(r - 1, c);
		of_play_bomb_do(r, c + 1);
		of_play_bomb_do(r, c - 1);
	}

	/**
	 * Skips positions that are off the board or whose map value is 0, so bursts appear only on
	 * playable cells.
	 */
	public void of_play_bomb_do(int r, int c) {
		if (g.cs.is_valid_pos(r, c) == true) {
			if (g.cs.screen[r][c].map != 0) {
				WYPoint p = panel_game.of_get_position(r, c);

				float w = panel_game.box_h * 5;
				float h = panel_game.box_h * 5;

				of_play_movie(p.x, p.y, w, h, 3, r_bomb, 0.12f);
			}
		}
	}

	/**
	 * Plays the six tool_combine frames at 0.05s each, 0.3s in total, at 0.6 of the base scale.
	 */
	public void of_play_tool_create(int r, int c) {
		WYPoint p = panel_game.of_get_position(r, c);

		float w = panel_game.box_h * 1.2f;
		float h = panel_game.box_h * 1.2f;

		SpriteEx sp1 = of_play_movie(p.x, p.y, w, h, 1, r_combine, 0.05f);
		if (sp1 != null) {
			sp1.setScale(this.basic_scale * 0.6f);
		}
	}

	/**
	 * Turns a box-explosion code into a symbol index with % 10000, so 10003 gives 3. Both frame
	 * tables must have a row for it, which rejects negative codes and codes past 5.
	 */
	public void of_play_box_exp(int r, int c, int effect_type) {
		int bt = effect_type % 10000;
		if (bt >= 0 && bt < r_box.length) {
			if (bt >= 0 && bt < r_box_blink.length) {
				WYPoint p = panel_game.of_get_position(r, c);

				float w = panel_game.box_h * 2;
				float h = panel_game.box_h * 2;

				WYRect[] rects = r_box[bt];
				if (rects != null) {
					if (rects.length >= 1) {						
						WYRect[] rects_blink = r_box_blink[bt];
						if (rects_blink != null) {
							if (rects_blink.length >= 1) {
								// The blink frames (5 × 0.04s) and the main box frames (6 × 0.1s)
								// start together at the same cell.
								of_play_movie( p.x, p.y, w, h, 1, rects_blink, 0.04f);									
								SpriteEx sp_out = of_play_movie( p.x, p.y, w, h, 1, rects, 0.1f);																	
								if (sp_out != null) {
									sp_out.setScale(this.basic_scale * 0.8f);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up every effect frame by file name once. A name missing from the config leaves
	 * whatever rectangle of_get_rect returns for it.
	 */
	public void of_init_texture_rect() {
		this.tex_rects = new PubTexture(PF.read_asset_txt(g.activity, "config/candy_effect_rect"));
		int row = 6;
		int col = 6;

//		 box_exp
		this.r_box = new WYRect[row][col];
		for (int i = 0; i < r_box.length; i++) {
			for (int j = 0; j < r_box[i].length; j++) {
				// The name is the symbol and frame packed as i * 100 + j, padded to three digits:
				// symbol 2, frame 4 gives e204.png, and symbol 0, frame 3 gives e003.png.
				String n1 = "e"+String.format("%1$03d", i * 100 + j)+ ".png";
				this.r_box[i][j] = this.tex_rects.of_get_rect(n1);
			}
		}
		
//		 box_exp blink
		row = 6;
		col = 5;
		this.r_box_blink = new WYRect[row][col];
		for (int i = 0; i < r_box_blink.length; i++) {
			for (int j = 0; j < r_box_blink[i].length; j++) {
				int p0 = i * 100 + j;
				String s0 = String.format("%1$03d", p0);
				
				String n1 = "s"+s0+ ".png";
				this.r_box_blink[i][j] = this.tex_rects.of_get_rect(n1);
			}
		}

		//		 bomb
		this.r_bomb = new WYRect[4];
		for (int i = 0; i < r_bomb.length; i++) {
			this.r_bomb[i] = this.tex_rects.of_get_rect("bomb" + i + ".png");
		}

//		 line
		this.r_line = new WYRect[7];
		for (int i = 0; i < r_line.length; i++) {
			this.r_line[i] = this.tex_rects.of_get_rect("row_clear" + i + ".png");
		}
		// Zero-size rectangles are skipped by of_play_movie, so the line animation starts at
		// row_clear3.
		this.r_line[0] = WYRect.make(0, 0, 0, 0);
		this.r_line[1] = WYRect.make(0, 0, 0, 0);
		this.r_line[2] = WYRect.make(0, 0, 0, 0);

		//		 tool create
		this.r_combine = new WYRect[6];
		for (int i = 0; i < r_combine.length; i++) {
			this.r_combine[i] = this.tex_rects.of_get_rect("tool_combine" + i + ".png");
		}

//		 cloud
		this.r_cloud = this.tex_rects.of_get_rect("cloud.png");
		//		 同色炸弹使用的箭头
		this.r_same_arrow = this.tex_rects.of_get_rect("same_arrow.png");
		this.r_same_bomb = this.tex_rects.of_get_rect("same_bomb.png");		
	}

	/**
	 * Returns a new endless fade 255→180→255 with a 0.4s period. A new object is built each call
	 * so each node runs its own action.
	 */
	public Action of_get_action_need_clearing() {
		FadeTo a1 = (FadeTo) FadeTo.make(0.2f, 255, 180).autoRelease();
		FadeTo a2 = (FadeTo) FadeTo.make(0.2f, 180, 255).autoRelease();
		Sequence a3 = (Sequence) Sequence.make(a1, a2).autoRelease();
		RepeatForever a4 = (RepeatForever) RepeatForever.make(a3).autoRelease();

		return a4;
	}

	/**
	 * Returns a new endless pulse to 1.1 scale and back, twice per 0.8s cycle.
	 */
	public RepeatForever of_get_scale_forever() {
		ScaleTo a1 = (ScaleTo) ScaleTo.make(0.2f, 1.0f, 1.1f).autoRelease();
		ScaleTo a2 = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1.0f).autoRelease();
		ScaleTo a3 = (ScaleTo) ScaleTo.make(0.2f, 1.0f, 1.1f).autoRelease();
		ScaleTo a4 = (ScaleTo) ScaleTo.make(0.2f, 1.1f, 1.0f).autoRelease();
		Sequence a5 = (Sequence) Sequence.make(a1, a2, a3, a4).autoRelease();
		RepeatForever a6 = (RepeatForever) RepeatForever.make(a5).autoRelease();
		return a6;
	}

	/**
	 * Plays a one-shot frame animation as a new sprite in batch_effect at depth z, then removes
	 * it. Returns null when rects is null or empty or has no frame of positive width. Otherwise
	 * the returned sprite can be scaled or rotated by the caller.
	 */
	private SpriteEx of_play_movie(float x, float y, float w, float h, int z, WYRect[] rects, float frame_dual) {
		SpriteEx s1 = null;
		if (rects == null) {
			return s1;
		}

		if (rects.length < 1) {
			return s1;
		}

		int li_count = 0;
		Animation am = new Animation(0, frame_dual);
		for (int i = 0; i < rects.length; i++) {
			WYRect r1 = rects[i];
			// Zero-width frames are left out, so the length is the number of usable frames ×
			// frame_dual. Example: four bomb frames at 0.12s give 0.48s.
			if (r1.size.width > 0) {
				am.addFrame(frame_dual, r1);
				li_count++;
			}
		}
		am.autoRelease();
		if (li_count <= 0) {
			return null;
		}

		Animate act = (Animate) Animate.make(am).autoRelease();

		// The sprite starts on rects[0] even when that frame is empty, and the animation replaces
		// it with the first usable frame.
		s1 = SpriteEx.make(this.batch_effect, rects[0], z);
		s1.autoRelease(true);
		s1.setPosition(x, y);
		// The sprite's size comes from its frame rectangle and basic_scale.
		s1.setScale(this.basic_scale);

		CallFunc a2 = layer.of_get_callfunc_remove(this.batch_effect, s1);
		Sequence a3 = (Sequence) Sequence.make(act, a2).autoRelease();

		s1.runAction(a3);

		return s1;
	}

	/**
	 * Builds an endless loop of the usable frames at 0.2s each. rects must be non-null, because
	 * nothing here guards it.
	 */
	public RepeatForever of_get_tool_movie_line(WYRect[] rects) {
		float dual = 0.2f;
		Animation am = new Animation(0, dual);
		for (int i = 0; i < rects.length; i++) {
			WYRect r1 = rects[i];
			if (r1.size.width > 0) {
				am.addFrame(dual, r1);
			}
		}

		am.autoRelease();
		Animate act = (Animate) Animate.make(am).autoRelease();
		RepeatForever act2 = (RepeatForever) RepeatForever.make(act).autoRelease();

		return act2;
	}

	/**
	 * One-shot version of the same 0.2s-per-frame animation. The caller runs and disposes of it.
	 */
	public Action of_get_symbol_movie(WYRect[] rects) {
		float dual = 0.2f;
		Animation am = new Animation(0, dual);
		for (int i = 0; i < rects.length; i++) {
			WYRect r1 = rects[i];
			if (r1.size.width > 0) {
				am.addFrame(dual, r1);
			}
		}

		am.autoRelease();
		Animate act = (Animate) Animate.make(am).autoRelease();
		return act;
	}

	/**
	 * Faster one-shot clear animation at 0.06s per frame. Zero-width frames are skipped as in the
	 * other builders.
	 */
	public Action of_get_symbol_movie_clear(WYRect[] rects) {
		float dual = 0.06f;
		Animation am = new Animation(0, dual);
		for (int i = 0; i < rects.length; i++) {
			WYRect r1 = rects[i];
			if (r1.size.width > 0) {
				am.addFrame(dual, r1);
			}
		}

		am.autoRelease();
		Animate act = (Animate) Animate.make(am).autoRelease();
		return act;
	}

	/**
	 * Plays a particle burst for blocker clears, with a texture chosen by effect code. Every other
	 * code returns without drawing.
	 */
	public void of_play_particle_exp(int r, int c, int effect_type) {
		String ls_tex_file = "";
		switch (effect_type) {
		case CandyTypeEffectClear.lock_exp:
			ls_tex_file = "pic_particle/particle_lock.png";
			break;
		case CandyTypeEffectClear.move_stone_exp:
			ls_tex_file = "pic_particle/particle_move_stone.png";
			break;
		case CandyTypeEffectClear.chocolate_exp:
			ls_tex_file = "pic_particle/particle_chocolate.png";
			break;
		case CandyTypeEffectClear.jelly_exp:
			ls_tex_file = "pic_particle/particle_jelly.png";
			break;
		case CandyTypeEffectClear.stone_exp1:
			ls_tex_file = "pic_particle/particle_stone1.png";
			break;
		case CandyTypeEffectClear.stone_exp2:
			ls_tex_file = "pic_particle/particle_stone2.png";
			break;
		case CandyTypeEffectClear.stone_exp3:
			ls_tex_file = "pic_particle/particle_stone3.png";
			break;
		default:
			return;
		}

		Texture2D p1 = Texture2D.make(ls_tex_file);

		WYPoint p2 = panel_game.of_get_position(r, c);

		// The particle goes into panel_game.panel, not the batch node, so the cell position is
		// offset by the game rectangle's origin.
		p2.x = p2.x + panel_game.r_game.minX();
		p2.y = p2.y + panel_game.r_game.minY();

		float size = panel_game.box_h * 0.5f;
		ParticleSystem par = ParticleSymbolExplosion.make(p1, size);
		par.setPosition(p2);
		panel_game.panel.addChild(par, 9);

		// The layer removes the emitter after one second.
		layer.of_remove_by_time(1.0f, panel_game.panel, par);
	}

	/**
	 * Drops a cloud puff at a random offset of up to ±len/2 on each axis from (x, y), sized from 0
	 * up to 1.5 × len. It shows for 0.1s. Example: len 40 gives an offset within ±20 and a width
	 * below 60.
	 */
	public void of_play_cloud( float x, float y, float len) {

		float xdis = (float) ((Math.random() - 0.5f) * len);
		float ydis = (float) ((Math.random() - 0.5f) * len);
		float w = (float) (Math.random() * len * 1.5f);

		float x1 = x + xdis;
		float y1 = y + ydis;

		SpriteEx s1 = SpriteEx.make(this.batch_effect, r_cloud, 1);
		s1.autoRelease();
		s1.setPosition(x1, y1);
		s1.setContentSize(w, w);
		s1.setAutoFit(true);

		DelayTime a1 = (DelayTime) DelayTime.make(0.1f).autoRelease();
		CallFunc a2 = layer.of_get_callfunc_remove(this.batch_effect, s1);
		Sequence a3 = (Sequence) Sequence.make(a1, a2).autoRelease();
		s1.runAction(a3);
	}

	/**
	 * Floats a "+n" score label up from cell (r, c). Zero or negative amounts draw nothing.
	 */
	public void of_play_score_adding(int r, int c, int adding) {
		if (adding <= 0) {
			return;
		}

		WYPoint p = panel_game.of_get_position(r, c);

		float x = p.x;
		float y = p.y;

		float w = rx * 78;
		float h = rx * 18;

		// Clamps x so the label stays on screen. With rx 1 and width 480, x 450 becomes 480 − 78 =
		// 402.
		if (x < 0) {
			x = 0;
		}
		float w_all = this.size.width;
		if (x + w > w_all) {
			x = w_all - w;
		}

		WYRect r1 = WYRect.make(x, y, w, h);

		AtlasLabel at_label_bg = NM_CANDY.of_create_number_label(panel_game.panel, "white", r1, 6.0f, 5, 0, true);
		at_label_bg.autoRelease(true);
		at_label_bg.setText("+" + adding);

		float xf = r1.midX();
		float yf = r1.midY();
		// Rises three label heights over 2s. Removal follows the move sequence at 2.1s, while the
		// 3s fade runs alongside it.
		MoveTo a1 = (MoveTo) MoveTo.make(2.0f, xf, yf, xf, yf + h * 3).autoRelease();
		DelayTime a2 = (DelayTime) DelayTime.make(0.1f).autoRelease();
		CallFunc a3 = layer.of_get_callfunc_remove(panel_game.panel, at_label_bg);
		Sequence a4 = (Sequence) Sequence.make(a1, a2, a3).autoRelease();
		FadeOut a5 = (FadeOut) FadeOut.make(3.0f).autoRelease();

		at_label_bg.runAction(a4);
		at_label_bg.runAction(a5);

	}

	public void of_play_magic_use(String magic, int r, int c) {
		this.of_play_magic_use(magic, r, c, r, c);
	}

	/**
	 * Shows the magic item's star icon centred midway between two cells, fading over 1s. An
	 * unknown magic name returns before anything is created.
	 */
	public void of_play_magic_use(String magic, int r1, int c1, int r2, int c2) {
		WYPoint p1 = panel_game.of_get_position(r1, c1);
		WYPoint p2 = panel_game.of_get_position(r2, c2);

		float w = rx * 58;
		float h = rx * 59;

		// Subtracting half the icon size turns the cell centre into the rectangle's lower-left
		// corner, in panel coordinates.
		float x1 = p1.x - w / 2.0f + panel_game.r_game.minX();
		float y1 = p1.y - h / 2.0f + panel_game.r_game.minY();
		float x2 = p2.x - w / 2.0f + panel_game.r_game.minX();
		float y2 = p2.y - h / 2.0f + panel_game.r_game.minY();

		x1 = (x1 + x2) / 2.0f;
		y1 = (y1 + y2) / 2.0f;

		WYRect rect = WYRect.make(x1, y1, w, h);

		String ls_tex = "";
		if (magic.equalsIgnoreCase(CandyMagic.M_HAMMER)) {
			ls_tex = "pic_magic/magic_star_hammer.png";
		} else if (magic.equalsIgnoreCase(CandyMagic.M_LINE_CROSS)) {
			ls_tex = "pic_magic/magic_star_cross.png";
		} else if (magic.equalsIgnoreCase(CandyMagic.M_NO_LIMIT)) {
			ls_tex = "pic_magic/magic_star_move_no_limit.png";
		} else {
			return;
		}

		Sprite sp = UI.of_create_sprite(panel_game.panel, ls_tex, rect, 99);
		FadeOut a1 = (FadeOut) FadeOut.make(1.0f).autoRelease();
		CallFunc a2 = layer.of_get_callfunc_remove(panel_game.panel, sp);
		Sequence a3 = (Sequence) Sequence.make(a1, a2).autoRelease();
		sp.runAction(a3);

	}

	/**
	 * Flies a "+5" label from point_from to the centre of the moves counter over 1.5s. It shrinks
	 * from 2× to 0.1× its starting scale on the way and is removed when it arrives.
	 */
	public void of_play_magic_use_move_adding_5(WYPoint point_from) {
		int adding = 5;
		WYRect r1 = WYRect.make(0, 0, 100 * rx, 62 * rx);
		AtlasLabel at_label_bg = NM_CANDY.of_create_number_label(layer, "white_big", r1, 2.0f, 9, 0, true);
		at_label_bg.autoRelease(true);
		at_label_bg.setText("+" + adding);

		float xf = point_from.x;
		float yf = point_from.y;
		WYPoint p2 = UI.center(layer.panel_up.label_moves);

		MoveTo a1 = (MoveTo) MoveTo.make(1.5f, xf, yf, p2.x, p2.y).autoRelease();
		CallFunc a3 = layer.of_get_callfunc_remove(layer, at_label_bg);
		Sequence a4 = (Sequence) Sequence.make(a1, a3).autoRelease();
		ScaleTo a5 = (ScaleTo) ScaleTo.make(1.5f, 2.0f * at_label_bg.getScaleX(), 0.1f * at_label_bg.getScaleX()).autoRelease();

		at_label_bg.runAction(a4);
		at_label_bg.runAction(a5);
	}

	/**
	 * Copies the current time-left text onto the time label's world rectangle. The copy drifts up
	 * to one label height above the label's top while fading, then is removed after 1s. Example: y
	 * 700, height 30 moves from 715 to 760.
	 */
	public void of_play_time_label_fadeout() {
		WYRect r_time = layer.panel_up.label_time.getBoundingBoxRelativeToWorld();

		AtlasLabel label0 = NM_CANDY.of_create_number_label(layer, "white", r_time, 5.0f, 9, 0, true);
		label0.autoRelease(true);
		label0.setText(g.of_get_time_left_string());

		MoveTo a1 = (MoveTo) MoveTo.make(1.0f, r_time.midX(), r_time.midY(), r_time.midX(), r_time.maxY() + r_time.size.height)
				.autoRelease();
		FadeOut a2 = (FadeOut) FadeOut.make(1.0f).autoRelease();
		CallFunc a3 = layer.of_get_callfunc_remove(layer, label0);
		Sequence a4 = (Sequence) Sequence.make(a2, a3).autoRelease();
		label0.runAction(a4);
		label0.runAction(a1);

	}

	/**
	 * Same drift-and-fade copy of the moves-left count, created in the lower panel at the moves
	 * label's world rectangle.
	 */
	public void of_play_moves_label_fadeout() {
		WYRect r_moves = layer.panel_up.label_moves.getBoundingBoxRelativeToWorld();

		AtlasLabel label0 = NM_CANDY.of_create_number_label(layer.panel_down.panel, "white", r_moves, 3.0f, 9, 0, true);
		label0.autoRelease(true);
		label0.setText(g.moves_left + "");

		MoveTo a1 = (MoveTo) MoveTo.make(1.0f, r_moves.midX(), r_moves.midY(), r_moves.midX(),
				r_moves.maxY() + r_moves.size.height).autoRelease();
		FadeOut a2 = (FadeOut) FadeOut.make(1.0f).autoRelease();
		CallFunc a3 = layer.of_get_callfunc_remove(layer.panel_down.panel, label0);
		Sequence a4 = (Sequence) Sequence.make(a2, a3).autoRelease();
		label0.runAction(a1);
		label0.runAction(a4);

	}

	/**
	 * Adds a twinkling star to the sprite at a random point within its middle half, sized 30% of
	 * its width. Example: width 100 gives x in [25, 75) and a 30 × 30 star.
	 */
	public void of_play_star_light(Sprite sp) {
		float w1 = sp.getWidth();
		float h1 = sp.getHeight();
		float x1 = (float) (w1 * (0.25f + Math.random() * 0.5f));
		float y1 = (float) (h1 * (0.25f + Math.random() * 0.5f));
		float ww = w1 * 0.15f;
		WYRect r1 = WYRect.make(x1 - ww, y1 - ww, 2 * ww, 2 * ww);

		Sprite s1 = UI.of_create_sprite(sp, "pic_effect/effect_star_light.png", r1, 1);
		of_play_light_action(s1, 2.0f);
	}

	/**
	 * Runs an endless 6s pulse to af_scale and back, together with a full turn every 5s. Neither
	 * action ends, so the node lasts until its parent removes it.
	 */
	public void of_play_light_action(Sprite sp, float af_scale) {
		float time = 3f;
		ScaleTo a1 = (ScaleTo) ScaleTo.make(time, 1.0f, af_scale).autoRelease();
		ScaleTo a2 = (ScaleTo) ScaleTo.make(time, af_scale, 1.0f).autoRelease();
		Sequence a3 = (Sequence) Sequence.make(a1, a2).autoRelease();
		RepeatForever a4 = (RepeatForever) RepeatForever.make(a3).autoRelease();

		RotateBy a5 = (RotateBy) RotateBy.make(5.0f, 360.0f).autoRelease();
		RepeatForever a6 = (RepeatForever) RepeatForever.make(a5).autoRelease();

		sp.runAction(a4);
		sp.runAction(a6);
	}

	/**
	 * Plays the light animation once at the centre of the Node passed as la. The (float, Object)
	 * form fits a scheduled callback.
	 */
	public void of_play_movie_star_light(float dt, Object la) {
		Node sp = (Node) la;

		float frame_dual = 0.05f;
		float fw = 128;
		float fh = 128;
		Texture2D tex = Texture2D.make("pic_effect/effect_movie_light.png");
		Animation am = new Animation(0, frame_dual);
		// The six 128 × 128 frames sit side by side in the texture, frame i at x = i × 128. They
		// last 0.3s at 0.05s each.
		for (int i = 0; i < 6; i++) {
			am.addFrame(frame_dual, WYRect.make(i * fw, 0, fw, fh));
		}
		am.autoRelease();
		Animate act = (Animate) Animate.make(am).autoRelease();

		float w1 = sp.getWidth();
		float h1 = sp.getHeight();
		float x1 = w1 / 2.0f;
		float y1 = h1 / 2.0f;
		// The flash is fitted to a square of the node's smaller side.
		w1 = Math.min(w1, h1);
		h1 = w1;

		Sprite s1 = Sprite.make(tex, WYRect.make(0, 0, fw, fh));
		s1.autoRelease();

		s1.setPosition(x1, y1);
		s1.setContentSize(w1, h1);
		s1.setAutoFit(true);

		sp.addChild(s1, 9);

		CallFunc a2 = layer.of_get_callfunc_remove(sp, s1);
		Sequence a3 = (Sequence) Sequence.make(act, a2).autoRelease();
		s1.runAction(a3);
	}

	/**
	 * Shows a combo banner only on multiples of five. combo / 5 picks the banner and is capped at
	 * 4: 15 gives 3, 30 gives 4, and 0 or negative values show nothing.
	 */
	public void of_play_combo(int combo) {
		if (combo % 5 == 0) {
			int cc = combo / 5;
			if (cc >= 1) {
				if (cc > 4) {
					cc = 4;
				}
				of_play_label_combo(cc, 3);
			}
		}
	}

	/**
	 * Time in milliseconds before which new combo banners are ignored. Each shown banner pushes it
	 * 8 seconds ahead.
	 */
	public long il_last_play_combo = 0;

	/**
	 * Shows combo banner type with entry style acttype: 1 drops it from above, 2 raises it from
	 * below, 3 zooms and fades it. The throttle time is set before the style is checked.
	 */
	public void of_play_label_combo(int type, int acttype) {
		if (System.currentTimeMillis() >= il_last_play_combo) {
			il_last_play_combo = System.currentTimeMillis() + 8000;

			String texf = "pic_effect/label_combo_" + type + ".png";
			float w = this.size.width;
			float h = 128 * rx;
			float x = 0;
			// The full-width banner's lower edge sits at height / 1.8.
			float y = this.size.height / 1.8f;
			WYRect rect = WYRect.make(x, y, w, h);

			Sprite sp = UI.of_create_sprite(layer, texf, rect, 4);

			CallFunc a5 = layer.of_get_callfunc_remove(layer, sp);
			FiniteTimeAction delay = (FiniteTimeAction) DelayTime.make(2.0f).autoRelease();

			float x1 = rect.midX();
			float y1 = rect.midY();

			IntervalAction a9 = null;
			float y0 = rect.size.height / 2;
			switch (acttype) {
			case 1:
				IntervalAction a1 = (IntervalAction) MoveTo.make(0.1f, x1, this.size.height + y0, x1, y1).autoRelease();
				IntervalAction a2 = Sequence.make(a1, delay, a5);
				a9 = a2;
				break;
			case 2:
				IntervalAction a3 = (IntervalAction) MoveTo.make(0.1f, x1, -1.0f * y0, x1, y1).autoRelease();
				IntervalAction a4 = Sequence.make(a3, delay, a5);
				a9 = a4;
				break;

			case 3:
				// Shrinks from 2× to 1× in 0.5s, pops to 1.5× and back, fades for 2s, then is
				// removed.
				ScaleTo a6 = (ScaleTo) ScaleTo.make(0.5f, 2.0f, 1.0f).autoRelease();
				ScaleTo a8 = (ScaleTo) ScaleTo.make(0.1f, 1.0f, 1.5f).autoRelease();
				ScaleTo a7 = (ScaleTo) ScaleTo.make(0.1f, 1.5f, 1.0f).autoRelease();
				IntervalAction a0 = (IntervalAction) FadeOut.make(2.0f).autoRelease();
				IntervalAction a00 = Sequence.make(a6, a8, a7, a0, a5);
				a9 = a00;
				break;

			default:
				return;
			}

			// Banner types below 10 are drawn at alpha 100, and the rest fully opaque.
			if (type < 10) {
				sp.setAlpha(100);
			} else {
				sp.setAlpha(255);
			}

			sp.runAction(a9);
			a9.autoRelease();						
			
			// Word sounds are indexed from zero, so banner type 1 plays word 0.
			PubSound.of_play_word(type-1);
		}
	}

	/**
	 * Delays a combo banner by dual seconds. The target is found by its signature string, and the
	 * argument array must match it in order (float, int, int). Renaming or reordering
	 * of_play_label_combo_post breaks the lookup.
	 */
	public void of_play_label_combo(int type, int acttype, float dual) {
		TargetSelector ts = new TargetSelector(this, "of_play_label_combo_post(float, int ,int)", new Object[] { dual,
				type, acttype });
		layer.scheduleOnce(ts, dual);
	}

	public void of_play_label_combo_post(float d, int type, int acttype) {
		of_play_label_combo(type, acttype);
	}

	/**
	 * Shows a failure banner chosen by index into the file list. Out-of-range types are ignored.
	 */
	public void of_show_fail_msg(int type) {
		String[] files = new String[] { "pic_effect/label_fail_bomb_timer.png", "pic_effect/label_fail_jelly_left.png",
				"pic_effect/label_fail_no_moves.png", "pic_effect/label_fail_target_miss.png",
				"pic_effect/label_fail_time_over.png", "pic_effect/label_fail_no_way.png", };

		if (type < 0 || type >= files.length) {
			return;
		}

		Texture2D tex = Texture2D.make(files[type]);

		float w1 = 480 * rx;
		float h1 = 256 * rx;

		float x1 = size.width / 2;

		Sprite sp = Sprite.make(tex);
		sp.setContentSize(w1, h1);
		sp.setAutoFit(true);
		// This start position is overwritten once the MoveTo begins at the top edge. The banner
		// drops to centre in 0.3s, holds 3s, leaves upward in 0.2s, and is removed.
		sp.setPosition(size.width / 2, -h1 - 2);
		sp.autoRelease(true);
		layer.addChild(sp, 5);

		MoveTo a1 = (MoveTo) MoveTo.make(0.3f, x1, size.height, x1, size.height / 2).autoRelease();

		DelayTime a2 = (DelayTime) DelayTime.make(3.0f).autoRelease();

		MoveTo a3 = (MoveTo) MoveTo.make(0.2f, x1, size.height / 2, x1, size.height).autoRelease();

		CallFunc a4 = layer.of_get_callfunc_remove(layer, sp);
		Sequence a5 = (Sequence) Sequence.make(a1, a2, a3, a4).autoRelease();

		sp.runAction(a5);
	}

	/**
	 * Same slide-in banner for a completed target with a shorter 1.2s hold, plus the success
	 * sound.
	 */
	public void of_show_succ_msg() {
		Texture2D tex = Texture2D.make("pic_effect/label_succ_target_done.png");

		float w1 = 480 * rx;
		float h1 = 256 * rx;

		float x1 = size.width / 2;

		Sprite sp = Sprite.make(tex);
		sp.setContentSize(w1, h1);
		sp.setAutoFit(true);
		sp.setPosition(size.width / 2, -h1 - 2);
		sp.autoRelease(true);
		layer.addChild(sp, 5);

		MoveTo a1 = (MoveTo) MoveTo.make(0.3f, x1, size.height, x1, size.height / 2).autoRelease();

		DelayTime a2 = (DelayTime) DelayTime.make(1.2f).autoRelease();

		MoveTo a3 = (MoveTo) MoveTo.make(0.1f, x1, size.height / 2, x1, size.height).autoRelease();

		CallFunc a4 = layer.of_get_callfunc_remove(layer, sp);
		Sequence a5 = (Sequence) Sequence.make(a1, a2, a3, a4).autoRelease();

		sp.runAction(a5);

		PubSound.of_play_sound(PubSound.sound_succ);
	}

	/**
	 * Shows the bonus-time banner at the game area's centre: two blinks over 0.8s, a 1s hold, a
	 * 0.5s fade, then removal.
	 */
	public void of_show_bonustime() {
		Texture2D tex = Texture2D.make("pic_effect/label_bonustime.png");

		float w1 = 480 * rx;
		float h1 = 128 * rx;

		float x1 = size.width / 2;

		Sprite sp = Sprite.make(tex);
		sp.setContentSize(w1, h1);
		sp.setAutoFit(true);

		sp.setPosition(panel_game.p_game_center);
		sp.autoRelease(true);
		layer.addChild(sp, 5);

		Blink a1 = (Blink) Blink.make(0.8f, 2).autoRelease();

		DelayTime a2 = (DelayTime) DelayTime.make(1.0f).autoRelease();

		FadeOut a4 = (FadeOut) FadeOut.make(0.5f).autoRelease();

		CallFunc a5 = layer.of_get_callfunc_remove(layer, sp);

		Sequence a6 = (Sequence) Sequence.make(a1, a2, a4, a5).autoRelease();

		sp.runAction(a6);

		PubSound.of_play_sound(PubSound.sound_bonus_time);
	}

	/**
	 * Slide-in banner for a board reset. After returning to the top edge it fades for 2s more
	 * before removal, 5.6s in all.
	 */
	public void of_show_no_way_reset() {
		Texture2D tex = Texture2D.make("pic_effect/label_no_way_reset.png");

		float w1 = 480 * rx;
		float h1 = 256 * rx;

		float x1 = size.width / 2;

		Sprite sp = Sprite.make(tex);
		sp.setContentSize(w1, h1);
		sp.setAutoFit(true);
		sp.setPosition(size.width / 2, -h1 - 2);
		sp.autoRelease(true);
		layer.addChild(sp, 5);

		MoveTo a1 = (MoveTo) MoveTo.make(0.3f, x1, size.height, x1, size.height / 2).autoRelease();

		DelayTime a2 = (DelayTime) DelayTime.make(3.0f).autoRelease();

		MoveTo a3 = (MoveTo) MoveTo.make(0.3f, x1, size.height / 2, x1, size.height).autoRelease();

		FadeOut a4 = (FadeOut) FadeOut.make(2.0f).autoRelease();

		CallFunc a5 = layer.of_get_callfunc_remove(layer, sp);
		Sequence a6 = (Sequence) Sequence.make(a1, a2, a3, a4, a5).autoRelease();

		sp.runAction(a6);

		PubSound.of_play_sound(PubSound.sound_land);
	}

	/**
	 * Shows a swap hint: frames on both cells of ssp, and a hand that slides from one cell to the
	 * other.
	 */
	public void of_show_ex_pos(SPoint ssp) {
		WYPoint p3 = panel_game.of_get_position(ssp.r1, ssp.c1);
		WYPoint p4 = panel_game.of_get_position(ssp.r2, ssp.c2);

		// Both points are moved into panel coordinates by adding the game rectangle's origin,
		// because everything here is added to panel_game.panel.
		p3.x = p3.x + panel_game.r_game.minX();
		p3.y = p3.y + panel_game.r_game.minY();
		p4.x = p4.x + panel_game.r_game.minX();
		p4.y = p4.y + panel_game.r_game.minY();

		WYPoint p1 = WYPoint.make(p3.x, p3.y);
		WYPoint p2 = WYPoint.make(p4.x, p4.y);

		// 检查p1, p2那个在上面
		if (p1.y < p2.y) {
			p1 = p4;
			p2 = p3;
		} else if (p1.x > p2.x) {
			p1 = p4;
			p2 = p3;
		}

		Texture2D tex = Texture2D.make("pic_effect/label_hand.png");

		float w1 = 128 * rx;
		float h1 = 135 * rx;
		Sprite sp = Sprite.make(tex);
		sp.setContentSize(w1, h1);
		sp.setAutoFit(true);
		// Anchored at its top-left corner, the hand's corner sits on the cell centre.
		sp.setAnchor(0.0f, 1.0f);
		sp.setPosition(p1.x, p1.y);
		sp.autoRelease(true);
		panel_game.panel.addChild(sp, 6);

		float wf1 = panel_game.box_w;
		float wh1 = panel_game.box_h;

		WYRect r1 = WYRect.make(p1.x - wf1 / 2, p1.y - wh1 / 2, wf1, wh1);
		WYRect r2 = WYRect.make(p2.x - wf1 / 2, p2.y - wh1 / 2, wf1, wh1);

		Sprite spf1 = UI.of_create_sprite(panel_game.panel, "pic_effect/frame_helper.png", r1, 5);
		Sprite spf2 = UI.of_create_sprite(panel_game.panel, "pic_effect/frame_helper.png", r2, 5);

		// The two frames wait 1s, fade for 2s and are removed.
		DelayTime a1f = (DelayTime) DelayTime.make(1.0f).autoRelease();
		FadeOut a2f = (FadeOut) FadeOut.make(2.0f).autoRelease();
		CallFunc a3f = layer.of_get_callfunc_remove(panel_game.panel, spf1);
		Sequence a4f = (Sequence) Sequence.make(a1f, a2f, a3f).autoRelease();

		spf1.runAction(a4f);

		DelayTime a1f2 = (DelayTime) DelayTime.make(1.0f).autoRelease();
		FadeOut a2f2 = (FadeOut) FadeOut.make(2.0f).autoRelease();
		CallFunc a3f2 = layer.of_get_callfunc_remove(panel_game.panel, spf2);
		Sequence a4f2 = (Sequence) Sequence.make(a1f2, a2f2, a3f2).autoRelease();

		spf2.runAction(a4f2);

		// The hand waits 0.5s, slides to the second cell in 0.5s, fades for 2s and is removed, so
		// it ends with the frames at 3s.
		DelayTime a1 = (DelayTime) DelayTime.make(0.5f).autoRelease();
		MoveTo a2 = (MoveTo) MoveTo.make(0.5f, p1.x, p1.y, p2.x, p2.y).autoRelease();
		FadeOut a3 = (FadeOut) FadeOut.make(2.0f).autoRelease();
		CallFunc a4 = layer.of_get_callfunc_remove(panel_game.panel, sp);
		Sequence a5 = (Sequence) Sequence.make(a1, a2, a3, a4).autoRelease();

		sp.runAction(a5);
	}
}
