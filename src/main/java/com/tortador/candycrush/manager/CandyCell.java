/*
 * Models one cell of a match-three board: its layout (whether it exists, jelly layers, lock, walls
 * on each side, fall sources) and its current content (symbol, special tool, bomb stage and timer,
 * clearing flags). Callers ask predicates such as can_move or need_from_side_up when planning
 * swaps and falls. They feed the clear reasons gathered for the cell to do_clear and get effect
 * codes back. Most mutating methods end in of_adjust, which normalizes the content, and the static
 * helpers copy or move that content between cells as candies fall.
 */
package com.tortador.candycrush.manager;

import com.tortador.Pub2.SPoint;
import com.tortador.pub.PF;

import java.util.ArrayList;

public class CandyCell {
	//0 - no cell
	public int map = 1; 
	/**
	 * Layers of jelly left; each clear that reaches the jelly removes one layer and reports
	 * jelly_exp.
	 */
	public int jelly = 0; 
	public int lock = 0; //1-lock
	
	public boolean can_new = false;
	public boolean is_end = false;
	public boolean is_exit = false;
	/**
	 * of_adjust replaces this with a fresh empty list whenever map is 0.
	 */
	public ArrayList<SPoint> list_from = new ArrayList<SPoint>();
	/**
	 * A bottom wall makes need_from_side_up true; walls on all four sides make can_move false.
	 */
	public boolean top_bar = false;
	public boolean left_bar = false;
	public boolean right_bar = false;
	public boolean bottom_bar = false;
	//-1 - none, 0..6 - candies, 7..11 - blockers, 12 and 13 - exit symbols
	public int symbol = -1; 
	
	//4 - bomb (uses bomb_type), 8 - timer bomb (uses bomb_timer)
	public int tool = 0;
	/**
	 * Only counts down for tool 8 on a candy, through of_reduce_bombtimer.
	 */
	public int bomb_timer = 0;
	//1 and 2 turn into 3 and 4 on their first clear
	public int bomb_type = 0;
	/**
	 * Set by active_tool, create_tool or a bomb's first clear; it lets a locked tool cell fire in
	 * can_do_tool and makes of_get_symbol_exp_reason report normal.
	 */
	public boolean need_clearing = false;
	public boolean must_clearing = false;
	public boolean can_clear = true;
	
	public CandyCell(){
		
	}
	
	/**
	 * Copies map, jelly and lock plus the content; walls, can_new, is_end, is_exit and list_from
	 * keep their defaults.
	 */
	public CandyCell clone_statistics_attr(){
		CandyCell cc = new CandyCell();
		cc.map = map;
		cc.jelly = jelly;
		cc.lock = lock;
		copy_dynamic_attr_to(cc);
		return cc;
	}
	
	/**
	 * Copies content only and then normalizes the target, so a target with map 0 ends with symbol
	 * -1 and a symbol 6 arrives as 0.
	 */
	public void copy_dynamic_attr_to(CandyCell cc){
		cc.symbol = symbol;
		cc.tool = tool;
		cc.bomb_timer = bomb_timer;
		cc.bomb_type = bomb_type;
		cc.need_clearing = need_clearing;
		cc.can_clear = can_clear;
		cc.must_clearing = must_clearing;
		cc.of_adjust();
	}
	
	//an existing cell without a symbol
	public boolean is_space(){
		return (map != 0) && ((symbol < 0));
	}
	
	public boolean need_draw_tool(){
		// Tools 4 and 5 are not in the list, and map must be exactly 1.
		return (symbol >= 0) && (symbol <= 6) && (map == 1) && ((tool == 1)||(tool == 2)||(tool == 3)|| (tool == 6) || (tool == 7) || (tool == 8));
	}
	
	public boolean can_exit(){
		return (map != 0) && ((symbol == 12)||(symbol == 13))
			&& (is_exit);
	}
	
	public boolean can_do_magic_touch(){
		return (map != 0) && (symbol != 12) && (symbol != 13);
	}
	
	public boolean can_move(){
		// Symbols 7 to 10 are fixed, while 11 and the exit symbols 12 and 13 can still move; a
		// cell walled on all four sides cannot.
		return (map != 0) && (lock != 1) && (symbol != 7) && (symbol != 8) && (symbol != 9) && (symbol != 10) &&
				(symbol >= 0) && (! ((top_bar) && (left_bar) && (bottom_bar) && (right_bar))) ;
	}
	
	public boolean can_create_chocolate(){
		return can_move() && (symbol != 12) && (symbol != 13);
	}
	
