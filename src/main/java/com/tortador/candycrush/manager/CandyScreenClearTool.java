/*
 * Marks which board cells get cleared when special tools (tool codes 1 to 5) are set off, writing
 * reasons into the clearings grid that it shares with the CandyScreen. There are two ways in.
 * of_init_tools followed by of_do fires tools straight off the board and repeats until no new tool
 * is reached. of_tools_search gathers pending tools into a caller's list, and of_tools_do fires
 * them, spreads the explosion effects and counts the marked cells. Each tool kind has a private
 * marker, and of_do_3_cross_clear and of_do_cross_8_clear reuse the row and column markers.
 */
package com.tortador.candycrush.manager;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyScreenClearTool {

	/**
	 * Holds a copy of each cell's tool code, with 0 where map is not 1. of_do zeroes an entry once
	 * that tool fires, so a tool fires at most once until of_init_tools runs again.
	 */
	public int[][] tools; // 先複製了一份tool再說
	/**
	 * Counts of_do passes, including the recursive ones, so a chain that keeps finding tools stops
	 * at 1000.
	 */
	public int ii_do_time=0;// 如果做得太多次, 就要停了
	
	CandyScreen cs;
	int row_count;
	int column_count;
	public CandyCellClear[][] screen_clear;
	
	/**
	 * screen_clear is the same array as cs.clearings.screen_clear, so every mark made here is
	 * visible to the clearings object straight away.
	 */
	public CandyScreenClearTool(CandyScreen _cs){
		this.cs = _cs;
		this.row_count = cs.row_count;
		this.column_count = cs.column_count;
		this.screen_clear = cs.clearings.screen_clear;
	}
	
	/**
	 * Must run before of_do, because of_do reads tools and would fail on a null array.
	 */
	public void of_init_tools(){
		this.tools = new int[row_count][column_count];
		for(int i=0; i<row_count; i++){
			for(int j=0; j<column_count; j++){
				tools[i][j] = 0; 
				if(cs.screen[i][j].map ==1)
					tools[i][j] = cs.screen[i][j].tool;
			}
		}
	}
	
	public void of_do(){
		ii_do_time++;
		// Resetting to 0 before returning lets a later call start a fresh count.
		if(ii_do_time>1000){ // 如果做得太多次, 就要停了
			ii_do_time=0;
			return;
		}
		
		// 先收集有用的工具, 稍後做
		ArrayList<SPoint> list_tool = new ArrayList<SPoint>();
		for(int i=0; i<row_count; i++){
			for(int j=0; j<column_count; j++){
		
				if(screen_clear[i][j].reasons.size() >0){
					// A cell qualifies only if it already has a clear reason and its own
					// can_do_tool accepts the number of reasons.
					if (cs.screen[i][j].can_do_tool(screen_clear[i][j].reasons.size())) {
						if (tools[i][j]>=1 && tools[i][j]<=5){
							SPoint ppp = new SPoint(i,j);
							list_tool.add(ppp);
							// Zeroing the copy stops this tool from being collected again in the
							// recursive passes.
							tools[i][j] = 0;
						}
					}
				}
			}
		}
		
		if(list_tool.size()>0){
			int li_tool;
			for(SPoint p1 : list_tool){
				
				if(cs.is_valid_pos(p1.r1, p1.c1)){
					// The tool kind is read from the live cell here, not from the tools copy.
					li_tool = cs.screen[p1.r1][p1.c1].tool;
					switch(li_tool){
					case 1:// 1：直列消除道具
						of_do_1_row_clear(p1.r1,p1.c1);
						break;
					case 2:// 2：橫列消除道具
						of_do_2_col_clear(p1.r1,p1.c1);
						break;
					case 3:// 3：米字型消除道具
						of_do_3_cross_clear(p1.r1,p1.c1);
						break;
					case 4:// 4：炸彈道具
						// Passing 0 means the bomb size depends only on the cell's own bomb_type.
						of_do_4_bomb(p1.r1,p1.c1, 0);
						break;
					case 5:// 5：色彩消除道具(因為需要兩個色彩的cell，故擺在最後)
						of_do_5_same(p1.r1,p1.c1);
						break;
					}// switch
				}//if(cs.is_valid_pos)
			}// for
			
			// Tools that fired may have marked cells that hold other tools, so another pass picks
			// those up. Recursion ends when a pass finds nothing or the 1000-pass limit is
			// reached.
			of_do();
		}//if(size)
		
	}//of_do() 
	
	/**
	 * 找出要做的道具，返回有幾個道具要做！
	 */
	public int of_tools_search(ArrayList<SPoint> tools_need_doing){
		int i=0;
		
		if(tools_need_doing==null) return i;
		if(this.screen_clear==null) return i;
		
		CandyCell cc = null;
		for(int r=0; r<this.row_count; r++){
			for(int j=0; j<this.column_count; j++){
				if(this.screen_clear[r][j].reasons.size() >0){
					
					cc = cs.screen[r][j];
					
					if (cc.can_do_tool(screen_clear[r][j].reasons.size())) {
						boolean lb_exists = false;
						// Skips positions already in the list, so calling this again after new
						// marks adds only tools that were newly reached.
						for(SPoint ppp:tools_need_doing){
							if(ppp.r1==r && ppp.c1==j){
								lb_exists = true;
								break;
							}
						}//for
						
						if(!lb_exists && cc.tool>=1 && cc.tool<=5){
							SPoint p1 = new SPoint(r,j);
							// Stores the tool code in v and the bomb type in z at search time, and
							// of_tools_do later fires from these saved values.
							p1.v = cc.tool;
							p1.z = cc.bomb_type;
							tools_need_doing.add(p1);
						}
					}
				}
			}//for
		}//for
		
		// The count includes entries that were already in the list before this call.
		i = tools_need_doing.size();
		return i;
	}//of_tools_search
	
	public int of_tools_do(ArrayList<SPoint> tools_need_doing){
		int i=0;
		
		if(tools_need_doing==null || tools_need_doing.size()<1)
			return i;
		
		int li_tool;
		for(SPoint p1 : tools_need_doing){
			if(cs.is_valid_pos(p1.r1, p1.c1)){
				li_tool = p1.v;
				switch(li_tool){
				case 1:// 1：直列消除道具
					of_do_1_row_clear(p1.r1,p1.c1);
					break;
				case 2:// 2：橫列消除道具
					of_do_2_col_clear(p1.r1,p1.c1);
					break;
				case 3:// 3：米字型消除道具
					of_do_3_cross_clear(p1.r1,p1.c1);
					break;
				case 4:// 4：炸彈道具
					of_do_4_bomb(p1.r1,p1.c1, p1.z);
					break;
				case 5:// 5：色彩消除道具(因為需要兩個色彩的cell，故擺在最後)
					of_do_5_same(p1.r1,p1.c1);
					break;
				}// switch
			}//if
		}//for 
		// Empties the caller's list once every tool in it has fired.
		tools_need_doing.clear();
		
		// Runs only after all tool marks are in place.
		cs.clearings.of_do_exp_around();
		
		// 統計要消除的cell數
		i = 0;
		for(int ii=0; ii<this.row_count;ii++){
			for(int j=0; j<this.column_count;j++){
				if(this.screen_clear[ii][j].reasons.size() >0){
					i++;
					// Flags marked cells that are themselves colour-clear tools.
					if(cs.screen[ii][j].tool==5){
						screen_clear[ii][j].is_same_tool = true;
					}
				}
			}
		}
		
		return i;
	};
	
	
	
	/**1：直列消除道具**/
	private void of_do_1_row_clear(int r1, int c1){
		CandyCell cc;
		if(r1 >= 0 && r1 < row_count ){
		}else
			return ;
		
		// 1：直列消除道具
		int li_c11 = 0;// 計數有多少 capcher
		
		// 方向左
		for(int j=c1-1;j>=0;j--){
			// Walks left from c1-1 to column 0. It steps over cells that cannot be cleared or have
			// symbol 12 or 13 without stopping.
			cc = cs.screen[r1][j];
			if(cc.can_clear && 
					cc.symbol != 12 && 
					cc.symbol != 13){
				
				// Only symbol-11 cells with no earlier reason are counted, and the walk stops at
				// the second one without marking it. For example, with unmarked 11s at c1-2 and
				// c1-4, it marks c1-1, c1-2 and c1-3, then stops at c1-4.
				if(cc.symbol==11){
					if(screen_clear[r1][j].reasons.size()==0)
						li_c11++;
				}
				if(li_c11>=2) break;
				screen_clear[r1][j].add(CandyTypeClearReason.line);
				
			}
		}
		
		
		// Each direction gets its own limit of two.
		li_c11 = 0;// 計數有多少 capcher
		
		
		// 方向右
		for(int j=c1;j<column_count;j++){
			// This rightward walk starts at c1 itself, so the tool's own cell is marked here.
			cc = cs.screen[r1][j];
			if(cc.can_clear && 
					cc.symbol != 12 && 
					cc.symbol != 13){

				if(cc.symbol==11){
					if(screen_clear[r1][j].reasons.size()==0)
						li_c11++;
				}
				if(li_c11>=2) break;
				screen_clear[r1][j].add(CandyTypeClearReason.line);
			}
		}
		
	}//of_do_1_row_clear
	
	/**
	 * Same rules as the row marker, but along column c1: upward from r1-1, then downward starting
	 * at r1.
	 */
	private void of_do_2_col_clear(int r1, int c1){
		CandyCell cc;
		// 2：橫列消除道具
		int li_c11 = 0;
		
		// 方向上
		for(int i=r1-1; i>=0; i--){
			cc = cs.screen[i][c1];
			if(cc.can_clear && 
					cc.symbol != 12 && 
					cc.symbol != 13){
				if(cc.symbol==11){
					if(screen_clear[i][c1].reasons.size()==0)
						li_c11++;
				}				
				if(li_c11>=2) break;
				screen_clear[i][c1].add(CandyTypeClearReason.line);
			}
		}
		
		li_c11 = 0;
		
		// 方向下
		for(int i=r1; i<row_count; i++){
			cc = cs.screen[i][c1];
			if(cc.can_clear && 
					cc.symbol != 12 && 
					cc.symbol != 13){
				if(cc.symbol==11){
					if(screen_clear[i][c1].reasons.size()==0)
						li_c11++;
				}				
				if(li_c11>=2) break;
				screen_clear[i][c1].add(CandyTypeClearReason.line);
			}
		}
		
	}//of_do_2_col_clear
	
	private void of_do_3_cross_clear(int r1, int c1){
		// 3：米字型消除道具
		of_do_1_row_clear(r1,c1);
		of_do_2_col_clear(r1, c1);
	}//of_do_3_cross_clear
	
	private void of_do_4_bomb(int r1, int c1, int ai_bomb_type){
		if(!cs.is_valid_pos(r1, c1))
			return ;
		
		// 4：炸彈道具
		CandyCell cc = null;
		// The bomb reaches 1 cell out, a 3x3 square, or 2 cells out, a 5x5 square, if either the
		// cell's bomb_type or the argument is 2 or 4.
		int li_region = 1;
		if(cs.screen[r1][c1].bomb_type==2 || cs.screen[r1][c1].bomb_type==4){
			li_region = 2; // bomb_type 為 2 或 4 時，範圍擴大為 2
		}
		if(ai_bomb_type==2 || ai_bomb_type==4)
			li_region=2;
		
		// 由中心點開始做bomb
		int i,j;
		for(i=r1-li_region; i<=r1+li_region; i++){
			for(j=c1-li_region; j<=c1+li_region; j++){
				// 邊界測試
				if(cs.is_valid_pos(i, j)){
					
					cc = cs.screen[i][j];
					if(cc.can_clear && 
							cc.symbol != 12 && 
							cc.symbol != 13){

						// Cells are marked with bomb, and unlike the line markers, symbol 11
						// places no limit here.
						screen_clear[i][j].add(CandyTypeClearReason.bomb);
					
					}//if (無障礙
				} // if邊界測試
			}// for
		}//for
		
	}//of_do_4_bomb
	
	
	/**
	 * 5：色彩消除道具，取上下左右其中一個鄰格的顏色（沒有則隨機），
	 * 將全圖同色的cell標記消除
	 */
	private void of_do_5_same( int r1,  int c1){
		
		// Candidate neighbours in the order up, down, right, left.
		ArrayList<SPoint> lists = new ArrayList<SPoint>();
		
		lists.add(new SPoint(r1 - 1 , c1)); 
		lists.add(new SPoint(r1 + 1 , c1)); 
		lists.add(new SPoint(r1, c1 + 1)); 
		lists.add(new SPoint(r1 , c1 - 1)); 
		
		// 移除檢查為非同色之SPoint
		for(int i=lists.size()-1; i>=0; i--){
			// Drops neighbours that are off the board, have a symbol outside 0 to 6, or are
			// colour-clear tools themselves.
			SPoint p1 = lists.get(i);
			if(cs.is_valid_pos(p1.r1,  p1.c1)){
				if(cs.screen[p1.r1][p1.c1].symbol <0 ||
						cs.screen[p1.r1][p1.c1].symbol>6 ||
						cs.screen[p1.r1][p1.c1].tool==5){
					lists.remove(i);
				}
			}else{
				lists.remove(i);
			}
		}
		
		int li_symbol = -1;
		if(lists.size() >0){
			// The first surviving neighbour, in the order above, sets the target symbol.
			SPoint p2 = lists.get(0);
			if(cs.is_valid_pos(p2.r1,p2.c1)){
				li_symbol = cs.screen[p2.r1][p2.c1].symbol;
			}
		}
		
		if(li_symbol<0 || li_symbol>6){
			// If no neighbour qualifies, the symbol comes from PF.rand(6).
			li_symbol = PF.rand(6);
		}
		
		for(int i=0; i<row_count; i++){
			for(int j=0; j<column_count; j++){
				if(cs.screen[i][j].map==1 && cs.screen[i][j].symbol==li_symbol &&
						cs.screen[i][j].can_clear){
					screen_clear[i][j].add(CandyTypeClearReason.same);
					// Records the source tool's position on each cell it marks.
					screen_clear[i][j].same_r1 = r1;
					screen_clear[i][j].same_c1 = c1;
				}
			}
		}
		
	}
	
	// 8向消除, 4向消除的進化版
	/* 標準的model是這樣
	* m 0 　 0 0 m
	* 0 m  m m 0
	* 0 m  m m 0
	* m 0 　 0 0 m 
	* 右上/右下 左上/左下 4個的cross, 所以先找到cross的交點 ++/+-
	* 再分別往4個角度剁就行了
	* */
	public void of_do_cross_8_clear(int i,int j){
		// 這個cross, 就是i,j 本身啦
		of_do_1_row_clear(i,j);
		of_do_2_col_clear(i, j);
		// 再往4個斜角方向消除
		of_do_line_clear(i+1,j-1,1,-1);
		of_do_line_clear(i-1,j+1,-1,1);
		of_do_line_clear(i-1,j-1,-1,-1);
		of_do_line_clear(i+1,j+1,1,1);
	}
	// 跟 1,2 相似, 沿斜線方向一直走到盡頭, 標記要消的cell
	private void of_do_line_clear(int i_from,int j_from, int i_step, int j_step){
		// A zero step would never move, so it returns without marking anything.
		if(Math.abs(i_step)==0 ||Math.abs(j_step)==0)
			return ;
		int li_c11 = 0;// 計數有多少 capcher
		CandyCell cc = null;
		int i=0,j=0;
		// Each axis is bounded only on the side it moves toward. is_valid_pos below still checks
		// every cell.
		for(i=i_from,j=j_from; (j>=0&&j_step<0||j<column_count&&j_step>0) &&
								(i>=0&&i_step<0||i<row_count&&i_step>0); 
					 i+=i_step, j+=j_step){
			if(cs.is_valid_pos(i,j)){
				cc = cs.screen[i][j];
				if(cc.can_clear && 
						cc.symbol != 12 && 
						cc.symbol != 13){
					
					// Same limit on symbol 11 as the row marker: the walk stops at the second
					// unmarked one and leaves it unmarked.
					if(cc.symbol==11)
						if(screen_clear[i][j].reasons.size()==0)
							li_c11++;
					if(li_c11>=2) break;
					screen_clear[i][j].add(CandyTypeClearReason.line);
					
				}
				
			}	
		}
	}
}
