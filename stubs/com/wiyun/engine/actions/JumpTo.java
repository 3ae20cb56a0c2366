// Stand-in for the WiEngine class of this name (the native engine can't be had): moves with jumps of a height.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class JumpTo extends MoveTo {
	float height;
	int jumps;

	public static JumpTo make(float d, float sx, float sy, float ex, float ey, float height, int jumps) {
		JumpTo j = new JumpTo(d, sx, sy, ex, ey);
		j.height = height;
		j.jumps = jumps;
		return j;
	}

	JumpTo(float d, float sx, float sy, float ex, float ey) {
		super(d, sx, sy, ex, ey);
	}

	void update(Node node, float t, float[] state) {
		float f = (t * jumps) % 1f;
		node.setPosition(fx + (tx - fx) * t, fy + (ty - fy) * t + height * 4 * f * (1 - f));
	}
}
