/*
 * Decides which cells of the candy grid are cleared in each step and records the result per cell
 * in screen_clear. A normal pass fills colors from the shared CandyScreen and drops every cell
 * that is not in a line of three in a row or column, or four on a diagonal. It then searches a
 * copy, finds, for five-runs, crossing lines and four-runs, and queues the tools they create in
 * list_combines. After that it marks the cleared cells. The swap methods mark cells directly or
 * set tool flags on cs for a later pass, and every path ends in of_do_tool, which spreads clearing
 * to neighbours. Hint search swaps entries in colors and swaps them back.
 */
package com.tortador.candycrush.manager;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyScreenClear{
	
	/**
	 * One clear record per cell, shaped like cs.screen. Reasons pile up across calls, because only
	 * the constructor and of_create_clear_by_same_same replace these records.
	 */
	public CandyCellClear[][] screen_clear;
	
	/**
	 * Holds each cell's matchable color from 0 to 6, or -1 for cells off the map, tool 5 cells and
	 * other symbols. of_init_colors rebuilds it before each match test.
	 */
	public int[][] colors;
	/**
	 * Working copy of colors for the combine search. Cells of a shape that has been found are set
	 * to -1 so they cannot join a second shape.
	 */
	int[][] finds;
	CandyScreen cs;
	int row_count,column_count;
	/**
	 * In each entry, r1/c1 is the cell that gets the new tool, v is the color and z is the kind: 5
	 * for a five-run, 4 for crossing lines, 1 or 2 for a four-run.
	 */
	public ArrayList<SPoint> list_combines = new ArrayList<SPoint>();
	
	/**
	 * is_match and of_create_screen_clear_by_colors_and_fruit both set this flag, so at most one
	 * need_clearing cell is taken per pass.
	 */
	boolean is_deal_need_clearing = false; //是否处理有numberbonus挡路
	
	/**
	 * The arrays are sized once here from cs's row and column counts.
	 */
	public CandyScreenClear(CandyScreen candy_screen){
		cs = candy_screen;
		row_count = cs.row_count;
		column_count = cs.column_count;
		of_init_screen_clear_array();
	}
	private void of_init_screen_clear_array(){
		screen_clear = new CandyCellClear[row_count][column_count]; 
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){				
				screen_clear[i][j] = new CandyCellClear();
			}
		}
	}
	
	
	private void of_do_tool(){	
		{
			of_do_exp_around();
		}
	}
	//通常消除
	public synchronized void of_create_clear_by_screen_status(){
		// The order matters. Colors must exist before matching, unmatched cells must be dropped
		// before the combine search copies colors, and cells must be marked before they spread.
		// Resetting the flag lets one need_clearing cell be taken in this pass.
		is_deal_need_clearing = false;	
		of_init_colors();	
		of_find_match();
		of_find_combine();
		of_create_screen_clear_by_colors_and_fruit();		
		of_do_tool();
	}
	
	//消除横 竖
	public void of_create_clear_by_bomb_line(int r1, int c1, int r2, int c2){
		// Both cells must be on the grid. They lose their tools and clear. Then three rows and
		// three columns centred on (r2,c2) clear, skipping off-map cells and symbols 12 and 13.
		// For example, r2=0 walks rows -1 to 1, and row -1 is skipped.
		if(!cs.is_valid_pos(r1, c1)) return;
		if(!cs.is_valid_pos(r2, c2)) return;		
		cs.screen[r1][c1].tool = 0;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		cs.screen[r2][c2].tool = 0;
		screen_clear[r2][c2].add(CandyTypeClearReason.normal);
		for(int i=r2-1;i<=r2+1;i++){
			if(i<0 || i>=row_count) continue;
			for(int j=0;j<column_count;j++){
				if(cs.screen[i][j].map!=1) continue;
				if(cs.screen[i][j].symbol==12 || cs.screen[i][j].symbol==13) continue;
				screen_clear[i][j].add(CandyTypeClearReason.line);
			}
		}
		for(int j=c2-1;j<=c2+1;j++){
			if(j<0 || j>=column_count) continue;
			for(int i=0;i<row_count;i++){
				if(cs.screen[i][j].map!=1) continue;
				if(cs.screen[i][j].symbol==12 || cs.screen[i][j].symbol==13) continue;
				screen_clear[i][j].add(CandyTypeClearReason.line);
			}
		}
		of_do_tool();
	}

	//爆炸消除
	public void of_create_clear_by_bomb_bomb(int r1, int c1, int r2, int c2){
		if(!cs.is_valid_pos(r1, c1)) return;
		if(!cs.is_valid_pos(r2, c2)) return;	
		// must_clearing is used up by is_match in a later normal pass, which returns true once for
		// the cell and resets the flag.
		cs.screen[r1][c1].bomb_type = 2;
		cs.screen[r1][c1].must_clearing = true;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		cs.screen[r2][c2].bomb_type = 2;
		cs.screen[r2][c2].must_clearing = true;
		screen_clear[r2][c2].add(CandyTypeClearReason.normal);		
		of_do_tool();
	}
	
	
	public void of_do_exp_around(){
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				// Only cells that already have a reason can spread.
				if(screen_clear[i][j].reasons.size()<=0) continue;
				int reason = cs.screen[i][j].of_get_symbol_exp_reason(screen_clear[i][j]);
				// The cell decides its own spreading reason; any reason other than these four does
				// not spread.
				if(reason!=CandyTypeClearReason.normal && reason!=CandyTypeClearReason.line && reason!=CandyTypeClearReason.bomb && reason!=CandyTypeClearReason.same) continue;
				// A neighbour to the right or below that gains a reason here is visited later in
				// this same scan and can spread in turn. Neighbours to the left or above are not
				// revisited.
				of_do_exp_around_one(i,j-1,reason);
				of_do_exp_around_one(i,j+1,reason);
				of_do_exp_around_one(i-1,j,reason);
				of_do_exp_around_one(i+1,j,reason);
			}
		}
	}
	private void of_do_exp_around_one(int i, int j, int reason){
		if(!cs.is_valid_pos(i, j)) return;
		// The neighbour's existing reason count is passed in, so the cell's own rule can depend on
		// how often it has already been hit.
		int count = 	screen_clear[i][j].reasons.size();
		if(!cs.screen[i][j].of_can_clear_by_around_reason(reason,count)) return;
		screen_clear[i][j].add(CandyTypeClearReason.normal);
	}
	
	//横竖十字
	public void of_create_clear_by_line_line(int r1, int c1, int r2, int c2){
		if(!cs.is_valid_pos(r1, c1)) return;
		if(!cs.is_valid_pos(r2, c2)) return;		
		cs.screen[r1][c1].tool = 0;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		cs.screen[r2][c2].tool = 0;
		screen_clear[r2][c2].add(CandyTypeClearReason.normal);
		
		// The cross clear around the second cell is handed to CandyScreenClearTool after both
		// swapped cells have had their tools reset.
		CandyScreenClearTool cst = new CandyScreenClearTool(cs);
		cst.of_do_cross_8_clear(r2,c2);
		of_do_tool();
	}
	
	
	
	
	//消除同颜色
	public void of_create_clear_by_same_color(int r1, int c1, int color){
		if(!cs.is_valid_pos(r1, c1)) return;
		// Colors outside 0 to 6 are rejected.
		if(color<0 || color>6) return;
		cs.screen[r1][c1].tool = 0;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		screen_clear[r1][c1].is_same_tool = true;
		// Every cell with that symbol, whatever its map value, gets reason same and remembers the
		// source cell in same_r1/same_c1.
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				if(cs.screen[i][j].symbol!=color) continue;
				screen_clear[i][j].add(CandyTypeClearReason.same);
				screen_clear[i][j].same_r1 = r1;
				screen_clear[i][j].same_c1 = c1;
			}
		}
		of_do_tool();
	}
	
	//同色横竖
	public void of_create_clear_by_same_line(int r1, int c1, int color){
		if(!cs.is_valid_pos(r1, c1)) return;
		if(color<0 || color>6) return;
		cs.screen[r1][c1].tool = 0;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		screen_clear[r1][c1].is_same_tool = true;
		// Cells of the color are not marked now. They get a tool from PF.rand(2)+1 and
		// need_clearing, and is_match takes at most one need_clearing cell per normal pass.
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				if(cs.screen[i][j].symbol != color) continue;
				int t1 = PF.rand(2) + 1;
				cs.screen[i][j].tool = t1;
				cs.screen[i][j].need_clearing = true;
			}
		}
		of_do_tool();
	}
	
	//同色爆炸
	public void of_create_clear_by_same_bomb(int r1, int c1, int color){
		if(!cs.is_valid_pos(r1, c1)) return;
		if(color<0 || color>6) return;
		cs.screen[r1][c1].tool = 0;
		screen_clear[r1][c1].add(CandyTypeClearReason.normal);
		screen_clear[r1][c1].is_same_tool = true;
		// Same as above, but every cell of the color becomes tool 4 with bomb_type 3.
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				if(cs.screen[i][j].symbol != color) continue;
				cs.screen[i][j].tool = 4;
				cs.screen[i][j].bomb_type = 3;
				cs.screen[i][j].need_clearing = true;
			}
		}
		of_do_tool();
	}
	
	//同同
	public void of_create_clear_by_same_same(int r1, int c1, int r2, int c2){
		// Both positions are indexed without a range check, so callers must pass cells on the
		// grid. All records are replaced, which drops earlier reasons, and every map==1 cell is
		// marked same.
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				screen_clear[i][j] = new CandyCellClear();
				if(cs.screen[i][j].map!=1) continue;
				screen_clear[i][j].add(CandyTypeClearReason.same);
				screen_clear[i][j].same_r1 = r1;
				screen_clear[i][j].same_c1 = c1;
			}
		}
		cs.screen[r1][c1].tool = 0;
		cs.screen[r2][c2].tool = 0;		
		screen_clear[r1][c1].is_same_tool = true;
		screen_clear[r2][c2].is_same_tool = true;
		of_do_tool();
	}
	
	
	
	private void of_create_screen_clear_by_colors_and_fruit(){
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){			
				// A color still set after of_find_match means the cell is in a match.
				if(colors[i][j]>=0){
					screen_clear[i][j].add(CandyTypeClearReason.normal);
				}
				else{
					if(cs.screen[i][j].can_exit()){
						screen_clear[i][j].add(CandyTypeClearReason.normal);
					}
					
					// Tool 5 cells never have a color (see of_init_colors), so a flagged, colored
					// tool 5 cell is taken here instead of in is_match. Only the first one in scan
					// order is taken.
					if(!is_deal_need_clearing && cs.screen[i][j].tool==5
					&& cs.screen[i][j].need_clearing
					&& cs.screen[i][j].symbol>=0 && cs.screen[i][j].symbol<=6 
					&& cs.screen[i][j].map==1
					){
						is_deal_need_clearing = true;
					 	screen_clear[i][j].add(CandyTypeClearReason.normal);
						screen_clear[i][j].is_same_tool = true;
					}
				}
			}
		}
		
	}
	
	/**
	 * Example: a cell with map 1, tool 0 and symbol 3 gets 3; a cell with symbol 11 or tool 5 gets
	 * -1.
	 */
	public void of_init_colors(){
		colors = new int[row_count][column_count];
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){			
				colors[i][j] = -1;				
				if(cs.screen[i][j].map!=1) continue;
				if(cs.screen[i][j].tool == 5) continue;
				int c1 = cs.screen[i][j].symbol;
				if(c1<0 || c1>6) continue;
				colors[i][j] = c1;
			}
		}
	}

	
	
	/**
	 * Clearing an unmatched cell to -1 cannot break another match, since any line containing a
	 * cell also makes that cell match.
	 */
	private void of_find_match(){
		for(int i=row_count-1;i>=0;i--){
			for(int j=0;j<column_count;j++){
				// With ab_exchanging false, is_match can use up must_clearing or set
				// is_deal_need_clearing, so calling it changes state.
				if(!is_match(i,j,false)) colors[i][j] = -1;
			}
		}
	}
	
	public boolean is_match_normal_by_touch_exchange(int r1, int c1, int r2, int c2){
		
		// colors is refreshed first, because earlier passes leave it with matched-only entries.
		of_init_colors();	
		
		return is_match_normal_by_exchange(r1, c1, r2, c2);		
	}
	
	private boolean is_match_normal_by_exchange(int r1, int c1, int r2, int c2){
		if(!cs.is_valid_pos(r1, c1)) return false;
		if(!cs.is_valid_pos(r2, c2)) return false;
		// The swap is done on colors only. Testing with ab_exchanging true counts only real lines
		// and changes no flags; the two entries are then restored.
		int color1 = colors[r1][c1];
		colors[r1][c1] = colors[r2][c2];
		colors[r2][c2] = color1;
		boolean lb_ret = false;
		if(is_match(r1,c1,true)) lb_ret = true;
		if(is_match(r2,c2,true) && !lb_ret) lb_ret = true;	
		colors[r2][c2] = colors[r1][c1];
		colors[r1][c1] = color1; 
		return lb_ret;
	}
	
	public SPoint of_find_exchange_pos(CandyManager manager){
		SPoint ret = new SPoint(-1,-1);
		// With score at or below zero, a stored first exchange is returned if both of its cells
		// are on the grid.
		if(manager.ct.score  <= 0){
			SPoint pp = manager.ch.exchange_pos_first;
			if(pp.r1>=0){
				if(cs.is_valid_pos(pp.r1, pp.c1) && cs.is_valid_pos(pp.r2, pp.c2)){
					ret = pp;
					return ret;
				}				
			}
		}
		of_init_colors();	
		// Each cell is paired with its right, down, down-left and down-right neighbour, and the
		// first hit wins. If none is found, ret stays (-1,-1).
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				if(is_match_by_exchange(i,j,i,j+1, ret)) return ret;
				if(is_match_by_exchange(i,j,i+1,j, ret)) return ret;
				if(is_match_by_exchange(i,j,i+1,j-1, ret)) return ret;
				if(is_match_by_exchange(i,j,i+1,j+1, ret)) return ret;
			}
		}
		return ret;
	}
	
	private boolean is_match_by_exchange(int r1, int c1, int r2, int c2, SPoint point){
		boolean lb_normal = false;
		if(!cs.is_valid_pos(r1, c1)) return false;
		if(!cs.is_valid_pos(r2, c2)) return false;
		CandyCell cell1 = cs.screen[r1][c1];
		CandyCell cell2 = cs.screen[r2][c2];

		// Both cells must be able to move.
		if(!cs.screen[r1][c1].can_move() || !cs.screen[r2][c2].can_move()) return false;
		
		int t1 = cs.screen[r1][c1].tool;
		int t2 = cs.screen[r2][c2].tool;
		// Two tools from {1,2,4,5} always count as a move.
		if(( t1==1 || t1==2 || t1==4 || t1==5)
	     &&( t2==1 || t2==2 || t2==4 || t2==5)
		){
			point.r1 = r1;
			point.c1 = c1;
			point.r2 = r2;
			point.c2 = c2;
			return true;
		}
		// A tool 5 counts as a move unless either cell holds symbol 11, 12 or 13. In that case the
		// pair is never tested for a line below.
		if(t1==5 || t2==5){
			if((cell1.symbol==11 || cell1.symbol==12 || cell1.symbol==13)
				 || (cell2.symbol==11 || cell2.symbol==12 || cell2.symbol==13)
			){}
			else{
				point.r1 = r1;
				point.c1 = c1;
				point.r2 = r2;
				point.c2 = c2;
				return true;
			}
		}

		if(t1==5 || t2==5){}
		else{		
			lb_normal = is_match_normal_by_exchange(r1,c1,r2,c2);
			if(lb_normal){
				point.r1 = r1;
				point.c1 = c1;
				point.r2 = r2;
				point.c2 = c2;
				return true;
			}
		}
		return false;
	}
	

	
	public boolean is_match(int r1, int c1, boolean ab_exchanging){
		// A cell matches with two same-colored neighbours in a row or column, or three on a
		// diagonal. For example, colors [2,2,2] in a row give a count of 2 for the middle cell.
		if(r1<0 || c1<0 || r1>=row_count || c1>=column_count) return false;
		int color1 = colors[r1][c1];
		if(color1<0 || color1>6) return false;
		if(is_match_row(r1,c1,color1)) return true;
		if(is_match_col(r1,c1,color1)) return true;
		if(is_match_left_down(r1,c1,color1)) return true;
		if(is_match_right_down(r1,c1,color1)) return true;
		
		// The flag rules apply only outside swap tests because they change cell state.
		if(!ab_exchanging){
			if(cs.screen[r1][c1].must_clearing){ //必须参与消除
				cs.screen[r1][c1].must_clearing = false;
				return true;
			}
			if(!is_deal_need_clearing && cs.screen[r1][c1].tool > 0 && cs.screen[r1][c1].need_clearing){  //numbercandy需要配对消除
				is_deal_need_clearing = true;
				return true;
			}
			if((cs.screen[r1][c1].symbol==12 || cs.screen[r1][c1].symbol==13) 
			&& cs.screen[r1][c1].is_exit
			){ //贪吃是否需要吃，是可以不管的
				return true;
			}
		}
		
		
		return false;
	}
	

	
	private boolean is_match_row(int r1, int c1, int color1){		
		// Neighbours on both sides are counted, and the cell itself makes the third. For example,
		// row [-1,4,4,4] with c1=2 counts 1 left and 1 right, giving 2, which is true.
		int count = 0;
		for(int k=c1-1;k>=0;k--){
			if(colors[r1][k]!=color1) break;
			count++;
		}
		for(int k=c1+1;k<column_count;k++){
			if(colors[r1][k]!=color1) break;
			count++;
		}
		return (count>=2);
	}
	
	private boolean is_match_col(int r1, int c1, int color1){
		int count = 0;
		for(int k=r1-1;k>=0;k--){
			if(colors[k][c1]!=color1) break;
			count++;
		}
		for(int k=r1+1;k<row_count;k++){
			if(colors[k][c1]!=color1) break;
			count++;
		}
		return (count>=2);
	}
	
	/**
	 * Walks down-left and up-right; three others plus the cell make four on that diagonal.
	 */
	private boolean is_match_right_down(int r1, int c1, int color1){
		int count = 0;
		int k1 = r1 + 1;
		int k2 = c1 - 1;
		while(k1 < row_count && k2 >= 0){
			if(colors[k1][k2]!=color1) break;
			count++;
			k1++;
			k2--;
		}
		k1 = r1 - 1;
		k2 = c1 + 1;
		while(k1 >= 0 && k2 < column_count){
			if(colors[k1][k2]!=color1) break;
			count++;
			k1--;
			k2++;
		}
		return (count>=3);
	}
	
	/**
	 * Walks down-right and up-left, with the same threshold of three others.
	 */
	private boolean is_match_left_down(int r1, int c1, int color1){
		int count = 0;
		int k1 = r1 + 1;
		int k2 = c1 + 1;
		while(k1 < row_count && k2 < column_count){
			if(colors[k1][k2]!=color1) break;
			count++;
			k1++;
			k2++;
		}
		k1 = r1 - 1;
		k2 = c1 - 1;
		while(k1 >= 0 && k2 >= 0){
			if(colors[k1][k2]!=color1) break;
			count++;
			k1--;
			k2--;
		}
		return (count>=3);
	}
	
	//-------------------find same and bombs--------------------
	private void of_find_combine(){
		// Five-runs are taken first, then crossing lines, then four-runs, so a cell claimed by a
		// larger shape is not reused for a smaller one.
		list_combines = new ArrayList<SPoint>();
		finds = new int[row_count][column_count];
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				finds[i][j] = colors[i][j];
			}
		}
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				of_find_combine_same(i,j,5);
			}
		}
		
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				of_find_combine_bomb(i,j);
			}
		}
		
		for(int i=0;i<row_count;i++){
			for(int j=0;j<column_count;j++){
				of_find_combine_same(i,j,4);
			}
		}
	}
	private void of_find_combine_same(int r1, int c1, int same_count){
		// The tool position is the last eligible cell along the run, unless the run holds a
		// swapped cell.
		int color1 = finds[r1][c1];
		if(color1<0) return;
		SPoint ret = new SPoint(-1,-1);
		of_set_tool_rc(r1, c1, ret);
		ret.v = color1;  //0到6  然后可以创造出对应的tool
		if(same_count==5) ret.z = 5;
		else{
			// For a diagonal four-run the kind stays random. Horizontal and vertical four-runs
			// overwrite it below.
			if(Math.random() > 0.5) ret.z = 1;
			else ret.z = 2;
		}
		//may create tool
		//right find
		int count = 1;
		// Only rightward, downward and the two lower diagonals are searched, since cells above or
		// to the left started their own search earlier in the scan.
		int j = c1+1;
		while(j<column_count){
			if(finds[r1][j]!=color1) break;
			count++;
			of_set_tool_rc(r1, j, ret);
			j++;
		}
		// A run with no eligible tool cell is not queued. Example: row 2, cols 1 to 4, with the
		// swap at (2,3) and none locked: the tool goes to (2,3), count 4 ≥ 4, z=2.
		if(count>=same_count && cs.is_valid_pos(ret.r1, ret.c1)){
			if(same_count==4){
				ret.z = 2;
			}
			list_combines.add(ret);
			j = c1;
			while(true){
				if(j>=column_count) break;
				if(finds[r1][j]!=color1) break;
				finds[r1][j] = -1;
				j++;
			}
			return;
		}
		//down find		
		count = 1;
		// The position is reset so a pick from the previous direction does not carry over.
		ret.r1 = -1;
		ret.c1 = -1;
		of_set_tool_rc(r1, c1, ret);
		int i = r1 + 1;
		while(i<row_count){
			if(finds[i][c1]!=color1) break;
			count++;
			of_set_tool_rc(i, c1, ret);
			i++;
		}
		if(count>=same_count && cs.is_valid_pos(ret.r1, ret.c1)){
			if(same_count==4){
				ret.z = 1;
			}
			list_combines.add(ret);
			i = r1;
			while(true){
				if(i>=row_count) break;
				if(finds[i][c1]!=color1) break;
				finds[i][c1] = -1;
				i++;
			}
			return;
		}
		
		//right-down find
		count = 1;
		ret.r1 = -1;
		ret.c1 = -1;
		of_set_tool_rc(r1, c1, ret);
		i = r1 + 1;
		j = c1 + 1;
		while(i<row_count && j<column_count){
			if(finds[i][j]!=color1) break;
			count++;
			of_set_tool_rc(i, j, ret);
			i++;
			j++;
		}
		if(count>=same_count && cs.is_valid_pos(ret.r1, ret.c1)){
			list_combines.add(ret);
			i = r1;
			j = c1;
			while(true){
				if(i>=row_count || j>=column_count) break;
				if(finds[i][j]!=color1) break;
				finds[i][j] = -1;
				i++;
				j++;
			}
			return;
		}
		
		//left-down find
		count = 1;
		ret.r1 = -1;
		ret.c1 = -1;
		of_set_tool_rc(r1, c1, ret);
		i = r1 + 1;
		j = c1 - 1;
		while(i<row_count && j>=0){
			if(finds[i][j]!=color1) break;
			count++;
			of_set_tool_rc(i, j, ret);
			i++;
			j--;
		}
		if(count>=same_count && cs.is_valid_pos(ret.r1, ret.c1)){
			list_combines.add(ret);
			i = r1;
			j = c1;
			while(true){
				if(i>=row_count || j<0) break;
				if(finds[i][j]!=color1) break;
				finds[i][j] = -1;
				i++;
				j--;
			}
			return;
		}	
	}
	private void of_find_combine_bomb(int r1, int c1){
		// Looks for a horizontal run of three or more that is crossed by a vertical run of three
		// through one of its cells.
		int color1 = finds[r1][c1];
		if(color1<0) return;
		SPoint ret = new SPoint(-1,-1);
		of_set_tool_rc(r1, c1, ret);
		ret.v = color1;  //0到6  然后可以创造出对应的tool
		ret.z = 4;
		ArrayList<SPoint> ff = new ArrayList<SPoint>();
		ff.add(new SPoint(r1,c1));
		//一个点 右边是否有相同	
		int j = c1+1;
		while(j<column_count){
			if(finds[r1][j]!=color1) break;
			ff.add(new SPoint(r1,j));
			of_set_tool_rc(r1, j, ret);
			j++;
		}
		SPoint ret2 = new SPoint(-1,-1);
		// ff holds the start cell plus the run to its right.
		if(ff.size()>=3){
			//一个点 上下是否有相同
			for(SPoint s1 : ff){
				ArrayList<SPoint> ff2 = new ArrayList<SPoint>();
				ret2.r1 = -1;
				ret2.c1 = -1;
				int i = s1.r1-1;
				while(i>=0){
					if(finds[i][s1.c1]!=color1) break;
					ff2.add(new SPoint(i,s1.c1));
					of_set_tool_rc(i, s1.c1, ret2);
					i--;
				}
				i = s1.r1+1;
				while(i<row_count){
					if(finds[i][s1.c1]!=color1) break;
					ff2.add(new SPoint(i,s1.c1));
					of_set_tool_rc(i, s1.c1, ret2);
					i++;
				}
				// ff2 holding at least 2 cells means a vertical line of three through s1. Example:
				// row 3, cols 0 to 2, plus (4,1) and (5,1), gives ff2 of size 2 at s1=(3,1).
				if(ff2.size()<2 || (ret.r1<0 && ret2.r1<0)){
					continue;
				}
				// The vertical line's tool position is preferred when one exists.
				if(ret2.r1>=0){
					ret.r1 = ret2.r1;
					ret.c1 = ret2.c1;
				}
				list_combines.add(ret);
				for(SPoint pp1 : ff){
					finds[pp1.r1][pp1.c1] = -1;
				}
				for(SPoint pp2 : ff2){
					finds[pp2.r1][pp2.c1] = -1;
				}
				return;
			}	//for
		}
		return;
	}
	
	private void of_set_tool_rc(int row, int col,SPoint p){				
		// Once p points at either swapped cell it stays there. Locked cells and cells already
		// holding a tool are skipped. Otherwise the position moves to this cell, so the last
		// eligible cell wins.
		if(p.r1 >= 0 && ((p.r1==cs.sele_r1&&p.c1==cs.sele_c1)||(p.r1==cs.sele_r2&&p.c1==cs.sele_c2)) )return;
		if(cs.screen[row][col].lock != 0)return;
		if(cs.screen[row][col].tool != 0)return;
		p.r1 = row;
		p.c1 = col;
	}
}
