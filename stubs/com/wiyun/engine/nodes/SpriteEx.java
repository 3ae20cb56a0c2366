// Stand-in for the WiEngine class of this name (the native engine can't be had): a part of a batch
// node's texture; making one adds it to the batch.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Node {
	WYRect textureRect;
	boolean autoFit;

	protected SpriteEx(SpriteBatchNode batch, WYRect rect, int z) {
		textureRect = rect;
		setContentSize(rect.size.width, rect.size.height);
		batch.addChild(this, z);
	}

	public static SpriteEx make(SpriteBatchNode batch, WYRect rect) {
		return make(batch, rect, 0);
	}

	public static SpriteEx make(SpriteBatchNode batch, WYRect rect, int z) {
		return new SpriteEx(batch, rect, z);
	}

	public void setAutoFit(boolean b) {
		autoFit = b;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
	}
}
