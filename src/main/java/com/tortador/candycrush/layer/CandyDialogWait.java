/*
 * Shows a single-button wait panel scaled by the shorter window side. The button calls as_callback
 * on lay with a float zero and the dialog, and the back key triggers the same button.
 */
package com.tortador.candycrush.layer;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyDialogWait
{
	public static Sprite sprite_buy, sprite_watch = null;

	public static void of_wait(Object lay, String as_callback)
	{
		WYSize window = Director.getInstance().getWindowSize();
		float rx = Math.min(window.width, window.height) / 480.0f;
		
		String ls_back = "pic_stage_new/panel_wait.png";

		Sprite s_back = Sprite.make(Texture2D.make(ls_back));
		s_back.setContentSize(480f * rx, 480f * rx);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_ok = Sprite.make(Texture2D.make("pic_stage_new/button_wait.png"));
		s_ok.setContentSize(151f * rx, 51f * rx);
		s_ok.setAutoFit(true);
		s_ok.autoRelease();

		Dialog	dialog = Dialog.make_3();

		// lay is typed Object here, so any object with a method matching as_callback can receive
		// the tap.
		TargetSelector ts_1 = new TargetSelector(lay, as_callback, new Object[]{0.0f, dialog});

		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_ok, null, ts_1)
			.setBackKeyEquivalentButtonIndex(0).show(true);
		dialog.autoRelease();

		s_ok.setAnchor(0.5f, 0.5f);
		// 240*rx is half the 480*rx panel width, so the centred anchor puts the button in the
		// horizontal middle.
		s_ok.setPosition(240f * rx, 153f * rx);
	}
}
