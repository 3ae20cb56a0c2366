// Billing stand-in (Google Play's in-app billing service can't be had): the outcome of a billing call.
package com.tortador.pub.googlebilling;

public class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
