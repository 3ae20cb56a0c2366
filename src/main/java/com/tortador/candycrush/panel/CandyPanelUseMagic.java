/*
 * Shows a modal offer to use one magic item picked at random. The constructor picks one of five
 * magic ids, looks up its price with CandyMagic.of_get_price and then calls of_init. of_init draws
 * the panel at z 99 over a dimmed full-screen backing, adds quit and agree buttons that call back
 * into the layer, and shows the item's picture. of_close removes the panel from the layer.
 */
package com.tortador.candycrush.panel;

import com.tortador.candycrush.layer.CandyLayerGame;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.pub.PF;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

public class CandyPanelUseMagic extends CandyPanelPub 
{
	public String is_magic = "";
	public long   il_price = 100;
	
	public Sprite panel;
	public Button button_quit;
	public Button button_agree;
	
	public CandyPanelUseMagic(CandyLayerGame lay)
	{
		super(lay);
		
		String[] magic_all = new String[]{CandyMagic.M_BOMB, CandyMagic.M_LINE_COL, CandyMagic.M_LINE_ROW,
				CandyMagic.M_SAME, CandyMagic.M_SUPER};
		
		// PF.rand's result is used directly as an index into the five ids.
		is_magic = magic_all[PF.rand(magic_all.length)];
		
		il_price = CandyMagic.of_get_price(is_magic);
		
		of_init();
	}
	
	
	public void of_init()
	{
		String ls_tex = "";
		
		// An id with no matching picture returns before any node is created, so panel and both
		// buttons stay null.
		if (is_magic.equals(CandyMagic.M_LINE_ROW))
			ls_tex = "pic_use_magic/use_line1.png";
		else if (is_magic.equals(CandyMagic.M_LINE_COL))	
			ls_tex= "pic_use_magic/use_line2.png";
		else if (is_magic.equals(CandyMagic.M_BOMB))
			ls_tex= "pic_use_magic/use_bomb.png";
		else if (is_magic.equals(CandyMagic.M_SAME))
			ls_tex= "pic_use_magic/use_same.png";
		else if (is_magic.equals(CandyMagic.M_SUPER))
			ls_tex= "pic_use_magic/use_super.png";
		else return;
		
		WYRect r1 = WYRect.make(0, size.height / 2 - 140 * rx, size.width, 280 * rx);
		WYRect rb1= WYRect.make(87 * rx, 21 * rx, 124 * rx, 51 * rx);
		WYRect rb2= WYRect.make(274 * rx, 21 * rx, 124 * rx , 51 * rx);
		
		// The y offset of -r1.minY() places the backing at the screen's bottom in the panel's
		// local coordinates, so it covers the whole screen; z -1 puts it behind the panel.
		WYRect r_full = WYRect.make(0, -r1.minY(), size.width, size.height);
		
		//panel
		panel = UI.of_create_sprite(layer, "pic_use_magic/panel_use_magic.png", r1, 99);
		Sprite sp_black = UI.of_create_sprite(panel, "pic/pic_black.png", r_full,  -1);
		// An alpha of 200 out of 255 dims the game behind the offer.
		sp_black.setAlpha(200);
		
		//buttons
		TargetSelector ts1 = new TargetSelector(layer, "of_use_magic_quit(float)", new Object[]{0.f});
		TargetSelector ts2 = new TargetSelector(layer, "of_use_magic_agree(float)", new Object[]{0.f});
		
		button_quit = UI.of_create_button(panel, "pic_use_magic/button_quit.png", rb1, ts1, 1);
		button_agree = UI.of_create_button(panel, "pic_use_magic/button_agree.png", rb2, ts2, 1);
		
		//scale action
		button_agree.runAction(layer.effect.of_get_scale_forever());
		
		//magic tex
		WYRect r_m = WYRect.make(164 * rx, 92 * rx, 152 * rx, 51 * rx);
		
		UI.of_create_sprite(panel, ls_tex, r_m,  3);
		
		
	}
	
	public void of_close()
	{
		// The buttons, backing and picture are children of panel, so they go with it.
		layer.removeChild(panel, true);
	}
}
