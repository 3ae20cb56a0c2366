// Billing stand-in (Google Play's in-app billing service can't be had). It answers unpaid: setup
// succeeds, the inventory holds no purchase, and a purchase flow ends in a failed result. Only a
// test's own call to of_set_paid marks a SKU paid; then its next flow returns a Purchase of it.
package com.tortador.pub.googlebilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	static final HashSet<String> paid = new HashSet<String>();

	int requestCode = -1;
	boolean disposed;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/** For tests only: the next purchase flow of this SKU ends paid. */
	public static void of_set_paid(String sku) {
		paid.add(sku);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		if (paid.remove(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return requestCode == this.requestCode;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase p : purchases) results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + p.getSku()));
		listener.onConsumeMultiFinished(purchases, results);
	}

	public void dispose() {
		disposed = true;
	}
}
