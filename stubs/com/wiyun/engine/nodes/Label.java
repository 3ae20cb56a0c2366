// Stand-in for the WiEngine class of this name (the native engine can't be had): a text label that
// keeps its text and settings; nothing is drawn.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

public class Label extends Node {
	String text;
	float fontSize, lineWidth;
	int alignment;
	WYColor3B color;

	public static Label make(String text) {
		Label l = new Label();
		l.text = text;
		return l;
	}

	public void setFontSize(float s) {
		fontSize = s;
	}

	public void setAlignment(int a) {
		alignment = a;
	}

	public void setColor(WYColor3B c) {
		color = c;
	}

	public void setLineWidth(float w) {
		lineWidth = w;
	}
}