	public boolean need_from_side_up(){
		return (map == 0) || (lock == 1)
				|| (symbol == 7) 
				|| (symbol == 8)
				|| (symbol == 9)
				|| (symbol == 10)
				|| (bottom_bar);
	}
	
	//returns the effect codes produced by the clear
	public ArrayList<Integer> do_clear(CandyCellClear ccc){
		ArrayList<Integer> ret = new ArrayList<Integer>();
		if (ccc.reasons.size() < 1) return ret;
		// Exit symbols on a cell that is not marked is_exit are left untouched and produce no
		// effects.
		if (((symbol == 12) || (symbol == 13)) && (is_exit == false)) return ret;
		int li_tool_old = this.tool;
		int li_bomb_type_old = this.bomb_type;
		int li_symbol_old = this.symbol;
		int li_reason = 0;
		// Reasons are applied in order, each peeling one layer: with two reasons, a locked candy
		// first loses its lock and then the candy.
		for (int i = 0; i < ccc.reasons.size(); i++){
			li_reason = ccc.reasons.get(i).intValue();
			boolean lb_continue = do_clear_one(ret, li_reason);
			if (! lb_continue) {
				break;
			}
		}
		//the candy is gone, so its tool fires
		if ((li_symbol_old >= 0) && (this.symbol < 0)){
			if ((li_tool_old == 1) || (li_tool_old == 3)){
				if (ccc.reasons.get(0).intValue() != CandyTypeClearReason.tool_line_line){
					ret.add(CandyTypeEffectClear.line_row);
				}
			}
			if ((li_tool_old == 2) || (li_tool_old == 3)){
				if (ccc.reasons.get(0).intValue() != CandyTypeClearReason.tool_line_line){
					ret.add(CandyTypeEffectClear.line_col);
				}
			}	
			// A bomb fires here only if it was already at stage 3 or 4 before this clear.
			if (li_tool_old == 4){
				if (li_bomb_type_old == 3){
					ret.add(CandyTypeEffectClear.bomb_little);
				}
				if (li_bomb_type_old == 4){
					ret.add(CandyTypeEffectClear.bomb_big);
				}
			}
		}
		//bomb entered its second stage
		if (li_tool_old == 4){
			if ((li_bomb_type_old == 1) && (this.bomb_type == 3)){
				ret.add(CandyTypeEffectClear.bomb_little);
			}
			if ((li_bomb_type_old == 2) && (this.bomb_type == 4)){
				ret.add(CandyTypeEffectClear.bomb_big);
			}
		}
		
		of_adjust();
		return ret;
	}
	
	
	//return lb_continue
	//false when a bomb enters its second stage, which stops the remaining reasons
	private boolean do_clear_one(ArrayList<Integer> a_effects, int ai_reason){
		boolean result = true;
		// A missing cell absorbs the reason with no effect and lets later reasons continue.
		if (this.map == 0) return result;
		if (symbol == -1){
			if (this.jelly > 0){
				this.jelly --;
				a_effects.add(CandyTypeEffectClear.jelly_exp);
			}
		} else if ((symbol == 12) || (symbol == 13)){
			this.symbol = -1;
			a_effects.add(CandyTypeEffectClear.fruit_exit);
		} else {
			// A locked candy that is not yet flagged, and any blocker, loses one layer instead:
			// the lock opens, stone 9 becomes 8, then 7, then empty.
			if (((! this.need_clearing) && (lock != 0)) || (symbol < 0) || (symbol > 6)){
				if (this.lock == 1){
					this.lock = 0;
					a_effects.add(CandyTypeEffectClear.lock_exp);
				} else if (this.symbol == 11){
					symbol = -1;
					a_effects.add(CandyTypeEffectClear.move_stone_exp);
				} else if (this.symbol == 10){
					symbol = -1;
					a_effects.add(CandyTypeEffectClear.chocolate_exp);
				} else if (this.symbol == 9){
					symbol = 8;
					a_effects.add(CandyTypeEffectClear.stone_exp3);
				} else if (this.symbol == 8){
					symbol = 7;
					a_effects.add(CandyTypeEffectClear.stone_exp2);
				} else if (this.symbol == 7){
					symbol = -1;
					a_effects.add(CandyTypeEffectClear.stone_exp1);
				} 

			} else {
				this.need_clearing = false;
				if (jelly > 0){
					jelly --;
					a_effects.add(CandyTypeEffectClear.jelly_exp);
				}
				if (lock == 1){
					lock = 0;
					a_effects.add(CandyTypeEffectClear.lock_exp);
				}
				
				// The effect is box_exp0 offset by the candy, so symbol 3 gives box_exp0 + 3.
				a_effects.add(CandyTypeEffectClear.box_exp0 + this.symbol);
				// An armed bomb keeps its candy on its first clear, moves to stage 3 or 4, and
				// returns false so the remaining reasons are skipped.
				if ((this.tool == 4)
						&& ((this.bomb_type == 1) || (this.bomb_type == 2))
						){
					if (bomb_type == 1){
						bomb_type = 3;
					} else {
						bomb_type = 4;
					}
					this.need_clearing = true;
					this.can_clear = false;
					result = false;
				} else {
					symbol = -1;
					tool = 0;
					bomb_timer = 0;
				}
			}
		}		
		return result;
	}
	
	
	
