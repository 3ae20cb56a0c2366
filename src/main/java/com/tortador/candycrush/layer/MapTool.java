/*
 * Renders a board mask into an RGBA bitmap and turns it into a texture. getInstance hands out one
 * shared instance and overwrites its grid size, cell size, border width and mask on every call, so
 * of_get_texture_map draws with the last arguments given. Drawing runs in a fixed order: fill each
 * cell whose mask value is 1 plus a margin, lower the alpha along the cell grid lines, trace a
 * one-pixel opaque black outline around the filled shape, paint yellow bars, then build the
 * texture. The bitmap and texture live in static fields shared by all callers.
 */
package com.tortador.candycrush.layer;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.BitmapRawData;

import java.util.ArrayList;

public class MapTool {
	private static MapTool   _self;
	/**
	 * The bitmap stays allocated until the next of_get_texture_map call destroys and replaces it.
	 */
	public static Texture2D texture_map;
	public static BitmapRawData bitmap_map;
	int row_count;
	int column_count;
	int cell_width;
	int cell_height;
	/**
	 * Padding on every side of the grid, so the cell at row r, column c starts at pixel
	 * (side_length + c*cell_width, side_length + r*cell_height).
	 */
	int side_length;
	int length;
	/**
	 * Indexed [row][column] and read for row_count by column_count entries; only value 1 marks a
	 * drawn cell.
	 */
	int[][] map;
	
	/**
	 * Outline colour, opaque black, with bytes laid out R,G,B,A. As a signed byte (byte)255 is -1,
	 * so the > 0 alpha tests below never pick a pixel that already has this alpha.
	 */
	byte side_a = (byte)255;
	byte side_r = 0;
	byte side_g = 0;
	byte side_b = 0;
	
    public MapTool(int ai_row_count,int ai_column_count,int ai_cell_width,int ai_cell_height,int ai_side_length,int[][] ai_map){
    	row_count    = ai_row_count;
    	column_count = ai_column_count;
    	cell_width   = ai_cell_width;
    	cell_height  = ai_cell_height;
    	side_length  = ai_side_length;
    	map          = ai_map;
    }
    
    /**
     * Later calls reuse the first instance and replace all six settings, so every earlier holder
     * of it sees the new values.
     */
    public static MapTool getInstance(int ai_row_count,int ai_column_count,int ai_cell_width,int ai_cell_height,int ai_side_length,int[][] ai_map){
		if(_self == null){
			_self = new MapTool(ai_row_count,ai_column_count,ai_cell_width,ai_cell_height,ai_side_length,ai_map);
		}
		_self.row_count    = ai_row_count;
    	_self.column_count = ai_column_count;
    	_self.cell_width   = ai_cell_width;
    	_self.cell_height  = ai_cell_height;
    	_self.side_length  = ai_side_length;
    	_self.map          = ai_map;
		return _self;
	}

