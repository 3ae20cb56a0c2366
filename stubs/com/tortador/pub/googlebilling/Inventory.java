// Billing stand-in (Google Play's in-app billing service can't be had): the purchases owned.
package com.tortador.pub.googlebilling;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	List<Purchase> purchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchases);
	}
}
