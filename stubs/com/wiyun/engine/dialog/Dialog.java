// Stand-in for the WiEngine class of this name (the native engine can't be had): a modal panel
// centred over the running scene; its buttons sit in the background's space and fire their
// selectors on a click, or on the back key for the back-key button. setVisible(false) closes it.
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Dialog extends Node {
	Node background;
	final ArrayList<Node> buttons = new ArrayList<Node>();
	final ArrayList<TargetSelector> selectors = new ArrayList<TargetSelector>();
	int backIndex = -1, pressed = -1;
	float[] padding;
	DialogPopupTransition transition;

	public static Dialog make_3() {
		Dialog d = new Dialog();
		WYSize w = Director.getInstance().getWindowSize();
		d.setAnchor(0, 0);
		d.setContentSize(w.width, w.height);
		return d;
	}

	public Dialog setBackground(Node n) {
		background = n;
		addChild(n);
		return this;
	}

	public Dialog setBackgroundPadding(float left, float top, float right, float bottom) {
		padding = new float[] { left, top, right, bottom };
		return this;
	}

	public Dialog addButton(Node normal, Node selected, TargetSelector ts) {
		buttons.add(normal);
		selectors.add(ts);
		background.addChild(normal, 1);
		return this;
	}

	public Dialog setBackKeyEquivalentButtonIndex(int i) {
		backIndex = i;
		return this;
	}

	public Dialog setTransition(DialogPopupTransition t) {
		transition = t;
		return this;
	}

	public void show(boolean b) {
		WYSize w = Director.getInstance().getWindowSize();
		background.setPosition(w.width / 2, w.height / 2);
		setVisible(true);
		Director.getInstance().show(this);
	}

	public void cleanup() {
		stopAllActions(true);
		setVisible(false);
	}

	/** Stand-in plumbing: the topmost button under the point that is shown and enabled, or -1. */
	int buttonAt(WYPoint p) {
		for (int i = buttons.size() - 1; i >= 0; i--) {
			Node b = buttons.get(i);
			if (Director.getInstance().usable(b) && b.getBoundingBoxRelativeToWorld().containsPoint(p)) return i;
		}
		return -1;
	}

	public void touchDown(WYPoint p) {
		pressed = buttonAt(p);
	}

	public void touchUp(WYPoint p, boolean up) {
		int i = pressed;
		pressed = -1;
		if (up && i >= 0 && i == buttonAt(p)) selectors.get(i).invoke();
	}

	public void backKey() {
		if (backIndex >= 0 && backIndex < selectors.size()) selectors.get(backIndex).invoke();
	}
}
