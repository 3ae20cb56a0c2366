// Stand-in for the WiEngine class of this name (the native engine can't be had): a bitmap-font
// label; it keeps its text and its size is the sum of its glyph rects.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	CharMap map;
	Texture2D texture;
	String text = "";

	public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.texture = tex;
		l.map = map;
		l.setText(text);
		return l;
	}

	public void setText(String t) {
		text = t;
		float w = 0, h = 0;
		for (int i = 0; i < t.length(); i++) {
			WYRect r = map.glyphs.get((int) t.charAt(i));
			if (r == null) continue;
			w += r.size.width;
			h = Math.max(h, r.size.height);
		}
		setContentSize(w, h);
	}
}
