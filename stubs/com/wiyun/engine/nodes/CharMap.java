// Stand-in for the WiEngine class of this name (the native engine can't be had): glyph rects by char.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

public class CharMap {
	HashMap<Integer, WYRect> glyphs = new HashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public CharMap autoRelease() {
		return this;
	}

	public void mapChar(WYRect rect, int c) {
		glyphs.put(c, rect);
	}
}
