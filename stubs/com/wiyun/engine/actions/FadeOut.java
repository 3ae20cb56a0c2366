// Stand-in for the WiEngine class of this name (the native engine can't be had): fades the alpha to 0.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeOut extends IntervalAction {
	FadeOut(float d) {
		super(d);
	}

	public static FadeOut make(float d) {
		return new FadeOut(d);
	}

	float[] begin(Node node) {
		return new float[] { node.getAlpha() };
	}

	void update(Node node, float t, float[] state) {
		node.setAlpha(Math.round(state[0] * (1 - t)));
	}
}
