// Stand-in for the WiEngine class of this name (the native engine can't be had): waits.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	DelayTime(float d) {
		super(d);
	}

	public static DelayTime make(float d) {
		return new DelayTime(d);
	}
}
