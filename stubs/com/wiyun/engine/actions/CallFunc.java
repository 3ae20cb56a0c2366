// Stand-in for the WiEngine class of this name (the native engine can't be had): invokes its selector when reached.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends FiniteTimeAction {
	TargetSelector selector;

	public static CallFunc make(TargetSelector ts) {
		CallFunc c = new CallFunc();
		c.selector = ts;
		return c;
	}

	void act(Node node) {
		if (selector != null) selector.invoke();
	}
}
