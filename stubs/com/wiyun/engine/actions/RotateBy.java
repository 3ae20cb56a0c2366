// Stand-in for the WiEngine class of this name (the native engine can't be had): rotates by an angle.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	float delta;

	RotateBy(float d) {
		super(d);
	}

	public static RotateBy make(float d, float delta) {
		RotateBy r = new RotateBy(d);
		r.delta = delta;
		return r;
	}

	float[] begin(Node node) {
		return new float[] { node.getRotation() };
	}

	void update(Node node, float t, float[] state) {
		node.setRotation(state[0] + delta * t);
	}
}