	public Texture2D of_get_texture_map(ArrayList<Integer[]> alist_bars){
    	if(bitmap_map != null){
    		bitmap_map.destroy();
    		bitmap_map = null;
    	}
    	bitmap_map = new BitmapRawData();
    	// Example: 9 columns of 40 px with side_length 4 give 9*40 + 8 = 368; with 9 rows of 40
    	// the zeroed, fully transparent buffer is 368*368*4 = 541696 bytes.
    	bitmap_map.width  = cell_width*column_count + side_length*2;
    	bitmap_map.height = cell_height*row_count + side_length*2;    	 
    	length = bitmap_map.width*bitmap_map.height * 4;
    	bitmap_map.data = new byte[length];
    	
    	int i,j,bw;
    	
    	for(i=0;i<row_count;i++){
    		for(j=0;j<column_count;j++){
    			if(map[i][j] == 1){
    				of_draw_cell(i,j,bitmap_map);
    			}
    		}
    	}
    	
    	// Runs only after every fill, so a neighbouring cell's margin cannot paint over a grid
    	// line; only alpha changes, to 30, keeping the fill colour.
    	for(i=0;i<row_count;i++){
    		for(j=0;j<column_count;j++){
    			if(map[i][j] == 1){
    				of_draw_cell_frame(i,j,bitmap_map);
    			}
    		}
    	}
    	
    	bw = bitmap_map.width*4;
    	int a1,a2,a3,a4,a5,a6,a7,a8;
    	int h,w;
    	// Each transparent interior pixel paints every one of its eight neighbours with positive
    	// alpha in the outline colour, giving a one-pixel edge just inside the filled shape.
    	// Pixels on the outermost rows and columns are never centres here, so the next two loops
    	// handle them.
    	for(h=1;h<bitmap_map.height-1;h++){
    		i = h*bw;
        	for(w=1;w<bitmap_map.width-1;w++){
        		j  = w*4 + i + 3;
        		if(bitmap_map.data[j] != 0){
    				continue;
    			}
        		a1 = (h-1)*bw + w*4 + 3;
    			a2 = (h+1)*bw + w*4 + 3;
    			a3 = h*bw + (w+1)*4 + 3;
    			a4 = h*bw + (w-1)*4 + 3;
    			a5 = (h-1)*bw + (w-1)*4 + 3;
    			a6 = (h+1)*bw + (w+1)*4 + 3;
    			a7 = (h-1)*bw + (w+1)*4 + 3;
    			a8 = (h+1)*bw + (w-1)*4 + 3;
    			
    			if(bitmap_map.data[a1] > 0){
    				bitmap_map.data[a1]    = side_a;
    				bitmap_map.data[a1-3] = side_r;
    				bitmap_map.data[a1-2] = side_g;
    				bitmap_map.data[a1-1] = side_b;
    			}
    			if(bitmap_map.data[a2] > 0){
    				bitmap_map.data[a2]    = side_a;
    				bitmap_map.data[a2-3] = side_r;
    				bitmap_map.data[a2-2] = side_g;
    				bitmap_map.data[a2-1] = side_b;
    			}
    			if(bitmap_map.data[a3] > 0){
    				bitmap_map.data[a3]    = side_a;
    				bitmap_map.data[a3-3] = side_r;
    				bitmap_map.data[a3-2] = side_g;
    				bitmap_map.data[a3-1] = side_b;
    			}
    			if(bitmap_map.data[a4] > 0){
    				bitmap_map.data[a4]    = side_a;
    				bitmap_map.data[a4-3] = side_r;
    				bitmap_map.data[a4-2] = side_g;
    				bitmap_map.data[a4-1] = side_b;
    			}
    			if(bitmap_map.data[a5] > 0){
    				bitmap_map.data[a5]    = side_a;
    				bitmap_map.data[a5-3] = side_r;
    				bitmap_map.data[a5-2] = side_g;
    				bitmap_map.data[a5-1] = side_b;
    			}
    			if(bitmap_map.data[a6] > 0){
    				bitmap_map.data[a6]    = side_a;
    				bitmap_map.data[a6-3] = side_r;
    				bitmap_map.data[a6-2] = side_g;
    				bitmap_map.data[a6-1] = side_b;
    			}
    			if(bitmap_map.data[a7] > 0){
    				bitmap_map.data[a7]    = side_a;
    				bitmap_map.data[a7-3] = side_r;
    				bitmap_map.data[a7-2] = side_g;
    				bitmap_map.data[a7-1] = side_b;
    			}
    			if(bitmap_map.data[a8] > 0){
    				bitmap_map.data[a8]    = side_a;
    				bitmap_map.data[a8-3] = side_r;
    				bitmap_map.data[a8-2] = side_g;
    				bitmap_map.data[a8-1] = side_b;
    			}
        	}
    	}
    	
    	// A filled pixel on the top or bottom row has no pixel beyond the image edge to outline
    	// it, so it is outlined directly; the following loop does the same for the left and right
    	// columns.
    	for(w=0;w<bitmap_map.width;w++){
    		j = w*4 + 3;
    		i = (bitmap_map.height - 1)*bw + w*4 + 3;
    		
    		if(bitmap_map.data[j] > 0){
    			bitmap_map.data[j]    = side_a;
    			bitmap_map.data[j-3] = side_r;
    			bitmap_map.data[j-2] = side_g;
    			bitmap_map.data[j-1] = side_b;
    		}
			if(bitmap_map.data[i] > 0){
				bitmap_map.data[i]   = side_a;
    			bitmap_map.data[i-3] = side_r;
    			bitmap_map.data[i-2] = side_g;
    			bitmap_map.data[i-1] = side_b;
			}
    	}
    	
    	for(i=0;i<bitmap_map.height;i++){
    		j = i*bw + 3;
    		h = i*bw + (bitmap_map.width-1)*4 + 3;
    		
    		if(bitmap_map.data[j] > 0){
    			bitmap_map.data[j]    = side_a;
    			bitmap_map.data[j-3] = side_r;
    			bitmap_map.data[j-2] = side_g;
    			bitmap_map.data[j-1] = side_b;
    		}
			if(bitmap_map.data[h] > 0){
				bitmap_map.data[h]   = side_a;
    			bitmap_map.data[h-3] = side_r;
    			bitmap_map.data[h-2] = side_g;
    			bitmap_map.data[h-1] = side_b;
			}
    	}
    	 
    	
    	// Each bar is {row, column, position}; arrays of any other length are skipped. Drawn last,
    	// bars sit over the outline.
    	if(alist_bars != null){
    		for(Integer[] bar : alist_bars){
    			if(bar.length != 3){
    				continue;
    			}
    			of_draw_map_bar(bar[0],bar[1],bar[2],bitmap_map);
    		}
    	}
    	 
    	texture_map = Texture2D.make(bitmap_map);
    	
    	texture_map.autoRelease();
    	return texture_map;
    }
	
