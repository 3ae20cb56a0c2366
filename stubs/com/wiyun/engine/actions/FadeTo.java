// Stand-in for the WiEngine class of this name (the native engine can't be had): changes the alpha from one value to another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeTo extends IntervalAction {
	int from, to;

	FadeTo(float d) {
		super(d);
	}

	public static FadeTo make(float d, int from, int to) {
		FadeTo f = new FadeTo(d);
		f.from = from;
		f.to = to;
		return f;
	}

	void update(Node node, float t, float[] state) {
		node.setAlpha(Math.round(from + (to - from) * t));
	}
}
