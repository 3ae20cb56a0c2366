// Stand-in for the WiEngine class of this name (the native engine can't be had): puts the node at a point.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Place extends FiniteTimeAction {
	float x, y;

	public static Place make(float x, float y) {
		Place p = new Place();
		p.x = x;
		p.y = y;
		return p;
	}

	void act(Node node) {
		node.setPosition(x, y);
	}
}
