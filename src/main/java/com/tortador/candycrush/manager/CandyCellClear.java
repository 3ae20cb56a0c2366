/*
 * Holds the ordered clear reasons that hit one cell, as read by CandyCell.do_clear and
 * of_get_symbol_exp_reason, with a same-match position and a tool flag that of_reset returns to -1
 * and false.
 */
package com.tortador.candycrush.manager;

import java.util.ArrayList;

public class CandyCellClear {
	public ArrayList<Integer> reasons = new ArrayList<Integer>();
	
	public int same_r1 = -1;
	public int same_c1 = -1;	
	public boolean is_same_tool = false;
	
	/**
	 * Replaces the list rather than emptying it, so a list obtained earlier keeps its entries.
	 */
	public synchronized void of_reset(){
		reasons = new ArrayList<Integer>();
		same_r1 = -1;
		same_c1 = -1;	
		is_same_tool = false;
	}
	
	public void add(int ai_reason){
		this.reasons.add(ai_reason);
	}
}
