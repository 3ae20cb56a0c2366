// Stand-in for the WiEngine class of this name (the native engine can't be had): runs its actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	FiniteTimeAction[] actions;

	public static Sequence make(FiniteTimeAction... actions) {
		float d = 0;
		for (FiniteTimeAction a : actions) d += a.duration();
		Sequence s = new Sequence(d);
		s.actions = actions;
		return s;
	}

	Sequence(float d) {
		super(d);
	}

	public Run start(final Node node) {
		return new Run() {
			int index;
			Run current;

			public float step(float dt) {
				while (index < actions.length) {
					if (current == null) current = actions[index].start(node);
					float left = current.step(dt);
					if (left < 0) return -1;
					dt = left;
					current = null;
					index++;
				}
				return dt;
			}
		};
	}
}
