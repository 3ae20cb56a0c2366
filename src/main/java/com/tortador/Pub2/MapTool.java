/*
 * Renders a grid map into an RGBA pixel buffer and turns it into a texture. getInstance keeps one
 * shared object whose grid size, cell size, margin and cell array are overwritten on every call,
 * so a caller configures it and then calls of_get_texture_map. That method sizes the bitmap, calls
 * of_draw_cell for each cell whose value is 1, then runs an outline pass over the alpha bytes. The
 * bitmap and texture sit in static fields, and a new build destroys the previous bitmap first.
 */
package com.tortador.Pub2;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapRawData;

public class MapTool {
	int row_count;
	int column_count;
	int cell_width;
	int cell_height;
	/**
	 * Margin in pixels: each cell block reaches side_length past its cell on every side, so
	 * neighbouring blocks overlap, and the bitmap is padded by the same amount.
	 */
	int side_length;

	/**
	 * Indexed map[row][col]; it needs at least row_count rows of column_count entries.
	 */
	int map[][];

	private static MapTool _self;
	
	public static Texture2D texture_map; // 地图
	public static BitmapRawData bitmap_map;

	public MapTool(int rows, int cols, int ai_cell_width, int ai_cell_height,
			int ai_side, int map[][]) {
		row_count = rows;
		column_count = cols;
		cell_width = ai_cell_width;
		cell_height = ai_cell_height;
		side_length = ai_side;
		this.map = map;
	}

	public static MapTool getInstance(int rows, int cols, int ai_cell_width,
			int ai_cell_height, int ai_side, int map[][]) {
		// The object is built only once; the assignments below run on every call, so later
		// arguments replace earlier ones on the same instance.
		if (_self == null)
			_self = new MapTool(rows, cols, ai_cell_width, ai_cell_height,
					ai_side, map);

		_self.row_count = rows;
		_self.column_count = cols;
		_self.cell_width = ai_cell_width;
		_self.cell_height = ai_cell_height;
		_self.side_length = ai_side;
		_self.map = map;

		return _self;
	}

