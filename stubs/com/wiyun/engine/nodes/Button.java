// Stand-in for the WiEngine class of this name (the native engine can't be had): a node with state
// images whose click (down and up inside, while enabled and visible) invokes its selector.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	Node[] states;
	TargetSelector selector;
	float clickScale = 1, pressedScaleX, pressedScaleY;

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return make(normal, selected, disabled, focused, null);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector ts) {
		Button b = new Button();
		b.states = new Node[] { normal, selected, disabled, focused };
		b.selector = ts;
		b.setContentSize(normal.getWidth(), normal.getHeight());
		return b;
	}

	public void setClickScale(float s) {
		clickScale = s;
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		Texture2D[] tex = { normal, selected, disabled, focused };
		for (int i = 0; i < 4; i++) {
			if (states[i] instanceof Sprite) ((Sprite) states[i]).setTexture(tex[i]);
		}
	}

	void press() {
		pressedScaleX = scaleX;
		pressedScaleY = scaleY;
		setScale(scaleX * clickScale, scaleY * clickScale);
	}

	void release(boolean inside) {
		setScale(pressedScaleX, pressedScaleY);
		if (inside && selector != null) selector.invoke();
	}
}
