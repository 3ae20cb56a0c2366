// Stand-in for the WiEngine class of this name (the native engine can't be had): its scrollable
// children move with a drag inside it, and its callback hears the scroll and the fling.
package com.wiyun.engine.nodes;

public class ScrollableLayer extends Layer {
	public interface IScrollableLayerCallback {
		void onScrollOffsetChanged(int offset);

		void onScrollableChildNotVisible(int side, int index);

		void onEndFling(int side);

		void onStartFling(int side);
	}

	final Node content = new Node();
	boolean vertical;
	float leftMargin, rightMargin, topMargin, bottomMargin;
	IScrollableLayerCallback callback;

	public static ScrollableLayer make() {
		ScrollableLayer s = new ScrollableLayer();
		s.content.setAnchor(0, 0);
		s.addChild(s.content);
		return s;
	}

	public void addScrollableChild(Node n) {
		content.addChild(n);
	}

	public void setVertical(boolean v) {
		vertical = v;
	}

	public void setLeftMargin(float m) {
		leftMargin = m;
	}

	public void setRightMargin(float m) {
		rightMargin = m;
	}

	public void setTopMargin(float m) {
		topMargin = m;
	}

	public void setBottomMargin(float m) {
		bottomMargin = m;
	}

	public void setOffsetX(float x) {
		content.setPosition(-x, content.y);
	}

	public void setCallback(IScrollableLayerCallback c) {
		callback = c;
	}

	/** A drag by (dx, dy) moves the children along the scroll axis, kept within their extent. */
	void drag(float dx, float dy) {
		float extent = 0;
		for (Node n : content.children) {
			extent = Math.max(extent, vertical ? n.y + (1 - n.anchorY) * n.height * n.scaleY
					: n.x + (1 - n.anchorX) * n.width * n.scaleX);
		}
		float size = vertical ? height : width;
		float min = Math.min(0, size - extent - topMargin - bottomMargin);
		float offset = Math.max(min, Math.min(0, (vertical ? content.y + dy : content.x + dx)));
		if (vertical) content.setPosition(content.x, offset);
		else content.setPosition(offset, content.y);
		if (callback != null) callback.onScrollOffsetChanged((int) offset);
	}

	void endDrag() {
		if (callback != null) {
			callback.onStartFling(0);
			callback.onEndFling(0);
		}
	}
}
