/*
 * Draws one target as a frame sprite holding the target's picture, a pass/fail marker and a label
 * with the amount still needed. The constructor stores the two visibility flags, creates the
 * children in the frame's scaled local coordinates, then calls of_refresh. Each of_refresh works
 * out target minus actual, shows the count only while it is positive, and sets the marker's
 * texture and visibility from is_passed and the matching flag.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.NM_CANDY;
import com.tortador.candycrush.manager.CandyTarget;
import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class CandySpriteOneTarget
{
	/**
	 * These flags decide whether the marker is visible after a pass or after a fail.
	 */
	boolean ib_show_succ;
	boolean ib_show_fail;
	
	CandyTarget.OneTarget target;
	
	Sprite sp_frame;
	Sprite sp_cont;
	Sprite sp_result;
	AtlasLabel lable_count;

	public CandySpriteOneTarget(Node panel, float x, float y, float scale,
			                     CandyTarget.OneTarget one, boolean show_succ, boolean show_fail)
	{
		ib_show_succ = show_succ;
		ib_show_fail = show_fail;
		
		target = one;
		
		sp_frame = UI.of_create_sprite(panel, "pic/pic_none.png", x, y,
				    51 * scale, 52 * scale, 1);
		
		sp_cont = UI.of_create_sprite(sp_frame, "pic_target/" + one.name, 24 * scale, 28 * scale,
				46 * scale, 46 * scale, 1);
		
		String ls_result = "pic_target/pass.png";
		
		if (!one.is_passed()) ls_result = "pic_target/fail.png";
		
		sp_result = UI.of_create_sprite(sp_frame, ls_result, 45 * scale, 8 * scale,
				24 * scale, 24 * scale, 2);
	
		lable_count = NM_CANDY.of_create_number_label(sp_frame, "white",
				25 * scale, -8 * scale, 18 * scale, 1);
	
		of_refresh(one);
	}
	
	
	public void of_refresh(CandyTarget.OneTarget one)
	{
		// With a target of 10 and an actual of 7, the label shows 3; with an actual of 12, left is
		// -2 and the label is hidden.
		int left = one.target - one.actual;
		
		if (left > 0)
		{
			lable_count.setText(left + "");
			lable_count.setVisible(true);
		}
		else
		{
			lable_count.setVisible(false);
		}
		
		Texture2D tex;
		
		// The marker texture is set again on every refresh, so a target that changes state gets
		// the right image.
		if (one.is_passed())
		{
			tex = Texture2D.make("pic_target/pass.png");
			sp_result.setTexture(tex);
			
			if (ib_show_succ)
				sp_result.setVisible(true);
			else
				sp_result.setVisible(false);
		}
		else
		{
			tex = Texture2D.make("pic_target/fail.png");
			sp_result.setTexture(tex);
			
			if (ib_show_fail)
				sp_result.setVisible(true);
			else
				sp_result.setVisible(false);
		}
	}
	
	
}
