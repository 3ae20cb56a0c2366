/*
 * Holds the game board as a grid of CandyCell objects and answers rule questions about it: where a
 * falling candy comes from, whether a bar blocks movement between neighbours, whether a swap is
 * allowed and what kind of clearing it triggers. The config constructor pulls keyed sections out
 * of a config string, hands each to CandyScreenLoader in a fixed order, lets every cell adjust
 * itself and records the starting jelly count. Clearing work goes to a lazily created
 * CandyScreenClear kept in clearings. Callers check a swap with of_can_do_exchange, then apply it
 * with of_do_exchanged, which swaps cell contents and builds the clearing plan for that swap type.
 * Row indexes grow upward: row + 1 is the cell above.
 */
package com.tortador.candycrush.manager;

import android.graphics.Point;
import android.util.Log;

import com.tortador.Pub2.SPoint;
import com.tortador.candycrush.magic.CandyMagic;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyScreen {
	/**
	 * Created on first use by the of_create_clear_* methods and of_do_exchanged; stays null until
	 * then, and the grid-wrapping constructor leaves it null.
	 */
	public CandyScreenClear clearings;

	public int row_count = 9;
	public int column_count = 9;
	public int color_count = 4;
	/**
	 * Number of cells whose jelly is above zero right after loading, not the sum of jelly values;
	 * set only by the config constructor.
	 */
	public int jelly_count_init = 0;

	public CandyCell[][] screen;

	public CandyScreenLoader loader;
	public ArrayList<String> list_magic_gaming;

	/**
	 * Positions of the last swapped pair, written by of_do_exchanged and reset to -1 by
	 * of_create_clear_by_status and of_create_clear_by_magic.
	 */
	int sele_r1 = -1;
	int sele_c1 = -1;
	int sele_r2 = -1;
	int sele_c2 = -1;

	/**
	 * Remaining magic uses; of_can_do_exchange spends the whole move-no-limit count at once by
	 * setting it to 0.
	 */
	public int magic_count_move_no_limit = 0;
	public int magic_count_hammer = 0;
	public int magic_count_cross = 0;

	/**
	 * Allocated only by the config constructor; the grid-wrapping constructor leaves both lists
	 * null.
	 */
	public ArrayList<SPoint> list_door_exit;
	public ArrayList<SPoint> list_door_entry;

	public CandyScreen(int ai_row_count, int ai_column_count, int ai_color_count, String as_config) {
		this.row_count = ai_row_count;
		this.column_count = ai_column_count;
		this.color_count = ai_color_count;

		// Runs before any loader step, so every position already holds a fresh cell.
		this.of_screen_init();

		this.list_door_exit = new ArrayList<SPoint>();
		this.list_door_entry = new ArrayList<SPoint>();

		loader = new CandyScreenLoader(this);

		String ls_map = PF.key_trim(as_config, "map");
		String ls_jelly = PF.key_trim(as_config, "jelly");
		String ls_symbol = PF.key_trim(as_config, "symbol");
		String ls_tool = PF.key_trim(as_config, "tool");
		String ls_timer = PF.key_trim(as_config, "timer");
		String ls_lock = PF.key_trim(as_config, "lock");

		String ls_magic = PF.key_trim(as_config, "magic");

		// Sections load in this fixed order: map, jelly, symbol, tool, timer, lock, then the magic
		// list, then the array_* sections read below.
		loader.of_load_0_map(ls_map);
		loader.of_load_1_jelly(ls_jelly);
		loader.of_load_2_symbol(ls_symbol);
		loader.of_load_3_tool(ls_tool);
		loader.of_load_4_timer(ls_timer);
		loader.of_load_5_lock(ls_lock);

		loader.of_load_11_magic_list(ls_magic);

		String ls_new = PF.key_trim(as_config, "array_create_new");
		String ls_end = PF.key_trim(as_config, "array_end");
		String ls_exit = PF.key_trim(as_config, "array_exit");
		String ls_from = PF.key_trim(as_config, "array_from");
		String ls_bars = PF.key_trim(as_config, "array_bars");

		loader.of_load_6_array_create_new(ls_new);
		loader.of_load_7_array_end(ls_end);
		loader.of_load_8_array_exit(ls_exit);
		loader.of_load_9_array_from(ls_from);
		loader.of_load_10_array_bars(ls_bars);

		// Each cell adjusts itself only after every section has loaded, and the jelly count is
		// taken after that.
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				this.screen[i][j].of_adjust();
			}
		}

		jelly_count_init = of_cal_jelly_count();
	}

	/**
	 * Wraps an existing grid with no loader, door lists or jelly count; the caller's array object
	 * itself is stored, so changes through this board show in it.
	 */
	public CandyScreen(int ai_row_count, int ai_column_count, int ai_color_count, CandyCell[][] as_screen) {
		this.row_count = ai_row_count;
		this.column_count = ai_column_count;
		this.color_count = ai_color_count;
		this.screen = as_screen;
	}

	/**
	 * Replaces the whole grid with new default cells, dropping any loaded state.
	 */
	public void of_screen_init() {
		this.screen = new CandyCell[row_count][column_count];
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				this.screen[i][j] = new CandyCell();
			}
		}
	}

	public void of_set_can_clear() {
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				this.screen[i][j].can_clear = true;
			}
		}
	}

	/**
	 * Off-grid positions return -1, the same range as an empty cell, since a symbol below 0 marks
	 * empty here.
	 */
	public int of_get_symbol(int ai_Row, int ai_Column) {
		if (!this.is_valid_pos(ai_Row, ai_Column)) {
			return -1;
		}

		return this.screen[ai_Row][ai_Column].symbol;
	}

	/**
	 * Despite the column wording, it scans by row index i and returns true at the first row whose
	 * map-1 cells all hold a negative symbol. A row with no map-1 cell at all also passes, because
	 * its flag is never cleared.
	 */
	public boolean have_column_space() { // 有空的列，CandyCell.space
		boolean lb_ret = true;
		for (int i = 0; i < row_count; i++) {
			boolean lb_have_space_in_line = true;
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].map != 1) {
					continue;
				}
				if (this.screen[i][j].symbol >= 0) { // 非空
					lb_have_space_in_line = false;
				}
			}

			if (lb_have_space_in_line) {
				return lb_ret;
			}
		}

		return false;
	}

	/**
	 * Counts rows, by index i, holding at least one map-1 cell with a negative symbol; the break
	 * makes each row add at most 1.
	 */
	public int cal_count_columns_have_space() { // 有空的列，CandyCell.space
		int li_ret = 0;
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].map != 1) {
					continue;
				}
				if (this.screen[i][j].symbol < 0) {
					li_ret += 1;
					break;
				}
			}
		}

		return li_ret;
	}

	public int of_cal_jelly_count() {
		int li_ret = 0;
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].jelly > 0) {
					li_ret += 1;
				}
			}
		}
		return li_ret;
	}

	/**
	 * Flips the rows so screen row 0 lands in the last array row; with 9 rows, screen row 2
	 * becomes array row 6.
	 */
	public int[][] of_get_map_array() {
		int[][] array_ret = new int[row_count][column_count];
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				array_ret[row_count - i - 1][j] = this.screen[i][j].map;
			}
		}

		return array_ret;
	}

	/**
	 * Same map copy without the flip.
	 */
	public int[][] of_get_map_array_new() {
		int[][] array_ret = new int[row_count][column_count];
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				array_ret[i][j] = this.screen[i][j].map;
			}
		}

		return array_ret;
	}

	public boolean is_valid_pos(int ai_r, int ai_c) {
		return ai_r >= 0 && ai_r < row_count && ai_c >= 0 && ai_c < column_count;
	}

	/**
	 * True when some empty cell can still be filled, because it can_new or because of_get_from
	 * finds a source for it.
	 */
	public boolean of_exists_down() {
		boolean lb_ret = true;
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].is_space()) {
					if (this.screen[i][j].can_new || this.of_get_from(i, j) != null) {
						return lb_ret;
					}
				}
			}
		}

		return false;
	}

	public ArrayList<SPoint> of_is_bomb_timer_zero() {
		ArrayList<SPoint> arr_ret = new ArrayList<SPoint>();
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].is_bomb_timer_zero()) {
					arr_ret.add(new SPoint(i, j));
				}
			}
		}

		return arr_ret;
	}

	/**
	 * Gathers candidate sources in priority order and returns the first that can supply a candy:
	 * the cell above, further cells up through a run of empty cells, the two upper diagonals when
	 * of_need_from_side_up allows, then the cell's own list_from. Returns null off grid or when no
	 * candidate qualifies.
	 */
	public SPoint of_get_from(int ai_row, int ai_column) {
		if (!is_valid_pos(ai_row, ai_column)) {
			return null;
		}

		ArrayList<SPoint> list = new ArrayList<SPoint>();

		// The upward run starts only when nothing bars the cell above; each step adds the next
		// cell up when the current one is empty and unbarred, and the first filled cell stops it.
		// Example: target row 2 with rows 3 and 4 empty and row 5 filled adds rows 3, 4 and 5.
		if (this.of_check_bar(ai_row, ai_column, ai_row + 1, ai_column)) {
			list.add(new SPoint(ai_row + 1, ai_column));
			// 沿正上方的连续空格继续向上查找来源
			for (int i = ai_row + 1; i < row_count - 1; i++) {
				CandyCell cc = this.screen[i][ai_column];
				if (!cc.is_space()) {
					break;
				}

				if (this.of_check_bar(i, ai_column, i + 1, ai_column)) {
					list.add(new SPoint(i + 1, ai_column));
				}
			}
		}

		// 左上，右上
		boolean lb_need = this.of_need_from_side_up(ai_row, ai_column);
		// of_check_bar rejects positions off the grid, so in an edge column the missing diagonal
		// adds nothing.
		if (lb_need) {
			if (this.of_check_bar(ai_row, ai_column, ai_row + 1, ai_column - 1)) {
				list.add(new SPoint(ai_row + 1, ai_column - 1));
			}
			if (this.of_check_bar(ai_row, ai_column, ai_row + 1, ai_column + 1)) {
				list.add(new SPoint(ai_row + 1, ai_column + 1));
			}
		}

		// Entries from list_from come last, so straight and diagonal neighbours win over them.
		list.addAll(this.screen[ai_row][ai_column].list_from);

		for (int i = 0; i < list.size(); i++) {
			SPoint p = list.get(i);
			if (!is_valid_pos(p.r1, p.c1)) {
				continue;
			}
			CandyCell cc_from = this.screen[p.r1][p.c1];
			// A candidate counts if its candy can move, or if it is an empty spawning cell in the
			// same column; an empty spawner on a diagonal is skipped.
			if (cc_from.can_move() || (cc_from.can_new && cc_from.is_space() && p.c1 == ai_column)) {
				return p;
			}

		}

		return null;
	}

	/**
	 * Collects every cell orthogonally next to a symbol-10 cell that can_create_chocolate and
	 * picks one through PF.rand. A cell next to two such cells is listed twice, so it is likelier
	 * to be picked. Returns (-1, -1) when there is none.
	 */
	public SPoint of_get_chocoloate_pos() {
		SPoint sp_ret = new SPoint(-1, -1);
		ArrayList<SPoint> list = new ArrayList<SPoint>();
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].symbol != 10) {
					continue;
				}
				ArrayList<SPoint> list2 = new ArrayList<SPoint>();
				list2.add(new SPoint(i + 1, j));
				list2.add(new SPoint(i - 1, j));
				list2.add(new SPoint(i, j + 1));
				list2.add(new SPoint(i, j - 1));
				for (SPoint pp : list2) {
					if (!is_valid_pos(pp.r1, pp.c1)) {
						continue;
					}
					if (this.screen[pp.r1][pp.c1].can_create_chocolate()) {
						list.add(pp);
					}
				}
			}
		}

		if (list.size() > 0) {
			int pos = PF.rand(list.size());
			sp_ret = list.get(pos);
		}

		return sp_ret;
	}

	/**
	 * Decides whether this cell must take candies from its upper diagonals. Spawning cells never
	 * do; the cell above decides at once when it needs side feeding (true) or spawns (false).
	 */
	public boolean of_need_from_side_up(int ai_row, int ai_column) {
		if (!is_valid_pos(ai_row, ai_column)) {
			return false;
		}

		if (this.screen[ai_row][ai_column].can_new) {
			return false;
		}

		if (is_valid_pos(ai_row + 1, ai_column)) {
			CandyCell cc = this.screen[ai_row + 1][ai_column];
			if (cc.need_from_side_up()) {
				return true;
			}
			if (cc.can_new) {
				return false;
			}
		}
		// Walks up from two rows above, failing as soon as a cell holds a symbol, spawns or has
		// list_from. li_end ends one row below the first cell needing side feeding, or at
		// row_count - 2 if none does, and stays -1 for a cell in the top two rows. Example: row 3
		// of 9 with row 6 needing side feeding gives li_end 5.
		int li_end = -1;
		for (int i = ai_row + 2; i < row_count; i++) {
			if (!is_valid_pos(i, ai_column)) {
				continue;
			}
			li_end = i - 1;
			CandyCell cc = this.screen[i][ai_column];
			if (cc.need_from_side_up()) {
				break;
			}
			if (cc.symbol >= 0 || cc.can_new || (cc.list_from.size() > 0)) {
				return false;
			}
		}

		// If the cell at li_end is fed by list_from, or a movable candy can reach it diagonally
		// with no bar in the way, the answer is false.
		if (is_valid_pos(li_end, ai_column)) {
			CandyCell cc = this.screen[li_end][ai_column];
			if (cc.list_from.size() > 0) {
				return false;
			}
			if ((is_valid_pos(li_end + 1, ai_column - 1)) && this.of_check_bar(li_end + 1, ai_column - 1, li_end, ai_column)) {
				if (this.screen[li_end + 1][ai_column - 1].can_move()) {
					return false;
				}
			}
			if ((is_valid_pos(li_end + 1, ai_column + 1)) && this.of_check_bar(li_end + 1, ai_column + 1, li_end, ai_column)) {
				if (this.screen[li_end + 1][ai_column + 1].can_move()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Rebuilds the clearing plan from the current board and reports whether any cell got a reason;
	 * it also resets the selected pair and leaves the new plan in clearings.
	 */
	public boolean of_exists_clear() {
		// 此函数只用来完成消除方法的判断
		this.of_create_clear_by_status();
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (clearings.screen_clear[i][j].reasons.size() > 0) {
					return true;
				}
			}
		}

		return false;
	}

	public void of_create_clear_by_status() {
		sele_r1 = sele_c1 = sele_r2 = sele_c2 = -1;

		if (clearings == null) {
			clearings = new CandyScreenClear(this);
		}

		clearings.of_create_clear_by_screen_status();
	}

	public void of_create_clear_by_magic(String as_magic_name, int ai_row, int ai_column) {

		sele_r1 = sele_c1 = sele_r2 = sele_c2 = -1;
		// An off-grid target returns after the selection reset but before clearings is created.
		if (!this.is_valid_pos(ai_row, ai_column)) {
			return;
		}
		if (clearings == null) {
			clearings = new CandyScreenClear(this);
		}

		if (as_magic_name.equalsIgnoreCase(CandyMagic.M_HAMMER)) {
			// 大锤
			for (int i = 0; i < 6; i++) {
				// Hammer: the target cell alone gets six normal reasons before of_do_exp_around
				// runs.
				clearings.screen_clear[ai_row][ai_column].add(CandyTypeClearReason.normal);
			}
			clearings.of_do_exp_around();
		}
		// 十字架
		if (as_magic_name.equalsIgnoreCase(CandyMagic.M_LINE_CROSS)) {
			// Cross: every cell in the target column and row gets six normal reasons, and the
			// target cell, in both loops, gets twelve. A name matching neither magic adds nothing.
			for (int i = 0; i < row_count; i++) {
				for (int j = 0; j < 6; j++) {
					clearings.screen_clear[i][ai_column].add(CandyTypeClearReason.normal);
				}
			}
			for (int i = 0; i < column_count; i++) {
				for (int j = 0; j < 6; j++) {
					clearings.screen_clear[ai_row][i].add(CandyTypeClearReason.normal);
				}
			}

			clearings.of_do_exp_around();
		}
	}

	/**
	 * Marks at most one cell per call: from all cells that need clearing, can clear and hold a
	 * tool above 0, one is drawn with PF.rand. Point.x carries the row and Point.y the column.
	 */
	public void of_set_must_clearing_status() {
		ArrayList<Point> list_p = new ArrayList<Point>();
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				CandyCell cell = this.screen[i][j];
				if (cell.need_clearing && cell.can_clear && cell.tool > 0) {
					list_p.add(new Point(i, j));
				}
			}
		}

		if (list_p.size() > 0) {
			int pos = PF.rand(list_p.size());
			Point p = list_p.get(pos);
			if (is_valid_pos(p.x, p.y)) {
				this.screen[p.x][p.y].must_clearing = true;
			}
		}
	}

	/**
	 * of_check_bar already returns false for off-grid or non-adjacent pairs; the checks below add
	 * the can_move test and accept horizontal, vertical and diagonal neighbours.
	 */
	public boolean of_can_exchange_pre(int ai_r1, int ai_c1, int ai_r2, int ai_c2) {
		if (!of_check_bar(ai_r1, ai_c1, ai_r2, ai_c2)) {
			return false;
		}

		if (!(is_valid_pos(ai_r1, ai_c1) && is_valid_pos(ai_r2, ai_c2))) {
			return false;
		}

		CandyCell cell1 = this.screen[ai_r1][ai_c1];
		CandyCell cell2 = this.screen[ai_r2][ai_c2];
		if (!(cell1.can_move() && cell2.can_move())) {
			return false;
		}

		// 水平相邻
		if (ai_r1 == ai_r2 && Math.abs(ai_c1 - ai_c2) == 1) {
			return true;
		}
		// 垂直相邻
		if (ai_c1 == ai_c2 && Math.abs(ai_r1 - ai_r2) == 1) {
			return true;
		}
		// 45度角
		if (ai_r1 == ai_r2 - 1 && Math.abs(ai_c1 - ai_c2) == 1) {
			return true;
		}
		if (ai_r1 == ai_r2 + 1 && Math.abs(ai_c1 - ai_c2) == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true when nothing blocks movement between two neighbouring cells, diagonal ones
	 * included; off-grid or non-adjacent pairs give false. Straight moves read only the first
	 * cell's bar on the side facing the second.
	 */
	public boolean of_check_bar(int ai_r1, int ai_c1, int ai_r2, int ai_c2) {
		boolean lb_ret = false;
		if (!(is_valid_pos(ai_r1, ai_c1) && is_valid_pos(ai_r2, ai_c2))) {
			return lb_ret;
		}

		CandyCell cc1 = this.screen[ai_r1][ai_c1];
		CandyCell cc2 = this.screen[ai_r2][ai_c2];

		// 水平相邻
		if (ai_r1 == ai_r2 && Math.abs(ai_c1 - ai_c2) == 1) {
			if (ai_c1 > ai_c2) {
				if (!cc1.left_bar) {
					lb_ret = true;
				}
			} else {
				if (!cc1.right_bar) {
					lb_ret = true;
				}
			}
		}
		// 垂直相邻
		else if (ai_c1 == ai_c2 && Math.abs(ai_r1 - ai_r2) == 1) {
			if (ai_r1 > ai_r2) {
				if (!cc1.bottom_bar) {
					lb_ret = true;
				}
			} else {
				if (!cc1.top_bar) {
					lb_ret = true;
				}
			}
		}
		// 45度角
		else if (ai_r1 == ai_r2 - 1 && ai_c1 == ai_c2 + 1) {
			// Upper-left diagonal: blocked if either corner on the path is walled on both sides
			// (cc2 bottom and right, cc1 top and left) or a straight wall crosses the gap (cc1 top
			// with cc2 bottom, cc1 left with cc2 right). Example: only cc1.top_bar set passes;
			// cc1.top_bar with cc2.bottom_bar fails.
			if ((!cc2.bottom_bar || !cc2.right_bar) && (!cc1.top_bar || !cc1.left_bar) && (!cc1.top_bar || !cc2.bottom_bar)
					&& (!cc1.left_bar || !cc2.right_bar)) {
				lb_ret = true;
			}
		} else if (ai_r1 == ai_r2 - 1 && ai_c1 == ai_c2 - 1) { 
			if ((!cc1.top_bar || !cc1.right_bar) && (!cc2.bottom_bar || !cc2.left_bar) && (!cc1.top_bar || !cc2.bottom_bar)
					&& (!cc1.right_bar || !cc2.left_bar)) {
				lb_ret = true;
			}
		} else if (ai_r1 == ai_r2 + 1 && ai_c1 == ai_c2 + 1) {
			if ((!cc1.bottom_bar || !cc1.left_bar) && (!cc2.top_bar || !cc2.right_bar) && (!cc1.bottom_bar || !cc2.top_bar)
					&& (!cc1.left_bar || !cc2.right_bar)) {
				lb_ret = true;
			}
		} else if (ai_r1 == ai_r2 + 1 && ai_c1 == ai_c2 - 1) {
			if ((!cc1.bottom_bar || !cc1.right_bar) && (!cc2.top_bar || !cc2.left_bar) && (!cc1.bottom_bar || !cc2.top_bar)
					&& (!cc1.right_bar || !cc2.left_bar)) {
				lb_ret = true;
			}
		}

		return lb_ret;
	}

	/**
	 * A swap that clears nothing is still allowed if a move-no-limit magic is held: the whole
	 * count drops to 0 and one use is reported through g.cm.
	 */
	public boolean of_can_do_exchange(int ai_r1, int ai_c1, int ai_r2, int ai_c2, CandyManager g) {
		boolean lb_ret = false;
		if (of_can_exchange_pre(ai_r1, ai_c1, ai_r2, ai_c2)) {

			int type = of_get_clear_type_by_exchange(ai_r1, ai_c1, ai_r2, ai_c2);
			if (type == 0) {

				if (magic_count_move_no_limit > 0) {
					magic_count_move_no_limit = 0;
					g.cm.of_use_magic_move_no_limit(1L);
				} else {
					return lb_ret;
				}
			}
			lb_ret = true;
		}

		return lb_ret;
	}

	// 返回值: 0 none, 1 normal, 2 line_line, 3 bomb_bomb, 4 same_same,
	// 5 bomb_line, 6 same_line, 7 same_bomb, 8 same_color
	private int of_get_clear_type_by_exchange(int ai_r1, int ai_c1, int ai_r2, int ai_c2) {
		int type = CandyTypeToolAct.none;
		int t1 = this.screen[ai_r1][ai_c1].tool;
		int t2 = this.screen[ai_r2][ai_c2].tool;
		int b1 = this.screen[ai_r1][ai_c1].bomb_type;
		int b2 = this.screen[ai_r2][ai_c2].bomb_type;
		int s1 = this.screen[ai_r1][ai_c1].symbol;
		int s2 = this.screen[ai_r2][ai_c2].symbol;

		// 行行消除
		if ((t1 == 1 || t1 == 2) && (t2 == 1 || t2 == 2)) {
			type = CandyTypeToolAct.line_line;
		}
		// 特殊宝石
		else if (t1 == 4 && t2 == 4 && b1 == 1 && b2 == 1) {
			type = CandyTypeToolAct.bomb_bomb;
		}
		// 化学药水
		else if (t1 == 5 && t2 == 5) {
			type = CandyTypeToolAct.same_same;
		}
		// 行特殊
		else if (((t1 == 1 || t1 == 2) && (t2 == 4 && b2 == 1))
				|| ((t2 == 1 || t2 == 2) && (t1 == 4 && b1 == 1))) {
			type = CandyTypeToolAct.bomb_line;
		}
		else if (((t1 == 1 || t1 == 2) && t2 == 5) || (t1 == 5 && (t2 == 1 || t2 == 2))) {
			type = CandyTypeToolAct.same_line;
		}
		else if ((t1 == 4 && b1 == 1 && t2 == 5) || (t2 == 4 && b2 == 1 && t1 == 5)) {
			type = CandyTypeToolAct.same_bomb;
		}
		else if ((t1 == 5 && s2 >= 0 && s2 <= 6) || (t2 == 5 && s1 >= 0 && s1 <= 6)) {
			type = CandyTypeToolAct.same_color;
		}
		// normal / none
		else {
			CandyScreenClear csc = new CandyScreenClear(this);
			boolean lb_normal = csc.is_match_normal_by_touch_exchange(ai_r1, ai_c1, ai_r2, ai_c2);
			type = lb_normal ? CandyTypeToolAct.normal : CandyTypeToolAct.none;
		}

		return type;
	}

	/**
	 * Exports each bar as {row, column, kind}, kind 1 for right_bar and 2 for top_bar; a cell with
	 * both gives two entries, right first. Left and bottom bars are not exported.
	 */
	public ArrayList<Integer[]> of_get_map_bars() {
		ArrayList<Integer[]> ret = new ArrayList<Integer[]>();
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].right_bar) {
					ret.add(new Integer[] { i, j, 1 });
				}
				if (this.screen[i][j].top_bar) {
					ret.add(new Integer[] { i, j, 2 });
				}
			}
		}

		return ret;
	}

	/**
	 * Records the pair, computes the clearing type before moving anything, swaps the movable
	 * contents, then builds the matching plan in clearings. A none type is only logged; the swap
	 * still happens and no plan is built.
	 */
	public int of_do_exchanged(int ai_r1, int ai_c1, int ai_r2, int ai_c2) {
		sele_r1 = ai_r1;
		sele_c1 = ai_c1;
		sele_r2 = ai_r2;
		sele_c2 = ai_c2;

		int type = of_get_clear_type_by_exchange(ai_r1, ai_c1, ai_r2, ai_c2);
		if (type == CandyTypeToolAct.none) {
			Log.e("XXXXX","XXXXX of_do_exchanged 异常  CandyClearType.none");
		}
		// 第一个格子是化学药水时，以第二个格子的位置和颜色为准
		int same_r = ai_r1;
		int same_c = ai_c1;
		int color = this.screen[ai_r1][ai_c1].symbol;
		if (this.screen[ai_r1][ai_c1].tool == 5) {
			color = this.screen[ai_r2][ai_c2].symbol;
			same_r = ai_r2;
			same_c = ai_c2;
		}

		// 进行数据交换
		CandyCell ex = CandyCell.copy_dynamic(this.screen[ai_r1][ai_c1]);
		this.screen[ai_r2][ai_c2].copy_dynamic_attr_to(this.screen[ai_r1][ai_c1]);

		ex.copy_dynamic_attr_to(this.screen[ai_r2][ai_c2]);
		if (clearings == null) {
			clearings = new CandyScreenClear(this);
		}
		clearings.is_deal_need_clearing = false;
		switch (type) {
		case CandyTypeToolAct.normal:
			clearings.of_create_clear_by_screen_status();
			break;
		case CandyTypeToolAct.line_line:
			clearings.of_create_clear_by_line_line(ai_r1, ai_c1, ai_r2, ai_c2);
			break;
		case CandyTypeToolAct.bomb_bomb:
			clearings.of_create_clear_by_bomb_bomb(ai_r1, ai_c1, ai_r2, ai_c2);
			break;
		case CandyTypeToolAct.same_same:
			clearings.of_create_clear_by_same_same(ai_r1, ai_c1, ai_r2, ai_c2);
			break;
		case CandyTypeToolAct.bomb_line:
			clearings.of_create_clear_by_bomb_line(ai_r1, ai_c1, ai_r2, ai_c2);
			break;
		// The three tool-5 cases take the position and color worked out above; the other cases
		// take both swapped positions.
		case CandyTypeToolAct.same_line:
			clearings.of_create_clear_by_same_line(same_r, same_c, color);
			break;
		case CandyTypeToolAct.same_bomb:
			clearings.of_create_clear_by_same_bomb(same_r, same_c, color);
			break;
		case CandyTypeToolAct.same_color:
			clearings.of_create_clear_by_same_color(same_r, same_c, color);
			break;

		default:
			break;
		}

		return type;
	}

	/**
	 * Counts cells whose symbol equals the argument exactly; -1 counts only cells holding exactly
	 * -1.
	 */
	public int of_get_count_symbol(int ai_symbol) {
		int li_ret = 0;
		for (int i = 0; i < row_count; i++) {
			for (int j = 0; j < column_count; j++) {
				if (this.screen[i][j].symbol == ai_symbol) {
					li_ret += 1;
				}
			}
		}
		return li_ret;
	}
}
