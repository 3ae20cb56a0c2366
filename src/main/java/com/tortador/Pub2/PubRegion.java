/*
 * Keeps a rows-by-columns int grid in which cells holding 2 form the current region, and answers
 * questions about it: which rows or columns contain four 2s in a row, where a run of five sits,
 * and an anchor cell with a value summed from a second grid. The static of_find_screen_around
 * builds an open/blocked mask from a board and a list of values. It then has
 * of_find_screen_around2 flood-fill that mask from one cell, writing the same 2 marker that the
 * instance methods look for. A static counter tracks instances that have been created and not yet
 * finalized.
 */
package com.tortador.Pub2;

import android.graphics.Point;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PubRegion {
	
	/**
	 * Incremented by each constructor and decremented in finalize, so it counts instances the
	 * garbage collector has not yet finalized. It is atomic because finalize runs on the finalizer
	 * thread, not the thread that created the instance.
	 */
	public static AtomicInteger used_count = new AtomicInteger(0);

	int[] colors;
	/**
	 * The constructor replaces these defaults, and every scan below loops to these counts, not to
	 * screen's actual lengths.
	 */
	int row_count = 5;
	int column_count = 5;

	/**
	 * Indexed [row][column]; every method here treats the value 2 as a region cell.
	 */
	public int[][] screen;
	public ArrayList<SPoint> path;
	
	public PubRegion(int rowcount, int columncount, int[] colors) {
		row_count = rowcount;
		column_count = columncount;
		this.colors = colors;
		
		screen = new int[row_count][column_count];
		
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				screen[i][j] = 0; 
			}
		}
		
		path = new ArrayList<SPoint>();
		
		int li_count = used_count.incrementAndGet();
		// This logs at counts 100, 200 and so on, so there is at most one line per hundred
		// creations.
		if (li_count%100 == 0 && li_count > 0) {
			PubFun.of_append_log("PubRegion.used_count = " + li_count);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		used_count.decrementAndGet();
	}
	
	/**
	 * Adds each row index that has at least one horizontal run of four 2s. The break stops at the
	 * first run, so each row appears once and rows come out in ascending order. With fewer than
	 * four columns the inner loop never runs and the list stays empty.
	 */
	public ArrayList<Integer> of_get_row_4same() {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count - 3; j++) {
				if (screen[i][j] == 2 && screen[i][j+1] == 2 && screen[i][j+2] == 2 && screen[i][j+3] == 2) {
					ret.add(i);
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * This is the vertical twin of of_get_row_4same: each column with four stacked 2s is added
	 * once, in ascending order.
	 */
	public ArrayList<Integer> of_get_column_4same() {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		
		for (int j = 0; j < column_count; j++) {
			for (int i = 0; i < row_count - 3; i++) {
				if (screen[i][j] == 2 && screen[i+1][j] == 2 && screen[i+2][j] == 2 && screen[i+3][j] == 2) {
					ret.add(j);
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 
	 * @param ar
	 * @return: return the center column of the 5same hearts
	 */
	public int is_row_5same(int ar) {
		int ret = -1; //表示不存在此状况
		
		// A row out of range returns -1 instead of throwing. Only the leftmost run counts: in a
		// row 0,2,2,2,2,2,2 the run at columns 1 to 5 wins and 3 is returned.
		if (ar < 0 || ar >= row_count) {
			return ret;
		}
		
		for (int j = 0; j < column_count - 4; j++) {
			if (screen[ar][j] == 2 && screen[ar][j+1] == 2 && screen[ar][j+2] == 2 && screen[ar][j+3] == 2  && screen[ar][j+4] == 2) {
				return j+2; //返回中间的那一列
			}
		}
		
		return ret;
	}
	
	public int is_column_5same(int ac) {
		int ret = -1; //表示不存在此状况
		if (ac < 0 || ac >= column_count) {
			return ret;
		}
		
		// Scans from the top and returns the middle row of the first vertical run of five, so 2s
		// in rows 2 to 6 give 4.
		for (int i = 0; i < row_count - 4; i++) {
			if (screen[i][ac] == 2 && screen[i+1][ac] == 2 && screen[i+2][ac] == 2 && screen[i+3][ac] == 2 && screen[i+4][ac] == 2) {
				return i+2; //返回中间的那一行
			}
		}
		
		return ret;
	}
	
	/**
	 * init_screen must be at least as large as screen. If there is no region cell, r1 and c1 stay
	 * -1 and v is 4.
	 */
	public SPoint of_get_star_combine(int init_screen[][]) {
		int cc2 = column_count/2;
		SPoint ret = new SPoint(-1,-1); 
		ret.v = 0;
		
		int star_count 		= 0;
		int star_element 	= 0;
		
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (screen[i][j] == 2) {
					if (ret.r1 < 0) {
						ret.r1 = i;
						ret.c1 = j;
					}
					
					if (ret.r1 > i) {
						ret.r1 = i;
						ret.c1 = j;
					} else if (ret.r1 == i) {
						int l1 = Math.abs(ret.c1 - cc2);
						int l2 = Math.abs(j - cc2);
						// The anchor is the topmost region cell, and within that row the column
						// nearest cc2. The strict less-than keeps the earlier, leftmost column on
						// a tie. With 9 columns cc2 is 4, so 2s at columns 2 and 6 of the top row
						// give column 2.
						if (l2 < l1) {
							ret.c1 = j;
						}
					}
					
					//记录star
					if (init_screen[i][j] >= 5 && init_screen[i][j] <= 12) {
						// Values 5 to 12 in init_screen count as stars worth 1 to 8 each.
						star_element += init_screen[i][j] - 4;
						star_count++;
					}
				}
			}
		}
		
		//计算是否是star
		if (star_count >= 3) {
			// Each threshold from 3 up to 7 stars adds one more point, for at most five bonus
			// points.
			star_element += 1;
		}
		if (star_count >= 4) {
			star_element += 1;
		}
		if (star_count >= 5) {
			star_element += 1;
		}
		if (star_count >= 6) {
			star_element += 1;
		}
		if (star_count >= 7) {
			star_element += 1;
		}
		
		// After the cap of 9 the value is shifted by 4, so v lies between 4 and 13. For example,
		// star values 5, 6 and 5 give 1+2+1=4, plus one bonus point for three stars makes 5, so v
		// is 9.
		if (star_element > 9) {
			star_element = 9;
		}
		
		star_element += 4;
		ret.v = star_element;
		
		return ret;
	}
	
	
	/**
	 * screen_around becomes 0 for open cells and 3 for blocked ones, and the result is the number
	 * of cells the fill reaches. In mode 1 only values listed in element_find are open, and in
	 * mode 2 only unlisted values are open. Any other mode blocks every cell. The start cell is
	 * always marked and counted when it is in bounds, even if blocked, and an out-of-bounds start
	 * returns 0.
	 */
	public static int of_find_screen_around(final int li_find_mode, int map_mode, int[] element_find, final int ai_row, final int ai_col
											, final int rowcount, final int columncount, final int screen[][], final int screen_around[][]) {

		boolean lb_find = false;
		int li_count = 0;
		
		for (int i = 0; i < rowcount; i++) {
			for (int j = 0; j < columncount; j++) {
				lb_find = false;
				
				//初始化
				if (li_find_mode == 2) {
					lb_find = true;
				}
				
				//查找
				for (int k = 0; k < element_find.length; k++) {
					if (screen[i][j] == element_find[k]) {
						if (li_find_mode == 1) {
							lb_find = true;
						} else {
							lb_find = false;
						}
						break;
					}
				}
				
				//结果
				if (lb_find) {
					screen_around[i][j] = 0;
				} else {
					screen_around[i][j] = 3;
				}
			}
		}
		
		of_find_screen_around2(map_mode, ai_row, ai_col, rowcount, columncount, screen_around);
		
		for (int i = 0; i < rowcount; i++) {
			for (int j = 0; j < columncount; j++) {
				if (screen_around[i][j] == 2) {
					li_count++;
				}
			}
		}
		
		return li_count;
	}
	
	/**
	 * A breadth-first fill that uses data as a queue of row/column pairs, with li_current as the
	 * read index and li_count as the write index. Each cell is set to 2 when it is queued, so no
	 * cell is queued twice and at most rowcount*columncount entries are ever written.
	 */
	private static void of_find_screen_around2(int map_mode, final int ai_row, final int ai_col, final int rowcount, final int columncount, final int screen_around[][]) {
		int li_current 	= 0;
		int li_count 	= 1;
		
		if (ai_row < 0 || ai_col < 0 || ai_row >= rowcount || ai_col >= columncount) { //如果一开始就越界
			return;
		}
		screen_around[ai_row][ai_col] = 2;
		
		final int ll_max = ((rowcount) * (columncount) + 100);
		int[][] data = new int[ll_max][2];
		
		data[0][0] = ai_row;
		data[0][1] = ai_col;
		
		while (li_current<li_count) {
			
			if (li_count>=ll_max) {
				break;
			}
			
			int li_row 	 = data[li_current][0];
			int li_col	 = data[li_current][1];
			int li_row2;
			int li_col2;
			
			if (map_mode == 2) {
				//此处表示是菱形地图,要处理斜向一个位置的情况
				Point p1;
				Point p2;
				
				// Diagonal steps depend on row parity: an even row reaches the rows above and
				// below one column to the right, and an odd row one column to the left. Point.x
				// holds the row, so from (2,3) the cells tried are (1,4) and (3,4).
				if (li_row % 2 == 0) {
					p1 = new Point(li_row-1, li_col+1);
					p2 = new Point(li_row+1, li_col+1);
				} else {
					p1 = new Point(li_row-1, li_col-1);
					p2 = new Point(li_row+1, li_col-1);
				}
				
				if (p1.x >=0 && p1.x < rowcount && p1.y >= 0 && p1.y <columncount && screen_around[p1.x][p1.y] == 0) {
					data[li_count][0] = p1.x;
					data[li_count][1] = p1.y;
					screen_around[p1.x][p1.y] = 2;
					li_count++;
				}
				
				if (p2.x >=0 && p2.x < rowcount && p2.y >= 0 && p2.y <columncount && screen_around[p2.x][p2.y] == 0) {
					data[li_count][0] = p2.x;
					data[li_count][1] = p2.y;
					screen_around[p2.x][p2.y] = 2;
					li_count++;
				}
			}
			
			
			// The four orthogonal neighbours are tried in every map mode. Only cells still at 0
			// are taken, so both blocked 3s and cells already reached (2s) stop the spread.
			if (li_col < columncount-1) {
				li_row2 = li_row;
				li_col2 = li_col + 1;
				if (screen_around[li_row2][li_col2] == 0 ) {
					data[li_count][0] = li_row2;
					data[li_count][1] = li_col2;
					screen_around[li_row2][li_col2] = 2;
					li_count++;
				}
			}
			
			if (li_col > 0) {
				li_row2 = li_row;
				li_col2 = li_col - 1;
				if (screen_around[li_row2][li_col2] == 0 ) {
					data[li_count][0] = li_row2;
					data[li_count][1] = li_col2;
					screen_around[li_row2][li_col2] = 2;
					li_count++;
				}
			}
			
			
			if (li_row < rowcount-1) {
				li_row2 = li_row + 1;
				li_col2 = li_col;
				if (screen_around[li_row2][li_col2] == 0 ) {
					data[li_count][0] = li_row2;
					data[li_count][1] = li_col2;
					screen_around[li_row2][li_col2] = 2;
					li_count++;
				}
			}
			
			if (li_row > 0) {
				li_row2 = li_row - 1;
				li_col2 = li_col;
				if (screen_around[li_row2][li_col2] == 0 ) {
					data[li_count][0] = li_row2;
					data[li_count][1] = li_col2;
					screen_around[li_row2][li_col2] = 2;
					li_count++;
				}
			}
			
			li_current++;
		}
		
	}
	
}