	/**
	 * Paints a 2-pixel yellow strip over one cell boundary for the full cell length: position 1
	 * straddles the right edge, position 2 the top edge; other positions and cells under 3 px draw
	 * nothing. Example: column 2, cell_width 40, side_length 4 gives x1 = 84, so position 1 covers
	 * x = 123 and 124.
	 */
	public void of_draw_map_bar(int row,int column,int ai_position,BitmapRawData bitmap){
		if(cell_width < 3 || cell_height < 3){
			return;
		}
		int x1 = column*cell_width;
		int y1 = row*cell_height;
		int x2 = x1 + cell_width;
		int y2 = y1 + cell_height;
		
		x1 += side_length;
		x2 += side_length;
		y1 += side_length;
		y2 += side_length;
		
		if(ai_position == 1){
			x1 = x1 + cell_width - 1;
			x2 = x1 + 2;
		}else if(ai_position == 2){
			y1 = y1 - 1;
			y2 = y1 + 2;
		}else{
			return;
		}
		
		int byte_wight = bitmap.width * 4;
		int start;
		int i,j;
		int pos1;
		for(i=y1;i<y2;i++){
			start = i*byte_wight;
			for(j=x1;j<x2;j++){
				pos1 = start + j*4;
				bitmap.data[pos1 + 0] = (byte)255;
				bitmap.data[pos1 + 1] = (byte)255;
				bitmap.data[pos1 + 2] = (byte)0;
				bitmap.data[pos1 + 3] = (byte)255;
			}
		}
	}
	
	/**
	 * Fills RGBA (20,20,120,120) over the cell and side_length around it; no offset is added
	 * because the 2*side_length at the far end already spans the padding. Adjacent margins overlap
	 * and just rewrite the same colour.
	 */
	public void of_draw_cell(int row,int column,BitmapRawData bitmap){
		int x1 = column*cell_width;
    	int x2 = side_length*2 + x1 + cell_width;
    	int y1 = row*cell_height;
    	int y2 = side_length*2 + y1 + cell_height;
    	
    	int byte_wight = bitmap.width * 4;
    	int start;
    	int i,j;
    	int pos1;
    	
    	for(i=y1;i<y2;i++){
    		start = i*byte_wight;
    		for(j=x1;j<x2;j++){
    			pos1 = start + j*4;
    			bitmap.data[pos1 + 0] = (byte)20;
				bitmap.data[pos1 + 1] = (byte)20;
				bitmap.data[pos1 + 2] = (byte)120;
				bitmap.data[pos1 + 3] = (byte)120;
    		}
    	}
	}
	
	/**
	 * Both ends are inclusive, so x2 and y2 are the first pixels of the next cell and shared grid
	 * lines are written twice.
	 */
	public void of_draw_cell_frame(int row,int column,BitmapRawData bitmap){
		int x1 = column*cell_width;
		int y1 = row*cell_height;
		int x2 = x1 + cell_width;
		int y2 = y1 + cell_height;
		
		x1 += side_length;
		x2 += side_length;
		y1 += side_length;
		y2 += side_length;
    	int byte_wight = bitmap.width * 4;
    	int i,j;
    	int pos1,pos2;
    	
    	for(j = x1;j<=x2;j++){
    		pos1 = y1*byte_wight + j*4 + 3; 
    		pos2 = y2*byte_wight + j*4 + 3; 
    		bitmap.data[pos1] = (byte)30;
    		bitmap.data[pos2] = (byte)30; 
    	}
    	for(i = y1;i<=y2;i++){
    		pos1 = i*byte_wight + x1*4 + 3; 
    		pos2 = i*byte_wight + x2*4 + 3; 
    		bitmap.data[pos1] = (byte)30;
    		bitmap.data[pos2] = (byte)30;
    	}
	}
}
