/*
 * Builds the top strip of the game screen: a panel holding a time or moves counter, the score, the
 * target score, a progress bar with three star markers, and one icon per non-score target. of_init
 * lays out rects scaled by rx, creates every node as a child of panel, picks the panel texture and
 * counter by whether g.moves_total or g.time_total is positive, then calls of_refresh. of_refresh
 * rereads g and g.ct on each call to update the labels, light the stars, crop the progress bar and
 * update the target icons. of_play_star_open attaches a particle burst to one star sprite and
 * passes it to the layer's of_remove_by_time.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyTarget;
import com.tortador.particle.ParticleSymbolExplosion;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class CandyPanelUp extends CandyPanelPub
{
	public Sprite panel;
	public AtlasLabel label_time;
	public AtlasLabel label_moves;
	public AtlasLabel label_score;
	public AtlasLabel label_target_score;
	public WYRect r_progress;
	public Sprite sp_progress;
	public Sprite sp_star1;
	public Sprite sp_star2;
	public Sprite sp_star3;
	
	public ArrayList<CandySpriteOneTarget> targets;
	
	
	public CandyPanelUp(CandyLayerGame lay)
	{
		super(lay);
		
		of_init();
	}
	
	@SuppressWarnings("unused")
	public void of_init()
	{
		// hr0 is the label height and wr0 the width given to each digit, so each label is digits ×
		// wr0 wide; with rx = 1, wr0 ≈ 11.56 and a 5-digit label is about 57.8 wide.
		float hr0 = 16 * rx;      //AtlasLabel
		float wr0 = hr0 * 13 / 18;
		
		WYRect r_panel = WYRect.make(0, layer.size.height - 128 * rx,
				layer.size.width, 128 * rx);
		
		// Time and moves share one rect because only one of the two labels is made visible below;
		// subtracting half the width centres each label on its x (75, 192 or 289 times rx).
		WYRect r_time = WYRect.make(75 * rx - wr0 * 5 / 2, 83 * rx, wr0 * 5, hr0);
		WYRect r_moves = WYRect.make(75 * rx - wr0 * 5 / 2, 83 * rx, wr0 * 5, hr0);
		WYRect r_score = WYRect.make(192 * rx - wr0 * 6 / 2, 83 * rx, wr0 * 6, hr0);
		WYRect r_target_score = WYRect.make(289 * rx - wr0 * 6 / 2, 83 * rx, wr0 * 6, hr0);
		
		r_progress = WYRect.make(264 * rx, 58 * rx,
				194 * rx, 10 * rx);

		// A star's x is the bar's left edge plus the bar width times that star's fraction, minus
		// 11*rx (half the 22*rx star width) so the star is centred on the point; with rx = 1 and a
		// fraction of 0.5: 264 + 97 - 11 = 350.
		float xs1 = r_progress.minX() + r_progress.size.width * g.ct.of_get_star_pos_percent(1) - 11 * rx;
		float xs2 = r_progress.minX() + r_progress.size.width * g.ct.of_get_star_pos_percent(2) - 11 * rx;
		float xs3 = r_progress.minX() + r_progress.size.width * g.ct.of_get_star_pos_percent(3) - 11 * rx;
		float ys0 = 54 * rx;
		WYRect r_star1 = WYRect.make(xs1, ys0, 22 * rx, 18 * rx);
		WYRect r_star2 = WYRect.make(xs2, ys0, 22 * rx, 18 * rx);
		WYRect r_star3 = WYRect.make(xs3, ys0, 22 * rx, 18 * rx);
		
		panel = UI.of_create_sprite(layer, "pic_game/panel_up_time.png", r_panel, 1);
				
		//label _ time
		label_time   	    = NM_CANDY.of_create_number_label(panel, "white", r_time,	       5, 4, 0, true);
		label_moves 	    = NM_CANDY.of_create_number_label(panel, "white", r_moves, 		   5, 4, 0, true);
		label_score         = NM_CANDY.of_create_number_label(panel, "white", r_score,         6, 4, 0, true);
		label_target_score  = NM_CANDY.of_create_number_label(panel, "white", r_target_score,  6, 4, 0, true);
		
		sp_progress  = UI.of_create_sprite(panel, "pic_game/progress_bar.png", r_progress, 1);
		sp_star1     = UI.of_create_sprite(panel, "pic_game/progress_star_disabled.png", r_star1, 5);
		sp_star2     = UI.of_create_sprite(panel, "pic_game/progress_star_disabled.png", r_star2, 5);
		sp_star3     = UI.of_create_sprite(panel, "pic_game/progress_star_disabled.png", r_star3, 5);
		
		// Bottom-left anchor keeps the bar's left edge fixed when of_refresh shrinks its content
		// size, so the bar grows rightwards.
		sp_progress.setAnchor(0, 0);
		sp_progress.setPosition(r_progress.minX(), r_progress.minY());
	
		//move / time
		if (g.moves_total > 0)
		{
			panel.setTexture(Texture2D.make("pic_game/panel_up_moves.png"));
			
			label_time.setVisible(false);
			label_moves.setVisible(true);
		}
		else if (g.time_total > 0)
		{
			panel.setTexture(Texture2D.make("pic_game/panel_up_time.png"));
			
			label_time.setVisible(true);
			label_moves.setVisible(false);
		}
		
		if (g.ct.target_score <= 0)
			label_target_score.setVisible(false);
				
		//targets
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
		targets = new ArrayList<CandySpriteOneTarget>();
		
		float y0 = 110 * rx;
		float x0 = 350 * rx;
		// scale0 maps the icon frame's 52-unit height to 30*rx; icons start at x0 and are placed
		// 45*rx apart.
		float scale0 = rx * 30 / 52; 
		
		for (int i = 0; i < list_one.size(); i++)
		{
			float x1 = x0 + i * 45 * rx;
			
			// show_succ true and show_fail false: a passed target shows its pass mark, while an
			// unmet one shows no mark.
			CandySpriteOneTarget cts1 = new CandySpriteOneTarget(panel,
					x1, y0, scale0, list_one.get(i), true, false);
			
			targets.add(cts1);
		}
		
		// Fills in the labels, stars and bar right away, so the panel never shows empty values.
		of_refresh();
	}
	
	
	public void of_refresh()
	{
		String ls_time = g.of_get_time_left_string();
		label_time.setText(ls_time);
		
		label_moves.setText(g.moves_left + "");
		label_score.setText(g.ct.score + "");
		
		// Once a positive target score is reached, the label gets a "Y" suffix.
		if (g.ct.target_score > 0 && g.ct.score >= g.ct.target_score)
			label_target_score.setText(g.ct.target_score + "Y");
		else 
			label_target_score.setText(g.ct.target_score + "");
		
		//stars
		int stars = g.ct.of_cal_stars();
		
		// Stars are only ever switched to the lit texture here, never back to disabled.
		if (stars >= 3)
			sp_star3.setTexture(Texture2D.make("pic_game/progress_star.png"));
		
		if (stars >= 2)
			sp_star2.setTexture(Texture2D.make("pic_game/progress_star.png"));
		
		if (stars >= 1)
			sp_star1.setTexture(Texture2D.make("pic_game/progress_star.png"));
		
		//progress bar
		float pro = g.ct.of_get_progress_percent();
		float w1 = sp_progress.getTexture().getWidth();
		float h1 = sp_progress.getTexture().getHeight();
		
		// The texture is cropped from its left edge in proportion to progress; with pro = 0.25 and
		// a 200-pixel texture, 50 pixels are shown across 0.25 × 194*rx.
		WYRect r1 = WYRect.make(0, 0, w1 * pro, h1); //percent of texture
		sp_progress.setTextureRect(r1);
		sp_progress.setContentSize(r_progress.size.width * pro, r_progress.size.height);

		//target
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
		
		// If the number of targets differs from the icons built in of_init, icon updates are
		// skipped rather than indexing past the list.
		if (list_one.size() != targets.size()) return;
		
		for (int i = 0; i < list_one.size(); i++)
		{
			CandyTarget.OneTarget one = list_one.get(i);
			targets.get(i).of_refresh(one);
		}
	}
	
	//plays a particle burst on the newly reached star (1..3)
	public void of_play_star_open(int new_stars_count)
	{
		
		// Counts outside 1..3 do nothing.
		if (new_stars_count < 1 || new_stars_count > 3) return;
		
		Texture2D tex = Texture2D.make("pic_particle/particle_star_new2.png");
		
		ParticleSystem par1 = ParticleSymbolExplosion.make(tex, 20 * rx);
		
		// The position is in the star sprite's local coordinates, near the centre of its 22×18
		// box.
		par1.setPosition(11*rx, 10*rx);
		
		Sprite sp1 = sp_star1;
		
		if (new_stars_count == 2) sp1 = sp_star2;
		
		if (new_stars_count == 3) sp1 = sp_star3;
		
		sp1.addChild(par1, 9);
		
		layer.of_remove_by_time(1, sp1, par1);
	}
	
}
