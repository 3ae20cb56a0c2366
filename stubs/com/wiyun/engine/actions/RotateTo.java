// Stand-in for the WiEngine class of this name (the native engine can't be had): rotates from one angle to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateTo extends IntervalAction {
	float from, to;

	RotateTo(float d) {
		super(d);
	}

	public static RotateTo make(float d, float from, float to) {
		RotateTo r = new RotateTo(d);
		r.from = from;
		r.to = to;
		return r;
	}

	void update(Node node, float t, float[] state) {
		node.setRotation(from + (to - from) * t);
	}
}
