/*
 * Builds AtlasLabel number displays from per-style digit images. A style name selects a texture at
 * pic_number/number_<style>.png, a CharMap giving each glyph's rectangle in that image, and a
 * nominal glyph size. The label is scaled so that glyph size fills a target rectangle, then
 * anchored and, if asked, added to a parent. The shorter overloads only derive a rectangle or fill
 * in defaults and pass them to the full one.
 */
package com.tortador.Pub2;

import com.tortador.pub.UI;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class NM_CANDY {

	public static AtlasLabel of_create_number_label(Node a_parent, String type,
			float center_x, float center_y, float height, int zorder) {
		return NM_CANDY.of_create_number_label(a_parent, type, center_x, center_y,
				height, -1, zorder);
	}

	// 创建一个数字标签，位置在 center_x，center_y，高度为 height，宽度未给定时按字体比例决定
	public static AtlasLabel of_create_number_label(Node a_parent, String type,
			float center_x, float center_y, float height, float width, int zorder) {
		WYPoint wh = of_get_width_height(type);

		// Without a width, the width follows the glyph aspect ratio: style black at height 36
		// gives 13*36/18 = 26.
		float w1 = height;
		if (width > 0) {
			w1 = width;
		} else {
			if (wh.y > 0) {
				w1 = wh.x * height / wh.y;
			}
		}

		WYRect rect = WYRect.make(center_x - w1 / 2, center_y - height / 2, w1,
				height);

		return of_create_number_label(a_parent, type, rect, 1, zorder, 0, true);
	}

	public static AtlasLabel of_create_number_label(Node a_parent, String type,
			WYRect rect, float word_count, int zorder, int tag, boolean adding) {
		return of_create_number_label(a_parent, type, rect, word_count, zorder,
				tag, adding, "center");
	}

	public static AtlasLabel of_create_number_label(Node a_parent, String type,
			WYRect rect, float word_count, int zorder, int tag, boolean adding,
			String alignment) {
		// word_count is how many glyph widths share the rectangle; values below 1 become 1. A tag
		// of 0 or less is replaced by UI.of_get_tag().
		if (word_count < 1)
			word_count = 1;
		if (tag <= 0)
			tag = UI.of_get_tag();

		WYPoint wh = of_get_width_height(type);
		CharMap map = of_get_number_map(type, wh);
		Texture2D texture = Texture2D.make("pic_number/number_"
				+ (type.toLowerCase()) + ".png");

		float tex_width = wh.x;
		float tex_height = wh.y;

		AtlasLabel label = AtlasLabel.make("0", texture, map);
		label.autoRelease(true);

		// Example: a 52x36 rectangle with word_count 2 and style black gives scalex (52/2)/13 = 2
		// and scaley 36/18 = 2.
		float scaley = rect.size.height / tex_height;
		float scalex = (rect.size.width / word_count) / tex_width;

		label.setScale(scalex, scaley);

		// Any alignment other than left or right, compared ignoring case, centres the label.
		if (alignment.equalsIgnoreCase("left")) {
			label.setAnchor(0, 0.5f);
			label.setPosition(rect.minX(), rect.midY());
		} else if (alignment.equalsIgnoreCase("right")) {
			label.setAnchor(1, 0.5f);
			label.setPosition(rect.maxX(), rect.midY());
		} else {
			label.setAnchor(0.5f, 0.5f);
			label.setPosition(rect.midX(), rect.midY());
		}

		if (adding)
			a_parent.addChild(label, zorder, tag);

		label.autoRelease(true);

		return label;
	}

	/**
	 * Unknown styles get an empty map. Black and white share one layout: 16 glyphs in a row from x
	 * 0, each wh.y tall, with x advancing by each width, so X starts at 10*13 = 130; N and Y come
	 * from 24x24 cells at y 40. white_big uses wider cells and maps no N or Y.
	 */
	public static CharMap of_get_number_map(String type, WYPoint wh) {
		CharMap map = CharMap.make();
		map.autoRelease();

		float x = wh.x;
		float y = wh.y;

		char[] chars;
		float[] ws;

		float x1 = 0;

		int i;

		if (type.equalsIgnoreCase("black")) {
			chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'X', '$', '%', '+', '/', ':' };

			ws = new float[] { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 19,
					12, 19, 14, 12, 9 };

			x1 = 0f;

			for (i = 0; i < chars.length; i++) {
				map.mapChar(WYRect.make(x1, 0f, ws[i], y), chars[i]);
				x1 += ws[i];
			}

			map.mapChar(WYRect.make(0, 40, 24, 24), 'N');
			map.mapChar(WYRect.make(25, 40, 24, 24), 'Y');
		}

		if (type.equalsIgnoreCase("white")) {
			chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'X', '$', '%', '+', '/', ':' };

			ws = new float[] { 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 19,
					12, 19, 14, 12, 9 };

			x1 = 0f;

			for (i = 0; i < chars.length; i++) {
				map.mapChar(WYRect.make(x1, 0f, ws[i], y), chars[i]);
				x1 += ws[i];
			}

			map.mapChar(WYRect.make(0, 40, 24, 24), 'N');
			map.mapChar(WYRect.make(25, 40, 24, 24), 'Y');
		}

		if (type.equalsIgnoreCase("white_big")) {
			chars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'X', '$', '%', '+', '/', ':' };

			ws = new float[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 30,
					18, 35, 23, 20, 9 };

			x1 = 0f;

			for (i = 0; i < chars.length; i++) {
				map.mapChar(WYRect.make(x1, 0f, ws[i], y), chars[i]);
				x1 += ws[i];
			}

			return map;
		}

		return map;
	}

	public static WYPoint of_get_width_height(String type) {
		// Styles other than the three listed keep 1x1, so the callers never divide by zero; a new
		// point is built on each call.
		WYPoint ret = WYPoint.make(1, 1);

		// 黑色字体
		if (type.equalsIgnoreCase("black")) {
			ret.x = 13;
			ret.y = 18;
		}

		// 白色字体
		if (type.equalsIgnoreCase("white")) {
			ret.x = 13;
			ret.y = 18;
		}

		// 大号白色字体
		if (type.equalsIgnoreCase("white_big")) {
			ret.x = 25;
			ret.y = 31;
		}

		return ret;
	}

}
