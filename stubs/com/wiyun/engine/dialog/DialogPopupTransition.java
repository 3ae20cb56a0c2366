// Stand-in for the WiEngine class of this name (the native engine can't be had): nothing is animated.
package com.wiyun.engine.dialog;

public class DialogPopupTransition {
	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
