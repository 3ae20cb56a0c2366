/*
 * Builds three modal dialogs: the in-game pause menu, a help picture, and an exit confirmation.
 * Each static method reads the window size and derives scale factors against a 480x800 portrait
 * layout. It sizes sprites from those factors, hangs them on a Dialog made with make_3 and shows
 * it. Button taps go through TargetSelector to a method on the caller's node, with the dialog
 * itself as the last argument so the handler can hide it. Sprite positions are set after show, on
 * sprites already added to the dialog.
 */
package com.tortador.candycrush.layer;

import com.tortador.pub.AN;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class CandyDialogPause
{
	public static void of_pause(Node lay, String as_callback)
	{
		WYSize window = Director.getInstance().getWindowSize();
		// rx compares the shorter window side with 480 and ry the longer side with 800, so on
		// 720x1280 both are 1.5. On other aspect ratios they differ, and vertical placement
		// stretches on its own.
		float rx = Math.min(window.width, window.height) / 480.0f;
		float ry = Math.max(window.width, window.height) / 800.0f;

		// Button size scales only by rx, so the buttons keep their shape while the panel height
		// follows ry.
		float width_button = 124f * rx;
		float height_button = 51f * rx;

		Sprite s_back = Sprite.make(Texture2D.make("pic_dialog/panel_pause.png"));
		s_back.setContentSize(181f * rx, 297f * ry);
		s_back.setAutoFit(true);
		s_back.autoRelease();

		Sprite s_menu = Sprite.make(Texture2D.make("pic_dialog/button_menu.png"));
		s_menu.setContentSize(width_button, height_button);
		s_menu.setAutoFit(true);
		s_menu.autoRelease();

		Sprite s_retry = Sprite.make(Texture2D.make("pic_dialog/button_retry.png"));
		s_retry.setContentSize(width_button, height_button);
		s_retry.setAutoFit(true);
		s_retry.autoRelease();

		Sprite s_resume = Sprite.make(Texture2D.make("pic_dialog/button_resume.png"));
		s_resume.setContentSize(width_button, height_button);
		s_resume.setAutoFit(true);
		s_resume.autoRelease();

		Dialog	dialog = Dialog.make_3();

		// Each selector calls as_callback on lay with a float zero, an AN code naming the chosen
		// action, and the dialog, so the named method must accept those three arguments.
		TargetSelector ts_menu = new TargetSelector(lay, as_callback, new Object[]{0.0f, AN.MENU_PAUSE, dialog});
		TargetSelector ts_retry = new TargetSelector(lay, as_callback, new Object[]{0.0f, AN.RETRY, dialog});
		TargetSelector ts_resume = new TargetSelector(lay, as_callback, new Object[]{0.0f, AN.RESUME, dialog});

		// Buttons are added as menu, resume, retry, so index 1 is resume and the back key acts as
		// resume.
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_menu, null, ts_menu)
			.addButton(s_resume, null, ts_resume). addButton(s_retry, null, ts_retry)
			.setBackKeyEquivalentButtonIndex(1).show(true);
		dialog.autoRelease();

		// Anchoring at the lower-left corner makes the positions below bottom-left corners inside
		// the panel; (181 - 124) / 2 = 28.5, so x = 28*rx roughly centres each button.
		s_menu.setAnchor(0.0f, 0.0f);
		s_retry.setAnchor(0.0f, 0.0f);
		s_resume.setAnchor(0.0f, 0.0f);
		
		// Vertical offsets use ry to follow the panel height, stacking resume above retry above
		// menu.
		s_resume.setPosition(28f * rx, 150f * ry);
		s_retry.setPosition(28f * rx, 90f * ry);
		s_menu.setPosition(28f * rx, 29f * ry);
	}
	
	public static void of_help(Node lay, String as_callback, String as_texture_name)
	{
		// A null name or one shorter than four characters shows nothing.
		if (as_texture_name == null || as_texture_name.length() < 4)
		{
			return;
		}
		
		WYSize window = Director.getInstance().getWindowSize();
		float rx = Math.min(window.width, window.height) / 480.0f;

		Texture2D tex = Texture2D.make(as_texture_name);
		// The panel size comes from the texture itself times rx, so any help image fits without
		// fixed dimensions.
		float w1 = tex.getWidth() * rx;
		float h1 = tex.getHeight() * rx;

		Sprite s_back = Sprite.make(tex);
		s_back.setContentSize(w1, h1);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_close = Sprite.make(Texture2D.make("pic_game/button_close.png"));
		s_close.setContentSize(32f * rx, 32f * rx);
		s_close.setAutoFit(true);
		s_close.autoRelease();
		
		Dialog	dialog = Dialog.make_3();

		// The close callback gets only a float zero and the dialog, with no action code.
		TargetSelector ts_close = new TargetSelector(lay, as_callback, new Object[]{0.0f, dialog});
		
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_close, null, ts_close)
			.setBackKeyEquivalentButtonIndex(0).show(true);
		dialog.autoRelease();

		// A centred anchor at (w1, h1) puts the close button's centre on the panel's top-right
		// corner.
		s_close.setAnchor(0.5f, 0.5f);
		s_close.setPosition(w1, h1);
	}

	public static void of_ask_exit(Node lay)
	{
		WYSize window = Director.getInstance().getWindowSize();
		float rx = Math.min(window.width, window.height) / 480.0f;

		Texture2D tex = Texture2D.make("pic_dialog/panel_pause_exit_ask.png");
		float w1 = tex.getWidth() * rx;
		float h1 = tex.getHeight() * rx;

		Sprite s_back = Sprite.make(tex);
		s_back.setContentSize(w1, h1);
		s_back.setAutoFit(true);
		s_back.autoRelease();
		
		Sprite s_close = Sprite.make(Texture2D.make("pic_game/button_close.png"));
		s_close.setContentSize(32f * rx, 32f * rx);
		s_close.setAutoFit(true);
		s_close.autoRelease();
		
		Sprite s_exit = Sprite.make(Texture2D.make("pic_dialog/button_exit_game.png"));
		s_exit.setContentSize(142f * rx, 51f * rx);
		s_exit.setAutoFit(true);
		s_exit.autoRelease();
		
		Dialog	dialog = Dialog.make_3();

		// The handler names are fixed here, so lay must define OnPauseExitAskYes and
		// OnPauseExitAskNo taking (float, Object).
		TargetSelector ts_exit = new TargetSelector(lay, "OnPauseExitAskYes(float,Object)", new Object[]{0.0f, dialog});
		TargetSelector ts_close = new TargetSelector(lay, "OnPauseExitAskNo(float,Object)", new Object[]{0.0f, dialog});
		
		// Close is index 0, so the back key means "no", not exit.
		dialog.setBackground(s_back).setBackgroundPadding(0, 0, 0, 0).addButton(s_close, null, ts_close)
			.addButton(s_exit, null, ts_exit).setBackKeyEquivalentButtonIndex(0).show(true);
		dialog.autoRelease();

		s_close.setAnchor(0.5f, 0.5f);
		s_close.setPosition(w1, h1);
		
		s_exit.setAnchor(0.5f, 0.5f);
		s_exit.setPosition(212f * rx, 40f * rx);
	}
}
