// Stand-in for the WiEngine class of this name (the native engine can't be had): a plain point.
package com.wiyun.engine.types;

public class WYPoint {
	public float x, y;

	public static WYPoint make(float x, float y) {
		WYPoint p = new WYPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static float distance(WYPoint a, WYPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}
}
