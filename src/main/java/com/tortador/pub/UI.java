/*
 * Static helpers that build WiEngine scene nodes from rectangles: sprites, three-state buttons,
 * text labels, digit labels drawn from a glyph strip, and a squash-and-stretch scale action. Each
 * rect overload turns its rect into a centre point and a size, then hands off to the coordinate
 * overload, so every node built here is placed by its centre. Apart from digit labels created with
 * adding false, each builder attaches its node to the given parent at the given z order and marks
 * it for auto release before returning it. Digit labels pair a per-type CharMap with a per-type
 * cell size, and both lookups must agree for the scaling to come out right. A static counter hands
 * out tags, and DP, SP, UNSP and RX convert between design units and screen units.
 */
package com.tortador.pub;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

public class UI {

	/**
	 * Last tag handed out by of_get_tag. Because it starts at 10000, generated tags begin at 10001
	 * and keep rising for the life of the process, shared by every caller.
	 */
	private static int pub_tag = 10000;
	//------------------------------------------------------------------------
	/**
	 * 创建Sprite
	 * @param a_parent
	 * @param tex_file
	 * @param x1
	 * @param y1
	 * @param w
	 * @param h
	 * @param z
	 * @return
	 */
	static public Sprite of_create_sprite(
			Node a_parent, String tex_file, float x1, float y1, float w, float h, int z) {
		// Loads the texture from the given file and wraps it in a sprite. x1 and y1 act as the
		// sprite's centre, since the rect overload below passes the rect's midpoint here.
		Texture2D tex = Texture2D.make(tex_file);
		Sprite sp = Sprite.make(tex);
		sp.setPosition(x1, y1);
		// Content size w by h with autofit on makes the image fill that box, whatever the pixel
		// size of the file.
		sp.setContentSize(w, h);
		sp.setAutoFit(true);
		// The sprite is already in the parent's child list at depth z when it is returned, so
		// callers only need to adjust it.
		a_parent.addChild(sp,z);
		sp.autoRelease(true);
		return sp;
	}
	//------------------------------------------------------------------------
	/**
	 * 创建sprite
	 * @param a_parent
	 * @param tex_file
	 * @param rect
	 * @param z
	 * @return
	 */
	static public Sprite of_create_sprite(
			Node a_parent, String tex_file, WYRect rect, int z) {
		// Converts the rect to centre and size. A rect at (10,20) sized 100 by 40 gives a sprite
		// centred at (60,40) sized 100 by 40.
		return of_create_sprite(a_parent,tex_file,rect.midX(),rect.midY(),rect.size.width,rect.size.height,z);
	}
	//------------------------------------------------------------------------
	/**
	 * 创建Sprite，tex_rect为null时使用整张纹理
	 * @param a_parent
	 * @param tex
	 * @param tex_rect
	 * @param x1
	 * @param y1
	 * @param w
	 * @param h
	 * @param z
	 * @return
	 */
	static public Sprite of_create_sprite(
			Node a_parent, Texture2D tex, WYRect tex_rect, float x1, float y1, float w, float h, int z) {
		Sprite sp;
		// A non-null tex_rect picks a sub-region of a shared texture, and that sub-image is still
		// stretched to w by h below.
		if (tex_rect == null) sp = Sprite.make(tex);
		else sp = Sprite.make(tex, tex_rect);
		sp.setPosition(x1, y1);
		sp.setContentSize(w, h);
		sp.setAutoFit(true);
		a_parent.addChild(sp,z);
		sp.autoRelease(true);
		return sp;
	}
	//------------------------------------------------------------------------
	/**
	 * 创建Sprite
	 * @param a_parent
	 * @param tex
	 * @param tex_rect
	 * @param rect
	 * @param z
	 * @return
	 */
	static public Sprite of_create_sprite(
			Node a_parent, Texture2D tex, WYRect tex_rect, WYRect rect, int z) {
		// Same centre-and-size conversion as the file-based rect overload, but it reuses an
		// already loaded texture.
		return of_create_sprite(a_parent,tex,tex_rect,rect.midX(),rect.midY(),rect.size.width,rect.size.height,z);
	}
	//------------------------------------------------------------------------
	/**
	 * 创建button
	 * @param a_parent
	 * @param tex_file
	 * @param rect
	 * @param ts
	 * @param z
	 * @return
	 */
	static public Button of_create_button(
			Node a_parent, String tex_file, WYRect rect, TargetSelector ts, int z) {
		// Single-image button: one file serves as the normal, selected and disabled image, so the
		// click scale is the only visible press feedback.
		return of_create_button(a_parent,tex_file,tex_file,rect,ts,z);
	}
	//------------------------------------------------------------------------
	static public Button of_create_button(
			Node a_parent, String tex_file, String tex_file_disabled, WYRect rect, TargetSelector ts, int z) {
		// Two-image form: tex_file is reused as the selected image, and only the disabled state
		// gets its own file.
		return of_create_button(a_parent,tex_file,tex_file,tex_file_disabled,rect,ts,z);
	}
	//------------------------------------------------------------------------
	/**
	 * 创建button
	 * @param a_parent
	 * @param tex_file
	 * @param tex_selected
	 * @param tex_file_disabled
	 * @param rect
	 * @param ts
	 * @param z
	 * @return
	 */
	static public Button of_create_button(
			Node a_parent, String tex_file, String tex_selected, String tex_file_disabled, WYRect rect, TargetSelector ts, int z) {
		// Builds one sprite per state, each sized to the rect with autofit on, so every state has
		// the same footprint even if the image files differ in pixel size.
		Texture2D tex = null;
		Texture2D tex_dis = null;
		
		tex = Texture2D.make(tex_file);
		tex_dis = Texture2D.make(tex_file_disabled);
		Sprite sp = Sprite.make(tex);
		sp.setContentSize(rect.size.width, rect.size.height);
		sp.setAutoFit(true);
		Sprite sp_sel = Sprite.make(Texture2D.make(tex_selected));
		sp_sel.setContentSize(rect.size.width, rect.size.height);
		sp_sel.setAutoFit(true);
		Sprite sp_dis = Sprite.make(tex_dis);
		sp_dis.setContentSize(rect.size.width, rect.size.height);
		sp_dis.setAutoFit(true);
		// The selected sprite fills two of the four state slots, so the fourth state looks the
		// same as the pressed one. ts is the click callback.
		Button button = Button.make(sp, sp_sel, sp_dis, sp_sel, ts);
		// Only the button is placed, at the rect centre. The state sprites are not positioned
		// themselves and are drawn as part of the button.
		button.setPosition(rect.midX(),rect.midY());
		// The click scale gives press feedback even when every state uses the same image, as in
		// the single-file overload.
		button.setClickScale(1.2f);
		a_parent.addChild(button,z);
		// All four created nodes are marked for auto release, as in the sprite builders above.
		sp.autoRelease(true);
		sp_sel.autoRelease(true);
		sp_dis.autoRelease(true);
		button.autoRelease(true);
		return button;
	}
	//------------------------------------------------------------------------
	static public Sequence get_action_jelly(TargetSelector ts, float xdis, float ydis){
		// Scales swing around 1 by xdis on x and ydis on y. With xdis 0.1 and ydis 0.2 this gives
		// x1 0.9, x2 1.1, y1 0.8 and y2 1.2.
		float x1 = 1 - xdis;
		float x2 = 1 + xdis;
		float y1 = 1 - ydis;
		float y2 = 1 + ydis;
		// Three 0.1 second steps scale from (1,1) to (0.9,1.2), then to (1.1,0.8), then back to
		// (1,1). Each step squashes one axis while it stretches the other, and the node ends at
		// normal scale.
		ScaleTo st1 = (ScaleTo) ScaleTo.make(0.1f, 1, 1, x1, y2).autoRelease();
		ScaleTo st2 = (ScaleTo) ScaleTo.make(0.1f, x1, y2, x2, y1).autoRelease();
		ScaleTo st3 = (ScaleTo) ScaleTo.make(0.1f, x2, y1, 1, 1).autoRelease();
		// After a 0.1 second pause the callback runs, so ts fires 0.4 seconds after the sequence
		// starts.
		DelayTime dt = (DelayTime) DelayTime.make(0.1f).autoRelease();
		CallFunc cf = (CallFunc) CallFunc.make(ts).autoRelease();
		// The sequence is only built and returned, and the caller must run it on a node. An xdis
		// or ydis of 1 or more drives a scale to zero or below during the first or second step.
		Sequence seq = (Sequence) Sequence.make(st1,st2,st3,dt,cf).autoRelease();
		return seq;
	}	
	//------------------------------------------------------------------------
	public static CharMap of_get_number_map(int type){
		//map
		CharMap map = CharMap.make();
		map.autoRelease();
		// Each type describes one strip in its texture: equal cells laid left to right from x 0,
		// so glyph i starts at i times the cell width. For example, type 5 puts '3' at DP(72),
		// three 24-wide cells in. Digits 0 to 9 always come first in order, and any extra symbols
		// follow '9'.
		switch (type){
		case 1:
			// Cells 14 by 24. These cell sizes must match the sizes chosen for the same type in
			// of_create_number_label, which divides the label rect by them.
			map.mapChar(WYRect.make(0f,0f, DP(14),DP(24)),'0');
			map.mapChar(WYRect.make(DP(14),0f, DP(14),DP(24)),'1');
			map.mapChar(WYRect.make(DP(28),0f, DP(14),DP(24)),'2');
			map.mapChar(WYRect.make(DP(42),0f, DP(14),DP(24)),'3');
			map.mapChar(WYRect.make(DP(56),0f, DP(14),DP(24)),'4');
			map.mapChar(WYRect.make(DP(70),0f, DP(14),DP(24)),'5');
			map.mapChar(WYRect.make(DP(84),0f, DP(14),DP(24)),'6');
			map.mapChar(WYRect.make(DP(98),0f, DP(14),DP(24)),'7');
			map.mapChar(WYRect.make(DP(112),0f, DP(14),DP(24)),'8');
			map.mapChar(WYRect.make(DP(126),0f, DP(14),DP(24)),'9');
			break;
		case 2:
			map.mapChar(WYRect.make(0f,0f, DP(22),DP(29)),'0');
			map.mapChar(WYRect.make(DP(22),0f, DP(22),DP(29)),'1');
			map.mapChar(WYRect.make(DP(44),0f, DP(22),DP(29)),'2');
			map.mapChar(WYRect.make(DP(66),0f, DP(22),DP(29)),'3');
			map.mapChar(WYRect.make(DP(88),0f, DP(22),DP(29)),'4');
			map.mapChar(WYRect.make(DP(110),0f, DP(22),DP(29)),'5');
			map.mapChar(WYRect.make(DP(132),0f, DP(22),DP(29)),'6');
			map.mapChar(WYRect.make(DP(154),0f, DP(22),DP(29)),'7');
			map.mapChar(WYRect.make(DP(176),0f, DP(22),DP(29)),'8');
			map.mapChar(WYRect.make(DP(198),0f, DP(22),DP(29)),'9');
			break;
		case 3:
			map.mapChar(WYRect.make(0f,0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20),0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40),0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60),0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80),0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100),0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120),0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140),0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160),0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180),0f, DP(20),DP(30)),'9');
			break;
		case 4:
			map.mapChar(WYRect.make(0f,0f, DP(20),DP(25)),'0');
			map.mapChar(WYRect.make(DP(20),0f, DP(20),DP(25)),'1');
			map.mapChar(WYRect.make(DP(40),0f, DP(20),DP(25)),'2');
			map.mapChar(WYRect.make(DP(60),0f, DP(20),DP(25)),'3');
			map.mapChar(WYRect.make(DP(80),0f, DP(20),DP(25)),'4');
			map.mapChar(WYRect.make(DP(100),0f, DP(20),DP(25)),'5');
			map.mapChar(WYRect.make(DP(120),0f, DP(20),DP(25)),'6');
			map.mapChar(WYRect.make(DP(140),0f, DP(20),DP(25)),'7');
			map.mapChar(WYRect.make(DP(160),0f, DP(20),DP(25)),'8');
			map.mapChar(WYRect.make(DP(180),0f, DP(20),DP(25)),'9');
			break;
		case 5:
			map.mapChar(WYRect.make(0f, 0f, DP(24),DP(35)),'0');
			map.mapChar(WYRect.make(DP(24), 0f, DP(24),DP(35)),'1');
			map.mapChar(WYRect.make(DP(48), 0f, DP(24),DP(35)),'2');
			map.mapChar(WYRect.make(DP(72), 0f, DP(24),DP(35)),'3');
			map.mapChar(WYRect.make(DP(96), 0f, DP(24),DP(35)),'4');
			map.mapChar(WYRect.make(DP(120), 0f, DP(24),DP(35)),'5');
			map.mapChar(WYRect.make(DP(144), 0f, DP(24),DP(35)),'6');
			map.mapChar(WYRect.make(DP(168), 0f, DP(24),DP(35)),'7');
			map.mapChar(WYRect.make(DP(192), 0f, DP(24),DP(35)),'8');
			map.mapChar(WYRect.make(DP(216), 0f, DP(24),DP(35)),'9');
			break;
		case 6:
			map.mapChar(WYRect.make(0f, 0f, DP(24),DP(34)),'0');
			map.mapChar(WYRect.make(DP(24), 0f, DP(24),DP(34)),'1');
			map.mapChar(WYRect.make(DP(48), 0f, DP(24),DP(34)),'2');
			map.mapChar(WYRect.make(DP(72), 0f, DP(24),DP(34)),'3');
			map.mapChar(WYRect.make(DP(96), 0f, DP(24),DP(34)),'4');
			map.mapChar(WYRect.make(DP(120), 0f, DP(24),DP(34)),'5');
			map.mapChar(WYRect.make(DP(144), 0f, DP(24),DP(34)),'6');
			map.mapChar(WYRect.make(DP(168), 0f, DP(24),DP(34)),'7');
			map.mapChar(WYRect.make(DP(192), 0f, DP(24),DP(34)),'8');
			map.mapChar(WYRect.make(DP(216), 0f, DP(24),DP(34)),'9');
			// ':' takes the cell after '9', at 10 times 24 = 240.
			map.mapChar(WYRect.make(DP(240), 0f, DP(24),DP(34)),':');
			break;
		case 7:
			map.mapChar(WYRect.make(0f, 0f, DP(22),DP(32)),'0');
			map.mapChar(WYRect.make(DP(22), 0f, DP(22),DP(32)),'1');
			map.mapChar(WYRect.make(DP(44), 0f, DP(22),DP(32)),'2');
			map.mapChar(WYRect.make(DP(66), 0f, DP(22),DP(32)),'3');
			map.mapChar(WYRect.make(DP(88), 0f, DP(22),DP(32)),'4');
			map.mapChar(WYRect.make(DP(110), 0f, DP(22),DP(32)),'5');
			map.mapChar(WYRect.make(DP(132), 0f, DP(22),DP(32)),'6');
			map.mapChar(WYRect.make(DP(154), 0f, DP(22),DP(32)),'7');
			map.mapChar(WYRect.make(DP(176), 0f, DP(22),DP(32)),'8');
			map.mapChar(WYRect.make(DP(198), 0f, DP(22),DP(32)),'9');
			// '+' takes the eleventh cell, at 10 times 22 = 220.
			map.mapChar(WYRect.make(DP(220), 0f, DP(22),DP(32)),'+');
			break;
		case 8:
			map.mapChar(WYRect.make(0f, 0f, DP(22),DP(32)),'0');
			map.mapChar(WYRect.make(DP(22), 0f, DP(22),DP(32)),'1');
			map.mapChar(WYRect.make(DP(44), 0f, DP(22),DP(32)),'2');
			map.mapChar(WYRect.make(DP(66), 0f, DP(22),DP(32)),'3');
			map.mapChar(WYRect.make(DP(88), 0f, DP(22),DP(32)),'4');
			map.mapChar(WYRect.make(DP(110), 0f, DP(22),DP(32)),'5');
			map.mapChar(WYRect.make(DP(132), 0f, DP(22),DP(32)),'6');
			map.mapChar(WYRect.make(DP(154), 0f, DP(22),DP(32)),'7');
			map.mapChar(WYRect.make(DP(176), 0f, DP(22),DP(32)),'8');
			map.mapChar(WYRect.make(DP(198), 0f, DP(22),DP(32)),'9');
			map.mapChar(WYRect.make(DP(220), 0f, DP(22),DP(32)),'+');
			// In this type 'M' leaves the first row: it starts one row height down, at y DP(32),
			// in a wider 32 by 32 cell.
			map.mapChar(WYRect.make(DP(0), DP(32), DP(32),DP(32)),'M');
			break;
		case 9:
			map.mapChar(WYRect.make(0f, 0f, DP(8),DP(11)),'0');
			map.mapChar(WYRect.make(DP(8), 0f, DP(8),DP(11)),'1');
			map.mapChar(WYRect.make(DP(16), 0f, DP(8),DP(11)),'2');
			map.mapChar(WYRect.make(DP(24), 0f, DP(8),DP(11)),'3');
			map.mapChar(WYRect.make(DP(32), 0f, DP(8),DP(11)),'4');
			map.mapChar(WYRect.make(DP(40), 0f, DP(8),DP(11)),'5');
			map.mapChar(WYRect.make(DP(48), 0f, DP(8),DP(11)),'6');
			map.mapChar(WYRect.make(DP(56), 0f, DP(8),DP(11)),'7');
			map.mapChar(WYRect.make(DP(64), 0f, DP(8),DP(11)),'8');
			map.mapChar(WYRect.make(DP(72), 0f, DP(8),DP(11)),'9');
			break;
		case 10:
			map.mapChar(WYRect.make(0f, 0f, DP(25),DP(28)),'0');
			map.mapChar(WYRect.make(DP(25), 0f, DP(25),DP(28)),'1');
			map.mapChar(WYRect.make(DP(50), 0f, DP(25),DP(28)),'2');
			map.mapChar(WYRect.make(DP(75), 0f, DP(25),DP(28)),'3');
			map.mapChar(WYRect.make(DP(100), 0f, DP(25),DP(28)),'4');
			map.mapChar(WYRect.make(DP(125), 0f, DP(25),DP(28)),'5');
			map.mapChar(WYRect.make(DP(150), 0f, DP(25),DP(28)),'6');
			map.mapChar(WYRect.make(DP(175), 0f, DP(25),DP(28)),'7');
			map.mapChar(WYRect.make(DP(200), 0f, DP(25),DP(28)),'8');
			map.mapChar(WYRect.make(DP(225), 0f, DP(24),DP(28)),'9');
			break;
		case 11:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(28)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(28)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(28)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(28)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(28)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(28)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(28)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(28)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(28)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(28)),'9');
			break;
		case 21:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 22:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 23:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 24:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 25:
			map.mapChar(WYRect.make(0f, 0f, DP(48),DP(60)),'0');
			map.mapChar(WYRect.make(DP(48), 0f, DP(48),DP(60)),'1');
			map.mapChar(WYRect.make(DP(96), 0f, DP(48),DP(60)),'2');
			map.mapChar(WYRect.make(DP(144), 0f, DP(48),DP(60)),'3');
			map.mapChar(WYRect.make(DP(192), 0f, DP(48),DP(60)),'4');
			map.mapChar(WYRect.make(DP(240), 0f, DP(48),DP(60)),'5');
			map.mapChar(WYRect.make(DP(288), 0f, DP(48),DP(60)),'6');
			map.mapChar(WYRect.make(DP(336), 0f, DP(48),DP(60)),'7');
			map.mapChar(WYRect.make(DP(384), 0f, DP(48),DP(60)),'8');
			map.mapChar(WYRect.make(DP(432), 0f, DP(48),DP(60)),'9');
			break;
		case 26:
			map.mapChar(WYRect.make(0f, 0f, DP(22),DP(26)),'0');
			map.mapChar(WYRect.make(DP(22), 0f, DP(22),DP(26)),'1');
			map.mapChar(WYRect.make(DP(44), 0f, DP(22),DP(26)),'2');
			map.mapChar(WYRect.make(DP(66), 0f, DP(22),DP(26)),'3');
			map.mapChar(WYRect.make(DP(88), 0f, DP(22),DP(26)),'4');
			map.mapChar(WYRect.make(DP(110), 0f, DP(22),DP(26)),'5');
			map.mapChar(WYRect.make(DP(132), 0f, DP(22),DP(26)),'6');
			map.mapChar(WYRect.make(DP(154), 0f, DP(22),DP(26)),'7');
			map.mapChar(WYRect.make(DP(176), 0f, DP(22),DP(26)),'8');
			map.mapChar(WYRect.make(DP(198), 0f, DP(22),DP(26)),'9');
			// '%' follows '9' at 10 times 22 = 220.
			map.mapChar(WYRect.make(DP(220), 0f, DP(22),DP(26)),'%');
			break;
		case 27:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			// After '+', '(' and ')' at 20 wide, '%' takes 25 and '*' takes 30. Offsets therefore
			// stop being multiples of 20: '%' starts at 260 and '*' at 260 + 25 = 285.
			map.mapChar(WYRect.make(DP(200), 0f, DP(20),DP(30)),'+');
			map.mapChar(WYRect.make(DP(220), 0f, DP(20),DP(30)),'(');
			map.mapChar(WYRect.make(DP(240), 0f, DP(20),DP(30)),')');
			map.mapChar(WYRect.make(DP(260), 0f, DP(25),DP(30)),'%');
			map.mapChar(WYRect.make(DP(285), 0f, DP(30),DP(30)),'*');
			break;
		case 28:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 29:
			map.mapChar(WYRect.make(0f, 0f, DP(48),DP(70)),'0');
			map.mapChar(WYRect.make(DP(48), 0f, DP(48),DP(70)),'1');
			map.mapChar(WYRect.make(DP(96), 0f, DP(48),DP(70)),'2');
			map.mapChar(WYRect.make(DP(144), 0f, DP(48),DP(70)),'3');
			map.mapChar(WYRect.make(DP(192), 0f, DP(48),DP(70)),'4');
			map.mapChar(WYRect.make(DP(240), 0f, DP(48),DP(70)),'5');
			map.mapChar(WYRect.make(DP(288), 0f, DP(48),DP(70)),'6');
			map.mapChar(WYRect.make(DP(336), 0f, DP(48),DP(70)),'7');
			map.mapChar(WYRect.make(DP(384), 0f, DP(48),DP(70)),'8');
			map.mapChar(WYRect.make(DP(432), 0f, DP(48),DP(70)),'9');
			break;
		case 30:
			map.mapChar(WYRect.make(0f, 0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20), 0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40), 0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60), 0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80), 0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100), 0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120), 0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140), 0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160), 0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180), 0f, DP(20),DP(30)),'9');
			break;
		case 31:
			map.mapChar(WYRect.make(0f,0f, DP(9),DP(13)),'0');
			map.mapChar(WYRect.make(DP(9),0f, DP(9),DP(13)),'1');
			map.mapChar(WYRect.make(DP(18),0f, DP(9),DP(13)),'2');
			map.mapChar(WYRect.make(DP(27),0f, DP(9),DP(13)),'3');
			map.mapChar(WYRect.make(DP(36),0f, DP(9),DP(13)),'4');
			map.mapChar(WYRect.make(DP(45),0f, DP(9),DP(13)),'5');
			map.mapChar(WYRect.make(DP(54),0f, DP(9),DP(13)),'6');
			map.mapChar(WYRect.make(DP(63),0f, DP(9),DP(13)),'7');
			map.mapChar(WYRect.make(DP(72),0f, DP(9),DP(13)),'8');
			map.mapChar(WYRect.make(DP(81),0f, DP(9),DP(13)),'9');
			// '/' sits in the eleventh cell, at 10 times 9 = 90.
			map.mapChar(WYRect.make(DP(90),0f, DP(9),DP(13)),'/');
			break;
		case 32:
			map.mapChar(WYRect.make(0f,0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20),0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40),0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60),0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80),0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100),0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120),0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140),0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160),0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180),0f, DP(20),DP(30)),'9');
			map.mapChar(WYRect.make(DP(200),0f, DP(20),DP(30)),'-');
			break;
		case 33:
			map.mapChar(WYRect.make(0f,0f, DP(10),DP(15)),'0');
			map.mapChar(WYRect.make(DP(10),0f, DP(10),DP(15)),'1');
			map.mapChar(WYRect.make(DP(20),0f, DP(10),DP(15)),'2');
			map.mapChar(WYRect.make(DP(30),0f, DP(10),DP(15)),'3');
			map.mapChar(WYRect.make(DP(40),0f, DP(10),DP(15)),'4');
			map.mapChar(WYRect.make(DP(50),0f, DP(10),DP(15)),'5');
			map.mapChar(WYRect.make(DP(60),0f, DP(10),DP(15)),'6');
			map.mapChar(WYRect.make(DP(70),0f, DP(10),DP(15)),'7');
			map.mapChar(WYRect.make(DP(80),0f, DP(10),DP(15)),'8');
			map.mapChar(WYRect.make(DP(90),0f, DP(10),DP(15)),'9');
			map.mapChar(WYRect.make(DP(100),0f, DP(10),DP(15)),':');
			break;
		case 34:
			map.mapChar(WYRect.make(0f,0f, DP(12),DP(16)),'0');
			map.mapChar(WYRect.make(DP(12),0f, DP(12),DP(16)),'1');
			map.mapChar(WYRect.make(DP(24),0f, DP(12),DP(16)),'2');
			map.mapChar(WYRect.make(DP(36),0f, DP(12),DP(16)),'3');
			map.mapChar(WYRect.make(DP(48),0f, DP(12),DP(16)),'4');
			map.mapChar(WYRect.make(DP(60),0f, DP(12),DP(16)),'5');
			map.mapChar(WYRect.make(DP(72),0f, DP(12),DP(16)),'6');
			map.mapChar(WYRect.make(DP(84),0f, DP(12),DP(16)),'7');
			map.mapChar(WYRect.make(DP(96),0f, DP(12),DP(16)),'8');
			map.mapChar(WYRect.make(DP(108),0f, DP(12),DP(16)),'9');
			map.mapChar(WYRect.make(DP(120),0f, DP(12),DP(16)),':');
			// Five symbols follow '9' in 12-wide cells, ending with '/' at 14 times 12 = 168.
			map.mapChar(WYRect.make(DP(132),0f, DP(12),DP(16)),'+');
			map.mapChar(WYRect.make(DP(144),0f, DP(12),DP(16)),'-');
			map.mapChar(WYRect.make(DP(156),0f, DP(12),DP(16)),'=');
			map.mapChar(WYRect.make(DP(168),0f, DP(12),DP(16)),'/');
			break;
		case 35:
			map.mapChar(WYRect.make(0f,0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20),0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40),0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60),0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80),0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100),0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120),0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140),0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160),0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180),0f, DP(20),DP(30)),'9');
			map.mapChar(WYRect.make(DP(200),0f, DP(20),DP(30)),'+');
			// 'M' again sits on a second row, here starting at y DP(30), the height of the digit
			// row, in a 32 by 32 cell.
			map.mapChar(WYRect.make(DP(0),DP(30), DP(32),DP(32)),'M');
			break;
		case 36:
			map.mapChar(WYRect.make(0f,0f, DP(20),DP(30)),'0');
			map.mapChar(WYRect.make(DP(20),0f, DP(20),DP(30)),'1');
			map.mapChar(WYRect.make(DP(40),0f, DP(20),DP(30)),'2');
			map.mapChar(WYRect.make(DP(60),0f, DP(20),DP(30)),'3');
			map.mapChar(WYRect.make(DP(80),0f, DP(20),DP(30)),'4');
			map.mapChar(WYRect.make(DP(100),0f, DP(20),DP(30)),'5');
			map.mapChar(WYRect.make(DP(120),0f, DP(20),DP(30)),'6');
			map.mapChar(WYRect.make(DP(140),0f, DP(20),DP(30)),'7');
			map.mapChar(WYRect.make(DP(160),0f, DP(20),DP(30)),'8');
			map.mapChar(WYRect.make(DP(180),0f, DP(20),DP(30)),'9');
			map.mapChar(WYRect.make(DP(200),0f, DP(20),DP(30)),'+');
			break;
		}
		// A type with no case returns an empty map rather than null.
		return map;
	}
	//------------------------------------------------------------------------
	/**
	 * 创建数字Label
	 * @param a_parent
	 * @param type
	 * @param rect
	 * @param word_count
	 * @param zorder
	 * @param tag
	 * @param adding
	 * @return
	 */
	static public AtlasLabel of_create_number_label(Node a_parent, int type, WYRect rect, float word_count, int zorder, int tag,boolean adding) {
		//word_count
		if (word_count < 1) word_count = 1;
		// word_count was raised to at least 1 above, so the width split below never divides by
		// zero. A tag of zero or below is replaced by a fresh one from of_get_tag, so a label
		// added without a chosen tag still gets a distinct one.
		tag = tag <=0? of_get_tag():tag;
		//map
		CharMap map = of_get_number_map(type);
		//texture
		Texture2D texture = Texture2D.make("pic_number/number" + type + ".png");
		//font size
		float tex_width = DP(17);
		// Texture file names come from the type, so type 7 loads pic_number/number7.png. tex_width
		// and tex_height are the size of one glyph cell for that type.
		float tex_height = DP(16);
		// Any type without a case here returns null before a label is made, and nothing is
		// attached to the parent.
		switch (type){
		case 1:
			tex_width = DP(14);
			tex_height = DP(24);
			break;
		case 2:
			tex_width = DP(22);
			tex_height = DP(29);
			break;
		case 3:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 4:
			tex_width = DP(20);
			tex_height = DP(25);
			break;
		case 5:
			tex_width = DP(24);
			tex_height = DP(35);
			break;
		case 6:
			tex_width = DP(24);
			tex_height = DP(34);
			break;
		case 7:
			tex_width = DP(22);
			tex_height = DP(32);
			break;
		case 8:
			tex_width = DP(22);
			tex_height = DP(32);
			break;
		case 9:
			tex_width = DP(8);
			tex_height = DP(11);
			break;
		case 10:
			tex_width = DP(25);
			tex_height = DP(28);
			break;
		case 11:
			tex_width = DP(20);
			tex_height = DP(28);
			break;
		case 21:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 22:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 23:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 24:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 25:
			tex_width = DP(48);
			tex_height = DP(60);
			break;
		case 26:
			tex_width = DP(22);
			tex_height = DP(26);
			break;
		case 27:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 28:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 29:
			tex_width = DP(48);
			tex_height = DP(70);
			break;
		case 30:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 31:
			tex_width = DP(9);
			tex_height = DP(13);
			break;
		case 32:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 33:
			tex_width = DP(10);
			tex_height = DP(15);
			break;
		case 34:
			tex_width = DP(12);
			tex_height = DP(16);
			break;
		case 35:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		case 36:
			tex_width = DP(20);
			tex_height = DP(30);
			break;
		default:
			return null;
		}
		//label
		AtlasLabel label = AtlasLabel.make("0", texture, map);
		label.autoRelease(true);
		// Scale makes the text fill the rect height and gives each of word_count glyphs an equal
		// share of the rect width. With a rect 160 by 60, word_count 4 and a 20 by 30 cell, scalex
		// is 160 / 4 / 20 = 2 and scaley is 60 / 30 = 2. Text longer than word_count glyphs ends
		// up wider than the rect.
		float scaley = rect.size.height/tex_height;
		float scalex = (rect.size.width / word_count) / tex_width;
		label.setScale(scalex, scaley);
		// A centre anchor at the rect's midpoint keeps the text centred on the rect whatever its
		// length.
		label.setAnchor(0.5f, 0.5f);
		label.setPosition(rect.midX(), rect.midY());
		// With adding false the label is returned with no parent and zorder goes unused. A tag may
		// still have been drawn from the counter above.
		if (adding) a_parent.addChild(label,zorder,tag);
		label.autoRelease(true);
		return label;
	}
	//------------------------------------------------------------------------
	static public Label of_create_label(
			Node a_parent, WYRect rect, int alignment, WYColor3B color, int zorder) {
		// Single-line form: the whole rect height becomes the font size.
		return of_create_label(a_parent,rect,alignment,color,1,zorder);
	}
	//------------------------------------------------------------------------
	/**
	 * 创建多行Label
	 * @param a_parent
	 * @param rect
	 * @param alignment
	 * @param color
	 * @param lines
	 * @param zorder
	 * @return
	 */
	static public Label of_create_label(
			Node a_parent, WYRect rect, int alignment, WYColor3B color,int lines, int zorder) {
		//lines
		lines = lines < 1? 1:lines;
		// Font size is the rect height split evenly among the lines, so a height of 60 with 3
		// lines gives 20. lines was raised to at least 1 above, so this never divides by zero.
		float font_size = rect.size.height / lines;
		//Label
		Label label = Label.make("label_node");
		label.setFontSize(font_size);
		label.setAlignment(alignment);
		label.setPosition(rect.midX(),rect.midY());
		label.setContentSize(rect.size.width,rect.size.height);
		label.setColor(color);
		// A line width equal to the rect width makes long text wrap inside the rect, which lets
		// more than one line fit within its height.
		label.setLineWidth(rect.size.width);
		a_parent.addChild(label,zorder);
		label.autoRelease(true);
		return label;
		
	}
	//------------------------------------------------------------------------
	static public void of_set_button_texture_music(Button ab_button){
		// Default image pair for the music toggle.
		of_set_button_texture_music(ab_button,"pic/button_music.png","pic/button_music_disabled.png");
	}
	//------------------------------------------------------------------------
	static public void of_set_button_texture_music(Button ab_button, String as_enabled, String as_disabled){
		Texture2D tex;
		// The image follows PubSound.ib_music at the moment of the call, so the button shows a new
		// flag value only after this is called again.
		if(PubSound.ib_music) tex = Texture2D.make(as_enabled);
		else tex = Texture2D.make(as_disabled);
		// The same texture goes to all four states, so pressing or disabling the button does not
		// change its image.
		ab_button.setTexture(tex,tex,tex,tex);
	}
	//------------------------------------------------------------------------
	static public void of_set_button_texture_sound(Button ab_button){
		// Default image pair for the sound toggle.
		of_set_button_texture_sound(ab_button,"pic/button_sound.png","pic/button_sound_disabled.png");
	}
	//------------------------------------------------------------------------
	static public void of_set_button_texture_sound(Button ab_button, String as_enabled, String as_disabled){
		Texture2D tex;
		// Works like the music version but is keyed on PubSound.ib_sound.
		if(PubSound.ib_sound) tex = Texture2D.make(as_enabled);
		else tex = Texture2D.make(as_disabled);
		ab_button.setTexture(tex,tex,tex,tex);
	}
	//------------------------------------------------------------------------
	static public int of_get_tag(){
		// Increments before returning, so the first call yields 10001 and the next 10002, each
		// call one higher.
		pub_tag++;
		return pub_tag;
	}
	
	//------------------------------------------------------------------------
	public static float DP(float v) {
        // Every glyph rect and cell size in this class goes through DP, so changing it rescales
        // all digit maps and label cell sizes together.
        return PF.DP(v);
	}
	//------------------------------------------------------------------------
	public static float SP(float v) {
		// UNSP below reverses this conversion.
		return ResolutionIndependent.resolveSp(v);
	}
	//------------------------------------------------------------------------
	public static float UNSP(float v) {
		// Uses the sp size of one unit as the scale factor and divides by it, so a factor of 1.5
		// turns 30 back into 20. A factor of zero or less leaves v unchanged instead of dividing
		// by it.
		float ss = ResolutionIndependent.resolveSp(1);
		if (ss > 0) return v / ss;
		return v;
	}
	//------------------------------------------------------------------------
	static public WYPoint center(Node sp){
		// A null node returns null. Otherwise the result is the centre of the node's bounding box
		// in world coordinates, not in its parent's space, so points from nodes under different
		// parents can be compared.
		WYPoint p1 = null;
		if (sp != null){
			WYRect rect =sp.getBoundingBoxRelativeToWorld();
			p1 = WYPoint.make(rect.midX(),rect.midY());
		}
		return p1;
	}
	//------------------------------------------------------------------------
	static public float RX(float x){
		// Unlike DP, which goes through PF.DP, this calls the engine's dp conversion directly.
		return ResolutionIndependent.resolveDp(x);
	}
}