	int length;

	
	/**
	 * 获取地图的外观
	 * @return
	 */
	public Texture2D of_get_texture_map() {
		if (bitmap_map != null) {
			bitmap_map.destroy();
			bitmap_map = null;
		}

		bitmap_map = new BitmapRawData();

		// Example: 10 columns of width 20 with side_length 3 give 20*10 + 6 = 206 pixels, room for
		// the last block's overhang.
		bitmap_map.width = (cell_width) * column_count + side_length * 2;
		bitmap_map.height = cell_height * row_count + side_length * 2;

		length = bitmap_map.width * bitmap_map.height * 4;
		bitmap_map.data = new byte[length];

		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (map[i][j] == 1) {
					of_draw_cell(i, j, bitmap_map);
				}
			}
		}

		// 描抗锯齿
		int byte_width; // 一行为多少个byte
		byte_width = bitmap_map.width * 4;

		int pos;

		// 中间描
		for (int i = 1; i < bitmap_map.height - 1; i++) {
			pos = i * byte_width;
			for (int j = 1; j < bitmap_map.width - 1; j++) {
				int pos_alpha = pos + j * 4 + 3;
				if (bitmap_map.data[pos_alpha] == 0) {
					// 判断周围 8 个方位的像素，如果存在，就把它的 alpha 设为 0xff

					int pos_1 = (i - 1) * byte_width + j * 4 + 3; // ↑
					int pos_2 = (i + 1) * byte_width + j * 4 + 3; // ↓
					int pos_3 = (i) * byte_width + (j + 1) * 4 + 3; // →
					int pos_4 = (i) * byte_width + (j - 1) * 4 + 3; // ←
					int pos_5 = (i - 1) * byte_width + (j - 1) * 4 + 3; // ↖
					int pos_6 = (i + 1) * byte_width + (j + 1) * 4 + 3; // ↘
					int pos_7 = (i - 1) * byte_width + (j + 1) * 4 + 3; // ↗
					int pos_8 = (i + 1) * byte_width + (j - 1) * 4 + 3; // ↙

					if (bitmap_map.data[pos_1] > 0)
						bitmap_map.data[pos_1] = (byte) 0xff;
					if (bitmap_map.data[pos_2] > 0)
						bitmap_map.data[pos_2] = (byte) 0xff;
					if (bitmap_map.data[pos_3] > 0)
						bitmap_map.data[pos_3] = (byte) 0xff;
					if (bitmap_map.data[pos_4] > 0)
						bitmap_map.data[pos_4] = (byte) 0xff;

					if (bitmap_map.data[pos_5] > 0)
						bitmap_map.data[pos_5] = (byte) 0xff;
					if (bitmap_map.data[pos_6] > 0)
						bitmap_map.data[pos_6] = (byte) 0xff;
					if (bitmap_map.data[pos_7] > 0)
						bitmap_map.data[pos_7] = (byte) 0xff;
					if (bitmap_map.data[pos_8] > 0)
						bitmap_map.data[pos_8] = (byte) 0xff;
				}
			}
		}

		int pos_1;
		int pos_2;

		// 上下2行描
		for (int j = 0; j < bitmap_map.width; j++) {
			pos_1 = j * 4 + 3;
			pos_2 = (bitmap_map.height - 1) * byte_width + j * 4 + 3;

			if (bitmap_map.data[pos_1] > 0)
				bitmap_map.data[pos_1] = (byte) 0xff;
			if (bitmap_map.data[pos_2] > 0)
				bitmap_map.data[pos_2] = (byte) 0xff;
		}

		// 左右描
		for (int i = 0; i < bitmap_map.height; i++) {
			pos_1 = i * byte_width + 3;
			pos_2 = i * byte_width + (bitmap_map.width - 1) * 4 + 3;

			if (bitmap_map.data[pos_1] > 0)
				bitmap_map.data[pos_1] = (byte) 0xff;
			if (bitmap_map.data[pos_2] > 0)
				bitmap_map.data[pos_2] = (byte) 0xff;
		}

		texture_map = Texture2D.make(bitmap_map);
		texture_map.autoRelease();

		return texture_map;
	}

	public void of_draw_cell(int row, int col, BitmapRawData bitmap) {
		// Example with cell_width 20, side_length 3, col 2: the block covers x 40..65 (x2 = 66 is
		// exclusive), and the outline columns are cx1 = 43 and cx2 = 62, the cell's own 20 pixels
		// inset by the margin.
		int x1 = (cell_width) * col;
		int x2 = x1 + cell_width + side_length * 2;

		int y1 = (cell_height) * row;
		int y2 = y1 + cell_height + side_length * 2;

		int cx1 = x1 + side_length;
		int cx2 = cx1 + cell_width - 1;

		int cy1 = y1 + side_length;
		int cy2 = cy1 + cell_height - 1;

		int byte_width; // 一行为多少个byte

		byte_width = bitmap.width * 4;

		for (int i = y1; i < y2; i++) {
			int pos = i * byte_width;
			for (int j = x1; j < x2; j++) {
				int pos1 = pos + j * 4;

				bitmap.data[pos1 + 0] = 60;
				bitmap.data[pos1 + 1] = 60;
				bitmap.data[pos1 + 2] = 60;
				bitmap.data[pos1 + 3] = 60;
			}
		}

		int pos1;
		int pos2;

		// The one-pixel outline keeps colour 60 but drops alpha to 30, so it shows as a fainter
		// frame inside the block.
		for (int j = cx1; j <= cx2; j++) {
			pos1 = cy1 * byte_width + j * 4 + 3;
			pos2 = cy2 * byte_width + j * 4 + 3;

			bitmap.data[pos1] = 30;
			bitmap.data[pos2] = 30;
		}

		for (int i = cy1; i <= cy2; i++) {
			pos1 = i * byte_width + cx1 * 4 + 3;
			pos2 = i * byte_width + cx2 * 4 + 3;

			bitmap.data[pos1] = 30;
			bitmap.data[pos2] = 30;
		}

	}

}
