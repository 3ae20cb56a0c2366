// Stand-in for the WiEngine class of this name (the native engine can't be had): the root of a scene.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	public static Scene make() {
		Scene s = new Scene();
		WYSize w = Director.getInstance().getWindowSize();
		s.setAnchor(0, 0);
		s.setContentSize(w.width, w.height);
		return s;
	}
}
