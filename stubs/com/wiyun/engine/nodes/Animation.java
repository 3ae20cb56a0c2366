// Stand-in for the WiEngine class of this name (the native engine can't be had): frames given as
// rects of the texture of the sprite that runs the Animate.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class Animation {
	public final ArrayList<WYRect> frames = new ArrayList<WYRect>();
	public final ArrayList<Float> durations = new ArrayList<Float>();

	public Animation(int id, float frameDuration) {
	}

	public void addFrame(float duration, WYRect rect) {
		frames.add(rect);
		durations.add(duration);
	}

	public Animation autoRelease() {
		return this;
	}

	/** Stand-in plumbing: shows a frame on the node that runs the animation. */
	public static void show(Node n, WYRect rect) {
		if (n instanceof Sprite) ((Sprite) n).setTextureRect(rect);
		if (n instanceof SpriteEx) ((SpriteEx) n).setTextureRect(rect);
	}
}
