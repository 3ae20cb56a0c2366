// Stand-in for the WiEngine class of this name (the native engine can't be had): origin plus size.
package com.wiyun.engine.types;

public class WYRect {
	float x, y;
	public WYSize size;

	public static WYRect make(float x, float y, float w, float h) {
		WYRect r = new WYRect();
		r.x = x;
		r.y = y;
		r.size = new WYSize(w, h);
		return r;
	}

	public float minX() { return x; }
	public float midX() { return x + size.width / 2; }
	public float maxX() { return x + size.width; }
	public float minY() { return y; }
	public float midY() { return y + size.height / 2; }
	public float maxY() { return y + size.height; }

	public boolean containsPoint(WYPoint p) {
		return p.x >= minX() && p.x <= maxX() && p.y >= minY() && p.y <= maxY();
	}
}
