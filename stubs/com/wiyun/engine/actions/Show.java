// Stand-in for the WiEngine class of this name (the native engine can't be had): makes the node visible.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Show extends FiniteTimeAction {
	public static Show make() {
		return new Show();
	}

	void act(Node node) {
		node.setVisible(true);
	}
}
