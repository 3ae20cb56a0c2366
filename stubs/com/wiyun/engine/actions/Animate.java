// Stand-in for the WiEngine class of this name (the native engine can't be had): shows an animation's frames in turn.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;

public class Animate extends IntervalAction {
	Animation animation;

	Animate(float d) {
		super(d);
	}

	public static Animate make(Animation a) {
		float d = 0;
		for (float f : a.durations) d += f;
		Animate am = new Animate(d);
		am.animation = a;
		return am;
	}

	void update(Node node, float t, float[] state) {
		float at = t * duration;
		for (int i = 0; i < animation.frames.size(); i++) {
			at -= animation.durations.get(i);
			if (at < 0 || i == animation.frames.size() - 1) {
				Animation.show(node, animation.frames.get(i));
				return;
			}
		}
	}
}
