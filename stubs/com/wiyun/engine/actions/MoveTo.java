// Stand-in for the WiEngine class of this name (the native engine can't be had): moves from one point to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveTo extends IntervalAction {
	float fx, fy, tx, ty;

	MoveTo(float d, float fx, float fy, float tx, float ty) {
		super(d);
		this.fx = fx;
		this.fy = fy;
		this.tx = tx;
		this.ty = ty;
	}

	public static MoveTo make(float d, float fx, float fy, float tx, float ty) {
		return new MoveTo(d, fx, fy, tx, ty);
	}

	public IntervalAction reverse() {
		return new MoveTo(duration, tx, ty, fx, fy);
	}

	void update(Node node, float t, float[] state) {
		node.setPosition(fx + (tx - fx) * t, fy + (ty - fy) * t);
	}
}
