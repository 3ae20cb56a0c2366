/*
 * The constructor ignores its manager, and of_buy returns without acting for any index.
 */
package com.tortador.candycrush.magic;

import com.tortador.candycrush.manager.CandyManager;

public class PayMM  {
	
	private String current_pay_id = "";
	
	public PayMM(CandyManager cm)
	{
	}
	
	public void of_buy(int good_index)
	{
	}
	   
}
