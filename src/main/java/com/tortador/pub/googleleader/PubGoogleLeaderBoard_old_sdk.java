/*
 * Declares an empty class with no fields or methods.
 */
package com.tortador.pub.googleleader;

public class PubGoogleLeaderBoard_old_sdk  {
	
}
