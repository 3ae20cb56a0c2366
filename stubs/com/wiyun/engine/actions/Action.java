// Stand-in for the WiEngine class of this name (the native engine can't be had). An action is a
// description; each runAction starts a Run that keeps its own state, so one action can run twice.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Action {
	/** Stand-in plumbing: one run on a node; step returns the time left over once done, else -1. */
	public interface Run {
		float step(float dt);
	}

	public Action autoRelease() {
		return this;
	}

	float duration() {
		return 0;
	}

	/** Stand-in plumbing: starts a run on the node; an instant action acts at its first step. */
	public Run start(final Node node) {
		return new Run() {
			public float step(float dt) {
				act(node);
				return dt;
			}
		};
	}

	void act(Node node) {
	}
}
