/*
 * A panel for when no moves are left. It is built hidden; show() puts it above the screen and
 * slides it to the center after a one-second delay while pulsing the continue button, and hide()
 * sends it back off-screen. Its two buttons call layer methods by name.
 */
package com.tortador.candycrush.panel;

import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.pub.UI;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyPanelNoMoves extends CandyPanelPub{
	// panel
    public Sprite panel
                    ;
    
    // button
    Button button_close
                    , button_continue
                    ;
    	
	public CandyPanelNoMoves(CandyLayerGame lay) {
		super(lay);

		this.of_init();
		
		panel.setVisible(false);
	}
	
	public void of_init(){
		// r
		WYRect r_panel, r_close, r_continue;
		r_panel = WYRect.make(0, layer.size.height, 480 * rx, 256 * rx);
		WYRect.make(238 * rx, 118 * rx, 112.666664f * rx, 26 * rx);
		r_close = WYRect.make(433 * rx, 198 * rx, 32 * rx, 32 * rx);
		r_continue = WYRect.make(164 * rx, 102 * rx, 152 * rx, 51 * rx);

		// panel
		panel = UI.of_create_sprite(layer, "pic_game/panel_nomoves.png", r_panel, 8);

		// buttons
		TargetSelector ts_continue = new TargetSelector(layer, "of_do_finish_by_moves_out_goon(float)", new Object[]{0f});
		TargetSelector ts_close = new TargetSelector(layer, "of_do_finish_by_moves_out_end(float)", new Object[]{0f});
		button_continue = UI.of_create_button(panel, "pic_game/button_continue.png", r_continue, ts_continue, 1);
		button_close = UI.of_create_button(panel, "pic_game/button_close.png", r_close, ts_close, 1);
	}
	
	public void of_refresh(){
		
	}

	public void show(){
		of_refresh();
		
		// start above the screen
		panel.setPosition(size.width / 2, size.height * 2);
		panel.setVisible(true);
		
		of_play();

		layer.effect.of_play_button_big_small(button_continue);
	}
	
	public void of_play(){
		DelayTime dt;
		MoveTo mt;
		Sequence seq;
		
		// slide in to the center after a delay
		float y1 = size.height / 2;
		float x1 = size.width / 2;
		dt = (DelayTime) DelayTime.make(1f).autoRelease();
		// The move starts from size.height + 500 rather than where show() left the panel. So after
		// the delay the panel jumps there and drops to the middle in 0.1 s. With a height of 800
		// it waits at 1600, then moves from 1300 to 400.
		mt = (MoveTo) MoveTo.make(0.1f, x1, size.height + 500, x1, y1).autoRelease();
		seq = (Sequence) Sequence.make(dt, mt).autoRelease();
		panel.runAction(seq);
	}
	
	public void hide(){
		panel.setVisible(false);
		panel.setPosition(size.width / 2, size.height * 2);
	}
}
