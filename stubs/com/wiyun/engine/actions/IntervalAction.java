// Stand-in for the WiEngine class of this name (the native engine can't be had): an action that
// runs over its duration; subclasses set the node from the fraction t of the time gone by.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class IntervalAction extends FiniteTimeAction {
	float duration;

	IntervalAction(float d) {
		duration = d;
	}

	float duration() {
		return duration;
	}

	/** The state one run starts from (read off the node); null when none is needed. */
	float[] begin(Node node) {
		return null;
	}

	void update(Node node, float t, float[] state) {
	}

	public Run start(final Node node) {
		final float[] state = begin(node);
		return new Run() {
			float elapsed;

			public float step(float dt) {
				elapsed += dt;
				float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
				update(node, t, state);
				return elapsed >= duration ? elapsed - duration : -1;
			}
		};
	}
}
