// Stand-in for the WiEngine class of this name (the native engine can't be had): scales from one value to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleTo extends IntervalAction {
	float fx, fy, tx, ty;

	ScaleTo(float d) {
		super(d);
	}

	public static ScaleTo make(float d, float from, float to) {
		return make(d, from, from, to, to);
	}

	public static ScaleTo make(float d, float fx, float fy, float tx, float ty) {
		ScaleTo s = new ScaleTo(d);
		s.fx = fx;
		s.fy = fy;
		s.tx = tx;
		s.ty = ty;
		return s;
	}

	void update(Node node, float t, float[] state) {
		node.setScale(fx + (tx - fx) * t, fy + (ty - fy) * t);
	}
}
