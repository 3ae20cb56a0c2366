/*
 * Builds and shows a modal dialog for buying one named magic item, taking its background texture
 * and price from CandyMagic. The buy, close and watch buttons share the callback fun on lay and
 * differ by the second argument: the magic name, "_close_" or "_ad_watch_". The watch offer shows
 * only for the five-moves item when ab_show_vedio is true. Otherwise its button stays in the
 * dialog but is placed far outside the panel. The buy and watch sprites end up in static fields
 * for access after the call.
 */
package com.tortador.candycrush.magic;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.pub.UI;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyDialogBuyMagic {
	/**
	 * Overwritten on each call, so it refers to the buy button of the most recently built dialog.
	 */
	public static Sprite sprite_buy;
	public static Sprite sprite_watch=null;

	public static void of_buy(Object lay, String fun, String as_magic_name,boolean ab_show_vedio) {
		WYSize s = Director.getInstance().getWindowSize();
		float rx = Math.min(s.width, s.height) / 480f;
		String ls_back= CandyMagic.of_get_buy_magic_back_tex(as_magic_name);
		long ll_price =CandyMagic.of_get_price(as_magic_name);
		
		Sprite s_back = Sprite.make(Texture2D.make(ls_back));
		s_back.setContentSize(480f * rx, 480f * rx);
		s_back.setAutoFit(true);
		s_back.autoRelease();

		// button_buy_magic.png
		Sprite s_buy = Sprite.make(Texture2D.make("pic_magic/button_buy_magic.png"));
		s_buy.setContentSize(151f * rx, 51f * rx);
		s_buy.setAutoFit(true);
		s_buy.autoRelease();

		// button_close.png
		Sprite s_close = Sprite.make(Texture2D.make("pic_magic/button_close.png"));
		s_close.setContentSize(32f * rx, 32f * rx);
		s_close.setAutoFit(true);
		s_close.autoRelease();

		
		// button_watch.png
		Sprite s_watch = Sprite.make(Texture2D.make("pic_magic/button_watch.png"));
		s_watch.setContentSize(99f * rx, 44f * rx);
		s_watch.setAutoFit(true);
		s_watch.autoRelease();
				
		Dialog dialog = Dialog.make_3();

		// 购买
		Object[] ao_buy = { 0.0f, as_magic_name,dialog };
		TargetSelector ts_buy = new TargetSelector(lay, fun, ao_buy);
		
		// 关闭
		Object[] ao_close = { 0.0f,"_close_"  ,dialog};
		TargetSelector ts_close = new TargetSelector(lay, fun, ao_close);
		
		// _AD_WATCH_
		Object[] ao_watch = { 0.0f,"_ad_watch_" ,dialog};
		TargetSelector ts_watch = new TargetSelector(lay, fun, ao_watch);
		
		// Buttons get indices in the order added: buy 0, close 1, watch 2. The back key maps to
		// index 1, so pressing back reports "_close_" like the close button.
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_buy, null, ts_buy) // 0
				.addButton(s_close, null, ts_close) // 1
				.addButton(s_watch, null, ts_watch) 
				.setBackKeyEquivalentButtonIndex(1).show(true);

		dialog.autoRelease();

		s_buy.setAnchor(0.5f, 0.5f);
		s_close.setAnchor(0.5f, 0.5f);
		
		s_buy.setPosition(240f*rx,218f*rx);
		s_close.setPosition(440f*rx, 348f*rx);
		
		s_watch.setAnchor(0.5f, 0.5f);
		s_watch.setPosition(243f*rx, 58f*rx);
		
		// 显示价格
		WYRect r_price = WYRect.make(69f*rx, 17f*rx, 39f*rx, 18f*rx);
		AtlasLabel label_price = NM_CANDY.of_create_number_label(s_buy,"white", r_price, 3f,1, 0,true);
		
		// Concatenation turns the long into its decimal digits, e.g. a price of 120 becomes "120".
		label_price.setText(ll_price+"");
		
		if((as_magic_name.equalsIgnoreCase(CandyMagic.M_5MOVES))&&(ab_show_vedio)){
			// The strip spans the full panel width from y 50 to 152 units and encloses the watch
			// button centered at y 58.
			WYRect r_panel_watch= WYRect.make(0 , 50*rx, 480*rx, 102*rx);	

			UI.of_create_sprite(s_back, "pic_magic/panel_ad_watch.png", r_panel_watch,-1);
			
			
		}else{
			// move the watch button off screen
			s_watch.setPosition(1243f*rx, 58f*rx);
		}
		
		sprite_watch=s_watch;
		sprite_buy=s_buy;
	}

}
