/*
 * Generates stage files from a comma-separated source asset, one file per line. of_create_stage
 * reads and trims the asset and passes each line to of_gen_one, which writes fields 1–25 as a
 * [config] section and 26–44 as a [target] section, builds a board through CandyRadio, recolours
 * it so no colour run forms, and writes a [screen] section of six grids to external storage.
 * get_right_color and its helpers inspect only cells already recoloured, which relies on the
 * row-major pass order.
 */
package com.tortador.candycrush.layer;

import android.app.Activity;
import android.util.Log;

import com.tortador.candycrush.manager.CandyCell;
import com.tortador.candycrush.manager.CandyRadio;
import com.tortador.pub.PF;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class ToolStage {

	Activity activity;
	 
	/**
	 * Index 0 is an empty placeholder because field 0 is the stage id used in the file name; the
	 * 45 entries line up with the 45 required fields.
	 */
	String[]  names = { 
			 ""
			,"row_count"
			,"column_count"
			,"color_count"
			,"moves_total"
			,"time_total"
			,"radio_map_none"
			,"radio_jelly_1"
			,"radio_jelly_2"
			,"radio_jelly_3"
			,"radio_symbol_7"
			,"radio_symbol_8"
			,"radio_symbol_9"
			,"radio_symbol_10"
			,"radio_symbol_11"
			,"radio_symbol_12"
			,"radio_symbol_13"
			,"radio_lock"
			,"radio_tool_1"
			,"radio_tool_2"
			,"radio_tool_3"
			,"radio_tool_4"
			,"radio_tool_5"
			,"radio_tool_6"
			,"radio_tool_7"
			,"radio_tool_8"
			,"target_score"
			,"target_c0"
			,"target_c1"
			,"target_c2"
			,"target_c3"
			,"target_c4"
			,"target_c5"
			,"target_c12"
			,"target_c13"
			,"target_count_line"
			,"target_count_bomb"
			,"target_count_same"
			,"target_count_double_line"
			,"target_count_double_bomb"
			,"target_count_double_same"
			,"target_count_bomb_line"
			,"target_count_same_line"
			,"target_count_same_bomb"
			,"target_score_for_stars"
	};
	 
	public ToolStage(Activity ai_act){
		activity = ai_act;
	}
	
	public void of_create_stage(){
		String ls_config = PF.read_asset_txt(activity, "config_stage/stage_source");
		ls_config = PF.format_trim(ls_config);
		String[] lines = ls_config.split("\n");
		
		for(String one : lines){
			of_gen_one(one);
		}
	}
	
	/**
	 * Lines without exactly 45 fields, blank ones included, are skipped; a non-numeric row, column
	 * or colour count throws NumberFormatException out of this method.
	 */
	private void of_gen_one(String lines){
		String[] parts = lines.split(",");
		int max = 45;
		int i,j;
		if(parts.length != max){
			return;
		}
		
		String ls_config_out = "[config]\n";
		for(i = 1;i<=25;i++){
			// Each entry is written as four spaces, [name]value[name], then a newline.
			ls_config_out += "    " + "[" + names[i] + "]" + parts[i] + "[" + names[i] + "]" + "\n";
		}
		ls_config_out += "[config]\n\n";
		
		String ls_target_out = "[target]\n";
		for(i = 26;i<=44;i++){
			ls_target_out += "    " + "[" + names[i] + "]" + parts[i] + "[" + names[i] + "]" + "\n";
		}
		ls_target_out += "    [clean_jelly]true[clean_jelly]\n";
		ls_target_out += "[target]\n\n";
		
		CandyRadio cr = new CandyRadio(ls_config_out);
		
		int row_count    = Integer.parseInt(parts[1]);
		int column_count = Integer.parseInt(parts[2]);
		int color_count  = Integer.parseInt(parts[3]);
		
		CandyCell[][] screen = new CandyCell[row_count][column_count];

		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				screen[i][j] = cr.create_cell(color_count, true, true);
			}
		}
		
		// Row-major second pass: every neighbour get_right_color examines is to the left in this
		// row or in an earlier row, so it already holds its final symbol.
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				screen[i][j].symbol = get_right_color(i, j, row_count, column_count, color_count, screen);
			}
		}
		
		String ls_screen_out = "[screen]\n";
		
		String ls_map = "[map]\n";
		// map, jelly and lock rows are written without separators, while symbol, tool and timer
		// rows are comma-separated.
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_map += screen[i][j].map;
			}
			ls_map += "\n";
		}
		ls_map += "[map]\n";
		ls_screen_out += ls_map;
		
		String ls_jelly = "[jelly]\n";
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_jelly += screen[i][j].jelly;
			}
			ls_jelly += "\n";
		}
		ls_jelly += "[jelly]\n";
		ls_screen_out += ls_jelly;
		
		String ls_symbol = "[symbol]\n";
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_symbol += screen[i][j].symbol;
				if(j < column_count-1){
					ls_symbol += ",";
				}
			}
			ls_symbol += "\n";
		}
		ls_symbol += "[symbol]\n";
		ls_screen_out += ls_symbol;
		
		String ls_tool = "[tool]\n";
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_tool += screen[i][j].tool;
				if(j < column_count-1){
					ls_tool += ",";
				}
			}
			ls_tool += "\n";
		}
		ls_tool += "[tool]\n";
		ls_screen_out += ls_tool;
		
		String ls_timer = "[timer]\n";
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_timer += screen[i][j].bomb_timer;
				if(j < column_count-1){
					ls_timer += ",";
				}
			}
			ls_timer += "\n";
		}
		ls_timer += "[timer]\n";
		ls_screen_out += ls_timer;
		
		String ls_lock = "[lock]\n";
		for(i=0;i<row_count;i++){
			for(j=0;j<column_count;j++){
				ls_lock += screen[i][j].lock;
			}
			ls_lock += "\n";
		}
		ls_lock += "[lock]\n";
		ls_screen_out += ls_lock;
		
		ls_screen_out += "[screen]\n";
		
		String ls_total = ls_config_out + ls_target_out + ls_screen_out;
		// Field 0 ends the file name; an existing file is overwritten, and a write failure is only
		// logged.
		String ls_file = "/sdcard/candy_crush_stage/stage_001_" + parts[0];
		
		try{	
	    	  FileOutputStream fs = new FileOutputStream(ls_file);
	    	  fs.write(ls_total.getBytes());
	    	  fs.close();
	     }catch(Exception e){
	    	 Log.e("ppl_tool", "ppl_tool" + e.toString());
	     }
	}
	
	/**
	 * Symbols above 6 are kept. Otherwise starts from colours 0..max_color-1, strikes any colour
	 * that would complete three in a row with the two cells to the left or the two above, or four
	 * along either upward diagonal, then picks a survivor via PF.rand. Example, max_color 2: a
	 * left pair of 0 and an upper pair of 1 strike both, so -1 is returned.
	 */
	private int get_right_color(int row,int column,int max_i,int max_j,int max_color,CandyCell[][] screen){
		int lc = screen[row][column].symbol;
		if(lc > 6){
			return lc;
		}
		
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int k=0;k<max_color;k++){
			list.add(k);
		}
		
		lc = get_left(row, column, max_i, max_j, screen);
		// The range check keeps set inside the list when a neighbour's symbol is at or above
		// max_color.
		if(lc >=0 && lc < max_color){
			list.set(lc, -1);
		}
		
		lc = get_down(row, column, max_i, max_j, screen);
		if(lc >=0 && lc < max_color){
			list.set(lc, -1);
		}
		
		lc = get_left_down(row, column, max_i, max_j, screen);
		if(lc >=0 && lc < max_color){
			list.set(lc, -1);
		}
		
		lc = get_right_down(row, column, max_i, max_j, screen);
		if(lc >=0 && lc < max_color){
			list.set(lc, -1);
		}
		
		// Removing from the end keeps the lower indices valid while marks are dropped.
		for(int i = max_color-1;i >= 0;i--){
			if(list.get(i) == -1){
				list.remove(i);
			}
		}
		
		if(list.size() > 0){
			int ret = PF.rand(list.size());
			ret = list.get(ret);
			return ret;
		}
		
		return -1;
	}
	
	private int get_left(int row,int column,int max_i,int max_j,CandyCell[][] screen){
		int c1 = get_symbol(row, column-1,max_i,max_j,screen);
		int c2 = get_symbol(row, column-2,max_i,max_j,screen);
		
		if(c1 >= 0 && c1 == c2){
			return c1;
		}
		
		return -1;
	}
	
	/**
	 * Examines the two cells at lower row indices, which the row-major pass has already
	 * recoloured.
	 */
	private int get_down(int row,int column,int max_i,int max_j,CandyCell[][] screen){
		int c1 = get_symbol(row-1, column,max_i,max_j,screen);
		int c2 = get_symbol(row-2, column,max_i,max_j,screen);
		
		if(c1 >= 0 && c1 == c2){
			return c1;
		}
		
		return -1;
	}
	
	private int get_left_down(int row,int column,int max_i,int max_j,CandyCell[][] screen){
		int c1 = get_symbol(row-1, column-1,max_i,max_j,screen);
		int c2 = get_symbol(row-2, column-2,max_i,max_j,screen);
		int c3 = get_symbol(row-3, column-3,max_i,max_j,screen);
		
		if(c1 >= 0 && c1 == c2 && c1 == c3){
			return c1;
		}
		
		return -1;
	}
	
	/**
	 * Examines the diagonal toward higher columns in earlier rows.
	 */
	private int get_right_down(int row,int column,int max_i,int max_j,CandyCell[][] screen){
		int c1 = get_symbol(row-1, column+1,max_i,max_j,screen);
		int c2 = get_symbol(row-2, column+2,max_i,max_j,screen);
		int c3 = get_symbol(row-3, column+3,max_i,max_j,screen);
		
		if(c1 >= 0 && c1 == c2 && c1 == c3){
			return c1;
		}
		
		return -1;
	}
	
	/**
	 * Off-board cells, cells with tool 5 and symbols outside 0..6 give -1, which the callers never
	 * count as a match.
	 */
	private int get_symbol(int row,int column,int max_i,int max_j,CandyCell[][] screen){
		if(row < 0 || row >= max_i || column < 0 || column >= max_j){
			return -1;
		}
		
		int lc = screen[row][column].symbol;
		
		if(screen[row][column].tool == 5 || lc < 0 || lc > 6){
			lc = -1;
		}
		
		return lc;
	}
}
