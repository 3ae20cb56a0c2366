// Stand-in for the WiEngine class of this name (the native engine can't be had): an image node
// that keeps its texture and texture rect; nothing is drawn.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D texture;
	WYRect textureRect;
	boolean autoFit;

	public static Sprite make(Texture2D tex) {
		return make(tex, WYRect.make(0, 0, tex.getWidth(), tex.getHeight()));
	}

	public static Sprite make(Texture2D tex, WYRect texRect) {
		Sprite s = new Sprite();
		s.texture = tex;
		s.textureRect = texRect;
		s.setContentSize(texRect.size.width, texRect.size.height);
		return s;
	}

	public void setAutoFit(boolean b) {
		autoFit = b;
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
	}
}
