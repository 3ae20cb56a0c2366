/*
 * Builds a rating prompt at construction: a full-width panel centred vertically over a dimmed
 * full-screen backdrop. Its later and rate buttons call of_rate_later and of_rate on the layer,
 * and of_hide only hides it.
 */
package com.tortador.candycrush.panel;

import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyPanelRate extends CandyPanelPub{
	// panel
    public Sprite panel
                    ;
    
    // button
    public Button button_later
                    , button_rate
                    ;
    	
	public CandyPanelRate(CandyLayerGame lay) {
		super(lay);

		this.of_init();
	}
	
	public void of_init(){
		// r
		WYRect r_panel, r_later, r_rate, r_full;
		r_panel = WYRect.make(0, size.height / 2 - 140 * rx, size.width, 280 * rx);
		r_later = WYRect.make(89 * rx, 12 * rx, 124 * rx, 51 * rx);
		r_rate = WYRect.make(265 * rx, 12 * rx, 124 * rx, 51 * rx);
		// The backdrop is a child of the panel, so its y is the negative of the panel's bottom to
		// reach down to the screen's lower edge. With a height of 800 and rx 1, the panel starts
		// at 260 and the backdrop at -260.
		r_full = WYRect.make(0, -r_panel.minY(), size.width, size.height);

		// panel
		panel = UI.of_create_sprite(layer, "pic_google/rate_panel.png", r_panel, 99);
		
		// full-screen dark background behind the panel
		Sprite sp_full = UI.of_create_sprite(panel, "pic/pic_black.png", r_full, -1);
		sp_full.setAlpha(200);

		// buttons
		TargetSelector ts1 = new TargetSelector(layer, "of_rate_later(float)", new Object[]{0f});
		TargetSelector ts2 = new TargetSelector(layer, "of_rate(float)", new Object[]{0f});
		button_later = UI.of_create_button(panel, "pic_google/rate_button_later.png", r_later, ts1, 1);
		button_rate = UI.of_create_button(panel, "pic_google/rate_button_rate.png", r_rate, ts2, 1);
	}
	
	public void of_hide(){
		this.panel.setVisible(false);
	}
}
