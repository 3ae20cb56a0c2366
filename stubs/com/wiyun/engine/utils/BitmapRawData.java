// Stand-in for the WiEngine class of this name (the native engine can't be had): raw RGBA pixels.
package com.wiyun.engine.utils;

public class BitmapRawData {
	public int width, height;
	public byte[] data;

	public void destroy() {
		data = null;
	}
}
