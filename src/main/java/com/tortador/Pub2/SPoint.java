/*
 * A mutable holder for up to three row/column pairs plus the extra ints z and v. The six-argument
 * make fills all three pairs, while the two-argument forms leave r2, c2, r3 and c3 at 0.
 */
package com.tortador.Pub2;

public class SPoint {
	public int r1 = 0;
	public int c1 = 0;
	public int z = 0;
	public int v = 0;
	public int r2 = 0;
	public int c2 = 0;
	
	public int r3 = 0;
	public int c3 = 0;
	
	public SPoint(int ar1, int ac1) {
		r1 = ar1;
		c1 = ac1;
	}
	
	public static SPoint make(int ar1, int ac1) {
		return new SPoint(ar1,ac1);
	}
	
	public static SPoint make(int ar1, int ac1, int ar2, int ac2, int ar3, int ac3) {
		SPoint p1 = new SPoint(ar1,ac1);
		p1.r2 = ar2;
		p1.c2 = ac2;
		p1.r3 = ar3;
		p1.c3 = ac3;
		return p1;
	}
}
