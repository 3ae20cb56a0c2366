/*
 * Shows the level's goals as play begins. The background is chosen from the kind of target, the
 * score target sits in a number label, the other targets form a centred row, and a transparent
 * button over the whole panel calls OnTargetClose. The constructor also starts the animation: wait
 * 0.3 s, slide to the middle in 0.3 s, hold 3 s, call the layer's of_start, slide back out, then
 * remove the panel.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.manager.CandyTarget;
import com.tortador.pub.PubSound;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CandyPanelTargetShow extends CandyPanelPub{
	public Sprite 				panel
								;

	public AtlasLabel			label_target_score
								;
	
	Button 						button_close
								;
	
	// targets
	public ArrayList<CandySpriteOneTarget>		targets
												;

	public CandyPanelTargetShow(CandyLayerGame lay) {
		super(lay);

		this.of_init();
		
		// play
		this.of_play();
	}
	
	public void of_init(){
		// target
		ArrayList<CandyTarget.OneTarget> list_one = g.ct.of_get_targets_without_score();
			
		// r
		WYRect r_target, r_panel, r_close;
		
		r_panel = WYRect.make(0, layer.size.height, 480 * rx, 256 * rx);
		r_close = WYRect.make(0 * rx, 0 * rx, 480 * rx, 256 * rx);
		
		WYRect.make(238 * rx, 118 * rx, 112.666664f * rx, 26 * rx);
		if(g.ct.target_score <= 0){
			// no score target: keep the label off the panel
			r_target = WYRect.make(998 * rx, 118 * rx, 112.666664f * rx, 26 * rx);
		}
		else{
			// When there are other targets, the score label moves up from 128 to 158 to leave room
			// for them.
			if(list_one.size() > 0){
				r_target = WYRect.make((float)368 * rx / 2, 158 * rx, 112 * rx, 26 * rx);	
			}
			else{
				r_target = WYRect.make((float)368 * rx / 2, 128 * rx, 112 * rx, 26 * rx);
			}
		}
		
		// back
		String ls_back = "pic_game/panel_target_msg_normal.png";
		// A fruit target (c12 or c13) takes precedence over a jelly target when the background is
		// chosen.
		if(g.ct.target_c12 > 0 || g.ct.target_c13 > 0){
			ls_back = "pic_game/panel_target_msg_fruit.png";
		}
		else{
			if(g.ct.target_count_jelly > 0){
				ls_back = "pic_game/panel_target_msg_jelly.png"; 
			}
		}
		
		// panel
		panel = UI.of_create_sprite(layer, ls_back, r_panel, 8);
		
		// label target
		label_target_score = NM_CANDY.of_create_number_label(panel, "white", r_target, 6, 4, 0, true);
		label_target_score.setText(new StringBuilder().append(g.ct.target_score).toString());
		
		// button covering the whole panel
		TargetSelector ts = new TargetSelector(layer, "OnTargetClose(float)", new Object[]{0f});
		button_close = UI.of_create_button(panel, "pic/pic_none.png", r_close, ts, 1);

		// targets
		// x0, y0
		float x0, y0;
		
		// dis
		float dis;
		
		x0 = 240 * rx;
		y0 = 128 * rx;
		
		// Without a score target, the row of targets moves up to 148, into the label's place.
		if(g.ct.target_score <= 0){
			y0 = 148 * rx;
		}
		dis = 67 * rx;

		// center the row of targets
		if(list_one.size() == 3){
			x0 = x0 - dis;
		}
		else if(list_one.size() == 2){
			x0 = x0 - dis / 2;
		}
		
		// init
		targets = new ArrayList<CandySpriteOneTarget>();
		
		if(list_one.size() <= 0){
			return;
		}
		
		for(int i=0; i<list_one.size(); i++){
			float x1 = x0 + i * dis;
			CandySpriteOneTarget csp = new CandySpriteOneTarget(panel, x1, y0, 0.9f * rx, list_one.get(i), false, false);
			targets.add(csp);
		}
	}
	
	public void of_play(){
		TargetSelector ts = new TargetSelector(layer, "of_start(float)", new Object[]{0f});
		
		MoveTo mt1;
		DelayTime dt1;
		
		MoveTo mt2;
		DelayTime dt2;

		CallFunc cf1, cf2;
		Sequence seq;
		
		// slide in
		dt1 = (DelayTime) DelayTime.make(0.3f).autoRelease();
		mt1 = (MoveTo) MoveTo.make(0.3f, 240 * rx, size.height + 240 * rx, 240 * rx, size.height / 2).autoRelease();
		
		// wait, then slide out
		dt2 = (DelayTime) DelayTime.make(3f).autoRelease();
		mt2 = (MoveTo) MoveTo.make(0.3f, 240 * rx, size.height / 2, 240 * rx, size.height + 240 * rx).autoRelease();

		// start the game
		cf1 = (CallFunc)CallFunc.make(ts).autoRelease();

		// remove the panel
		cf2 = layer.of_get_callfunc_remove(layer, panel);
		
		// of_start runs before the slide-out, so the game begins while the panel is leaving; cf2
		// removes the panel once that move ends.
		seq = (Sequence) Sequence.make(dt1, mt1, dt2, cf1, mt2, cf2).autoRelease();
		panel.runAction(seq);
		
		// play msg in
		layer.of_play_sound_post(0.5f, PubSound.sound_msg_in);
	}
}
