package com.wiyun.engine.nodes;

import com.wiyun.engine.dialog.Dialog;

/** What the engine stand-in shows now: the running scene's layer and the topmost shown dialog. */
public class Screen {
	public static Layer layer() {
		Scene s = Director.getInstance().running();
		// The first Layer child of the running scene, or null when it has none.
		for (Node n : s.children) if (n instanceof Layer) return (Layer) n;
		return null;
	}

	public static Dialog dialog() {
		return Director.getInstance().topDialog();
	}
}
