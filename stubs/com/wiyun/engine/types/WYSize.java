// Stand-in for the WiEngine class of this name (the native engine can't be had): a plain size.
package com.wiyun.engine.types;

public class WYSize {
	public float width, height;

	public WYSize(float w, float h) {
		width = w;
		height = h;
	}
}
