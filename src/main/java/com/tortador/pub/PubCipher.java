package com.tortador.pub;

//obfuscation of the saved numbers (coins, lives, boosters, times):
//hex of the value xor a key, 'g', then hex of a checksum; anything else decodes to -1
public class PubCipher {
	private static final long KEY = 0x5A3C96E1D2B4F078L;

	public static String of_encode_long(long al_value) {
		long x = al_value ^ KEY;
		return Long.toHexString(x) + "g" + Long.toHexString(of_check(x));
	}

	public static long of_decode_long(String as_code) {
		try {
			int k = as_code.indexOf('g');
			long x = Long.parseUnsignedLong(as_code.substring(0, k), 16);
			if (of_check(x) != Long.parseLong(as_code.substring(k + 1), 16)) {
				return -1;
			}
			return x ^ KEY;
		} catch (Exception e) {
			return -1;
		}
	}

	private static long of_check(long x) {
		return ((x * 0x9E3779B97F4A7C15L) >>> 40) & 0xffffff;
	}
}
