// Stand-in for the WiEngine class of this name (the native engine can't be had): dp/sp to pixels.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	public static float resolveDp(float v) {
		return v * Director.getInstance().density;
	}

	public static float resolveSp(float v) {
		return v * Director.getInstance().density;
	}
}
