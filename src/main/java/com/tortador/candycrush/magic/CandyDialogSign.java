/*
 * Builds and shows a modal daily sign-in dialog with seven reward cells for a given streak day.
 * One button covers the whole panel and is also the back-key button. It calls fun on lay with only
 * the dialog as argument. Cells before the current day get a per-day texture and the rest an
 * unsigned one. Each cell shows its reward from awards as "X" plus the amount. The sign button and
 * cell sprites go into static fields that each call replaces.
 */
package com.tortador.candycrush.magic;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.pub.UI;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyDialogSign {
	public static Button button_sign;

	public static int[] awards={10,20,30,40,50,100,200};
	
	public static Sprite[] sp_days=new Sprite[7];
	
	public static void of_sign(Object lay, String fun, int days) {
		WYSize s = Director.getInstance().getWindowSize();

		// Out-of-range days fall back to day 1, so 0 and 8 both give li_index 0 with no cell
		// marked signed.
		if(days<1){
			days=1;
		}
		
		if(days>7){
			days=1;
		}
		
		int li_index=days-1;
		
		float rx = Math.min(s.width, s.height) / 480f;
		Sprite s_back = Sprite.make(Texture2D.make("pic_sign/panel_sign.png"));
		s_back.setContentSize(480f * rx, 480f * rx);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_sign = Sprite.make(Texture2D.make("pic/pic_none.png"));
		s_sign.setContentSize(480f * rx, 480f * rx);
		s_sign.setAutoFit(true);
		s_sign.autoRelease();
		
		// The same sprite serves every button state. At 480 units, centered at 240,240, it spans
		// the whole panel, so a tap anywhere fires the sign callback.
		button_sign = Button.make(s_sign, s_sign, s_sign, s_sign);
		
		Dialog dialog = Dialog.make_3();

		// 0 签到
		Object[] ao_sign = { 0.0f,dialog };
		TargetSelector ts_sign = new TargetSelector(lay, fun, ao_sign);
		
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(button_sign, null, ts_sign) // 0
			.setBackKeyEquivalentButtonIndex(0).show(true);

		dialog.autoRelease();

		button_sign.setAnchor(0.5f, 0.5f);
		button_sign.setPosition(240f*rx,240f*rx);


		// Cells 0 to 5 form a row of 66x130 slots at y 185. Cell 6 is a wider 195x67 slot at y
		// 108.
		WYRect[] r0=new WYRect[7];
		r0[0]= WYRect.make(33f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[1]= WYRect.make(101f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[2]= WYRect.make(170f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[3]= WYRect.make(239f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[4]= WYRect.make(307f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[5]= WYRect.make(376f*rx, 185f*rx, 66f*rx, 130f*rx);
		r0[6]= WYRect.make(139f*rx, 108f*rx, 195f*rx, 67f*rx);
		
		// Label rectangles are relative to each cell sprite; the last one is offset to fit the
		// wider cell.
		WYRect[] rt0=new WYRect[7];
		rt0[0]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[1]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[2]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[3]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[4]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[5]= WYRect.make(3f*rx, 10f*rx, 52f*rx, 18f*rx);
		rt0[6]= WYRect.make(113f*rx, 22f*rx, 65f*rx, 18f*rx);
		
		
		for (int i = 0; i < 7; i++) {
			
			 String ls_tex="pic_sign/button_sign_none.png";
			 int word_count=4;
			 if(i==6){ word_count=5;ls_tex="pic_sign/button_sign_7_none.png";}
			 
			
			 // days already signed show their own texture
			 if(i<li_index) { int k=i+1; ls_tex = "pic_sign/button_sign_"+k+".png"; }
			 sp_days[i] = UI.of_create_sprite(s_back, ls_tex, r0[i],1); 
			 
			 AtlasLabel label = NM_CANDY.of_create_number_label(sp_days[i], "white", rt0[i], word_count, 1, 0, true);
			 
			 label.setText("X"+awards[i]);
			
		}

		
		
	}

}
