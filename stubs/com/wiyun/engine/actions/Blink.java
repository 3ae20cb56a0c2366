// Stand-in for the WiEngine class of this name (the native engine can't be had): blinks a number of times.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Blink extends IntervalAction {
	int times;

	Blink(float d) {
		super(d);
	}

	public static Blink make(float d, int times) {
		Blink b = new Blink(d);
		b.times = times;
		return b;
	}

	float[] begin(Node node) {
		return new float[] { node.isVisible() ? 1 : 0 };
	}

	void update(Node node, float t, float[] state) {
		node.setVisible(t >= 1 ? state[0] == 1 : (t * times) % 1f < 0.5f);
	}
}
