/*
 * Declares an empty public class with no fields or methods.
 */
package com.tortador.candycrush.magic;

public class PayPub {
}