	/**
	 * Places candy ai_symbol with tool 1 to 5 and resets the bomb state, with a bomb starting at
	 * stage 1; a missing cell or an out-of-range value returns false with no change.
	 */
	public boolean do_combine(int ai_symbol, int ai_tool){
		boolean result = false;
		if (this.map == 0) return result;
		if (ai_tool <= 0) return result;
		if (ai_tool > 5) return result;
		if ((ai_symbol < 0) || (ai_symbol > 6)) return result;
		this.symbol = ai_symbol;
		this.tool = ai_tool;
		this.bomb_timer = 0;
		this.bomb_type = 0; 
		if (this.tool == 4){
			this.bomb_type = 1;
		}
		this.need_clearing = false;
		of_adjust();
		
		result = true;
		return result;
	}
	
	/**
	 * A missing cell loses its content, jelly, lock, flags and fall sources. Tool 3 is reset to 0
	 * here, so it does not survive do_combine, create_tool(int) or a copy.
	 */
	public void of_adjust(){
		if (this.map == 0){
			this.symbol = -1;
			this.tool = 0;
			this.jelly = 0;
			this.can_new = false;
			this.is_end = false;
			this.is_exit = false;
			this.lock = 0;
			this.list_from = new ArrayList<SPoint>();
			this.bomb_timer = 0;	
		}
		
		// Symbol 6 never stays; it is stored as 0.
		if (this.symbol == 6){
			this.symbol = 0;
		}
		
		// Tools, bomb data and locks exist only on candy symbols 0 to 5 after folding.
		if ((this.symbol < 0) || (this.symbol > 6)){
			this.tool = 0;
			this.bomb_timer = 0;	
			this.lock = 0;
			this.bomb_type = 0;
		}
		if (tool == 3){
			tool = 0;
		}
		// A bomb with an unknown stage restarts at stage 1.
		if (tool == 4){
			if ((bomb_type != 1) && (bomb_type != 2)
						&& (bomb_type != 3) && (bomb_type != 4)
						){
				bomb_type = 1;
			}
		}
		
	}
	
