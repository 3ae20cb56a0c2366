// Stand-in for the WiEngine class of this name (the native engine can't be had): a scene-graph node
// without rendering. Position is the anchor point in the parent's space (origin bottom-left, y up);
// the anchor is a fraction of the content size; rotation is kept but not used in hit tests.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class Node {
	float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	boolean visible = true, enabled = true, touchEnabled;
	int alpha = 255, z, tag;
	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();
	// running actions and timers of this node; they advance only while the node is running
	final ArrayList<Action.Run> runs = new ArrayList<Action.Run>();
	final ArrayList<Timer> timers = new ArrayList<Timer>();

	static class Timer {
		Runnable call;
		float interval, elapsed;
		boolean repeat;
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, 0);
	}

	public void addChild(Node child, int z, int tag) {
		if (child.parent != null) child.parent.children.remove(child);
		child.parent = this;
		child.z = z;
		child.tag = tag;
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > z) i--;
		children.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this) return;
		children.remove(child);
		child.parent = null;
		if (cleanup) child.cleanupTree();
	}

	public void removeChild(int tag, boolean cleanup) {
		for (Node n : new ArrayList<Node>(children)) {
			if (n.tag == tag) {
				removeChild(n, cleanup);
				return;
			}
		}
	}

	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean b) {
		return this;
	}

	public Action runAction(Action action) {
		runs.add(action.start(this));
		return action;
	}

	public void stopAllActions() {
		runs.clear();
	}

	public void stopAllActions(boolean andChildren) {
		stopAllActions();
		if (andChildren) for (Node n : children) n.stopAllActions(true);
	}

	public void scheduleOnce(TargetSelector ts, float delay) {
		addTimer(ts, delay, false);
	}

	public void schedule(TargetSelector ts, float interval) {
		addTimer(ts, interval, true);
	}

	void addTimer(final TargetSelector ts, float interval, boolean repeat) {
		addTimer(new Runnable() {
			public void run() {
				ts.invoke();
			}
		}, interval, repeat);
	}

	/** Stand-in plumbing: runs call after interval seconds of this node running. */
	public void addTimer(Runnable call, float interval, boolean repeat) {
		Timer t = new Timer();
		t.call = call;
		t.interval = interval;
		t.repeat = repeat;
		timers.add(t);
	}

	/** Stand-in plumbing: advances this node's timers and actions by dt seconds. */
	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!timers.contains(t) || !isRunning()) continue;
			t.elapsed += dt;
			if (t.elapsed >= t.interval) {
				if (t.repeat) t.elapsed -= t.interval;
				else timers.remove(t);
				t.call.run();
			}
		}
		for (Action.Run r : new ArrayList<Action.Run>(runs)) {
			if (!runs.contains(r) || !isRunning()) continue;
			if (r.step(dt) >= 0) runs.remove(r);
		}
	}

	void cleanupTree() {
		runs.clear();
		timers.clear();
		for (Node n : children) n.cleanupTree();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	/** Stand-in plumbing: the node this one hangs in, or null. */
	public Node getParent() {
		return parent;
	}

	/** Stand-in plumbing for actions that start from the node's state. */
	public float getRotation() {
		return rotation;
	}

	/** Stand-in plumbing for actions that start from the node's state. */
	public int getAlpha() {
		return alpha;
	}

	/** Stand-in plumbing for actions that start from the node's state. */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public void setTouchEnabled(boolean e) {
		touchEnabled = e;
	}

	/** True while the node hangs in the running scene or in a shown dialog. */
	public boolean isRunning() {
		Node n = this;
		while (n.parent != null) n = n.parent;
		return Director.getInstance().isRoot(n);
	}

	boolean shown() {
		for (Node n = this; n != null; n = n.parent) if (!n.visible) return false;
		return true;
	}

	/** Local point to the parent's space: the anchor sits at the position, scaled around it. */
	WYPoint toParent(float lx, float ly) {
		return WYPoint.make(x + (lx - anchorX * width) * scaleX, y + (ly - anchorY * height) * scaleY);
	}

	WYPoint toWorld(float lx, float ly) {
		WYPoint p = WYPoint.make(lx, ly);
		for (Node n = this; n != null; n = n.parent) p = n.toParent(p.x, p.y);
		return p;
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		WYPoint a = toWorld(0, 0);
		WYPoint b = toWorld(width, height);
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	public WYPoint getAbsolutePosition() {
		return parent == null ? WYPoint.make(x, y) : parent.toWorld(x, y);
	}

	public WYPoint convertToNodeSpace(float wx, float wy) {
		WYPoint p = parent == null ? WYPoint.make(wx, wy) : parent.convertToNodeSpace(wx, wy);
		return WYPoint.make((p.x - x) / scaleX + anchorX * width, (p.y - y) / scaleY + anchorY * height);
	}

	/** The whole subtree, hidden nodes too (their timers and actions run as well). */
	void all(ArrayList<Node> out) {
		out.add(this);
		for (Node n : children) n.all(out);
	}

	/** The visible subtree in drawing order (parents before children, lower z first). */
	void collect(ArrayList<Node> out) {
		if (!visible) return;
		out.add(this);
		for (Node n : children) n.collect(out);
	}

	boolean hit(WYPoint p) {
		return getBoundingBoxRelativeToWorld().containsPoint(p);
	}
}
