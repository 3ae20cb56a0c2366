/*
 * Parses level-description text blocks into the cells of the shared CandyScreen grid, filling map,
 * jelly, symbol, tool, bomb timer, lock, spawn, end, exit, portal and bar fields, and also builds
 * the magic list. Text rows run top to bottom while grid rows count upward, so text line i lands
 * in screen row row_count-1-i; the coordinate-list formats instead give grid rows directly. The
 * tool, timer and lock loaders read each cell's symbol, and the bar loader and the default
 * spawn/end/exit rows read map, so map and symbols should be loaded before them. Loading the
 * "from" lists also rebuilds the door entry and exit lists.
 */
package com.tortador.candycrush.manager;

import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyScreenLoader {
	CandyScreen cs;

	public CandyScreenLoader(CandyScreen candy_screen) {
		this.cs = candy_screen;

	}

	/**
	 * Each character decides one cell: '0' makes it off-board (map 0), any other character makes
	 * it playable. Extra lines or characters beyond the grid are ignored, and cells not covered
	 * keep their previous map. With row_count 9, a first line "1101" sets screen[8][2].map to 0.
	 */
	public void of_load_0_map(String ls_color1s) {
		String[] tt = PF.format_trim(ls_color1s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);

		for (int i = 0; i < l; i++) {
			String s1 = PF.format_trim(tt[i]);
			int m = Math.min(s1.length(), cs.column_count);
			for (int j = 0; j < m; j++) {
				if (s1.substring(j, j + 1).equals("0")) {
					cs.screen[cs.row_count - 1 - i][j].map = 0;// 第一行
																// tt[第一个行号]的格式就为cs.screen[cs.row_count-1][j].map=0;
				} else {
					cs.screen[cs.row_count - 1 - i][j].map = 1;
				}
			}
		}
	}

	/**
	 * Each character is one jelly level from 0 to 3; non-digits and digits above 3 become 0, so
	 * "2a5" gives 2, 0, 0.
	 */
	public void of_load_1_jelly(String ls_color2s) {
		String[] tt = PF.format_trim(ls_color2s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);

		for (int i = 0; i < l; i++) {
			String s1 = PF.format_trim(tt[i]);
			int j1 = s1.length();
			int j2 = cs.column_count;
			int m = Math.min(j1, j2);
			for (int j = 0; j < m; j++) {
				String s = s1.substring(j, j + 1);
				int li = 0;
				try {
					li = Integer.parseInt(s);
				} catch (NumberFormatException e) {
				}
				if (li < 0 || li > 3) {
					li = 0;
				}

				cs.screen[cs.row_count - 1 - i][j].jelly = li;
			}
		}
	}

	/**
	 * Values are comma-separated per line. "*" asks of_get_rand_color for a color that avoids the
	 * neighbours' symbols as they stand at that moment, and any other non-numeric text yields
	 * PF.rand(color_count). Numbers outside 0..13 are stored as -1.
	 */
	public void of_load_2_symbol(String ls_color2s) {
		String[] tt = PF.format_trim(ls_color2s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);

		for (int i = 0; i < l; i++) {
			String[] ss2 = PF.format_trim(tt[i]).split(",");
			int m = Math.min(ss2.length, cs.column_count);
			for (int j = 0; j < m; j++) {
				int li = 0;
				try {
					if (ss2[j].equals("*")) {
						li = of_get_rand_color(cs.row_count - 1 - i, j);
					} else {
						li = Integer.parseInt(ss2[j]);
					}
				} catch (NumberFormatException e) {
					li = PF.rand(cs.color_count);
				}
				if (li < 0 || li > 13) {
					li = -1;
				}
				cs.screen[cs.row_count - 1 - i][j].symbol = li;
			}
		}
	}

	/**
	 * Prefers a color missing from all eight neighbours, then one missing from the four orthogonal
	 * ones, then any random color. With color_count 4 and the eight neighbours holding 0, 1, 2, 3,
	 * li1 is -1; if the orthogonal ones hold only 0 and 1, the result is 2 or 3.
	 */
	public int of_get_rand_color(int i, int j) {
		int li1 = of_get_rand_color(i, j, true);
		int li2 = of_get_rand_color(i, j, false);
		int li3 = PF.rand(cs.color_count);

		int li = -1;
		if (li1 < 0) {
			if (li2 >= 0) {
				li = li2;
			} else {
				li = li3;
			}
		} else {
			li = li1;
		}

		return li;
	}

	/**
	 * Starts from the list 0..color_count-1, blanks every color found among the neighbours, drops
	 * the blanks and picks one of the rest; returns -1 when every color is taken.
	 */
	private int of_get_rand_color(int i, int j, boolean z0_true1_false) {
		ArrayList<Integer> li_colors = new ArrayList<Integer>();
		for (int c = 0; c < cs.color_count; c++) {
			li_colors.add(c);
		}

		ArrayList<Integer> li_symbols = new ArrayList<Integer>();
		li_symbols.add(cs.of_get_symbol(i - 1, j));
		li_symbols.add(cs.of_get_symbol(i + 1, j));
		li_symbols.add(cs.of_get_symbol(i, j + 1));
		li_symbols.add(cs.of_get_symbol(i, j - 1));

		if (z0_true1_false) {
			li_symbols.add(cs.of_get_symbol(i - 1, j - 1));
			li_symbols.add(cs.of_get_symbol(i - 1, j + 1));
			li_symbols.add(cs.of_get_symbol(i + 1, j - 1));
			li_symbols.add(cs.of_get_symbol(i + 1, j + 1));
		}

		for (Integer li_symbol : li_symbols) {
			if (li_symbol < 0) {
				continue;
			}

			try {
				// Index equals color because the list was built as 0..color_count-1; a symbol at
				// or above color_count makes set throw, and that neighbour is skipped.
				li_colors.set(li_symbol, -1);
			} catch (Exception e) {
				continue;
			}
		}

		int l = li_colors.size();
		// Walking backwards keeps the indices of entries not yet visited unchanged while removing.
		for (int j1 = l - 1; j1 >= 0; j1--) {
			if (li_colors.get(j1) < 0) {
				li_colors.remove(j1);// 注：li_colors.remove(j1) 与
										// li_colors.remove(Object
										// o),的数字j1，o 不一样，后者表示删除数字j1
			}
		}

		int li = -1;

		if (li_colors.size() > 0) {
			int j2 = PF.rand(li_colors.size());
			li = li_colors.get(j2);
		}

		return li;
	}

	/**
	 * Tools range 0..8, anything else becomes 0. A tool is cleared where the cell's symbol is
	 * outside 0..6, so symbols must already be loaded. Tool 4 also sets bomb_type 1, and tool 8
	 * gets a default bomb_timer of 15 that of_load_4_timer can overwrite.
	 */
	public void of_load_3_tool(String ls_color3s) {
		String[] tt = PF.format_trim(ls_color3s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);

		for (int i = 0; i < l; i++) {
			String[] ss2 = PF.format_trim(tt[i]).split(",");
			int m = Math.min(ss2.length, cs.column_count);
			for (int j = 0; j < m; j++) {
				int li = 0;
				try {
					li = Integer.parseInt(ss2[j]);// ss2[j]代表逗号间的数据s，如“1,1,2,2,3,4,2,1,4”的1,1,2.。Integer.parseInt(ss2[j])将字符串转换成整数
				} catch (NumberFormatException e) { // 捕获 字符转成整形的异常，如“a，f，g”等等成整形时
					li = 0;
				}

				if (li < 0 || li > 8) {
					li = 0;
				}
				cs.screen[cs.row_count - 1 - i][j].tool = li;// screen[i][j]的第i得从大到小
				int lsy = cs.screen[cs.row_count - 1 - i][j].symbol;
				if (lsy < 0 || lsy > 6) {
					cs.screen[cs.row_count - 1 - i][j].tool = 0;
				}
				if (cs.screen[cs.row_count - 1 - i][j].tool == 4) {
					cs.screen[cs.row_count - 1 - i][j].bomb_type = 1;
				}
				if (cs.screen[cs.row_count - 1 - i][j].tool == 8) {
					cs.screen[cs.row_count - 1 - i][j].bomb_timer = 15;
				}
			}
		}

	}

	/**
	 * Timers range 0..20; an out-of-range value zeroes bomb_timer and leaves the tool untouched. A
	 * positive timer forces tool 8, while 0 keeps the existing tool, so "0,12" leaves the first
	 * cell alone and gives the second timer 12 with tool 8. The symbol check afterwards clears
	 * only the tool, not the timer.
	 */
	public void of_load_4_timer(String ls_color4s) {
		// screen[i][j]的第i得从大到小
		String[] tt = PF.format_trim(ls_color4s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);
		for (int i = 0; i < l; i++) {
			String[] ss2 = PF.format_trim(tt[i]).split(",");
			int m = Math.min(ss2.length, cs.column_count);
			for (int j = 0; j < m; j++) {
				int li = 0;
				try {
					li = Integer.parseInt(ss2[j]);// ss2[j]代表逗号间的数据s，如“1,1,2,2,3,4,2,1,4”的1,1,2.。Integer.parseInt(ss2[j])将字符串转换成整数
				} catch (NumberFormatException e) {
					li = 0;
				}
				if (li < 0 || li > 20) {
					cs.screen[cs.row_count - 1 - i][j].bomb_timer = 0;
					continue;
				}
				cs.screen[cs.row_count - 1 - i][j].bomb_timer = li;
				if (li > 0) {
					cs.screen[cs.row_count - 1 - i][j].tool = 8;
				}

				int lsy = cs.screen[cs.row_count - 1 - i][j].symbol;
				if (lsy < 0 || lsy > 6) {
					cs.screen[cs.row_count - 1 - i][j].tool = 0;
				}
			}
		}

	}

	/**
	 * '1' locks a cell and any other character unlocks it; locks are then dropped where the symbol
	 * is outside 0..5, a narrower range than the tool check.
	 */
	public void of_load_5_lock(String ls_color5s) {

		String[] tt = PF.format_trim(ls_color5s).split("\n");
		int l1 = cs.row_count;
		int l2 = tt.length;
		int l = Math.min(l1, l2);

		for (int i = 0; i < l; i++) {
			String s1 = PF.format_trim(tt[i]);
			int m = Math.min(s1.length(), cs.column_count);
			for (int j = 0; j < m; j++) {
				if (s1.substring(j, j + 1).equals("1")) {
					cs.screen[cs.row_count - 1 - i][j].lock = 1;
				} else {
					cs.screen[cs.row_count - 1 - i][j].lock = 0;
				}
				int lsy = cs.screen[cs.row_count - 1 - i][j].symbol;
				if (lsy < 0 || lsy > 5) {
					cs.screen[cs.row_count - 1 - i][j].lock = 0;
				}
			}
		}

	}

	/**
	 * Null or text under 2 characters marks every playable cell in the top row (row_count-1) as a
	 * spawn point. Otherwise each line is "row,col" in grid coordinates, not flipped; lines with
	 * fewer than two fields, unparsable numbers or positions rejected by is_valid_pos are skipped.
	 * Flags are only set to true here, never cleared.
	 */
	public void of_load_6_array_create_new(String ls_news) {
		// 13,2,
		// 10,6,
		// screen[i][j]的第i得从大到小
		if (ls_news == null || ls_news.length() < 2) {
			int i = cs.row_count - 1;// 默认最上一行全有新
			for (int j = 0; j < cs.column_count; j++) {
				if (cs.screen[i][j].map == 1) {
					cs.screen[i][j].can_new = true;
				}
			}
			return;
		}

		String[] tt = ls_news.split("\n"); // 行
		for (int t_i = 0; t_i < tt.length; t_i++) {
			String[] tt_rc = tt[t_i].split(",");
			if (tt_rc.length < 2) {
				continue;
			}
			try {
				int row1 = Integer.parseInt(tt_rc[0]);
				int col1 = Integer.parseInt(tt_rc[1]);
				if (cs.is_valid_pos(row1, col1)) {
					cs.screen[row1][col1].can_new = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same format and rules as the spawn list, but the default marks playable cells of bottom row
	 * 0 as end cells.
	 */
	public void of_load_7_array_end(String ls_ends) {
		// 0,0,
		// 0,11,
		// screen[i][j]的第i得从大到小
		if (ls_ends == null || ls_ends.length() < 2) {
			int i = 0;// 默认最下一行全是终点
			for (int j = 0; j < cs.column_count; j++) {
				if (cs.screen[i][j].map == 1) {
					cs.screen[i][j].is_end = true;
				}
			}
			return;
		}

		String[] tt = ls_ends.split("\n"); // 行
		for (int t_i = 0; t_i < tt.length; t_i++) {
			String[] tt_rc = tt[t_i].split(",");
			if (tt_rc.length < 2) {
				continue;
			}
			try {
				int row1 = Integer.parseInt(tt_rc[0]);
				int col1 = Integer.parseInt(tt_rc[1]);
				if (cs.is_valid_pos(row1, col1)) {
					cs.screen[row1][col1].is_end = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same format and rules again, defaulting to playable cells of bottom row 0 as exits.
	 */
	public void of_load_8_array_exit(String ls_exits) {
		// 0,0,
		// 0,11,
		// screen[i][j]的第i得从大到小
		if (ls_exits == null || ls_exits.length() < 2) {
			int i = 0;// 默认最下一行全是出口
			for (int j = 0; j < cs.column_count; j++) {
				if (cs.screen[i][j].map == 1) {
					cs.screen[i][j].is_exit = true;
				}
			}
			return;
		}

		String[] tt = ls_exits.split("\n"); // 行
		for (int t_i = 0; t_i < tt.length; t_i++) {
			String[] tt_rc = tt[t_i].split(",");
			if (tt_rc.length < 2) {
				continue;
			}
			try {
				int row1 = Integer.parseInt(tt_rc[0]);
				int col1 = Integer.parseInt(tt_rc[1]);
				if (cs.is_valid_pos(row1, col1)) {
					cs.screen[row1][col1].is_exit = true;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each line is a target cell followed by colon-separated source cells; "1,0:0,1" adds (0,1) to
	 * list_from of cell (1,0). Invalid targets, short or invalid sources and a source equal to its
	 * target are skipped.
	 */
	public void of_load_9_array_from(String as_froms) {
		/*
		 * 0,1:0,2,0,3 1,0:0,1 1,5:1,6
		 */

		String[] tt = as_froms.split("\n");
		for (int i = 0; i < tt.length; i++) {
			String[] pp = tt[i].split(":");
			if (pp.length<2){
				continue;
			}
			String[] rr = pp[0].split(",");
			if (rr.length<2){
				continue;
			}
			int r1 = Integer.parseInt(rr[0]);
			int c1 = Integer.parseInt(rr[1]);
			if (cs.is_valid_pos(r1, c1) == false) {
				continue;
			}
			
			for (int k=1;k<pp.length;k++){
				String[] cc  = pp[k].split(",");
				if (cc.length<2){
					continue;
				}
				int fr1 = Integer.parseInt(cc[0]);
				int fc1 = Integer.parseInt(cc[1]);
				if (cs.is_valid_pos(fr1, fc1) == false) {
					continue;
				}
				if (r1==fr1 && c1==fc1){
					continue;
				}
				
				cs.screen[r1][c1].list_from.add(new SPoint(fr1,fc1));
			}			
		}
		
		// Door lists are derived from every cell's list_from, so this runs only after all lines
		// are parsed.
		of_load_10_array_door();
	}
	
	/**
	 * Each line "r1,c1:r2,c2" names two cells with a bar between them; text after a second colon
	 * is ignored.
	 */
	public void of_load_10_array_bars(String as_bars){
		String[] tt = as_bars.split("\n");
		for (int i=0;i<tt.length;i++){
			String[] pp = tt[i].split(":");
			if (pp.length<2){
				continue;
			}
			String[] rr1 = pp[0].split(",");
			String[] rr2 = pp[1].split(",");
			if (rr1.length<2 || rr2.length<2){
				continue;
			}
			int r1= Integer.parseInt(rr1[0]);
			int c1= Integer.parseInt(rr1[1]);
			int r2= Integer.parseInt(rr2[0]);
			int c2= Integer.parseInt(rr2[1]);
			
			of_load_10_array_bars_set(r1,c1,r2,c2);
		}
		
	}
	
	/**
	 * Both cells must be valid and playable and must be orthogonal neighbours; other pairs set
	 * nothing. (3,4):(3,5) gives (3,4) a right_bar and (3,5) a left_bar; (5,2):(4,2) gives the
	 * higher-numbered row (5,2) a bottom_bar and (4,2) a top_bar.
	 */
	private void of_load_10_array_bars_set(//bars浴帘
			int r1,
			int c1,
			int r2,
			int c2){
		if (cs.is_valid_pos(r1, c1)==false){
			return;
		}
		if (cs.is_valid_pos(r2, c2)==false){
			return;
		}
		if (cs.screen[r1][c1].map==0){
			return;
		}
		if (cs.screen[r2][c2].map==0){
			return;
		}
		if (r1==r2 && Math.abs(c1-c2)==1){
			if (c1>c2){
				cs.screen[r1][c1].left_bar=true;
				cs.screen[r2][c2].right_bar=true;
			}else{
				cs.screen[r1][c1].right_bar=true;
				cs.screen[r2][c2].left_bar=true;
			}
		}
		if (c1==c2 && Math.abs(r1-r2)==1){
			if (r1>r2){
				cs.screen[r1][c1].bottom_bar=true;
				cs.screen[r2][c2].top_bar=true;
			}else{
				cs.screen[r1][c1].top_bar=true;
				cs.screen[r2][c2].bottom_bar=true;
			}
		}
	}
	
	/**
	 * Scans rows upward, adds every cell with sources to list_door_entry and adds each source to
	 * list_door_exit unless those coordinates are already in it, so a source shared by several
	 * entries appears once. Both lists are appended to, not reset.
	 */
	private void of_load_10_array_door(){
		//create list_door_entry
		//create list_door_exit
		for (int i=0;i<cs.row_count;i++){
			for (int j=0;j<cs.column_count;j++){
				if (cs.screen[i][j].list_from.size()>0){
					cs.list_door_entry.add(new SPoint(i,j));
					for (SPoint p1 : cs.screen[i][j].list_from){
						boolean lb_exists=false;
						for (int k=0;k<cs.list_door_exit.size();k++){//要用已阐明的cs.list_door_exit判断，不能用当前的p1
							SPoint p2=cs.list_door_exit.get(k);
							if (p2.r1==p1.r1 && p2.c1==p1.c1){
								lb_exists=true;
								break;
							}
						}
						if (lb_exists==false){
							cs.list_door_exit.add(new SPoint(p1.r1,p1.c1));
						}
					}
				}
			}			
		}
	}
	
	/**
	 * Replaces the magic list on each call. Trimmed text under 3 characters yields the four
	 * default magics. Otherwise comma-separated names are matched case-insensitively against four
	 * known magics; unknown names are dropped and repeats are kept. The list is then padded with
	 * M_NONE up to four, so one match gives that magic plus three M_NONE, while more than four
	 * matches leave it longer than four.
	 */
	public  void of_load_11_magic_list(
			String as_magic){
		cs.list_magic_gaming = new ArrayList<String>();
		
		String s = PF.format_trim(as_magic);
		if (s.length()<3){//one magic at least
			cs.list_magic_gaming.add(CandyMagic.M_5MOVES);
			cs.list_magic_gaming.add(CandyMagic.M_NO_LIMIT);
			cs.list_magic_gaming.add(CandyMagic.M_HAMMER);
			cs.list_magic_gaming.add(CandyMagic.M_LINE_CROSS);	
			return;
		}
		String[] tt=s.split(",");
		
		for (String s1 : tt){
			if (s1.equalsIgnoreCase(CandyMagic.M_5MOVES)){
				cs.list_magic_gaming.add(CandyMagic.M_5MOVES);
			}
			if (s1.equalsIgnoreCase(CandyMagic.M_NO_LIMIT)){
				cs.list_magic_gaming.add(CandyMagic.M_NO_LIMIT);
			}
			if (s1.equalsIgnoreCase(CandyMagic.M_HAMMER)){
				cs.list_magic_gaming.add(CandyMagic.M_HAMMER);
			}
			if (s1.equalsIgnoreCase(CandyMagic.M_LINE_CROSS)){
				cs.list_magic_gaming.add(CandyMagic.M_LINE_CROSS);
			}
			
		}
		
		for (int i= cs.list_magic_gaming.size();i<4;i++){
			cs.list_magic_gaming.add(CandyMagic.M_NONE);
		}
		
	}
}
