/*
 * Draws the board background as sprites from one atlas batch. The constructor copies the grid size
 * and map from the game panel and cuts the atlas rects, so of_create must run after it. of_create
 * walks every grid position and lays cell tiles, outer corners, inner corners and edge bars by
 * checking neighbours through is_cell. It then adds the fences and scales the whole batch so that
 * one grid position matches the game's box size. A map value of 1 marks a cell, and positions off
 * the map count as empty.
 */
package com.tortador.candycrush.panel;

import com.tortador.Pub2.PubTexture;
import com.tortador.pub.PF;
import com.wiyun.engine.nodes.SpriteBatchNode;
import com.wiyun.engine.nodes.SpriteEx;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class CandyPanelGameMap {
	CandyPanelGame 	panel_game
						;
	
	// map
	int 				row_count
						, column_count
						;
	
	/**
	 * map[i][j] is read for every i below row_count and j below column_count, so the array must be
	 * at least that large. Only 1 is a cell, and inner corners are drawn only where the value is
	 * 0.
	 */
	int[][] 			map
						;
	
	// tile sizes in the map texture
	float w1 = 30
			, h1 = 30
			, w2 = 36
			, h2 = 36
			, d1 = 6
			, bar_ball_r = 4.5f
			;

	WYRect 			r_cell
						, r_outer01
						, r_outer02
						, r_outer11
						, r_outer12
						, r_outer21
						, r_outer22
						, r_outer31
						, r_outer32
						;
	
	WYRect 			r_inner0
						, r_inner1
						, r_inner2
						, r_inner3
						;
	
	WYRect			r_bar0
						, r_bar1
						, r_bar2
						, r_bar3
						;

	WYRect			r_d0
						, r_d1
						;
	
	SpriteBatchNode 	batch_map
						;
	
	// pos
	float 				min_x
						, min_y
						;
	
	public CandyPanelGameMap(CandyPanelGame spg, float x1, float y1){
		this.panel_game = spg;
		min_x = x1;
		min_y = y1;
		
		row_count = panel_game.row_count;
		column_count = panel_game.column_count;
		this.map = panel_game.g.cs.of_get_map_array_new();
		
		this.of_load_tex();
	}
	
	public void of_load_tex(){
		String ls_config = PF.read_asset_txt(panel_game.g.activity, "config/map_rect");
		PubTexture pt = new PubTexture(ls_config);
		
		r_cell = pt.of_get_rect("map_cell.png");
		
		// outer corners are cut out of the corner textures
		WYRect r0 = pt.of_get_rect("map_bar_outer_0.png");
		WYRect r1 = pt.of_get_rect("map_bar_outer_1.png");
		WYRect r2 = pt.of_get_rect("map_bar_outer_2.png");
		WYRect r3 = pt.of_get_rect("map_bar_outer_3.png");
		
		// Each outer corner image is split into two strips: one is d1 wide and h2 tall, the other
		// w1 wide and d1 tall. This lets the two pieces be placed along the two sides of a cell
		// separately. For example, r_outer02 is 30 by 6 and starts 6 units right of r0's min
		// corner.
		r_outer01 = WYRect.make(r0.minX(), r0.minY(), d1, h2);
		r_outer02 = WYRect.make(r0.minX() + d1, r0.minY(), w1, d1);
		r_outer11 = WYRect.make(r1.minX(), r1.minY(), w2, d1);
		r_outer12 = WYRect.make(r1.minX() + w1, r1.minY() + d1, d1, h1);
		r_outer21 = WYRect.make(r2.minX(), r2.minY() + h1, w2, d1);
		r_outer22 = WYRect.make(r2.minX() + w1, r2.minY(), d1, h1);
		r_outer31 = WYRect.make(r3.minX(), r3.minY(), d1, h2);
		r_outer32 = WYRect.make(r3.minX() + d1, r3.minY() + h1, w1, d1);
		
		// inner
		r_inner0 = pt.of_get_rect("map_bar_inner_0.png");
		r_inner1 = pt.of_get_rect("map_bar_inner_1.png");
		r_inner2 = pt.of_get_rect("map_bar_inner_2.png");
		r_inner3 = pt.of_get_rect("map_bar_inner_3.png");
		
		// bar
		r_bar0 = pt.of_get_rect("map_bar_line_0.png");
		r_bar1 = pt.of_get_rect("map_bar_line_1.png");
		r_bar2 = pt.of_get_rect("map_bar_line_2.png");
		r_bar3 = pt.of_get_rect("map_bar_line_3.png");

		// fence
		r_d0 = pt.of_get_rect("map_bar_d0.png");
		r_d1 = pt.of_get_rect("map_bar_d1.png");
	}
	
	public void of_create(){
		batch_map = SpriteBatchNode.make(Texture2D.make("pic_map/symbol_map.png"));		
		batch_map.setAnchor(0f, 0f);
		batch_map.setPosition(min_x, min_y);
		batch_map.setContentSize(999, 999);
		panel_game.panel.addChild(batch_map, 0);		
		
		for(int i=0; i<row_count; i++){
			for(int j=0; j<column_count; j++){
				float x, y;
				
				// cell
				x = w1 * 2 * j;
				y = h1 * 2 * i;
				of_create_cell(i, j, x, y);

				// outer
				of_create_outer(i, j, x, y);
				
				// inner
				of_create_inner(i, j, x, y);
				
				// bar
				of_create_bar(i, j, x, y);
			}
		}
		
		// fence
		of_create_fence();
		
		
		float scalex, scaley;
		// Scaling comes after all sprites are added, so their positions stay in unscaled units; a
		// box_w of 72 gives a scale of 1.2.
		scalex = panel_game.box_w / (w1 * 2);
		scaley = panel_game.box_h / (h1 * 2);
		batch_map.setScale(scalex, scaley);
		
		batch_map.setAlpha(100);
	}
	
	public void of_create_fence(){
		// fence
		ArrayList<Integer[]> list_bar = panel_game.g.cs.of_get_map_bars();
		// A null bar list means no fences. Entries that are not exactly a row, column, position
		// triple are skipped.
		if(list_bar == null){
			return;
		}

		int i, j, position;
		for(Integer[] bar : list_bar){
			if(bar.length != 3){
				continue;
			}
			
			// row, column, position
			i = bar[0];
			j = bar[1];
			position = bar[2];
			of_create_fence_one(i, j, position);
		}
	}
	
	public void of_create_fence_one(int row, int column, int position){
		float x, y;
		
		// center of the cell
		x = w1 * 2 * column + w1;
		y = h1 * 2 * row + h1;
		
		// Position 1 puts the piece on the edge shared with column+1, and position 2 on the edge
		// shared with row+1; any other value draws nothing. For row 1, column 2, position 1 the
		// center is (150, 90) and the piece goes at (180, 90). Fences use z 10, above every other
		// map piece.
		if(position == 1){
			x = x + w1;
			of_create_sp(x, y, 0.5f, 0.5f, 10, r_d0);
		}
		
		if(position == 2){
			y = y + h1;
			of_create_sp(x, y, 0.5f, 0.5f, 10, r_d1);
		}
	}
	
	private void of_create_cell(int i, int j, float x, float y){
		if(!is_cell(i, j)){
			return;
		}
		
		// cell
		of_create_sp(x, y, 0, 0, 0, r_cell);
	}
	
	private void of_create_outer(int i, int j, float x, float y){
		// outer
		if(map[i][j] != 1){
			return;
		}
		
		// 0
		if(is_space(i, j-1) && is_space(i+1, j-1) && is_space(i+1, j)){
			of_create_sp(x - d1, y + h1, 0f, 0f, 2, r_outer01);
			of_create_sp(x, y + h1 * 2, 0f, 0f, 2, r_outer02);
		}
		
		// 3
		if(is_space(i, j-1) && is_space(i-1, j-1) && is_space(i-1, j)){
			of_create_sp(x - d1, y - d1, 0f, 0f, 2, r_outer31);
			of_create_sp(x, y - d1, 0f, 0f, 2, r_outer32);
		}
		
		// 2
		if(is_space(i, j+1) && is_space(i-1, j+1) && is_space(i-1, j)){
			of_create_sp(x + w1, y - d1, 0f, 0f, 2, r_outer21);
			of_create_sp(x + w1 * 2, y, 0f, 0f, 2, r_outer22);
		}
		
		// 1
		if(is_space(i, j+1) && is_space(i+1, j+1) && is_space(i+1, j)){
			of_create_sp(x + w1, y + h1 * 2, 0f, 0f, 2, r_outer11);
			of_create_sp(x + w1 * 2, y + h1, 0f, 0f, 2, r_outer12);
		}
	}

	private void of_create_inner(int i, int j, float x, float y){
		// inner corners are drawn on empty cells
		if(map[i][j] == 0){
			
			// 0
			if(is_cell(i, j - 1) && is_cell(i + 1, j)){
				of_create_sp(x, y + h1, 0f, 0f, 0, r_inner0);
			}
			
			// 3
			if(is_cell(i, j - 1) && is_cell(i - 1, j)){
				of_create_sp(x, y, 0f, 0f, 0, r_inner3);
			}
			
			// 2
			if(is_cell(i, j + 1) && is_cell(i - 1, j)){
				of_create_sp(x + w1, y, 0f, 0f, 0, r_inner2);
			}
			
			// 1
			if(is_cell(i, j + 1) && is_cell(i + 1, j)){
				of_create_sp(x + w1, y + w1, 0f, 0f, 0, r_inner1);
			}
		}
	}
	
	private void of_create_bar(int i, int j, float x, float y){
		// bar
		if(map[i][j] == 1){
			
			// 0
			if(is_cell(i + 1, j) && is_space(i, j - 1) && is_space(i + 1, j - 1)){
				of_create_sp(x - d1,  y + h1, 0f, 0f, 0, r_bar0);
			}
			
			if(is_cell(i - 1, j) && is_space(i, j - 1) && is_space(i - 1, j - 1)){
				of_create_sp(x - d1,  y, 0f, 0f, 0, r_bar0);
			}
			
			// 3
			if(is_cell(i, j - 1) && is_space(i - 1, j) && is_space(i - 1, j - 1)){
				of_create_sp(x,  y - d1, 0f, 0f, 0, r_bar3);
			}
			
			if(is_cell(i, j + 1) && is_space(i - 1, j) && is_space(i - 1, j + 1)){
				of_create_sp(x + w1,  y - d1, 0f, 0f, 0, r_bar3);
			}
			
			// 2
			if(is_cell(i - 1, j) && is_space(i, j + 1) && is_space(i - 1, j + 1)){
				of_create_sp(x + w1 * 2,  y, 0f, 0f, 0, r_bar2);
			}
			
			if(is_cell(i + 1, j) && is_space(i, j + 1) && is_space(i + 1, j + 1)){
				of_create_sp(x + w1 * 2,  y + h1, 0f, 0f, 0, r_bar2);
			}
			
			// 1
			if(is_cell(i, j + 1) && is_space(i + 1, j) && is_space(i + 1, j + 1)){
				of_create_sp(x + w1,  y + h1 * 2, 0f, 0f, 0, r_bar1);
			}
			
			if(is_cell(i, j - 1) && is_space(i + 1, j) && is_space(i + 1, j - 1)){
				of_create_sp(x,  y + h1 * 2, 0f, 0f, 0, r_bar1);
			}
		}
		
	}
	
	// base
	private boolean is_cell(int i, int j){
		boolean result = true;
		
		// outside the map counts as no cell
		if(i < 0 || j < 0 || i >= row_count || j >= column_count){
			result = false;
		}
		else{
			if(map[i][j] != 1){
				result = false;
			}
		}		
		
		return result;
	}
	 
	private boolean is_space(int i, int j){
		return !is_cell(i, j);
	}
	
	/**
	 * Each piece becomes a SpriteEx in batch_map cut from r_tex, sized to the rect and given the
	 * z-order passed in. Anchor (0,0) puts the rect's corner at (x, y), while the fences pass 0.5
	 * to center on the point.
	 */
	private void of_create_sp(float x, float y, float anchor_x, float anchor_y, int zorder, WYRect r_tex){
		float wt, ht;
		wt = r_tex.size.width;
		ht = r_tex.size.height;

		SpriteEx sp1 = SpriteEx.make(batch_map, r_tex, zorder);

		sp1.setAnchor(anchor_x, anchor_y);
		sp1.setPosition(x, y);
		sp1.setContentSize(wt, ht);
		sp1.setAutoFit(true);	

		sp1.autoRelease(true);
	}
}