	/**
	 * An activated line or bomb tool fires even when locked; any other locked tool needs
	 * clear_count of at least 2.
	 */
	public boolean can_do_tool(int clear_count){
		boolean result = false;
		if (this.map == 0) return result;
		if (this.tool <= 0) return result;
		if ((this.symbol < 0) || (this.symbol > 6)) return result;
		if ((this.need_clearing)
			&& ((this.tool == 1)
					|| (this.tool == 2)
					|| (this.tool == 4))){
			result = true;
		} else if (this.lock == 0){
			result = true;
		} else {
			if (clear_count >= 2){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Only flags the tool and does not call of_adjust.
	 */
	public boolean active_tool(){
		boolean result = false;
		if (this.map == 0) return result;
		if ((this.tool<=0) || (this.tool > 5)) return result;
		if ((this.symbol < 0) || (this.symbol > 6)) return result;
		this.need_clearing = true;
		result = true;
		return result;
	}
	
	public boolean create_tool(){	
		boolean result = false;
		if (this.map == 0) return result;
		if ((this.symbol<0) || (this.symbol>6)) return result;
		// A result of 3 is mapped back to 1.
		int t1 = 1 + PF.rand(2);
		if (t1 == 3) t1 = 1;
		this.tool = t1;
		this.need_clearing = true;
		if (this.tool == 4){
			this.bomb_type = 1;
		}
		of_adjust();
		result = true;
		return result;
	}
	
	/**
	 * Unlike the random form, need_clearing is left as is, and ai_tool is not range-checked, so
	 * of_adjust decides what remains.
	 */
	public boolean create_tool(int ai_tool){	
		boolean result = false;
		if (this.map == 0) return result;
		if ((this.symbol<0) || (this.symbol>6)) return result;
		this.tool = ai_tool;
		if (this.tool == 4){
			this.bomb_type = 1;
		}
		of_adjust();
		result = true;
		return result;
	}
	
	/**
	 * Sets blocker 10 whatever map holds; of_adjust then removes it again on a missing cell.
	 */
	public void create_chocolate(){	
		this.symbol = 10;
		this.must_clearing = false;
		this.need_clearing = false;
		this.can_clear = true;
		
		this.tool = 0;
		this.bomb_type = 0;
		this.bomb_timer = 0;
		
		of_adjust();
	}
	
	public boolean can_create_tool(){
		return can_create_tool(true);
	}
	
	/**
	 * True ignores the lock, which is what the no-argument form passes; false requires lock 0.
	 */
	public boolean can_create_tool(boolean ab_except_lock){
		boolean result = false;
		if (this.map == 0) return result;
		if ((this.symbol<0) || (this.symbol>6)) return result;
		if (this.tool != 0) return result;
		if (ab_except_lock) {
			result = true;
		} else {
			if (this.lock == 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * A locked candy spends its first reason on the lock, so the second reason is reported, and
	 * with one reason the result stays none; an activated tool always reports normal.
	 */
	public int of_get_symbol_exp_reason(CandyCellClear ccc){
		int exp_reason = CandyTypeClearReason.none;
		if (ccc.reasons.size() < 1) return exp_reason;
		if (this.map == 0) return exp_reason;
		if ((this.symbol < 0) || (this.symbol > 6)) return exp_reason;
		if ((this.tool > 0) && (this.tool <= 5) && (this.need_clearing)) {
			exp_reason = CandyTypeClearReason.normal;
		} else {
			if (this.lock == 1) {
				if (ccc.reasons.size() >= 2){
					exp_reason = ccc.reasons.get(1).intValue();
				}
			} else {
				exp_reason = ccc.reasons.get(0).intValue();
			}
		}
		return exp_reason;
	}
	
	public boolean of_can_clear_by_around_reason(int reason, int old_clear_count){
		boolean result = false;
		if (this.map < 1) return result;
		// Stones 7 to 9 react only when old_clear_count is 0 or less, chocolate 10 also reacts to
		// same, symbol 11 reacts only to normal, and any other symbol returns false.
		if ((symbol == 7)
				|| (symbol == 8)
				|| (symbol == 9)){
			if (old_clear_count <= 0){
				if ((reason == CandyTypeClearReason.normal)
						|| (reason == CandyTypeClearReason.line)) {
					result = true;
				}
			}
		} else if (symbol == 10){
			if ((reason == CandyTypeClearReason.normal)
					|| (reason == CandyTypeClearReason.line)
					||	(reason == CandyTypeClearReason.same)) {
				result = true;
			}
		} else if (symbol == 11){
			if (reason == CandyTypeClearReason.normal){
				result = true;
			}
		}
		return result;
	}
	
	//returns 1 if the timer was reduced, otherwise 0
	public int of_reduce_bombtimer(){
		int result = 0;
		if ((tool == 8)
				&& (symbol >= 0) 
				&& (symbol <= 6)
				&& (map == 1)
				&& (bomb_timer > 0)
				){
			bomb_timer --;
		}else {
			return result;
		}
		result = 1;
		return result;
	}
	
	public boolean is_bomb_timer_zero(){
		// A timer at or below zero counts, so tool 8 with a timer of 0 reports true at once.
		return (tool == 8)
				&& (symbol >= 0)
				&& (symbol <= 6)
				&& (map == 1)
				&& (bomb_timer <= 0)
				;
	}
	
	/**
	 * The new cell keeps the default layout (map 1, no jelly, no lock) and takes the content of
	 * from.
	 */
	public static CandyCell copy_dynamic(CandyCell from){
		CandyCell ret = new CandyCell();
		from.copy_dynamic_attr_to(ret);
		return ret;
	}
	
	/**
	 * Jelly and walls stay in their cells; the source's lock is dropped by of_adjust once its
	 * symbol is -1.
	 */
	public static void exce_down_from(CandyCell from, CandyCell to){
		from.copy_dynamic_attr_to(to);
		from.symbol = -1;
		from.tool = 0;
		from.bomb_timer = 0;
		from.bomb_type = 0;
		from.need_clearing = false;
		from.can_clear = true;
		from.must_clearing = false;
		from.of_adjust();
	}
	
}
