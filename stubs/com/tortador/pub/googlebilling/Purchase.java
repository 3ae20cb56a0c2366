// Billing stand-in (Google Play's in-app billing service can't be had): one bought item.
package com.tortador.pub.googlebilling;

public class Purchase {
	String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
