/*
 * Builds a bitmap-font label that draws digits, some uppercase letters and a few symbols from one
 * texture atlas. The constructor reads named glyph rectangles from an asset file and maps each one
 * to a character. The static factory builds a new mapping on every call, creates the label on the
 * atlas texture and scales it to a target rectangle's height. It then anchors and positions the
 * label by the requested alignment and adds it to the parent node.
 */
package com.tortador.candycrush.manager;

import android.app.Activity;

import com.tortador.Pub2.PubTexture;
import com.tortador.pub.PF;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class CandyNumberTarget {
	/**
	 * Holds the named rectangles read from config/number_target_rect; each glyph is looked up by
	 * its image name.
	 */
	PubTexture pub_tex;
	CharMap map;
	Activity activity;
	public CandyNumberTarget(Activity act) {
		String ls_rects = PF.read_asset_txt(act, "config/number_target_rect");
		pub_tex = new PubTexture(ls_rects);
		//init map
		map = (CharMap) CharMap.make().autoRelease();
		map.mapChar(pub_tex.of_get_rect("0.png"), (int)'0');
		map.mapChar(pub_tex.of_get_rect("1.png"), (int)'1');
		map.mapChar(pub_tex.of_get_rect("2.png"), (int)'2');
		map.mapChar(pub_tex.of_get_rect("3.png"), (int)'3');
		map.mapChar(pub_tex.of_get_rect("4.png"), (int)'4');
		map.mapChar(pub_tex.of_get_rect("5.png"), (int)'5');
		map.mapChar(pub_tex.of_get_rect("6.png"), (int)'6');
		map.mapChar(pub_tex.of_get_rect("7.png"), (int)'7');
		map.mapChar(pub_tex.of_get_rect("8.png"), (int)'8');
		map.mapChar(pub_tex.of_get_rect("9.png"), (int)'9');
		// Letters are mapped as uppercase characters, B through S, so label text must be uppercase
		// to draw them.
		map.mapChar(pub_tex.of_get_rect("b.png"), (int)'B');
		map.mapChar(pub_tex.of_get_rect("c.png"), (int)'C');
		map.mapChar(pub_tex.of_get_rect("d.png"), (int)'D');
		map.mapChar(pub_tex.of_get_rect("e.png"), (int)'E');
		map.mapChar(pub_tex.of_get_rect("f.png"), (int)'F');
		map.mapChar(pub_tex.of_get_rect("g.png"), (int)'G');
		map.mapChar(pub_tex.of_get_rect("h.png"), (int)'H');
		map.mapChar(pub_tex.of_get_rect("i.png"), (int)'I');
		map.mapChar(pub_tex.of_get_rect("j.png"), (int)'J');
		map.mapChar(pub_tex.of_get_rect("k.png"), (int)'K');
		map.mapChar(pub_tex.of_get_rect("l.png"), (int)'L');
		map.mapChar(pub_tex.of_get_rect("m.png"), (int)'M');
		map.mapChar(pub_tex.of_get_rect("n.png"), (int)'N');
		map.mapChar(pub_tex.of_get_rect("o.png"), (int)'O');
		map.mapChar(pub_tex.of_get_rect("p.png"), (int)'P');
		map.mapChar(pub_tex.of_get_rect("q.png"), (int)'Q');
		map.mapChar(pub_tex.of_get_rect("r.png"), (int)'R');
		map.mapChar(pub_tex.of_get_rect("s.png"), (int)'S');
		// Space, '/', '<' and '=' draw the space, line and two flag images, so text can include
		// these marks alongside numbers.
		map.mapChar(pub_tex.of_get_rect("space.png"), (int)' ');
		map.mapChar(pub_tex.of_get_rect("line.png"), (int)'/');
		map.mapChar(pub_tex.of_get_rect("loss_flag.png"), (int)'<');
		map.mapChar(pub_tex.of_get_rect("right_flag.png"), (int)'=');
	}
	public static AtlasLabel of_create_target_label(Activity act, Node a_parent, WYRect rect, int zorder, String alignment) {
		// Each call re-reads the rectangle file through a new instance, and only its map is kept.
		CandyNumberTarget ct = new CandyNumberTarget(act);
		CharMap map = ct.map;
		Texture2D tex = Texture2D.make("symbol/number_target.png");
		AtlasLabel label = AtlasLabel.make("0", tex, map);
		label.autoRelease(true);
		// Glyphs are treated as 64 units tall: a rect 32 high gives scale 0.5 on both axes, which
		// keeps the aspect ratio.
		float scaley = rect.size.height/64;
		label.setScale(scaley, scaley);
		if(alignment.equalsIgnoreCase("left")) {
			label.setAnchor(0, 0.5f);
			label.setPosition(rect.minX(), rect.midY());
		}
		else if(alignment.equalsIgnoreCase("right")) {
			label.setAnchor(1, 0.5f);
			label.setPosition(rect.maxX(), rect.midY());
		}
		else {//center
			label.setAnchor(0.5f, 0.5f);
			label.setPosition(rect.midX(), rect.midY());
		}
		a_parent.addChild(label, zorder);
		label.autoRelease(true);
		return label;
	}
}
