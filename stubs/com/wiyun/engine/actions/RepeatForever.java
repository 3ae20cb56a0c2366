// Stand-in for the WiEngine class of this name (the native engine can't be had): repeats its action until stopped.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	IntervalAction action;

	public static RepeatForever make(IntervalAction a) {
		RepeatForever r = new RepeatForever();
		r.action = a;
		return r;
	}

	public Run start(final Node node) {
		return new Run() {
			Run current;

			public float step(float dt) {
				do {
					if (current == null) current = action.start(node);
					float left = current.step(dt);
					if (left < 0) return -1;
					current = null;
					dt = left;
				} while (action.duration() > 0);
				return -1;
			}
		};
	}
}
