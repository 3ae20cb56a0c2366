/*
 * Builds and shows a modal coin-purchase dialog with one close button and six stacked buy buttons,
 * all scaled to the window's shorter side. Every button calls the same method fun on lay. The
 * second element of its argument array tells the buttons apart: -1 for close, 0 to 5 for a buy
 * slot.
 */
package com.tortador.candycrush.magic;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class CandyDialogBuyCoin {

	/**
	 * Replaced by a new list on each call, so it holds only the buy sprites of the latest dialog.
	 */
	public static ArrayList<Sprite> sp_buys;
 	
	public static void of_buy(Object lay,String fun){
		WYSize s = Director.getInstance().getWindowSize();
		// Layout is authored for a 480-unit square; a 720x1280 window gives rx = 1.5.
		float rx=Math.min(s.width, s.height)/480f;
		
		Sprite s_back = Sprite.make(Texture2D.make("pic_magic/panel_buy_coin.png"));
		s_back.setContentSize(480f*rx,480f*rx);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_close = Sprite.make(Texture2D.make("pic_magic/button_close.png"));
		s_close.setContentSize(32f*rx,32f*rx);
		s_close.setAutoFit(true);
		s_close.autoRelease();
		
		Dialog dialog = Dialog.make_3();
		Object[] ao_close = { 0.0f,-1  ,dialog};
		TargetSelector ts_close = new TargetSelector(lay, fun, ao_close);
		// Back key maps to button index 0, the close button, so it reports -1.
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_close, null, ts_close) 
				.setBackKeyEquivalentButtonIndex(0).show(true);
		dialog.autoRelease();
		
		sp_buys = new ArrayList<Sprite>();
		
		for (int i = 0; i < 6; i++) {
			
			Sprite sp1 = Sprite.make(Texture2D.make("pic_magic/button_buy_coin.png"));
			sp1.setContentSize(115f*rx,51f*rx);
			sp1.setAutoFit(true);
			sp1.autoRelease(true);
			
			Object[] ao_buy = { 0.0f,i,dialog };
			TargetSelector ts_buy = new TargetSelector(lay, fun, ao_buy);
			dialog.addButton(sp1, null, ts_buy);
			
			sp1.setAnchor(0.5f, 0.5f);
			
			float disy=57f*rx;
			float x1=387f*rx;
			// Rows step down 57 units from 365, so i = 0 sits at 365*rx and i = 5 at 80*rx.
			float y1=365f*rx-disy*i;
			
			
			sp1.setPosition(x1,y1);
			
			sp_buys.add(sp1);
			
		}
		
		s_close.setAnchor(0.5f, 0.5f);
		s_close.setPosition(441f*rx, 450f*rx);
		
	}
}
