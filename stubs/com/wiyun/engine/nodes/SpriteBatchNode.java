// Stand-in for the WiEngine class of this name (the native engine can't be had): the parent of
// SpriteEx nodes that show parts of its texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteBatchNode extends Node {
	Texture2D texture;

	public static SpriteBatchNode make(Texture2D tex) {
		SpriteBatchNode b = new SpriteBatchNode();
		b.texture = tex;
		return b;
	}
}
