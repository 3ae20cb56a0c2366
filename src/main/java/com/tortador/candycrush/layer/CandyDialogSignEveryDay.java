/*
 * Shows the daily sign-in dialog: a background panel, a sign button, and two number labels filled
 * with al_days and al_coin. Tapping the button calls OnSign(float,Object) on lay with the dialog.
 * The created button is also stored in the static pub_b_sign so other code can reach it while the
 * dialog is up.
 */
package com.tortador.candycrush.layer;

import com.tortador.Pub2.NM_CANDY;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyDialogSignEveryDay
{
	/**
	 * Set by every of_sign call to its new button, overwriting the previous one;
	 * CandyLayerMain.OnSignClose sets it back to null.
	 */
	public static Button pub_b_sign;
	
	public static void of_sign(Node lay, long al_days, long al_coin)
	{
		WYSize window = Director.getInstance().getWindowSize();
		float rx = Math.min(window.width, window.height) / 480.0f;
		float ry = Math.max(window.width, window.height) / 800.0f;

		Sprite s_back = Sprite.make(Texture2D.make("pic_magic/panel_sign_everyday.png"));
		s_back.setContentSize(480f * rx, 480f * rx);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_sign = Sprite.make(Texture2D.make("pic_button/button_sign.png"));
		s_sign.setContentSize(163f * rx, 68f * rx);
		s_sign.setAutoFit(true);
		s_sign.autoRelease();
		
		Dialog	dialog = Dialog.make_3();

		TargetSelector ts_sign = new TargetSelector(lay, "OnSign(float,Object)", new Object[]{0f, dialog});

		// Wrapped in a Button rather than passed as a plain sprite, which allows setClickScale
		// below; a click scale of 1.0 keeps it the same size when pressed.
		Button b_sign = Button.make(s_sign, null, null, null);
		
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(b_sign, null,  ts_sign)
			.setTransition(DialogPopupTransition.make()).setBackKeyEquivalentButtonIndex(0).show(true);
		dialog.autoRelease();

		b_sign.setAnchor(0f, 0f);
		b_sign.setPosition(158f * rx, 103f * rx);
		b_sign.setClickScale(1.0f);

		// Both rectangles share x and size and sit 34*rx apart, days above coins; the labels are
		// created on s_back, so the coordinates are in the panel's space.
		WYRect r_days = WYRect.make(258f * rx, 276f * rx, 70f * rx, 20f * rx);
		WYRect r_coin = WYRect.make(258f * rx, 242f * rx, 70f * rx, 20f * rx);
		
		AtlasLabel label_days = NM_CANDY.of_create_number_label(s_back, "white", r_days, 4.0f, 
				4, 0, true);
		AtlasLabel label_coin = NM_CANDY.of_create_number_label(s_back, "white", r_coin, 4.0f, 
				4, 0, true);
		
		// Concatenating with an empty string turns the longs into decimal text for the labels.
		label_days.setText(al_days + "");
		label_coin.setText(al_coin + "");
		
		pub_b_sign = b_sign;
	}
}
