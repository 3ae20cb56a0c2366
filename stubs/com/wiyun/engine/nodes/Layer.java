// Stand-in for the WiEngine class of this name (the native engine can't be had): a full-window
// node at the origin that takes touches and keys when enabled and gets the Java entry callbacks.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	boolean keyEnabled;
	Object javaVirtualMethods;

	public Layer() {
		WYSize s = Director.getInstance().getWindowSize();
		setAnchor(0, 0);
		setContentSize(s.width, s.height);
	}

	public void setKeyEnabled(boolean e) {
		keyEnabled = e;
	}

	/** Turns on the Java callbacks jOnEnter, jOnExit and jOnEnterTransitionDidFinish. */
	public void setJavaVirtualMethods(Object o) {
		javaVirtualMethods = o;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	public boolean wyKeyUp(KeyEvent event) {
		return false;
	}

	public void jOnEnter() {
	}

	public void jOnExit() {
	}

	public void jOnEnterTransitionDidFinish() {
	}
}
