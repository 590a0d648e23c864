/*
 * Stand-in for the platform's StringUtils, which cannot be had here: only decodeHex, the member
 * this library calls. It hands on to the JDK's HexFormat.
 */
package com.ls.pf.base.utils.tools;

import java.util.HexFormat;

public class StringUtils {
	/**
	 * Hex digits, either case, to bytes in the same order.
	 */
	public static byte[] decodeHex(String hex) {
		return HexFormat.of().parseHex(hex);
	}
}
