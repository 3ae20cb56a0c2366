/*
 * Holds one stage's spawn odds and uses them to roll new board cells. Each radio value N means a
 * chance of 1 in N, and 0 or less turns that feature off. create_cell rolls map, jelly, symbol,
 * tool and lock in that order. Within a group, a later successful roll overrides an earlier one.
 */
package com.tortador.candycrush.manager;

import com.tortador.pub.PF;

public class CandyRadio {
	public int radio_map_none = 0;
	public int radio_jelly_1 = 0;
	public int radio_jelly_2 = 0;
	public int radio_jelly_3 = 0;
	public int radio_symbol_7 = 0;
	public int radio_symbol_8 = 0;
	public int radio_symbol_9 = 0;
	public int radio_symbol_10 = 0;
	public int radio_lock = 0;
	public int radio_symbol_11 = 0;
	public int radio_symbol_12 = 0;
	public int radio_symbol_13 = 0;
	public int radio_tool_1 = 0;
	public int radio_tool_2 = 0;
	public int radio_tool_3 = 0;
	public int radio_tool_4 = 0;
	public int radio_tool_5 = 0;
	public int radio_tool_6 = 0;
	public int radio_tool_7 = 0;
	public int radio_tool_8 = 0;
	
	
	/**
	 * Parsing stops at the first value that can't be parsed, and every field after it keeps 0,
	 * which turns it off. If radio_symbol_9 is bad, symbols 9 to 13, all tools and the lock stay
	 * off.
	 */
	public CandyRadio(String as_config) {
		try {
			radio_map_none = Integer.parseInt(PF.key_trim_num(as_config, "radio_map_none"));
			radio_jelly_1 = Integer.parseInt(PF.key_trim_num(as_config, "radio_jelly_1"));
			radio_jelly_2 = Integer.parseInt(PF.key_trim_num(as_config, "radio_jelly_2"));
			radio_jelly_3 = Integer.parseInt(PF.key_trim_num(as_config, "radio_jelly_3"));
			radio_symbol_7 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_7"));
			radio_symbol_8 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_8"));
			radio_symbol_9 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_9"));
			radio_symbol_10 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_10"));
			radio_symbol_11 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_11"));
			radio_symbol_12 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_12"));
			radio_symbol_13 = Integer.parseInt(PF.key_trim_num(as_config, "radio_symbol_13"));
			radio_tool_1 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_1"));
			radio_tool_2 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_2"));
			radio_tool_3 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_3"));
			radio_tool_4 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_4"));
			radio_tool_5 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_5"));
			radio_tool_6 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_6"));
			radio_tool_7 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_7"));
			radio_tool_8 = Integer.parseInt(PF.key_trim_num(as_config, "radio_tool_8"));
			radio_lock = Integer.parseInt(PF.key_trim_num(as_config, "radio_lock"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	public CandyCell create_cell(int ai_color_count, boolean ab_need_fruit12, boolean ab_need_fruit13) {
		CandyCell ret = new CandyCell();
		//map
		if(is_rand_0(radio_map_none)) {
			ret.map = 0;
		}
		else {
			ret.map = 1;
		}
		//jelly:[no|normal(1),tobacco_liquor(2),poison(3)]
		ret.jelly = 0;
		// All three rolls happen, so a later hit wins: 3 beats 2, and 2 beats 1.
		if(is_rand_0(radio_jelly_1)){
			ret.jelly = 1;
		}
		if(is_rand_0(radio_jelly_2)){
			ret.jelly = 2;
		}
		if(is_rand_0(radio_jelly_3)){
			ret.jelly = 3;
		}
		//symbol: [0,1,...,color]:crush;[7,8,9,10,11,12,13]:gold nut...;
		ret.symbol = PF.rand(ai_color_count);
		if(is_rand_0(radio_symbol_7)){
			ret.symbol = 7;
		}
		if(is_rand_0(radio_symbol_8)){
			ret.symbol = 8;
		}
		if(is_rand_0(radio_symbol_9)){
			ret.symbol = 9;
		}
		if(is_rand_0(radio_symbol_10)){
			ret.symbol = 10;
		}
		//hardwood
		if(is_rand_0(radio_symbol_11)){
			ret.symbol = 11;
		}
		//fruit
		if(ab_need_fruit12) {
			if(is_rand_0(radio_symbol_12)){
				ret.symbol = 12;
			}
		}
		if(ab_need_fruit13) {
			if(is_rand_0(radio_symbol_13)){
				ret.symbol = 13;
			}
		}
		//tool
		ret.tool = 0;
		// Special symbols get no tool. Among the tools, the last successful roll wins, so a time
		// bomb overrides all others.
		if(ret.symbol >= 0 && ret.symbol <= 6) {//only create normal symbol
			if(is_rand_0(radio_tool_1)) {//vertical
				ret.tool = 1;
			}
			if(is_rand_0(radio_tool_2)) {//horizontal
				ret.tool = 2;
			}
			if(is_rand_0(radio_tool_3)) {//pack
				ret.tool = 3;
			}
			if(is_rand_0(radio_tool_4)) {//bomb
				ret.tool = 4;
			}
			if(is_rand_0(radio_tool_5)) {//battery
				ret.tool = 5;
			}
			if(is_rand_0(radio_tool_6)) {//clockwork
				ret.tool = 6;
			}
			if(is_rand_0(radio_tool_7)) {//line
				ret.tool = 7;
			}
			if(is_rand_0(radio_tool_8)) {//time bomb
				ret.tool = 8;
			}
			if(ret.tool == 4) {
				ret.bomb_type = 1;//default bomb(touch to bomb)
			}
			if(ret.tool == 8) {
				ret.bomb_timer = PF.rand(5) + 15;//15 to 19
			}
		}
		//lock
		ret.lock = 0;
		if(is_rand_0(radio_lock)) {
			ret.lock = 1;//need a key
		}
		return ret;
	}
	/**
	 * Returns true with chance 1 in ai_radio: 4 gives PF.rand(4) in 0..3 and true only on 0. A
	 * value of 1 is always true, and 0 or less is never true.
	 */
	private boolean is_rand_0(int ai_radio) {
		if(ai_radio <= 0) {
			return false;
		}
		if(PF.rand(ai_radio) == 0) {//true
			return true;
		}
		else {//not 0
			return false;
		}
	}
}
